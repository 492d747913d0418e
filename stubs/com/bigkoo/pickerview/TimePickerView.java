// Stand-in for the PickerView library's TimePickerView: a dialog of number wheels picking a date and time, or a year.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public enum Type { ALL, YEAR }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}};
    private final Dialog dialog;
    private final TextView title;
    // year, month, day, hour, minute (only the year for Type.YEAR)
    private final NumberPicker[] wheels;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button(context, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(button(context, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onTimeSelect(getTime());
                }
            }
        }));
        root.addView(bar);
        LinearLayout row = new LinearLayout(context);
        wheels = new NumberPicker[type == Type.YEAR ? 1 : RANGES.length];
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setMinValue(RANGES[i][0]);
            wheels[i].setMaxValue(RANGES[i][1]);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fixDays();
                }
            });
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(row);
        dialog.setContentView(root);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private static TextView button(Context context, String text, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setPadding(32, 24, 32, 24);
        button.setOnClickListener(listener);
        return button;
    }

    // Keeps the day wheel within the chosen month.
    private void fixDays() {
        if (wheels.length > 2) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
            wheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    private Date getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, wheels[0].getValue());
        if (wheels.length > 1) {
            c.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(), wheels[3].getValue(), wheels[4].getValue());
        }
        return c.getTime();
    }

    public void setRange(int startYear, int endYear) {
        wheels[0].setMaxValue(endYear);
        wheels[0].setMinValue(startYear);
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int[] values = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
        for (int i = 0; i < wheels.length; i++) {
            if (i == 2) {
                fixDays();
            }
            wheels[i].setValue(values[i]);
        }
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setCyclic(boolean cyclic) {
        for (NumberPicker wheel : wheels) {
            wheel.setWrapSelectorWheel(cyclic);
        }
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
