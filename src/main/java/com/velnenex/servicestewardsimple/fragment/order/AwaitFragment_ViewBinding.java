/*
 * Binds the eleven view fields of AwaitFragment to the views with matching ids under source and
 * clears them again. The constructor looks each view up as a required view of the field's type,
 * and unbind sets every field and the stored target to null, so a binding can be cleared only
 * once.
 */
package com.velnenex.servicestewardsimple.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.velnenex.servicestewardsimple.R;

public class AwaitFragment_ViewBinding<T extends AwaitFragment> implements Unbinder {
    protected T target;

    @UiThread
    public AwaitFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // or the view has another type.
        target.commonNodata = Utils.findRequiredViewAsType(source, R.id.common_nodata, "field 'commonNodata'", LinearLayout.class);
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.swipeOrder = Utils.findRequiredViewAsType(source, R.id.swipe_order, "field 'swipeOrder'", SwipeToLoadLayout.class);
        target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
        target.tvNodataIi = Utils.findRequiredViewAsType(source, R.id.tv_nodata_ii, "field 'tvNodataIi'", TextView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
        target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tvRefresh, "field 'tvRefresh'", TextView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.ivSuccess, "field 'ivSuccess'", ImageView.class);
        target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tvLoadMore, "field 'tvLoadMore'", TextView.class);
        target.tvOrderAlert = Utils.findRequiredViewAsType(source, R.id.tv_order_alert, "field 'tvOrderAlert'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so a second call throws instead of clearing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.commonNodata = null;
        target.swipeTarget = null;
        target.swipeOrder = null;
        target.tvNodata = null;
        target.tvNodataIi = null;
        target.ivArrow = null;
        target.tvRefresh = null;
        target.progressbar = null;
        target.ivSuccess = null;
        target.tvLoadMore = null;
        target.tvOrderAlert = null;

        // Dropping the fragment reference here is what makes the check at the top of unbind reject
        // any later call.
        this.target = null;
    }
}
