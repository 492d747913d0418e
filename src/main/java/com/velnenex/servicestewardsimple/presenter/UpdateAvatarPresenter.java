/*
 * Changes the current user's avatar. takePhoto and pickPhoto each build one Rx chain: an image
 * from a camera file path or a gallery Uri is shrunk, saved as a new JPEG and turned into a
 * string; uploadImage posts that string with the user ID to "Service.ChangeAvatar"; on return code
 * "1" the returned avatar is shown, stored on the current user and in the database, and announced
 * over RxBus. Both chains are kept in one CompositeSubscription that unsubscribe() clears. The
 * constructor pushes the stored avatar, name and phone to the view.
 */
package com.velnenex.servicestewardsimple.presenter;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.contract.UpdateAvatarContract;
import com.velnenex.servicestewardsimple.entity.User;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.greendao.DBManager;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
import com.velnenex.servicestewardsimple.rxbus.Event.UpdateAvatarEvent;
import com.velnenex.servicestewardsimple.rxbus.RxBus;
import com.velnenex.servicestewardsimple.util.BitmapUtil;
import com.velnenex.servicestewardsimple.util.LogUtil;
import com.velnenex.servicestewardsimple.util.SDCardUtil;
import com.velnenex.servicestewardsimple.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 上传头像，这里注意保存照片，照完之后不保存的话没有图像文件。
 */
public class UpdateAvatarPresenter implements UpdateAvatarContract.Presenter {
    @NonNull
    private UpdateAvatarContract.View mUpdateView;
    /**
     * Holds the running upload chains; clear() unsubscribes them but, unlike unsubscribe(), leaves
     * the container usable for later takePhoto or pickPhoto calls.
     */
    @NonNull
    private CompositeSubscription mSubscription;
    /**
     * Reused by every upload: uploadImage clears it and refills it with the userId and photoStr
     * entries each time.
     */
    private List<ParamInfo> paramInfos = new ArrayList<>();


    /**
     * Needs a current user in ServiceApp, since getAvatar and showNameAndPhone read it without a
     * null check; the avatar is shown only when it is non-empty.
     */
    public UpdateAvatarPresenter(@NonNull UpdateAvatarContract.View updateView) {
        mUpdateView = updateView;
        mSubscription = new CompositeSubscription();
        if (!TextUtils.isEmpty(getAvatar())) {
            mUpdateView.showPhoto(getAvatar());
        }
        showNameAndPhone();

    }

    public void showNameAndPhone() {
        mUpdateView.showName(ServiceApp.getCurrentUser().getUserName());
        mUpdateView.showPhone(ServiceApp.getCurrentUser().getPhoneNumber());
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        mSubscription.clear();
    }



    /**
     * 更新数据库中的头像
     */
    private void updateAvatar(@NonNull String imageUrl) {
        // Keeps memory and storage in step: the same user object is set back as the current user
        // and written through DBManager; with no current user nothing changes.
        User user = ServiceApp.getCurrentUser();
        if (user != null) {
            user.setAvatar(imageUrl);
            ServiceApp.setCurrentUser(user);
            DBManager.update(user);
        }
    }

    private String getAvatar() {
        return ServiceApp.getCurrentUser().getAvatar();
    }


    /**
     * 拍照之后生成的路径，先压缩，然后在上传到服务器
     */
    @Override
    public void takePhoto(@NonNull final String path, @NonNull final float ratio) {
        // getBitmap emits a single string, so concatMap starts exactly one upload request, and
        // only after compression has finished.
        mSubscription.add(getBitmap(path, ratio).concatMap(new Func1<String, Observable<ReturnResult>>() {
            @Override
            public Observable<ReturnResult> call(String s) {
                return uploadImage(s);
            }
        }).filter(new Func1<ReturnResult, Boolean>() {
            @Override
            public Boolean call(ReturnResult result) {
                return result != null;
            }
        }).doOnNext(new Action1<ReturnResult>() {
            @Override
            public void call(ReturnResult result) {

            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs on the main thread, set by the subscribeOn below it, before the
                        // upstream work moves to the io thread; onNext or onError closes the
                        // dialog again.
                        mUpdateView.showDialog();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnResult>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d("onCompleted", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An IOException shows the network error; any other error shows that the
                        // request failed. Either way the dialog closes.
                        if (e instanceof IOException) {
                            mUpdateView.showError();
                        } else {
                            ToastUtil.showToast("请求失败", true);
                        }
                        mUpdateView.cancelDialog();
                    }

                    @Override
                    public void onNext(ReturnResult result) {
                        // Code "1" marks success, and the return value then holds the new avatar
                        // address. An empty value updates nothing but still closes the dialog; any
                        // other code shows the server's message.
                        if (result.getReturnCode().equals("1")) {
                            String avatar = result.getReturnValue();
                            if (!TextUtils.isEmpty(avatar)) {
                                LogUtil.w("=====imageUrl", avatar);
                                mUpdateView.showPhoto(avatar);
                                updateAvatar(avatar);
                                // The event is sent only when someone listens on RxBus, so other
                                // screens can refresh their avatar.
                                if (RxBus.getInstance().hasObservers())
                                    RxBus.getInstance().send(new UpdateAvatarEvent(avatar));
                            }
                        } else {
                            ToastUtil.showToast(result.getReturnMsg(), false);
                        }
                        mUpdateView.cancelDialog();
                    }
                }));
    }


    /**
     * 从相册取头像，先读取照片的Uri，再压缩后上传到服务器
     *
     * @param uri 相册生成的uri
     */
    @Override
    public void pickPhoto(@NonNull Uri uri) {
        // Same chain and result handling as takePhoto, but the image comes from the gallery Uri
        // through getPickBitmap.
        mSubscription.add(getPickBitmap(uri).concatMap(new Func1<String, Observable<ReturnResult>>() {
            @Override
            public Observable<ReturnResult> call(String s) {
                return uploadImage(s);
            }
        }).filter(new Func1<ReturnResult, Boolean>() {
            @Override
            public Boolean call(ReturnResult result) {
                return result != null;
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mUpdateView.showDialog();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnResult>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d("onCompleted", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof IOException) {
                            mUpdateView.showError();
                        } else {
                            ToastUtil.showToast("请求失败", true);
                        }
                        mUpdateView.cancelDialog();
                    }

                    @Override
                    public void onNext(ReturnResult result) {
                        if (result.getReturnCode().equals("1")) {
                            String avatar = result.getReturnValue();
                            if (!TextUtils.isEmpty(avatar)) {
                                mUpdateView.showPhoto(avatar);
                                updateAvatar(avatar);
                                if (RxBus.getInstance().hasObservers())
                                    RxBus.getInstance().send(new UpdateAvatarEvent(avatar));
                            }
                        } else {
                            ToastUtil.showToast(result.getReturnMsg(), false);
                        }
                        mUpdateView.cancelDialog();
                    }
                }));

    }


    /**
     * 读取uri，生成Bitmap，读取与保存在同一个线程，先保存成文件，然后在放着内存中，最后通过文件路径来获取bitmap，这样就能压缩。
     *
     * @param uri 相册生成的uri
     */
    private Observable<String> getPickBitmap(@NonNull final Uri uri) {
        // defer puts off opening and decoding the Uri until subscription, so the work runs on the
        // io thread chosen in pickPhoto and not on the caller's thread.
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                try {
                    ContentResolver resolver = ServiceApp.getInstance().getContentResolver();
                    InputStream in = resolver.openInputStream(uri);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // A random UUID name keeps each saved picture from overwriting an earlier one
                    // in the app's picture folder.
                    File file = new File(SDCardUtil.getAppPicturePath() + File.separator + UUID.randomUUID() + ".jpg");
                    BitmapUtil.saveBitmap(bitmap, file);
                    // The full-size bitmap can be recycled right after saving because getBitmap
                    // reloads the image from the saved file.
                    bitmap.recycle();
                    // The gallery image always uses a fixed ratio of 0.2; since getBitmap deletes
                    // its source file when its own save succeeds, this intermediate copy is
                    // removed again.
                    return getBitmap(file.getAbsolutePath(), 0.2f);
                } catch (Exception e) {
                    // An image that cannot be found, decoded or saved ends the stream with the
                    // error, so nothing is uploaded and onError closes the dialog.
                    e.printStackTrace();
                    return Observable.error(e);
                }
            }
        });
    }





    /**
     * 压缩拍照或相册中的图片，并保存在sd卡中，然后转成String上传到服务器
     */
    private Observable<String> getBitmap(@NonNull final String path, final float ratio) {
        // Also deferred, so decoding, saving and deleting happen at subscription time on the io
        // thread.
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                Bitmap bitmap = BitmapUtil.createBitmapThumbnail(path, ratio);
                File file = new File(SDCardUtil.getAppPicturePath() + File.separator + UUID.randomUUID() + ".jpg");
                // The string is made before saving, and this string, not the saved file, is what
                // gets uploaded.
                String image = BitmapUtil.bitmapToString(bitmap);
                // Only after a successful save is the source image deleted and the bitmap
                // recycled; if saving fails, the source file stays on disk.
                if (BitmapUtil.saveBitmap(bitmap, file)) {
                    SDCardUtil.deleteFile(new File(path));
                    bitmap.recycle();
                }
                // Emits one string and then completes, which lets the concatMap in the callers run
                // one upload.
                return Observable.just(image);
            }
        });
    }


    /**
     * Runs inside concatMap on the io thread. The returned Retrofit Observable sends the request
     * only when it is subscribed, which happens as soon as concatMap receives the image string.
     */
    private Observable<ReturnResult> uploadImage(@NonNull String imageString) {
        paramInfos.clear();
        paramInfos.add(new ParamInfo("userId", ServiceApp.getCurrentUser().getUserId()));
        paramInfos.add(new ParamInfo("photoStr", imageString));
        return NetWorkRetrofit.createServiceApi()
                .createCallSerivce(HttpUtil.setParam(ServiceApp.getInstance(), "Service.ChangeAvatar", paramInfos));
    }
}
