// Stand-in for SpinnerDatePicker (DatePicker), written for this app's calls: the platform DatePicker.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;

public class DatePicker extends android.widget.DatePicker {
    public DatePicker(Context context) {
        super(context);
    }
}
