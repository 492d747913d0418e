/*
 * Shows the signed-in user's avatar, name and phone, with a switch that turns order taking on or
 * off on the server, rows that open other screens, and a logout button. onCreate takes the current
 * user and a subscription composite, and onCreateView fills the views from that user and listens
 * on RxBus for later avatar and name changes. Flipping the switch calls openAcceptOrder, which
 * posts the new status off the main thread; success stores it on the user, and failure puts the
 * switch back through switchBack. A local broadcast receiver, live from onActivityCreated to
 * onDestroy, slides a no-network tip in or out.
 */
package com.velnenex.servicestewardsimple.fragment.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.kyleduo.switchbutton.SwitchButton;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.activity.about.AboutActivity;
import com.velnenex.servicestewardsimple.activity.feedback.FeedBackActivity;
import com.velnenex.servicestewardsimple.activity.help.HelpActivity;
import com.velnenex.servicestewardsimple.activity.login.LoginActivity;
import com.velnenex.servicestewardsimple.activity.myorder.MyOrderActivity;
import com.velnenex.servicestewardsimple.activity.profile.ModifyPasswordActivity;
import com.velnenex.servicestewardsimple.activity.profile.ProfileActivity;
import com.velnenex.servicestewardsimple.base.BaseFragment;
import com.velnenex.servicestewardsimple.entity.User;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.greendao.DBManager;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
import com.velnenex.servicestewardsimple.rxbus.Event.UpdateAvatarEvent;
import com.velnenex.servicestewardsimple.rxbus.Event.UpdateNameEvent;
import com.velnenex.servicestewardsimple.rxbus.RxBus;
import com.velnenex.servicestewardsimple.util.JpushUtil;
import com.velnenex.servicestewardsimple.util.LogUtil;
import com.velnenex.servicestewardsimple.util.NetworkUtil;
import com.velnenex.servicestewardsimple.util.SharedPreferencesUtil;
import com.velnenex.servicestewardsimple.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * mCurrentUser is read once in onCreate and changed in place after a successful switch request.
 * The switch, its listener and switchChecked must stay in step, because switchBack relies on all
 * three.
 */
public class MineFragment extends BaseFragment {
    /**
     * Status values sent to the server by openAcceptOrder. OPEN is also the isWork value that
     * onCreateView reads to show the switch as on.
     */
    public static final String OPEN = "1";
    public static final String CLOSE = "2";
    /**
     * Source-only marker on openAcceptOrder's parameter. It has no members and does no checking at
     * run time, so callers must pass OPEN or CLOSE themselves.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface Open {
    }

    /**
     * These views are filled by ButterKnife.bind in onCreateView and are null before it runs.
     */
    @BindView(R.id.profile_btn_logout)
    Button profileBtnLogout;
    @BindView(R.id.rl_change_pwd)
    RelativeLayout rlChangePwd;
    @BindView(R.id.mine_user_avatar)
    CircleImageView mineUserAvatar;
    @BindView(R.id.mine_user_name)
    TextView mineUserName;
    @BindView(R.id.mine_iv_about)
    ImageView mineIvAbout;
    @BindView(R.id.mine_tv_new)
    TextView mineNewTv;
    @BindView(R.id.mine_ll_tip)
    LinearLayout mineTipLl;
    @BindView(R.id.mine_switch_button)
    SwitchButton mineSwitch;
    @BindView(R.id.mine_rl_myorder)
    RelativeLayout mineMyoderRl;
    @BindView(R.id.mine_rl_about)
    RelativeLayout mineAboutRl;
    @BindView(R.id.mine_rl_help)
    RelativeLayout mineHelpRl;
    @BindView(R.id.mine_rl_feedback)
    RelativeLayout mineFeedbackRl;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    /**
     * Set true in onCreateView and tested together with visibility in setUserVisibleHint and
     * initData.
     */
    private boolean isViewCreated = false;
    private boolean isVisibleToUser = false;
    /**
     * Built with the fragment so that the same instance is registered in onActivityCreated and
     * unregistered in onDestroy, since unregistering works only on the registered object.
     */
    private NetWorkStateReceiver receiver = new NetWorkStateReceiver();
    /**
     * Created in onCreate. It holds every switch request so that onDestroy can cancel them
     * together.
     */
    private CompositeSubscription mSubscription;
    /**
     * Replaced on each onCreateView and unsubscribed in onDestroyView.
     */
    private Subscription busSubscription;
    private User mCurrentUser;
    /**
     * Reused by every request. openAcceptOrder clears it first so that a previous request's
     * parameters are not sent again.
     */
    private List<ParamInfo> paramInfos = new ArrayList<>();
    /**
     * Position the user last moved the switch to. switchBack reads it.
     */
    private boolean switchChecked;
    /**
     * Kept in a field so that switchBack can detach this listener and attach the same one again.
     */
    private CompoundButton.OnCheckedChangeListener listener;
    /**
     * One target serves both the first avatar load and later bus updates, so each load draws into
     * the same avatar view.
     */
    private ViewTarget viewTarget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSubscription = new CompositeSubscription();
        // onCreateView calls this user's getters without a null check, so the app must have a
        // current user before this fragment is shown.
        mCurrentUser = ServiceApp.getInstance().getCurrentUser();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver answers only this local action. Other parts of the app must broadcast it
        // through LocalBroadcastManager.
        IntentFilter filter = new IntentFilter("com.velnenex.servicestewardsimple.MINE_NETWORK");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        isViewCreated = true;
        // Only OPEN shows the switch as on; null or any other value shows it off. This is set
        // before the listener is attached below, so restoring the stored state does not send a
        // request.
        if (TextUtils.equals(mCurrentUser.getIsWork(), OPEN)) {
            mineSwitch.setChecked(true);
        } else {
            mineSwitch.setChecked(false);
        }
        // The switch already shows the new position before the server replies. The request decides
        // whether that position stays or is reverted.
        listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchChecked = isChecked;
                openAcceptOrder(isChecked ? OPEN : CLOSE);
                LogUtil.d("isCheck", isChecked + "");
            }
        };
        mineSwitch.setOnCheckedChangeListener(listener);
        // Inside this target, view is the target's own CircleImageView field, not the fragment's
        // root view, so the drawable is set directly on the avatar.
        viewTarget = new ViewTarget<CircleImageView, GlideDrawable>(mineUserAvatar) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                view.setImageDrawable(resource);
            }
        };
        // The bus can deliver avatar and name updates from elsewhere while this subscription
        // lives. It is released with the view in onDestroyView, and made again with it here.
        busSubscription = RxBus.getInstance().asObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Events of any other type are ignored.
                if (o instanceof UpdateAvatarEvent) {
                    Glide.with(MineFragment.this)
                            .load(((UpdateAvatarEvent) o).getUrl())
                            .placeholder(R.drawable.icon_profile)
                            .centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(viewTarget);
                } else if (o instanceof UpdateNameEvent) {
                    mineUserName.setText(((UpdateNameEvent) o).getName());
                }
            }
        });
        // With a null or empty avatar URL nothing is loaded, and the avatar keeps its image from
        // the layout.
        if (!TextUtils.isEmpty(mCurrentUser.getAvatar())) {
            Glide.with(MineFragment.this)
                    .load(mCurrentUser.getAvatar())
                    .placeholder(R.drawable.icon_profile)
                    .centerCrop()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(viewTarget);
        }
        if (!TextUtils.isEmpty(mCurrentUser.getUserName()))
            mineUserName.setText(mCurrentUser.getUserName());
        // The phone number is shown only when the user id is not empty; the phone number itself is
        // not checked.
        if (!TextUtils.isEmpty(mCurrentUser.getUserId()))
            tvPhone.setText(mCurrentUser.getPhoneNumber());
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops bus events from reaching views that belong to the destroyed view hierarchy.
        busSubscription.unsubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes any switch request still running, and leaves the composite
        // reusable.
        mSubscription.clear();
        // Passes the same receiver instance that onActivityCreated registered.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    /**
     * All seven view ids route to this one method. Each case opens its own screen, and the logout
     * case also ends the session.
     */
    @OnClick({R.id.profile_btn_logout, R.id.mine_rl_myorder, R.id.mine_rl_help, R.id.mine_rl_feedback, R.id.mine_rl_about, R.id.rl_change_pwd, R.id.mine_user_avatar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_user_avatar:
                startActivity(new Intent(getContext(), ProfileActivity.class));
                break;
            case R.id.mine_rl_feedback:
                Intent feedIntent = new Intent(getContext(), FeedBackActivity.class);
                startActivity(feedIntent);
                break;
            case R.id.mine_rl_help:
                Intent helpIntent = new Intent(getContext(), HelpActivity.class);
                startActivity(helpIntent);
                break;
            case R.id.mine_rl_about:
                Intent aboutIntent = new Intent(getContext(), AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.rl_change_pwd:
                Intent modifyIntent = new Intent(getContext(), ModifyPasswordActivity.class);
                startActivity(modifyIntent);
                break;
            case R.id.mine_rl_myorder:
                Intent orderIntent = new Intent(getContext(), MyOrderActivity.class);
                startActivity(orderIntent);
                break;
            // Logging out writes an empty userId to preferences and sets an empty push alias. It
            // then starts LoginActivity with NEW_TASK and CLEAR_TASK so the old task is removed
            // and Back cannot return here, and finishes the host activity.
            case R.id.profile_btn_logout:
                SharedPreferencesUtil.putString(getContext(), "userId", "");
                JpushUtil.setAliasAndTags(ServiceApp.getInstance(), "");
                Intent logoutIntent = new Intent(getContext(), LoginActivity.class);
                logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(logoutIntent);
                getActivity().finish();
                break;
        }
    }

    /**
     * Passing true makes the tip fully opaque and slides it up; passing false slides it down and
     * leaves its alpha as it is. setFillAfter keeps the tip at the animation's end position after
     * the animation stops.
     */
    private void showNoNetWorkTip(@NonNull Context context, Boolean show) {
        Animation animation;
        if (show) {
            mineTipLl.setAlpha(1);
            animation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        } else {
            animation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        }
        animation.setFillAfter(true);
        mineTipLl.startAnimation(animation);
    }

    private class NetWorkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action alone does not say whether the network went up or down, so availability
            // is checked again when the broadcast arrives.
            if (NetworkUtil.isNetworkAvailable(context)) {
                showNoNetWorkTip(context, false);
            } else {
                showNoNetWorkTip(context, true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isViewCreated) {
        }
    }

    private void initData() {
        if (this.isVisibleToUser && isViewCreated) {

        }
    }

    /**
     * 接单开关
     *
     * @param open OPEN or CLOSE
     */
    private void openAcceptOrder(@Open final String open) {
        // The user id comes from ServiceApp's current user, not from mCurrentUser.
        paramInfos.clear();
        paramInfos.add(new ParamInfo("userId", ServiceApp.getCurrentUser().getUserId()));
        paramInfos.add(new ParamInfo("status", open));
        // Sends the status under the method name "Service.MasterJoin". The subscription is added
        // to mSubscription so that onDestroy can cancel it.
        mSubscription.add(NetWorkRetrofit.getInstance().createServiceApi().createCallSerivce(HttpUtil.setParam(getContext(), "Service.MasterJoin", paramInfos))
                .filter(new Func1<ReturnResult, Boolean>() {
                    @Override
                    public Boolean call(ReturnResult returnResult) {
                        return returnResult != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnResult>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d("onCompleted", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error puts the switch back; one that is not the network's also says
                        // the request failed.
                        switchBack();
                        if (!(e instanceof IOException)) {
                            ToastUtil.showToast("请求失败", true);
                        }
                    }

                    @Override
                    public void onNext(ReturnResult returnResult) {

                        // "1" means success. The new status is stored in memory and in the
                        // database so the switch shows it on the next view creation. On any other
                        // code the server message is shown and the switch goes back, as on an
                        // error.
                        if (returnResult.getReturnCode().equals("1")) {
                            // Example: the user switches on, so open is "1". On code "1" isWork
                            // becomes "1", and the next onCreateView shows the switch on.
                            mCurrentUser.setIsWork(open);
                            ServiceApp.setCurrentUser(mCurrentUser);
                            DBManager.update(mCurrentUser);
                        } else {
                            ToastUtil.showToast(returnResult.getReturnMsg(), false);
                            switchBack();
                        }
                    }
                }));
    }

    /** Puts the switch back where it was before the user toggled it, without sending a request. */
    private void switchBack() {
        // The listener is removed first because setChecked would otherwise fire it and send
        // another request for the reverted position.
        mineSwitch.setOnCheckedChangeListener(null);
        // switchChecked holds the position the user switched to, so its opposite is the previous
        // one.
        mineSwitch.setChecked(!switchChecked);
        mineSwitch.setOnCheckedChangeListener(listener);
    }
}
