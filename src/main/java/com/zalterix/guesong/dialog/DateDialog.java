/*
 * Builds a year, month and day picker dialog on top of CommonDialog.Builder. The constructor fixes
 * the year and month ranges, listens to both of those wheels, then selects the start date. Each
 * year or month change recomputes how many days the day wheel offers, so it never lists a day the
 * chosen month lacks. Confirm dismisses the dialog and passes the three wheel values to the
 * listener; cancel only dismisses.
 */
package com.zalterix.guesong.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;

import com.zalterix.guesong.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框
 */
public final class DateDialog {

    public static final class Builder extends CommonDialog.Builder<Builder>
            implements NumberPicker.OnValueChangeListener {

        private final NumberPicker mYearView;
        private final NumberPicker mMonthView;
        private final NumberPicker mDayView;

        private OnListener mListener;

        /**
         * 初始选中 endYear 年的 month 月 day 日，month 与 Calendar.MONTH 一样从 0 开始
         */
        public Builder(Context context, int startYear, int endYear, int month, int day) {
            super(context);
            setCustomView(R.layout.dialog_date);
            // The pickers exist only once setCustomView has inflated the layout, so these lookups
            // must come after it.
            mYearView = findViewById(R.id.np_date_year);
            mMonthView = findViewById(R.id.np_date_month);
            mDayView = findViewById(R.id.np_date_day);

            mYearView.setMinValue(startYear);
            mYearView.setMaxValue(endYear);
            // The month wheel counts from 1, unlike Calendar. The day wheel's maximum is left to
            // refreshDays.
            mMonthView.setMinValue(1);
            mMonthView.setMaxValue(12);
            mDayView.setMinValue(1);
            mYearView.setOnValueChangedListener(this);
            mMonthView.setOnValueChangedListener(this);
            // Adding 1 turns the Calendar-style month into a wheel value, so month 0 selects wheel
            // value 1.
            setDate(endYear, month + 1, day);
        }

        /**
         * 按 yyyy-MM-dd 选中日期，为空或格式不对时不改变
         */
        public Builder setDate(String date) {
            if (TextUtils.isEmpty(date)) {
                return this;
            }
            try {
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH counts from 0, so 1 is added before the value reaches the wheel.
                // Text that does not parse throws ParseException and leaves the wheels unchanged.
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date));
                setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            } catch (ParseException ignored) {
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * month 从 1 开始，超出范围的值取最近的边界
         */
        private void setDate(int year, int month, int day) {
            mYearView.setValue(year);
            mMonthView.setValue(month);
            // The day range is refreshed before the day is set, so the day is matched against the
            // chosen month's length.
            refreshDays();
            mDayView.setValue(day);
        }

        /**
         * 按所选年月设置当月天数
         */
        private void refreshDays() {
            // clear() drops the current time fields, so only the chosen year, month and day 1
            // decide getActualMaximum. A leap year's February gives 29 and other Februaries give
            // 28.
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(mYearView.getValue(), mMonthView.getValue() - 1, 1);
            mDayView.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // Both wheels are read again rather than using picker or newVal, so a year change and
            // a month change are handled alike.
            refreshDays();
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_ui_confirm) {
                // The dialog closes before the listener check, so confirm dismisses even when no
                // listener is set.
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onSelected(getDialog(), mYearView.getValue(), mMonthView.getValue(), mDayView.getValue());
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
            }
        }
    }

    public interface OnListener {
        /**
         * month 从 1 开始（1 到 12）
         */
        void onSelected(BaseDialog dialog, int year, int month, int day);
    }
}
