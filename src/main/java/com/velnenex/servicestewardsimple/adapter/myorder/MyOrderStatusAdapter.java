/*
 * Draws an order's status timeline. Each row shows state, content and time, a horizontal strip of
 * up to five pictures, and a connecting line that is hidden on the last row. Pictures are gathered
 * by getUrls and handed to a nested image adapter. After layout, a posted task stretches the left
 * column to the row's height.
 */
package com.velnenex.servicestewardsimple.adapter.myorder;

import android.support.annotation.NonNull;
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
import com.velnenex.servicestewardsimple.entity.MyOrderDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情  状态  Adapter
 *
 */

public class MyOrderStatusAdapter extends BaseQuickAdapter<MyOrderDetail, BaseViewHolder> {

    /**
     * Holds only the picture list of the row bound most recently; each bind with pictures
     * overwrites it.
     */
    private RecyclerView recyclerView;

    public MyOrderStatusAdapter(@NonNull List<MyOrderDetail> data) {
        super(R.layout.item_myorder_status, data);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        // Without recycling, the last row's hidden connector line cannot turn up in a row at
        // another position.
        if (getData().size() >= 1 && positions == getData().size() - 1) {
            // 最后一条不复用
            holder.setIsRecyclable(false);
        }
        super.onBindViewHolder(holder, positions);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MyOrderDetail item) {

        helper.setText(R.id.myorder_tv_state, item.getState())
                .setText(R.id.myorder_tv_content, item.getContent())
                .setText(R.id.myorder_tv_time, item.getStime());
        assembleImage(helper, item);
        // 最后一条隐藏连线
        if (helper.getAdapterPosition() == getData().size() - 1) {
            helper.setVisible(R.id.myorder_view_line, false);
        }
        // 布局完成后让左侧 ll 的高度与条目高度一致
        helper.itemView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the row is laid out, so getHeight returns the measured row height
                // rather than 0.
                int height = helper.itemView.getHeight();
                LinearLayout linearLayout = (LinearLayout) helper.itemView.findViewById(R.id.ll);
                if (linearLayout != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                    params.height = height;
                    linearLayout.setLayoutParams(params);
                }
            }
        });
    }

    private void assembleImage(BaseViewHolder helper, MyOrderDetail item) {
        List<String> urls = getUrls(item);
        // With no pictures, the image list is hidden, also in a row that showed another entry's.
        if (!urls.isEmpty()) {
            View view = helper.itemView;
            recyclerView = (RecyclerView) view.findViewById(R.id.myorder_rv_image);
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
                // A new layout manager and adapter are set on every bind, so a reused row shows
                // only the current entry's pictures.
                recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(new MyOrderImageAdapter(urls));
            }
        } else {
            helper.getView(R.id.myorder_rv_image).setVisibility(View.GONE);
        }
    }

    /**
     * Picture fields are taken in order 1 to 5 and empty ones are skipped, so pictures 1 and 3
     * alone give a two-item list.
     */
    private List<String> getUrls(MyOrderDetail item) {
        List<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getPicture1())) {
            result.add(item.getPicture1());
        }
        if (!TextUtils.isEmpty(item.getPicture2())) {
            result.add(item.getPicture2());
        }
        if (!TextUtils.isEmpty(item.getPicture3())) {
            result.add(item.getPicture3());
        }
        if (!TextUtils.isEmpty(item.getPicture4())) {
            result.add(item.getPicture4());
        }
        if (!TextUtils.isEmpty(item.getPicture5())) {
            result.add(item.getPicture5());
        }
        return result;
    }

    /**
     * Binds each picture URL straight into the row's root view, which must therefore be an
     * ImageView.
     */
    public static class MyOrderImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MyOrderImageAdapter(List<String> data) {
            super(R.layout.item_myorder_image, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            if (!TextUtils.isEmpty(item)) {
                // A placeholder shows while loading, and a thumbnail at a tenth of full size
                // appears before the full image, which is center-cropped and faded in.
                Glide.with(helper.itemView.getContext()).load(item).placeholder(R.drawable.icon_profile120).thumbnail(0.1f).centerCrop().crossFade().into((ImageView) helper.itemView);
            }
        }
    }
}
