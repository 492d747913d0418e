package com.velnenex.servicestewardsimple.base;

import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.Unbinder;

/**
 * Holds the root view and ButterKnife binding that subclasses assign; the binding is released
 * when the view is destroyed.
 */
public class BaseFragment extends Fragment {
    protected View view;
    protected Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
