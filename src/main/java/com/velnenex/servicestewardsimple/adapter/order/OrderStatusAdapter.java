/*
 * Shows a timeline of OrderStatus entries, each with a state, content, time and up to five
 * pictures. convert fills the texts, and assembleImage takes the non-empty URLs from getUrls. When
 * there are any, assembleImage gives the row's horizontal RecyclerView a MyOrderImageAdapter that
 * loads them with Glide. The last entry hides its connecting line and is kept out of recycling by
 * onBindViewHolder. After layout, a posted runnable sets the ll column's height to the row's
 * measured height.
 */
package com.velnenex.servicestewardsimple.adapter.order;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.entity.order.OrderStatus;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusAdapter extends BaseQuickAdapter<OrderStatus, BaseViewHolder> {

    /**
     * Points to the image list of the row most recently bound with pictures and is replaced on
     * each such bind.
     */
    private RecyclerView recyclerView;

    public OrderStatusAdapter(@Nullable List<OrderStatus> data) {
        super(R.layout.item_status_order, data);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // convert hides the line for this position and never shows it again. Keeping this holder
        // out of the recycle pool stops that hidden line from carrying over to another entry.
        if (position == getData().size() - 1) {
            holder.setIsRecyclable(false);
        }
        super.onBindViewHolder(holder, position);
    }


    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final OrderStatus status) {
        baseViewHolder.setText(R.id.myorder_tv_state, status.getState())
                .setText(R.id.myorder_tv_content, status.getContent())
                .setText(R.id.myorder_tv_time, status.getStime());


        assembleImage(baseViewHolder, status);
        // Compares against the data size minus one, so with a single entry that entry is both
        // first and last and shows no line.
        if (baseViewHolder.getAdapterPosition() == getData().size() - 1) {
            baseViewHolder.setVisible(R.id.myorder_view_line, false);
        }
        // getContent() must not be null here. An empty string leaves the view's visibility as the
        // layout or an earlier bind set it.
        if (!status.getContent().equals("")) {
            baseViewHolder.setVisible(R.id.myorder_tv_content, true);
        }

        // stretch the timeline column to the measured item height
        baseViewHolder.itemView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the row has been laid out, so getHeight returns the real height
                // rather than 0 as it would during convert.
                int height = baseViewHolder.itemView.getHeight();
                LinearLayout ll = (LinearLayout) baseViewHolder.itemView.findViewById(R.id.ll);
                if (ll != null) {
                    // The cast requires ll to sit directly in a RelativeLayout. Setting the params
                    // again makes the new height take effect through a layout request.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
                    layoutParams.height = height;
                    ll.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Builds a fresh layout manager and adapter on every bind that has pictures.
     */
    private void assembleImage(BaseViewHolder baseViewHolder, OrderStatus orderStatus) {
        List<String> urls = getUrls(orderStatus);
        if (!urls.isEmpty()) {
            View layout = baseViewHolder.itemView;
            recyclerView = (RecyclerView) layout.findViewById(R.id.myorder_rv_image);
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new LinearLayoutManager(layout.getContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(new MyOrderImageAdapter(urls));
            }
        } else {
            // A recycled holder may still show another entry's pictures.
            baseViewHolder.setVisible(R.id.myorder_rv_image, false);
        }
    }

    /**
     * Collects picture1 to picture5 in order and skips null or empty values. For example, if only
     * picture2 and picture4 are set, the result is a two-item list in that order.
     */
    private List<String> getUrls(OrderStatus orderStatus) {
        List<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(orderStatus.getPicture1())) {
            urls.add(orderStatus.getPicture1());
        }
        if (!TextUtils.isEmpty(orderStatus.getPicture2())) {
            urls.add(orderStatus.getPicture2());
        }
        if (!TextUtils.isEmpty(orderStatus.getPicture3())) {
            urls.add(orderStatus.getPicture3());
        }
        if (!TextUtils.isEmpty(orderStatus.getPicture4())) {
            urls.add(orderStatus.getPicture4());
        }
        if (!TextUtils.isEmpty(orderStatus.getPicture5())) {
            urls.add(orderStatus.getPicture5());
        }
        return urls;
    }

    /**
     * Binds one URL per row. The item layout's root must be an ImageView, since itemView is cast
     * to one.
     */
    public static class MyOrderImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MyOrderImageAdapter(List<String> urls) {
            super(R.layout.item_myorder_image, urls);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, String s) {
            if (!TextUtils.isEmpty(s)) {
                // Shows the placeholder while loading, then a thumbnail at a tenth of full size,
                // then the full image cropped to fill the view with a fade.
                Glide.with(baseViewHolder.itemView.getContext()).load(s).placeholder(R.drawable.icon_profile120).thumbnail(0.1f).centerCrop().crossFade().into((ImageView) baseViewHolder.itemView);
            }
        }
    }


}
