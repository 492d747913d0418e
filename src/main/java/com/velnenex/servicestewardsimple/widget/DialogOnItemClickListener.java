package com.velnenex.servicestewardsimple.widget;

import android.widget.Button;

/**
 * Item callback of NormalSelectionDialog; position indexes the data list.
 */
public interface DialogOnItemClickListener {

    void onItemClick(Button button, int position);
}
