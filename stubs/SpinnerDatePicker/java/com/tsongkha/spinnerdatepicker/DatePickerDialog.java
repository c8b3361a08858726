// Stand-in for SpinnerDatePicker (DatePickerDialog), written for this app's calls.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** An AlertDialog holding a DatePicker; its OK button reports the picked date (month 0-based). */
public class DatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Unlike the library's dialog, this one has no title and no minimum or maximum date; the
     * picker takes pickerContext's theme, the buttons take context's.
     */
    DatePickerDialog(Context context, Context pickerContext, final OnDateSetListener callback, int year,
                     int monthOfYear, int dayOfMonth) {
        super(context);
        final DatePicker picker = new DatePicker(pickerContext);
        picker.setCalendarViewShown(false);
        picker.updateDate(year, monthOfYear, dayOfMonth);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                picker.clearFocus();
                if (callback != null) {
                    callback.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }
}
