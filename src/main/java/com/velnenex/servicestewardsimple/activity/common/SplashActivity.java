/*
 * Splash screen that restarts picture uploads, checks two permissions, then routes the user after
 * a delay. Each onStart passes the permissions to the base class's check, and
 * requestPermissonSuccess schedules routing on the shared handler. A stored userId is tried for
 * automatic login; without one, or when the request fails or is rejected, the user goes to
 * LoginActivity. A successful login carries over the refresh time from the local database, sets
 * the push alias, stores the user globally and locally, and opens MainActivity.
 */
package com.velnenex.servicestewardsimple.activity.common;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.velnenex.servicestewardsimple.MainActivity;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.activity.login.LoginActivity;
import com.velnenex.servicestewardsimple.base.CheckPermissionsActivity;
import com.velnenex.servicestewardsimple.entity.User;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.greendao.DBManager;
import com.velnenex.servicestewardsimple.greendao.gen.UserDao;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
import com.velnenex.servicestewardsimple.service.UploadPictureService;
import com.velnenex.servicestewardsimple.util.DateUtil;
import com.velnenex.servicestewardsimple.util.GsonParseUtil;
import com.velnenex.servicestewardsimple.util.JpushUtil;
import com.velnenex.servicestewardsimple.util.LogUtil;
import com.velnenex.servicestewardsimple.util.SharedPreferencesUtil;
import com.velnenex.servicestewardsimple.util.ToastUtil;
import com.velnenex.servicestewardsimple.util.UserInfoUpdateUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 启动屏界面
 */
public class SplashActivity extends CheckPermissionsActivity {

    /**
     * Read once in onCreate from shared preferences; an empty string sends the user to manual
     * login.
     */
    private String userId;
	private List<ParamInfo> paramInfos;
	private User user;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		userId = SharedPreferencesUtil.getString(this, "userId");
		//重新上传图片
		uploadPicture();

	}

	private void uploadPicture() {
		Intent intent = new Intent(this, UploadPictureService.class);
		// The "reupload" type is passed to UploadPictureService, which is started every time the
		// splash is created.
		intent.putExtra("uploadType","reupload");
		startService(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so returning to the splash checks the permissions again and,
		// through requestPermissonSuccess, reschedules the routing that onStop cancelled.
		checkPermissions(getNeedDangerousPermissons());
	}

	@Override
	protected void onStop() {
		super.onStop();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void requestPermissonSuccess() {
		// Routing waits 2000 ms so the splash stays on screen for at least two seconds; a routing
		// still pending is dropped, so it runs once, and onStop drops it when the splash is left.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// An empty userId goes to manual login; otherwise the stored id is tried for
				// automatic login.
				if (userId.equals("")) {
					startActivity(new Intent(SplashActivity.this, LoginActivity.class));
					finish();
				} else {
					//自动登录
					Login(userId);
				}
			}
		}, 2000);

	}

	/***
	 * 发起登陆请求，判断用户能否登陆成功
	 * @param userId
	 */
	private void Login(String userId) {
		// A fresh list on each call, holding only the userId parameter for the Service.Login
		// request.
		paramInfos = new ArrayList<>();
		paramInfos.add(new ParamInfo("userId", userId));

		// The request runs on the IO scheduler and its callbacks arrive on the main thread, so
		// they can start activities and show toasts.
		NetWorkRetrofit.getInstance().createServiceApi()
				.createCallSerivce(HttpUtil.setParam(this,"Service.Login",paramInfos))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<ReturnResult>() {
					@Override
					public void onCompleted() {
					}
					@Override
					public void onError(Throwable e) {
						LogUtil.e("Splash_onError", e.toString());
						// Any failure, not only a timeout, shows this message and falls back to
						// LoginActivity.
						ToastUtil.showToast("网络链接超时，请稍后再试", true);
						startActivity(new Intent(SplashActivity.this, LoginActivity.class));
						finish();
					}

					@Override
					public void onNext(ReturnResult returnResult) {
						LogUtil.e("=====VALIDATEIDENTITY====",returnResult.getReturnValue());
						LogUtil.e("=====VALIDATEIDENTITY====",returnResult.getReturnCode());
						// Only return code "1" counts as a successful login; any other code shows
						// the server message and falls back to the manual login screen.
						if (returnResult.getReturnCode().equals("1")) {
							// returnValue holds the user as JSON and is parsed into a User.
							user = GsonParseUtil.getJson(returnResult.getReturnValue(), User.class);

							//核对本地数据库发送消息最后同步时间
							User oldUser = DBManager.getDaoSession().getUserDao().queryBuilder().
									where(UserDao.Properties.UserId.eq(user.getUserId())).build().unique();
							// A user not yet in the database gets the current time as its refresh
							// time; a known user keeps the stored one, so logging in again does
							// not reset it.
							if (oldUser == null) {
								user.setRefreshTime(DateUtil.getDetailTimeString());
							}else{
								user.setRefreshTime(oldUser.getRefreshTime());
							}

							//用户登陆后开启极光推送服务
							JpushUtil.setAliasAndTags(ServiceApp.getInstance(), user.getUserId());
							//设置全局当前用户
							ServiceApp.setCurrentUser(user);
							//保存当前用户
							UserInfoUpdateUtil.updateUser(user);
							//跳转到主页面
							startActivity(new Intent(SplashActivity.this, MainActivity.class));
							finish();
						} else {
							ToastUtil.showToast(returnResult.getReturnMsg(), true);
							startActivity(new Intent(SplashActivity.this, LoginActivity.class));
							finish();
						}
					}
				});
	}

	@Override
	protected String[] getNeedDangerousPermissons() {
		// Both permissions are checked together; routing waits for requestPermissonSuccess.
		return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
    }
}
