/*
 * Builds a dialog anchored to the bottom of the screen. The constructor inflates the layout,
 * styles and wires the cancel button, and sizes the window. setDataList later fills the item
 * container with one styled button per string. The Builder's item height, colour and text size
 * style both the item buttons and the cancel button, and they are read each time a button is
 * styled. Item clicks report the button and its index to the Builder's listener, which is read at
 * click time. Item clicks do not close the dialog; cancel does.
 */
package com.velnenex.servicestewardsimple.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.util.DisplayUtil;

import java.util.List;

/**
 * A bottom sheet with one button per item of its data list and a cancel button.
 */
public class NormalSelectionDialog {
    private final AppCompatDialog mDialog;
    /**
     * Kept so styleButton and the item click handlers can read the settings after construction.
     */
    private final Builder mBuilder;
    /**
     * Holds the item buttons; setDataList clears it before adding.
     */
    private final LinearLayout mItems;

    private NormalSelectionDialog(Builder builder) {
        // This must be assigned before styleButton runs below, because that method reads mBuilder.
        mBuilder = builder;
        Context context = builder.context;
        mDialog = new AppCompatDialog(context, R.style.NormalDialogStyle);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_normal_selection, null);
        TextView title = (TextView) root.findViewById(R.id.dialog_selection_title);
        title.setVisibility(builder.titleVisible ? View.VISIBLE : View.GONE);
        mItems = (LinearLayout) root.findViewById(R.id.dialog_selection_items);
        Button cancel = (Button) root.findViewById(R.id.dialog_selection_cancel);
        styleButton(cancel);
        // A null label keeps the layout's cancel text.
        if (builder.cancleButtonText != null) {
            cancel.setText(builder.cancleButtonText);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mDialog.setContentView(root);
        // With the default true, a touch outside the dialog closes it.
        mDialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        // The width is a fraction of the screen, 0.9 by default (about 972 px on a 1080 px wide
        // screen). The height wraps the buttons.
        params.width = (int) (DisplayUtil.getScreenW(context) * builder.itemWidth);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        mDialog.getWindow().setAttributes(params);
    }

    private void styleButton(Button button) {
        Context context = mBuilder.context;
        // The height is converted from dp with the density and truncated: 45 dp gives 135 px at
        // density 3.0 and 67 px at 1.5.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (mBuilder.itemHeight * context.getResources().getDisplayMetrics().density));
        button.setLayoutParams(lp);
        button.setTextColor(ContextCompat.getColor(context, mBuilder.itemTextColor));
        // setTextSize takes sp.
        button.setTextSize(mBuilder.itemTextSize);
    }

    /** Replaces the item buttons, one per entry. */
    public void setDataList(List<String> dataList) {
        // Clearing first makes repeated calls replace the items rather than add to them. An empty
        // list leaves no item buttons, and dataList must not be null.
        mItems.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            final Button button = new Button(mBuilder.context);
            styleButton(button);
            // Item buttons get a white background; the cancel button keeps the layout's
            // background.
            button.setBackgroundResource(R.color.colorWhite);
            button.setText(dataList.get(i));
            // A final copy gives each handler its own index rather than the changing loop
            // variable.
            final int position = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a click does nothing.
                    if (mBuilder.onItemListener != null) {
                        mBuilder.onItemListener.onItemClick(button, position);
                    }
                }
            });
            mItems.addView(button);
        }
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private boolean titleVisible;
        /** In dp. */
        private int itemHeight = 45;
        /** Fraction of the screen width. */
        private float itemWidth = 0.9f;
        private int itemTextColor = R.color.colorButtonBlue;
        private float itemTextSize = 14;
        private String cancleButtonText;
        private DialogOnItemClickListener onItemListener;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setlTitleVisible(boolean titleVisible) {
            this.titleVisible = titleVisible;
            return this;
        }

        public Builder setItemHeight(int itemHeight) {
            this.itemHeight = itemHeight;
            return this;
        }

        public Builder setItemWidth(float itemWidth) {
            this.itemWidth = itemWidth;
            return this;
        }

        /** A colour resource id. */
        public Builder setItemTextColor(int itemTextColor) {
            this.itemTextColor = itemTextColor;
            return this;
        }

        /** In sp. */
        public Builder setItemTextSize(float itemTextSize) {
            this.itemTextSize = itemTextSize;
            return this;
        }

        public Builder setCancleButtonText(String cancleButtonText) {
            this.cancleButtonText = cancleButtonText;
            return this;
        }

        public Builder setOnItemListener(DialogOnItemClickListener onItemListener) {
            this.onItemListener = onItemListener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Each call builds a new dialog; item buttons are added only through setDataList.
         */
        public NormalSelectionDialog build() {
            return new NormalSelectionDialog(this);
        }
    }
}
