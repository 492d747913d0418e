/*
 * Runs a countdown that disables a text view and shows the remaining seconds on each tick. When it
 * finishes, it restores the text and the enabled and clickable states captured at construction.
 */
package com.velnenex.servicestewardsimple.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.velnenex.servicestewardsimple.R;

/**
 * Counts down on the view (string modify_refresh_auth) while it cannot be pressed; then gives
 * back its text and state.
 */
public class TimeCountUtil extends CountDownTimer {

    private final Context mContext;
    private final TextView mView;
    private final CharSequence mText;
    private final boolean mEnabled;
    private final boolean mClickable;

    public TimeCountUtil(Context context, long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        mContext = context;
        mView = view;
        // The view's state is captured here, so set its final text and state before constructing;
        // later changes are overwritten by onFinish.
        mText = view.getText();
        mEnabled = view.isEnabled();
        mClickable = view.isClickable();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mView.setEnabled(false);
        mView.setClickable(false);
        // Adding 500 rounds to the nearest second: 59,600 ms left shows 60, and 59,400 shows 59.
        mView.setText(mContext.getString(R.string.modify_refresh_auth, String.valueOf((millisUntilFinished + 500) / 1000)));
    }

    @Override
    public void onFinish() {
        mView.setText(mText);
        mView.setEnabled(mEnabled);
        mView.setClickable(mClickable);
    }
}
