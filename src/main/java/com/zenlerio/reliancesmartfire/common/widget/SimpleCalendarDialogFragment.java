/*
 * Shows a calendar in a dialog built from the `dialog_basic` layout and reports the day the user
 * taps. The fragment registers itself as the calendar's date listener. A tap is formatted as
 * `yyyy-MM-dd` and, 200 ms later, handed as both string and `CalendarDay` to the `OnSelectDate`
 * listener. The dialog then closes. A listener that is set after the tap but before the delay ends
 * still receives the date, because it is read only when the delayed task runs.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.zenlerio.reliancesmartfire.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class SimpleCalendarDialogFragment extends AppCompatDialogFragment implements
        OnDateSelectedListener {

    /**
     * Formats with the default locale as a four-digit year, then month and day zero-padded to two
     * digits.
     */
    private static final DateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The no-argument `Handler` binds to the looper of the thread that constructs the fragment, so
     * the delayed task runs on that thread.
     */
    private Handler handler = new Handler();
    private OnSelectDate listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialog_view = inflater.inflate(R.layout.dialog_basic, null);
        MaterialCalendarView widget = (MaterialCalendarView) dialog_view.findViewById(R.id.calendarView);
        widget.setOnDateChangedListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialog_view);
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // `getDialog()` is already non-null here because a dialog fragment creates its dialog in
        // `onCreateDialog` before `onCreateView` runs.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull final CalendarDay date,
            boolean selected) {
        // The `selected` flag is not checked, so any selection change on the calendar triggers the
        // callback and the close.
        final String formattedDate = FORMATTER.format(date.getDate());
        // The 200 ms delay keeps the dialog open long enough for the tapped day to show as
        // selected before it is dismissed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSelectDate(formattedDate, date);
                }
                // Dismissal happens whether or not a listener is set.
                dismiss();
            }
        }, 200);
    }

    public void setSelectDateListener(OnSelectDate listener) {
        this.listener = listener;
    }


    public interface OnSelectDate {
        void onSelectDate(String formatterDate, CalendarDay day);
    }
}
