/*
 * Binds message list rows; each row shows the content, a relative time from DateUtil.countGap
 * using the creation time and the time string array, and an unread marker.
 */
package com.velnenex.servicestewardsimple.adapter.message;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.entity.message.Message;
import com.velnenex.servicestewardsimple.util.DateUtil;

import java.util.List;

/**
 * 消息列表  Adapter
 *
 */

public class MessageListAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {


    public MessageListAdapter(List<Message> data) {
        super(R.layout.item_message_list, data);
    }

    /**
     * Both overrides only delegate to the base adapter and add no behaviour.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        // true 表示已读   其他表示未读
        if (TextUtils.equals(item.getIsRead(), "true")) {
            // INVISIBLE rather than GONE keeps the marker's space, and both branches set
            // visibility, so a reused row never keeps the previous message's state.
            helper.getView(R.id.message_list_iv_unread).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.message_list_iv_unread).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.message_list_tv_time, DateUtil.countGap(item.getCreatetime(), helper.itemView.getContext().getResources().getStringArray(R.array.time)));
        helper.setText(R.id.message_list_tv_describe, item.getContent());
    }
}
