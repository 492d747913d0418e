/*
 * Common AppCompatActivity base that registers each created activity with ServiceApp. It maps the
 * toolbar home item to back navigation and releases a subclass's view bindings on destroy.
 */
package com.velnenex.servicestewardsimple.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import butterknife.Unbinder;

import com.velnenex.servicestewardsimple.ServiceApp;

public class BaseActivity extends AppCompatActivity {
    protected Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加入list列表
        // Adds this activity to the app-wide activity list kept by ServiceApp.
        ServiceApp.addActivitys(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Home acts like the back key and is reported as handled. Any other item goes to the
        // superclass, and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subclasses assign unbinder when they bind views. It stays null otherwise, hence the
        // check.
        if (unbinder != null) unbinder.unbind();
    }
}
