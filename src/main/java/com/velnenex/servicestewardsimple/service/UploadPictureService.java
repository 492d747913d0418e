/*
 * The uploadType extra of each intent picks one table, and every row of that table is read on the
 * worker thread and sent as a "Service.Upload" call whose billId, photoStr and index parameters
 * are built by HttpUtil.setParam. The response Subscriber decides what happens to each row. The
 * delete helpers use the dao fields that the chosen branch sets, so deleteImgFromLocal needs an
 * "upload" run in this instance and deletepicture needs a "reupload" run. One paramInfos list is
 * cleared and refilled for every call. When onDestroy runs, an uploadCompleteEvent goes out on
 * RxBus.
 */
package com.velnenex.servicestewardsimple.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.entity.order.OrderPicture;
import com.velnenex.servicestewardsimple.entity.order.UploadFaildPicture;
import com.velnenex.servicestewardsimple.greendao.DBManager;
import com.velnenex.servicestewardsimple.greendao.gen.OrderPictureDao;
import com.velnenex.servicestewardsimple.greendao.gen.UploadFaildPictureDao;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
import com.velnenex.servicestewardsimple.rxbus.Event.uploadCompleteEvent;
import com.velnenex.servicestewardsimple.rxbus.RxBus;
import com.velnenex.servicestewardsimple.util.LogUtil;
import com.velnenex.servicestewardsimple.util.ToastUtil;
import com.velnenex.servicestewardsimple.util.UserInfoUpdateUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Uploads stored pictures on the IntentService worker thread, one intent at a time. "upload" sends
 * OrderPicture rows and "reupload" sends UploadFaildPicture rows; a row is deleted after return
 * code "1", and an OrderPicture that any other code refuses moves to UploadFaildPicture.
 */
public class UploadPictureService extends IntentService {

    private static final String TAG = "UploadPictureService";

    /**
     * Set only in the "upload" branch; deleteImgFromLocal depends on it.
     */
    private OrderPictureDao pictureDao;

    /**
     * Set only in the "reupload" branch; deletepicture depends on it.
     */
    private UploadFaildPictureDao uploadFaildPictureDao;

    private  List<OrderPicture> pictureList;

    private  List<UploadFaildPicture> faildPictureList;

    /**
     * A single parameter list shared by every upload call in this instance; each call clears and
     * refills it before HttpUtil.setParam reads it.
     */
    List<ParamInfo> paramInfos = new ArrayList<>();

    public UploadPictureService(){
        super("UploadPictureService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Logs the calling thread and startId; IntentService then queues the intent for its single
        // worker thread.
        LogUtil.e(TAG,"onStartCommand thread id:" + Thread.currentThread().getId()+" startId:"+startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so this service works only when it is started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra yields null, and switching on a null String throws NullPointerException;
        // an unknown value falls to default and does nothing.
        String type = intent.getStringExtra("uploadType");

        switch (type){
            case "upload":
                pictureDao = DBManager.getDaoSession().getOrderPictureDao();

                // Loads every row at once; an empty table makes no calls.
                pictureList = pictureDao.queryBuilder().list();
                // Worked example: rows A, B and C, where the server answers "1" for A and "0" for
                // B, and the call for C errors. A is deleted, B is copied into the failed table
                // and then deleted, and C stays for the next "upload".
                for(int i = 0; i < pictureList.size(); i++){
                    uploadPicture(pictureList.get(i).getBillId(),pictureList.get(i).getPictureStr(),
                            pictureList.get(i).getIndex(),pictureList.get(i));
                }
                break;
            case "reupload":
                uploadFaildPictureDao = DBManager.getDaoSession().getUploadFaildPictureDao();
                // Loads every failed-picture row; an empty table makes no calls.
                faildPictureList = uploadFaildPictureDao.queryBuilder().list();
                for(int i = 0;i < faildPictureList.size();i++){
                    reuploadPicture(faildPictureList.get(i).getBillId(),faildPictureList.get(i).getPictureStr(),
                            faildPictureList.get(i).getIndex(),faildPictureList.get(i));
                }
                break;
            default:
                //Do Nothing
                break;
        }

    }

    private void reuploadPicture(final String billId, final String pictureStr, final String index, final UploadFaildPicture uploadFaildPicture) {
        // Clears the shared list so that the previous row's parameters are not sent again.
        paramInfos.clear();
        paramInfos.add(new ParamInfo("billId",billId));
        paramInfos.add(new ParamInfo("photoStr",pictureStr));
        paramInfos.add(new ParamInfo("index",index));
        NetWorkRetrofit.createServiceApi().createCallSerivce(HttpUtil.setParam(UploadPictureService.this,
                "Service.Upload",paramInfos))
                .subscribe(new Subscriber<ReturnResult>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // On error the row is neither deleted nor moved, so the next "reupload"
                        // sends it again.
                        ToastUtil.showToast(e.toString(),true);
                        LogUtil.e("=====ServiceUploadError====",e.toString());
                    }

                    @Override
                    public void onNext(ReturnResult returnResult) {
                        // Only return code "1" counts as success. Any other code keeps the row
                        // being retried, as it is, for the next run.
                        if(returnResult.getReturnCode().equals("1")) {
                            LogUtil.e("=====ServiceUpload====", returnResult.getReturnValue());
                            LogUtil.e("=====ServiceUpload====添加成功", returnResult.getReturnCode());
                            deletepicture(uploadFaildPicture);
                        }
                    }
                });
    }

    private void uploadPicture(final String billid, final String picture, final String index, final OrderPicture orderPicture) {
        paramInfos.clear();
        paramInfos.add(new ParamInfo("billId",billid));
        paramInfos.add(new ParamInfo("photoStr",picture));
        paramInfos.add(new ParamInfo("index",index));
        LogUtil.e("picture",picture);
        NetWorkRetrofit.createServiceApi().createCallSerivce(HttpUtil.setParam(UploadPictureService.this,
                "Service.Upload",paramInfos))
                .subscribe(new Subscriber<ReturnResult>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // On error the OrderPicture row stays in place, so the next "upload"
                        // intent sends it again.
                        ToastUtil.showToast(e.toString(),true);
                        LogUtil.e("=====ServiceUploadError====",e.toString());
                    }

                    @Override
                    public void onNext(ReturnResult returnResult) {
                        // "1" deletes the local row; any other code moves the picture into the
                        // failed-picture table for "reupload".
                        if(returnResult.getReturnCode().equals("1")) {
                            LogUtil.e("=====ServiceUpload====", returnResult.getReturnValue());
                            LogUtil.e("=====ServiceUpload====添加成功", returnResult.getReturnCode());
                            deleteImgFromLocal(orderPicture);
                        }
                        else {
                           // Copies the picture into the failed table under a new random id before
                           // the original row is removed, so it leaves the "upload" set without
                           // being lost.
                           UserInfoUpdateUtil.reUploadPicture(picture,index,billid);
                           deleteImgFromLocal(orderPicture);
                        }
                    }
                });
    }

    private void deleteImgFromLocal(OrderPicture orderPicture) {
        // Deletes by the entity's key, through the dao that the "upload" branch set.
        pictureDao.delete(orderPicture);
    }

    private void deletepicture(UploadFaildPicture uploadFaildPicture){
        // Deletes through the dao that the "reupload" branch set.
        uploadFaildPictureDao.delete(uploadFaildPicture);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted on the non-sticky bus, so only subscribers present at this moment receive it.
        RxBus.getInstance().send(new uploadCompleteEvent());
    }


}
