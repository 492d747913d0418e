/*
 * Callbacks for two dialog buttons, each receiving the clicked view.
 */
package com.velnenex.servicestewardsimple.widget;

import android.view.View;

/**
 * Button callbacks of NormalAlertDialog.
 */
public interface DialogOnClickListener {

    void clickLeftButton(View view);

    void clickRightButton(View view);
}
