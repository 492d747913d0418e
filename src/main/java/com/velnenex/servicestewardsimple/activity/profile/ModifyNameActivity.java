/*
 * Lets the signed-in user change their display name and submit it to the server. onCreate binds
 * the views and sets up the toolbar. It also ties the clear icon's visibility to whether the input
 * holds text. The options menu's item, retitled as save, calls saveName, which sends the
 * "Service.UpdateName" request. On success it updates the cached user and local database, notifies
 * RxBus listeners, and closes the screen. Requests are collected in compositeSubscription so
 * onDestroy can drop any still pending.
 */
package com.velnenex.servicestewardsimple.activity.profile;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.base.BaseActivity;
import com.velnenex.servicestewardsimple.entity.User;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.greendao.DBManager;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
import com.velnenex.servicestewardsimple.rxbus.Event.UpdateNameEvent;
import com.velnenex.servicestewardsimple.rxbus.RxBus;
import com.velnenex.servicestewardsimple.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ModifyNameActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.modify_name_delete)
    ImageView modifyNameDelete;
    /**
     * Clearing the text fires the watcher set up in onCreate, which then hides this icon because
     * the field is empty.
     */
    @OnClick(R.id.modify_name_delete)
    public void onClick() {
        modifyNameInput.setText("");
    }
    @BindView(R.id.modify_name_input)
    EditText modifyNameInput;
    /**
     * Holds every save request started here so onDestroy can unsubscribe them; without that a late
     * response would still toast, write the database and call finish on a destroyed screen.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Reused across saves; saveName clears it first so repeated taps don't send duplicated
     * parameters.
     */
    private List<ParamInfo> paramInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);

        // Binding must follow setContentView so the annotated views exist; unbinder is inherited
        // from BaseActivity.
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        modifyNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, including spaces only, shows the icon; GONE rather than
                // INVISIBLE means it takes no room while the field is empty.
                boolean hasText = modifyNameInput.getText().toString().length() > 0 ? true : false;
                if (hasText) {
                    modifyNameDelete.setVisibility(View.VISIBLE);
                } else {
                    modifyNameDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // The shared menu resource is reused; only its title is changed to the save string.
        menu.findItem(R.id.action_menu).setTitle(R.string.common_save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_menu:
                // Returning true consumes the tap; other items, such as the up arrow, fall through
                // to the superclass.
                saveName();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void saveName() {
        // Empty text shows the not-null message and sends nothing; whitespace-only text is not
        // empty and is sent as typed.
        if (!TextUtils.isEmpty(modifyNameInput.getText().toString())) {
            final String name = modifyNameInput.getText().toString();
            paramInfos.clear();
            paramInfos.add(new ParamInfo("userId", ServiceApp.getCurrentUser().getUserId()));
            paramInfos.add(new ParamInfo("name", name));
            // The call runs on an IO thread and results arrive on the main thread, so toasts, the
            // database write and finish run on the UI thread. The filter drops a null result, so
            // onNext never gets null, and since onCompleted is empty that case ends with no
            // message.
            compositeSubscription.add(NetWorkRetrofit.createServiceApi().createCallSerivce(
                    HttpUtil.setParam(this, "Service.UpdateName", paramInfos)
            ).filter(new Func1<ReturnResult, Boolean>() {
                @Override
                public Boolean call(ReturnResult returnResult) {
                    return returnResult != null;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ReturnResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // An IOException is treated as a connection problem and gets the
                            // no-network text; any other error gets a fixed message.
                            if (e instanceof IOException) {
                                ToastUtil.showToast(getString(R.string.common_no_network), false);
                            } else {
                                ToastUtil.showToast("请求失败", true);
                            }
                        }

                        @Override
                        public void onNext(ReturnResult returnResult) {
                            // "1" is the success code; any other code shows the server's message
                            // and keeps the screen open for another try.
                            if (returnResult.getReturnCode().equals("1")) {
                                ToastUtil.showToast(getString(R.string.common_save_success), false);
                                // The same user object is renamed, stored back in ServiceApp and
                                // written through DBManager, so the new name survives a restart.
                                User user = ServiceApp.getCurrentUser();
                                user.setUserName(name);
                                ServiceApp.setCurrentUser(user);
                                DBManager.update(user);
                                // The event is sent only when the bus has observers; with none it
                                // is skipped.
                                if (RxBus.getInstance().hasObservers()) {
                                    RxBus.getInstance().send(new UpdateNameEvent(name));
                                }
                                finish();
                            } else {
                                ToastUtil.showToast(returnResult.getReturnMsg(), false);
                            }
                        }
                    }));
        } else {
            ToastUtil.showToast(getString(R.string.modify_name_notnull), false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes any request still running so its callbacks never reach this finished
        // activity.
        compositeSubscription.clear();
    }
}
