// Stand-in for the AlertView library: an action sheet of items and a cancel row, shown at the bottom.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style { ActionSheet }

    private final Dialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        addRow(sheet, title, null);
        addRow(sheet, msg, null);
        List<String> items = new ArrayList<>();
        if (destructive != null) {
            items.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            items.addAll(Arrays.asList(others));
        }
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            addRow(sheet, items.get(i), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(AlertView.this, position);
                    }
                }
            });
        }
        // Cancel only dismisses the sheet here. In the AlertView library, tapping cancel also
        // calls the listener, with position -1.
        addRow(sheet, cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(sheet);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private static void addRow(LinearLayout sheet, String text, View.OnClickListener listener) {
        if (text == null) {
            return;
        }
        TextView row = new TextView(sheet.getContext());
        row.setText(text);
        row.setTextSize(18);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 32, 0, 32);
        row.setOnClickListener(listener);
        sheet.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        dialog.show();
    }
}
