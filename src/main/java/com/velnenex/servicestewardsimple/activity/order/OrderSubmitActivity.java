/*
 * Collects a remark of at most 150 characters and up to five camera photos for an order, then
 * submits them through one of three service calls chosen by the "addstasus" extra. Photos are kept
 * in two index-aligned lists: mDatas holds file paths that the grid adapter shows, and
 * photoStrList holds string-encoded thumbnails at 0.2 scale. Both lists must always be added to
 * and removed from together. A DeletePictureEvent on the RxBus removes a matching path from both
 * lists. When the server returns code "1", each thumbnail goes to UserInfoUpdateUtil.addPicture
 * with the bill id, UploadPictureService is started and the screen closes; Service.Complete also
 * posts a CompleteEvent first.
 */
package com.velnenex.servicestewardsimple.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.adapter.order.OrderPictureAddAdapter;
import com.velnenex.servicestewardsimple.base.BaseActivity;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.entity.order.OrderPicture;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
import com.velnenex.servicestewardsimple.rxbus.Event.CompleteEvent;
import com.velnenex.servicestewardsimple.rxbus.Event.DeletePictureEvent;
import com.velnenex.servicestewardsimple.rxbus.RxBus;
import com.velnenex.servicestewardsimple.service.UploadPictureService;
import com.velnenex.servicestewardsimple.util.BitmapUtil;
import com.velnenex.servicestewardsimple.util.CommonUtils;
import com.velnenex.servicestewardsimple.util.LogUtil;
import com.velnenex.servicestewardsimple.util.ToastUtil;
import com.velnenex.servicestewardsimple.util.UserInfoUpdateUtil;
import com.velnenex.servicestewardsimple.widget.DialogOnItemClickListener;
import com.velnenex.servicestewardsimple.widget.NormalSelectionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OrderSubmitActivity extends BaseActivity implements OrderPictureAddAdapter.OnItemClickListener {
    @BindView(R.id.tv_title_order)
    TextView tvTitleOrder;
    @BindView(R.id.status_add_complete)
    TextView statusAddComplete;
    @BindView(R.id.toolbar_order)
    Toolbar toolbarOrder;
    @BindView(R.id.remark_content)
    EditText remarkContent;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.recycle_image)
    RecyclerView recycleImage;
    @BindView(R.id.activity_order_submit)
    RelativeLayout activityOrderSubmit;
    private String orderId;
    /**
     * Expected to be "complete", "add" or "twice". It picks both the title and the service ID sent
     * on submit. The extra must be present, because a switch on a null String throws, and any
     * other value leaves the title unchanged and makes submit do nothing.
     */
    private String addstasus;
    /**
     * Request code passed to startActivityForResult for the camera and matched again in
     * onActivityResult.
     */
    private static final int CAMERACODE = 1;
    private static final String TAG = "servicestewardsimple";
    private NormalSelectionDialog mSelectionDialog;
    /**
     * Photo limit, handed to the adapter and checked before the chooser opens.
     */
    private int mMaxNum = 5;
    //照片地址
    private File mTmpFile;
    private String userId;
    /**
     * Filled from the return value of a successful submit and passed with every photo, so the
     * uploads attach to that bill.
     */
    private String billId;
    private OrderPictureAddAdapter addAdapter;
    private OrderPicture picture;
    /**
     * Maximum remark length, used both in the counter text and in the trimming inside the
     * TextWatcher.
     */
    private int num = 150;
    //订阅

    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit);
        ButterKnife.bind(this);
        // Read once when the screen is created and sent as "userId" with the submit request.
        userId = ServiceApp.getCurrentUser().getUserId();
        //获取传递过来的orderid
        orderId = getIntent().getStringExtra("orderId");
        // Recreated (turned, or ended while the camera app was open): the photos taken so far and
        // the camera's temp file come back from the saved state.
        if (savedInstanceState != null) {
            mTmpFile = (File) savedInstanceState.getSerializable("tmpFile");
            // Only paths are saved, so each restored photo has its thumbnail string rebuilt from
            // the file here, which keeps photoStrList aligned index-for-index with mDatas.
            for (String path : savedInstanceState.getStringArrayList("photos")) {
                mDatas.add(path);
                photoStrList.add(BitmapUtil.bitmapToString(BitmapUtil.createBitmapThumbnail(path, 0.2F)));
            }
        }
        //初始化图片集合
        initRecycleView();
        // initRecycleView runs first because the adapter is built on mDatas, and the restored
        // photos must already be in that list when the grid is set up.
        setSupportActionBar(toolbarOrder);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Keeps the remark within num characters and updates the counter on every change.
        remarkContent.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;//记录输入的字数
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wordNum = s;//实时记录输入的字数
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With 12 characters typed, for example, the counter reads "12/150字".
                tvCount.setText(s.length() + "/" + num + "字");
                selectionStart = remarkContent.getSelectionStart();
                selectionEnd = remarkContent.getSelectionEnd();
                // Typing a 151st character at the end gives a cursor at 151, so the delete removes
                // the range 150–151 and the text drops back to 150. setText then fires the watcher
                // again, but the length no longer exceeds the limit, so no further trimming
                // happens.
                if (wordNum.length() > num) {
                    //删除多余输入的字（不会显示出来）
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    remarkContent.setText(s);
                    remarkContent.setSelection(tempSelection);
                }

            }
        });
        //获取传递过来的addstaus,根据填写的内容修改标题
        addstasus = getIntent().getStringExtra("addstasus");
        // Only the title is set here; the same value is switched on again when submitting, to pick
        // the service ID.
        switch (addstasus) {
            case "complete":
                tvTitleOrder.setText(R.string.complete_service);
                break;
            case "add":
                tvTitleOrder.setText(R.string.add_schedule);
                break;
            case "twice":
                tvTitleOrder.setText(R.string.worker_again);
                break;
            default:
                break;
        }

        //初始化弹框
        initSelectionDialog();

        //观察者
        subscription = RxBus.getInstance().asObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof DeletePictureEvent) {
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).equals(((DeletePictureEvent) o).getImgurl())) {
                            mDatas.remove(i);
                            photoStrList.remove(i);
                            addAdapter.notifyDataSetChanged();

                        }
                    }
                }
            }
        });

    }

    private ArrayList<String> mDatas = new ArrayList<>();

    /**
     * The adapter holds the mDatas list itself, so any change to the list only shows after
     * notifyDataSetChanged. The grid has four columns.
     */
    private void initRecycleView() {

        addAdapter = new OrderPictureAddAdapter(this, mDatas, mMaxNum);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recycleImage.setLayoutManager(gridLayoutManager);
        recycleImage.setAdapter(addAdapter);
        addAdapter.setOnItemClickListener(this);

    }


    @Override
    public void onItemClick(View v, int position) {
        // Tapping a photo opens the viewer with that photo's path. Tapping the add tile opens the
        // chooser while there are fewer than mMaxNum photos; with five photos already present, a
        // toast is shown instead.
        switch (v.getId()) {
            case R.id.ivDisPlayItemPhoto:
                //跳转到下一页

                String imgurl = mDatas.get(position);
                Intent intent = new Intent(this, ViewPictureActivity.class);
                intent.putExtra("imgurl", imgurl);
                startActivity(intent);


                break;
            case R.id.ivAddPhoto:
                //如果存储的个数已经大于了最大值，就不去存储了
                if (mDatas.size() < mMaxNum || (mDatas == null)) {
                    showChoose();
                } else {
                    Toast.makeText(this, "数量够了", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public void onItemLongClick(View v, int position) {
        ToastUtil.showToast("long", true);
        addAdapter.setIsDelete(true);
        addAdapter.notifyDataSetChanged();
    }

    private void showChoose() {

        mSelectionDialog.show();
    }


    @OnClick(R.id.status_add_complete)
    public void onClick() {
        submitOrder(addstasus);
    }

    /**
     * Maps "complete" to Service.Complete, "add" to Service.AddOrderSchedule and "twice" to
     * Service.Twice. Any other value sends nothing.
     */
    private void submitOrder(String addstasus) {
        switch (addstasus) {
            case "complete":
                addStatus("Service.Complete");
                break;
            case "add":
                addStatus("Service.AddOrderSchedule");
                break;
            case "twice":
                addStatus("Service.Twice");
                break;
            default:
                break;
        }
    }

    /**
     * Only an exactly empty remark is refused; a remark of spaces only still goes on to
     * completeOrder.
     */
    private void addStatus(String statusType) {
        String content = remarkContent.getText().toString();
        picture = new OrderPicture();
        if (content.equals("")) {
            ToastUtil.showToast("输入内容不能为空", true);
        } else {
            completeOrder(statusType);

        }
    }

    /**
     * Encoded thumbnails; entry i belongs to the path at mDatas index i.
     */
    private List<String> photoStrList = new ArrayList<>();
    private Bitmap bitmap;


    /**
     * Sends userId, orderId and the remark under the given service ID, which the reply also uses
     * to decide what follows. A return code of "1" means success, and its return value is the bill
     * id the photos are attached to.
     */
    private void completeOrder(final String serviceId) {
        String content = remarkContent.getText().toString();
        List<ParamInfo> paramInfos = new ArrayList<>();
        paramInfos.add(new ParamInfo("userId", userId));
        paramInfos.add(new ParamInfo("orderId", orderId));
        paramInfos.add(new ParamInfo("content", content));

        // HttpUtil.setParam builds the request body from the service ID and the three parameters.
        // The call runs on the io scheduler and is observed on the main thread, so the toasts and
        // finish() below can touch the UI.
        NetWorkRetrofit.createServiceApi()
                .createCallSerivce(HttpUtil.setParam(this, serviceId, paramInfos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        //指派失败
                        ToastUtil.showToast(e.toString(), true);
                    }

                    @Override
                    public void onNext(ReturnResult returnResult) {
                        LogUtil.e("=====VALIDATEIDENTITY====", returnResult.getReturnValue());
                        LogUtil.e("=====VALIDATEIDENTITY====", returnResult.getReturnCode());
                        //返回值等于1，说明数据完全对
                        if (returnResult.getReturnCode().equals("1")) {
                            //说明是成 功返回的
                            billId = returnResult.getReturnValue();
                            // All three branches attach the photos and close the screen; only
                            // Service.Complete also notifies listeners that the order status
                            // changed.
                            switch (serviceId) {
                                case "Service.Complete":
                                    //循环添加对应的照片
                                    //集合不为空添加

                                    if (photoStrList.size() != 0) {
                                        for (int i = 0; i < photoStrList.size(); i++) {
                                            String photoStr = photoStrList.get(i);
                                            UserInfoUpdateUtil.addPicture(photoStr, String.valueOf(i + 1), billId);
                                        }
                                        //开启服务上传集合中的图片
                                        uploadPicture();
                                    }
                                    //发送通知，让订单状态改变
                                    RxBus.getInstance().send(new CompleteEvent());
                                    finish();

                                    break;

                                case "Service.Twice":

                                    //添加图片
                                    if (photoStrList.size() != 0) {
                                        for (int i = 0; i < photoStrList.size(); i++) {
                                            String photoStr = photoStrList.get(i);
                                            UserInfoUpdateUtil.addPicture(photoStr, String.valueOf(i + 1), billId);
                                        }
                                        //开启服务上传集合中的图片
                                        uploadPicture();
                                    }
                                    finish();
                                    break;
                                case "Service.AddOrderSchedule":
                                    //添加图片
                                    if (photoStrList.size() != 0) {
                                        for (int i = 0; i < photoStrList.size(); i++) {
                                            String photoStr = photoStrList.get(i);
                                            UserInfoUpdateUtil.addPicture(photoStr, String.valueOf(i + 1), billId);
                                        }
                                        //开启服务上传集合中的图片
                                        uploadPicture();
                                    }
                                    finish();

                                    break;
                                default:
                                    break;
                            }

                            //如果不等于1，做出相应的提示
                        } else {
                            // A non-"1" code shows the server's message and leaves the remark and
                            // photos in place.
                            ToastUtil.showToast(returnResult.getReturnMsg(), true);
                        }
                    }
                });
    }

    /**
     * The intent carries only the uploadType extra "upload"; no pictures or ids are put in it.
     */
    private void uploadPicture() {
        Intent intent=new Intent(this, UploadPictureService.class);
        intent.putExtra("uploadType","upload");
        startService(intent);


    }


    // 初始化对话框
    private void initSelectionDialog() {
        // The menu has a single entry, so the listener ignores the position and any tap opens the
        // camera.
        ArrayList<String> menus = new ArrayList<>();
        menus.add("拍照");
        mSelectionDialog = new NormalSelectionDialog.Builder(this)
                .setlTitleVisible(false)
                .setItemHeight(40)
                .setItemWidth(0.9f)
                .setItemTextColor(R.color.colorButtonBlue)
                .setItemTextSize(14)
                .setCancleButtonText("取消")
                .setOnItemListener(new DialogOnItemClickListener() {
                    @Override
                    public void onItemClick(Button button, int position) {

                        showCamera();
                        mSelectionDialog.dismiss();

                    }
                })
                .setCanceledOnTouchOutside(true)
                .build();
        mSelectionDialog.setDataList(menus);
    }


    private void showCamera() {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera is launched only if some app can handle the capture intent. The temp file is
        // created first and passed as EXTRA_OUTPUT, so the full-size image is written to mTmpFile
        // rather than returned in the result intent.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            mTmpFile = CommonUtils.createFile(this.getApplicationContext());
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(cameraIntent, CAMERACODE);
        } else {
            Toast.makeText(this.getApplicationContext(), R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERACODE:
                if (mTmpFile == null || resultCode != RESULT_OK) {
                    // A cancelled camera leaves the temp file empty: only a taken photo is added.
                    break;
                }
                // The full path goes to the grid and the encoded 0.2 thumbnail goes to the upload
                // list, at the same index in each.
                mDatas.add(mTmpFile.getAbsolutePath());
                bitmap = BitmapUtil.createBitmapThumbnail(mTmpFile.getPath(), 0.2F);
                String photostr = BitmapUtil.bitmapToString(bitmap);
                photoStrList.add(photostr);

                break;
            default:
                break;
        }
        //刷新
        addAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tmpFile", mTmpFile);
        outState.putStringArrayList("photos", mDatas);
    }

    @Override
    protected void onDestroy() {
        // Stops bus events from reaching the lists and adapter of this finished activity.
        super.onDestroy();
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
