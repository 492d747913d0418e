/*
 * Shows one photo from the "imgurl" path extra using Glide. The delete button posts a
 * DeletePictureEvent carrying that same path on the RxBus and closes the screen.
 * OrderSubmitActivity's subscriber then removes the matching entry.
 */
package com.velnenex.servicestewardsimple.activity.order;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.base.BaseActivity;
import com.velnenex.servicestewardsimple.rxbus.Event.DeletePictureEvent;
import com.velnenex.servicestewardsimple.rxbus.RxBus;

public class ViewPictureActivity extends BaseActivity {
    @BindView(R.id.toolbar_picture)
    Toolbar toolbarPicture;
    @BindView(R.id.iv_viewpicture)
    ImageView ivViewpicture;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    private String imgurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_picture);
        ButterKnife.bind(this);
        setSupportActionBar(toolbarPicture);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // This is the exact path string from mDatas, so the delete event's equality check in
        // OrderSubmitActivity can find it.
        imgurl = getIntent().getStringExtra("imgurl");
        Glide.with(this).load(imgurl).into(ivViewpicture);
        // Deletion only posts the event and closes; the file itself is left untouched.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //发布
                RxBus.getInstance().send(new DeletePictureEvent(imgurl));
                finish();

            }
        });
    }
}
