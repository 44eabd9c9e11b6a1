package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview), which no registry serves: a dialog at the
 * bottom of the screen with the custom layout on top and a wheel (NumberPicker) for each chosen field of
 * year, month, day, hours, minutes, seconds below it. returnData() hands the wheels' time, kept within
 * the range, to the listener.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar startDate;
    private final Calendar endDate;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final View contentView;
    private final Dialog dialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar startDate,
                          Calendar endDate, int layoutRes, CustomListener customListener, int contentTextSize,
                          boolean[] type, String[] labels) {
        this.listener = listener;
        this.startDate = startDate != null ? startDate : new GregorianCalendar(1900, Calendar.JANUARY, 1);
        this.endDate = endDate != null ? endDate : new GregorianCalendar(2100, Calendar.DECEMBER, 31);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        View custom = LayoutInflater.from(context).inflate(layoutRes, root, false);
        root.addView(custom);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        root.addView(row);
        NumberPicker.OnValueChangeListener daysFollow = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Below API 29 the wheels keep the platform's text size, since
            // NumberPicker.setTextSize exists only from Q on, unlike Android-PickerView, which
            // sizes its wheels' text on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize,
                        context.getResources().getDisplayMetrics()));
            }
            wheel.setOnValueChangedListener(daysFollow);
            wheels[i] = wheel;
            row.addView(wheel);
            if (labels != null) {
                TextView label = new TextView(context);
                label.setText(labels[i]);
                label.setTextSize(contentTextSize);
                row.addView(label);
            }
        }
        setRange(0, this.startDate.get(Calendar.YEAR), this.endDate.get(Calendar.YEAR));
        setRange(1, 1, 12);
        setRange(3, 0, 23);
        setRange(4, 0, 59);
        setRange(5, 0, 59);
        Calendar shown = clamp(date != null ? (Calendar) date.clone() : Calendar.getInstance());
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && i != 2) {
                wheels[i].setValue(shown.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            }
        }
        updateDays();
        if (wheels[2] != null) {
            wheels[2].setValue(shown.get(Calendar.DAY_OF_MONTH));
        }
        contentView = root;
        if (customListener != null) {
            customListener.customLayout(custom);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * This stub always opens a Dialog, unlike Android-PickerView, which by default adds its view
     * at the bottom of the activity's decor view and uses a dialog only when set to.
     */
    public void show() {
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the time on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        listener.onTimeSelect(clamp(getTime()).getTime(), contentView);
    }

    private Calendar getTime() {
        Calendar time = (Calendar) startDate.clone();
        time.set(Calendar.MONTH, Calendar.JANUARY);
        time.set(Calendar.DAY_OF_MONTH, 1);
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                time.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        return time;
    }

    private void setRange(int index, int min, int max) {
        if (wheels[index] != null) {
            wheels[index].setMinValue(min);
            wheels[index].setMaxValue(max);
        }
    }

    private void updateDays() {
        if (wheels[2] == null) {
            return;
        }
        Calendar month = getTime();
        month.set(Calendar.DAY_OF_MONTH, 1);
        setRange(2, 1, month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Calendar clamp(Calendar time) {
        if (time.before(startDate)) {
            return (Calendar) startDate.clone();
        }
        if (time.after(endDate)) {
            return (Calendar) endDate.clone();
        }
        return time;
    }
}
