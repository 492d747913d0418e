package com.velnenex.servicestewardsimple.contract;

import android.net.Uri;

import com.velnenex.servicestewardsimple.base.BasePresenter;
import com.velnenex.servicestewardsimple.base.BaseView;

/**
 * The profile screen and its avatar presenter.
 */
public interface UpdateAvatarContract {

    interface View extends BaseView<Presenter> {

        void showPhoto(String imageUrl);

        void showError();

        void showDialog();

        void cancelDialog();

        void showName(String name);

        void showPhone(String phone);
    }

    interface Presenter extends BasePresenter {

        /** Compresses the photo at path by ratio and uploads it. */
        void takePhoto(String path, float ratio);

        /** Compresses the picked image and uploads it. */
        void pickPhoto(Uri uri);
    }
}
