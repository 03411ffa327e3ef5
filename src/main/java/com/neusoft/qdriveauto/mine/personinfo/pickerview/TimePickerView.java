/*
 * Shows a date picker in a dialog anchored to the bottom of the screen. The Builder gathers the
 * context, the listener, the starting date, an optional range and the layout. build() runs the
 * private constructor, which inflates the layout, sets up its DatePicker and wraps it in a
 * title-less dialog. The caller's CustomListener gets the inflated layout to wire its own buttons,
 * and the picked day reaches the OnTimeSelectListener only when returnData is called.
 */
package com.neusoft.qdriveauto.mine.personinfo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mine.personinfo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker in a bottom dialog. The custom layout holds a DatePicker (R.id.timepicker) and the
 * caller's buttons; returnData hands the picked day to the OnTimeSelectListener.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Dialog dialog;
    private final View contentView;
    private final DatePicker datePicker;
    private final OnTimeSelectListener timeSelectListener;

    private TimePickerView(Builder builder) {
        timeSelectListener = builder.timeSelectListener;
        // setLayoutRes must be called before build(): layoutRes defaults to 0, which names no
        // layout, and the layout must hold a DatePicker with the id timepicker.
        contentView = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null);
        datePicker = (DatePicker) contentView.findViewById(R.id.timepicker);
        // A null bound leaves that side of the range open.
        if (builder.startDate != null) {
            datePicker.setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            datePicker.setMaxDate(builder.endDate.getTimeInMillis());
        }
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        // Calendar.MONTH is 0-based, which is what updateDate expects, so March goes in as 2;
        // without setDate the picker opens on today.
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // This runs after the picker is set up, so the caller sees the layout in its final state
        // when wiring buttons.
        if (builder.customListener != null) {
            builder.customListener.customLayout(contentView);
        }

        dialog = new Dialog(builder.context);
        // This must come before setContentView, because Android refuses window features once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity with full width and wrapped height lays the dialog along the bottom
            // edge of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Hands the day on the wheels to the listener, at midnight.
     */
    public void returnData() {
        Calendar picked = Calendar.getInstance();
        // clear() zeroes every field, so the time is local midnight: month index 2 and day 5 give
        // the 5th of March at 00:00:00.000.
        picked.clear();
        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        timeSelectListener.onTimeSelect(picked.getTime(), contentView);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private int layoutRes;
        private CustomListener customListener;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        /**
         * The DatePicker shows year, month and day; it has no time fields to show or hide.
         */
        public Builder setType(boolean[] type) {
            return this;
        }

        /**
         * Labels, line spacing, label placement and divider colour are drawn by the DatePicker
         * itself.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        /**
         * Each call builds a new dialog and layout, so one Builder can make several independent
         * pickers.
         */
        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
