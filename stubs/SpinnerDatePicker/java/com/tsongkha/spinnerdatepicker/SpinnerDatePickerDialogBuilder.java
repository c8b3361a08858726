// Stand-in for SpinnerDatePicker (SpinnerDatePickerDialogBuilder), written for this app's calls.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.ContextThemeWrapper;

import java.util.Calendar;

/**
 * Builds a DatePickerDialog whose picker shows spinners: the picker runs in the Holo light theme
 * (spinner-mode date pickers) with the spinnerTheme style, if given, applied on top.
 */
public class SpinnerDatePickerDialogBuilder {
    private Context context;
    private int spinnerTheme;
    private DatePickerDialog.OnDateSetListener callback;
    private final Calendar date = Calendar.getInstance();

    public SpinnerDatePickerDialogBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public SpinnerDatePickerDialogBuilder spinnerTheme(int spinnerTheme) {
        this.spinnerTheme = spinnerTheme;
        return this;
    }

    public SpinnerDatePickerDialogBuilder callback(DatePickerDialog.OnDateSetListener callback) {
        this.callback = callback;
        return this;
    }

    public SpinnerDatePickerDialogBuilder defaultDate(int year, int monthOfYear, int dayOfMonth) {
        date.set(year, monthOfYear, dayOfMonth);
        return this;
    }

    public DatePickerDialog build() {
        ContextThemeWrapper pickerContext = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
        if (spinnerTheme != 0) {
            pickerContext.getTheme().applyStyle(spinnerTheme, true);
        }
        return new DatePickerDialog(context, pickerContext, callback, date.get(Calendar.YEAR),
                date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }
}
