/*
 * Lets the user edit the remark of one order and submit it. The order id and current remark arrive
 * as intent extras. A text watcher keeps a character counter and trims input past the
 * 150-character limit. The submit button sends the remark to the server and closes the page at
 * once. A successful reply shows a toast and posts a RemarkEvent carrying the submitted text on
 * RxBus for other listeners.
 */
package com.velnenex.servicestewardsimple.activity.order;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.base.BaseActivity;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
import com.velnenex.servicestewardsimple.rxbus.Event.RemarkEvent;
import com.velnenex.servicestewardsimple.rxbus.RxBus;
import com.velnenex.servicestewardsimple.util.LogUtil;
import com.velnenex.servicestewardsimple.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ================================================
 * 类描述：添加备注页面
 */

public class AddRemarkActivity extends BaseActivity {

    @BindView(R.id.message_detail_delete)
    TextView messageDetailDelete;
    @BindView(R.id.toolbar_order)
    Toolbar toolbarOrder;
    @BindView(R.id.tv_title_order)
    TextView tvTitleOrder;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.remark_content)
    EditText remarkContent;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.activity_add_remark)
    RelativeLayout activityAddRemark;
    private String orderId;
    private String orderRemark;
    /**
     * Character limit shared by the counter text and the trimming check in the watcher.
     */
    private int num = 150;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_remark);
        ButterKnife.bind(this);

        orderId = getIntent().getStringExtra("orderId");
        orderRemark = getIntent().getStringExtra("orderRemark");
        // Filled before the watcher below is attached, so the counter is first updated on the
        // first edit.
        remarkContent.setText(orderRemark);
        setSupportActionBar(toolbarOrder);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        remarkContent.addTextChangedListener(new TextWatcher() {
            private  CharSequence wordNum;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the current text so afterTextChanged can compare its length with the
                // limit.
                wordNum = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter shows the current length against the limit; 12 characters gives
                // "12/150字".
                tvCount.setText(s.length() + "/" + num + "字");
                selectionStart = remarkContent.getSelectionStart();
                selectionEnd = remarkContent.getSelectionEnd();

                // Over the limit, the character just before the cursor is removed. With 151
                // characters and the cursor at the end, start and end are both 151, so index 150
                // is deleted. Putting the text back re-enters this watcher, which then refreshes
                // the counter to 150.
                if (wordNum.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    remarkContent.setText(s);
                    remarkContent.setSelection(tempSelection);
                }

            }
        });
    }

    @OnClick(R.id.message_detail_delete)
    public void onClick() {
        // The request is asynchronous, so the page finishes before the reply arrives; the toast
        // (a failure's too) and RemarkEvent come later from the subscriber.
        submitRemark();
        finish();
    }

    // 提交备注信息
    private void submitRemark() {
        // Read at submit time and captured for the success event, so the event carries exactly the
        // text that was sent.
        final String remark = remarkContent.getText().toString();
        final List<ParamInfo> paramInfos = new ArrayList<>();
        paramInfos.add(new ParamInfo("remark", remark));
        paramInfos.add(new ParamInfo("orderId", orderId));
        // The request runs on the IO scheduler and its reply is delivered on the main thread,
        // where the toasts and the bus post happen.
        NetWorkRetrofit.getInstance().createServiceApi()
                .createCallSerivce(HttpUtil.setParam(AddRemarkActivity.this, "Service.RemarkSubmit", paramInfos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("====AddRemarkActivity", e.toString());
                        ToastUtil.showToast("请求失败", true);
                    }

                    @Override
                    public void onNext(ReturnResult returnResult) {
                        LogUtil.e("=====OrderFragment====", returnResult.getReturnValue());
                        LogUtil.e("=====OrderFragment====", returnResult.getReturnCode());
                        // Return code "1" is the success case; any other code shows the server's
                        // own message instead.
                        if (returnResult.getReturnCode().equals("1")) {
                            ToastUtil.showToast("提交成功", true);
                            RxBus.getInstance().send(new RemarkEvent(remark));
                        } else {
                            ToastUtil.showToast(returnResult.getReturnMsg(), true);
                        }
                    }
                });
    }
}
