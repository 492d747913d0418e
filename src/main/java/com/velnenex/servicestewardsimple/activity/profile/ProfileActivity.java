/*
 * Shows the signed-in user's name, phone and avatar, and opens the screens for editing them, for
 * changing the password and for logging out. Name and phone are reloaded through
 * UpdateAvatarPresenter on every resume. Tapping the avatar opens a two-item action sheet; the
 * chosen item is stored, the storage permission is checked, and requestPermissonSuccess launches
 * the camera or the gallery. Its result goes to the presenter, and this class's
 * UpdateAvatarContract.View methods show progress, the new photo or an error. The camera file uri
 * is kept across recreation through the saved-instance bundle.
 */
package com.velnenex.servicestewardsimple.activity.profile;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.activity.login.LoginActivity;
import com.velnenex.servicestewardsimple.base.CheckPermissionsActivity;
import com.velnenex.servicestewardsimple.contract.UpdateAvatarContract;
import com.velnenex.servicestewardsimple.presenter.UpdateAvatarPresenter;
import com.velnenex.servicestewardsimple.util.BitmapUtil;
import com.velnenex.servicestewardsimple.util.JpushUtil;
import com.velnenex.servicestewardsimple.util.LogUtil;
import com.velnenex.servicestewardsimple.util.SharedPreferencesUtil;
import com.velnenex.servicestewardsimple.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人中心页
 */
public class ProfileActivity extends CheckPermissionsActivity implements OnItemClickListener, UpdateAvatarContract.View {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.profile_bar)
    ContentLoadingProgressBar profileBar;
    @BindView(R.id.profile_avatar)
    CircleImageView profileAvatar;
    @BindView(R.id.profile_name)
    TextView profileName;
    @BindView(R.id.profile_phone)
    TextView profilePhone;
    @BindView(R.id.profile_btn_logout)
    Button profileBtnLogout;
    @BindView(R.id.profile_rl_modify)
    RelativeLayout profileRlModify;
    @BindView(R.id.profile_rl_phone)
    RelativeLayout profileRlPhone;
    @BindView(R.id.profile_rl_name)
    RelativeLayout profileRlName;

    /**
     * Request codes that let onActivityResult tell a camera result from a gallery result.
     */
    private static final int CAMERACODE = 1;
    private static final int PICKPICTURE = 2;

    //圆形图片属性
    private ViewTarget viewTarget;

    /**
     * Built with this activity as its view; onDestroy unsubscribes it and drops the reference.
     */
    private UpdateAvatarPresenter mPresenter;
    // 拍照时存放照片的临时路径
    private Uri uri;

    //弹出对话框点击的item
    private int dialogSelectedItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//显示返回箭头
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //圆形图片
        viewTarget = new ViewTarget<CircleImageView, GlideDrawable>(profileAvatar) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // The drawable is set directly and the animation argument is never applied, so the
                // image appears without a transition.
                view.setImageDrawable(resource);
            }
        };
        mPresenter = new UpdateAvatarPresenter(this);
        // Restores the camera file uri after recreation so the CAMERACODE result can still read
        // its path.
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //相机在前台时本页可能被系统回收，保留照片路径
        outState.putParcelable("uri", uri);
    }

    /**
     * Reloading on each resume, not only in onCreate, picks up changes saved on the name and phone
     * screens after they finish.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //真实姓名，手机号
        mPresenter.showNameAndPhone();
    }

    @OnClick({R.id.profile_avatar, R.id.profile_rl_name, R.id.profile_rl_phone,
            R.id.profile_rl_modify, R.id.profile_btn_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_avatar://弹出对话框
                // Action sheet with a cancel label and two items, camera at index 0 and gallery at
                // index 1; this activity receives the item clicks.
                new AlertView(null, null, getString(R.string.common_cancel), null,
                        new String[]{getString(R.string.common_photo), getString(R.string.common_pick_photo)},
                        ProfileActivity.this, AlertView.Style.ActionSheet, this).show();
                break;
            case R.id.profile_rl_name://修改真实姓名
                Intent modifyNameIntent = new Intent(this, ModifyNameActivity.class);
                startActivity(modifyNameIntent);
                break;
            case R.id.profile_rl_phone://修改手机
                Intent phontIntent = new Intent(this, ModifyPhoneActivity.class);
                startActivity(phontIntent);
                break;
            case R.id.profile_rl_modify://修改密码
                Intent modifyIntent = new Intent(this, ModifyPasswordActivity.class);
                startActivity(modifyIntent);
                break;
            case R.id.profile_btn_logout://注销
                // Logging out blanks the stored userId and the push alias before opening the login
                // screen.
                SharedPreferencesUtil.putString(this, "userId", "");
                //清除 设备号和别名
                JpushUtil.setAliasAndTags(ServiceApp.getInstance(), "");
                //跳转到登录页面
                Intent logoutIntent = new Intent(this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back cannot
                // return to signed-in screens.
                logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(logoutIntent);
                finish();
                break;
        }
    }


    @Override
    public void onItemClick(Object o, int position) {
        // The choice is stored before checkPermissions because requestPermissonSuccess reads it
        // later to pick camera or gallery; any other position is ignored.
        switch (position) {
            case 0:
                dialogSelectedItem = 0;
                checkPermissions(getNeedDangerousPermissons());
                break;
            case 1:
                dialogSelectedItem = 1;
                checkPermissions(getNeedDangerousPermissons());
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; a cancelled camera or gallery does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERACODE:  //拍照
                    // The camera wrote into the file behind uri, set before launch, so its path is
                    // what the presenter receives.
                    mPresenter.takePhoto(uri.getPath(), 0.2f);
                    break;
                case PICKPICTURE:  //选择图片
                    // The gallery's result uri replaces uri and is passed on only when present.
                    uri = data.getData();
                    if (uri != null) {
                        mPresenter.pickPhoto(uri);
                    }
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除订阅
        mPresenter.unsubscribe();
        mPresenter = null;
    }

    @Override
    protected void requestPermissonSuccess() {
        // Camera: a file uri is built first, and if it is null no camera is launched. Gallery: an
        // intent from BitmapUtil is started under PICKPICTURE.
        switch (dialogSelectedItem) {
            case 0://拍照
                uri = BitmapUtil.buildImageCaptureUri();
                if (uri != null) {
                    Intent intent = BitmapUtil.buildImageCaptureIntent(uri);
                    startActivityForResult(intent, CAMERACODE);
                }
                break;
            case 1://相册
                Intent intent = BitmapUtil.buildImageGetIntent(this);
                startActivityForResult(intent, PICKPICTURE);
                break;
        }
    }

    @Override
    protected String[] getNeedDangerousPermissons() {
        // The same single storage permission guards both the camera and the gallery path.
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }


    //上传头像，显示头像
    @Override
    public void showPhoto(@NonNull String imageUrl) {
        LogUtil.w("-----imageUrl", imageUrl);
        // centerCrop fills the circular view; DiskCacheStrategy.SOURCE caches the downloaded
        // original image rather than the resized result.
        Glide.with(this)
                .load(imageUrl)
                .centerCrop()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(viewTarget);
    }

    //网络异常
    @Override
    public void showError() {
        ToastUtil.showToast(getString(R.string.common_no_network), false);
    }

    @Override
    public void showDialog() {
        profileBar.setVisibility(View.VISIBLE);
        // Tints the spinner blue through an SRC_IN color filter on its indeterminate drawable
        // before showing it.
        profileBar.getIndeterminateDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);
        profileBar.show();
    }

    @Override
    public void cancelDialog() {
        // hide is followed by GONE so the bar also stops taking space in the layout.
        profileBar.hide();
        profileBar.setVisibility(View.GONE);
    }

    //显示真实姓名
    @Override
    public void showName(String name) {
        profileName.setText(name);
    }

    //显示手机号
    @Override
    public void showPhone(String phone) {
        profilePhone.setText(phone);
    }
}
