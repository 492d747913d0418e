// Stand-in for the AlertView library: receives the index of the tapped item.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
