/*
 * Builds a two-button message dialog in one pass. The Builder collects texts, colour resource ids,
 * sizes and a listener. The private constructor inflates the layout, copies each setting onto its
 * views and sizes the window. Every setting except the listener is copied when build runs. The
 * button handlers read the Builder's listener on each click, so a listener set on the Builder
 * after build still takes effect. show and dismiss forward to the wrapped dialog.
 */
package com.velnenex.servicestewardsimple.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.util.DisplayUtil;

/**
 * A dialog with an optional title, a message and a left and a right button. Width and height are
 * fractions of the screen.
 */
public class NormalAlertDialog {
    /**
     * This dialog is owned by the wrapper and created once per build.
     */
    private final AppCompatDialog mDialog;

    private NormalAlertDialog(final Builder builder) {
        Context context = builder.context;
        mDialog = new AppCompatDialog(context, R.style.NormalDialogStyle);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_normal_alert, null);
        TextView title = (TextView) root.findViewById(R.id.dialog_normal_title);
        TextView content = (TextView) root.findViewById(R.id.dialog_normal_content);
        Button left = (Button) root.findViewById(R.id.dialog_normal_left);
        Button right = (Button) root.findViewById(R.id.dialog_normal_right);

        // A hidden title uses GONE, so it takes no space. The title stays hidden unless
        // setTitleVisible(true) was called, because the field defaults to false.
        title.setVisibility(builder.titleVisible ? View.VISIBLE : View.GONE);
        // A null title keeps the text from the layout.
        if (builder.titleText != null) {
            title.setText(builder.titleText);
        }
        // Colours are resolved through ContextCompat here, so each value must be a colour resource
        // id, not an ARGB int.
        title.setTextColor(ContextCompat.getColor(context, builder.titleTextColor));
        // Unlike the title, the content and button texts are set even when null, which leaves them
        // empty.
        content.setText(builder.contentText);
        content.setTextColor(ContextCompat.getColor(context, builder.contentTextColor));
        // 0, the default, keeps the layout's text size. setTextSize takes sp, so 16 means 16sp.
        if (builder.contentTextSize > 0) {
            content.setTextSize(builder.contentTextSize);
        }
        left.setText(builder.leftButtonText);
        left.setTextColor(ContextCompat.getColor(context, builder.leftButtonTextColor));
        right.setText(builder.rightButtonText);
        right.setTextColor(ContextCompat.getColor(context, builder.rightButtonTextColor));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time. With no listener a click does nothing, and
                // neither handler dismisses the dialog; the listener has to do that.
                if (builder.onclickListener != null) {
                    builder.onclickListener.clickLeftButton(v);
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.onclickListener != null) {
                    builder.onclickListener.clickRightButton(v);
                }
            }
        });

        // The window attributes are set after the content view. Sizes are the fraction times the
        // screen pixels, truncated by the int cast: with the defaults on a 1080x1920 screen, about
        // 702 by 441 px.
        mDialog.setContentView(root);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = (int) (DisplayUtil.getScreenW(context) * builder.width);
        params.height = (int) (DisplayUtil.getScreenH(context) * builder.height);
        mDialog.getWindow().setAttributes(params);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * Defaults: title hidden, 65% of the screen width and 23% of its height, preset colour ids for
     * each text. Every setter returns the Builder, so calls chain.
     */
    public static class Builder {
        private final Context context;
        private float height = 0.23f;
        private float width = 0.65f;
        private boolean titleVisible;
        private String titleText;
        private int titleTextColor = R.color.black_3;
        private String contentText;
        private int contentTextColor = R.color.black_3;
        /**
         * 0 means keep the layout's size.
         */
        private float contentTextSize;
        private String leftButtonText;
        private int leftButtonTextColor = R.color.grey_9;
        private String rightButtonText;
        private int rightButtonTextColor = R.color.colorButtonBlue;
        private DialogOnClickListener onclickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Fraction of the screen height. */
        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        /** Fraction of the screen width. */
        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setTitleVisible(boolean titleVisible) {
            this.titleVisible = titleVisible;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /** A colour resource id. */
        public Builder setTitleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setContentTextColor(int contentTextColor) {
            this.contentTextColor = contentTextColor;
            return this;
        }

        /** In sp. */
        public Builder setContentTextSize(float contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setLeftButtonText(String leftButtonText) {
            this.leftButtonText = leftButtonText;
            return this;
        }

        public Builder setLeftButtonTextColor(int leftButtonTextColor) {
            this.leftButtonTextColor = leftButtonTextColor;
            return this;
        }

        public Builder setRightButtonText(String rightButtonText) {
            this.rightButtonText = rightButtonText;
            return this;
        }

        public Builder setRightButtonTextColor(int rightButtonTextColor) {
            this.rightButtonTextColor = rightButtonTextColor;
            return this;
        }

        public Builder setOnclickListener(DialogOnClickListener onclickListener) {
            this.onclickListener = onclickListener;
            return this;
        }

        /**
         * Each call builds a new dialog from the current settings. Dialogs built from one Builder
         * share its listener field.
         */
        public NormalAlertDialog build() {
            return new NormalAlertDialog(this);
        }
    }
}
