package com.velnenex.servicestewardsimple.base;

import android.os.Bundle;
import android.view.View;

/**
 * A pager page that keeps its inflated rootView and hears when it becomes visible or hidden in
 * its pager (through setUserVisibleHint, or once its view exists while already visible).
 */
public class BaseOrderFragment extends BaseFragment {
    protected View rootView;
    private boolean isFragmentVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, onViewCreated reports the visibility instead.
        if (getView() != null && isVisibleToUser != isFragmentVisible) {
            isFragmentVisible = isVisibleToUser;
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint() && !isFragmentVisible) {
            isFragmentVisible = true;
            onFragmentVisibleChange(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFragmentVisible = false;
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
