/*
 * Shows a feedback conversation as a mixed list: rows of type 1 are messages the user sent, with
 * the user's avatar, and rows of type 2 are system replies. convert chooses which text views to
 * fill from the holder's view type.
 */
package com.velnenex.servicestewardsimple.adapter.feedback;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 我的反馈  Adapter  通过多条类型适配
 *
 */

public class FeedBackAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {

    /**
     * Read once in the constructor, so a change to the current user's avatar after creation does
     * not change whether avatars are loaded.
     */
    private String avatar;

    public FeedBackAdapter(Context context, List<MultipleItem> data) {
        super(data);
        // 1 我发送的  2 系统回复
        addItemType(1, R.layout.item_feed_me);
        addItemType(2, R.layout.item_feed_system);
        avatar = ServiceApp.getCurrentUser().getAvatar();
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.feed_tv_send, item.getContent())
                        .setText(R.id.feed_tv_time, item.getTime());
                if (!TextUtils.isEmpty(avatar)) {
                    // The empty check uses the cached value, but the image itself is loaded from
                    // the current user's avatar at bind time.
                    Glide.with(helper.itemView.getContext()).load(ServiceApp.getCurrentUser().getAvatar()).into((CircleImageView) helper.itemView.findViewById(R.id.feed_iv_me));
                }
                break;
            case 2:
                helper.setText(R.id.feed_tv_reply, item.getContent())
                        .setText(R.id.feed_tv_time, item.getTime());
                break;

            default:
                break;
        }

    }
}
