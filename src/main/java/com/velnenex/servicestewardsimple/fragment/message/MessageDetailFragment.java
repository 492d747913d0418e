/*
 * Shows one message's content and creation time and lets the user delete it. newInstance stores
 * the Message in the fragment arguments, onCreate reads it back into the message field, and
 * onCreateView fills the views from that field, so the field must be set before the view is built.
 * Deleting posts a DeleteEvent carrying the message on the RxBus and then leaves. The toolbar
 * arrow, the delete and the host's back handling all end in onBackPressed, which pops the fragment
 * back stack.
 */
package com.velnenex.servicestewardsimple.fragment.message;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.activity.message.MessageListActivity;
import com.velnenex.servicestewardsimple.base.BaseFragment;
import com.velnenex.servicestewardsimple.entity.message.Message;
import com.velnenex.servicestewardsimple.rxbus.Event.DeleteEvent;
import com.velnenex.servicestewardsimple.rxbus.RxBus;

/**
 * 消息详情：内容和时间，可删除；返回消息列表
 */
public class MessageDetailFragment extends BaseFragment implements MessageListActivity.OnBackPressedListener {
    public static final String TAG = MessageDetailFragment.class.getSimpleName();
    @BindView(R.id.message_detail_toolbar)
    Toolbar toolbar;
    @BindView(R.id.message_detail_tv_content)
    TextView tvContent;
    @BindView(R.id.message_detail_tv_time)
    TextView tvTime;
    private Message message;

    /**
     * The key "message" must match the one read in onCreate; keeping the Message in the arguments
     * lets it survive recreation of the fragment.
     */
    public static MessageDetailFragment newInstance(Message message) {
        MessageDetailFragment fragment = new MessageDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without newInstance has no arguments, so this line fails.
        message = (Message) getArguments().getSerializable("message");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        toolbar.setNavigationIcon(R.drawable.nav_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both texts come straight from the stored message; a null content or time shows as empty
        // text.
        tvContent.setText(message.getContent());
        tvTime.setText(message.getCreatetime());
        return view;
    }

    @OnClick(R.id.message_detail_tv_delete)
    public void onDelete() {
        // The list removes the message from its rows and the database.
        RxBus.getInstance().send(new DeleteEvent(message));
        // The event is sent before the pop, so it goes out even though this view is about to be
        // removed.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Called by the host through MessageListActivity.OnBackPressedListener as well as from
        // within this fragment; only the top back-stack entry is removed.
        getFragmentManager().popBackStack();
    }
}
