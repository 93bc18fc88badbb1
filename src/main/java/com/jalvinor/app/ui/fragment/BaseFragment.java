/*
 * Base for the app's fragments. It inflates the layout a subclass names in initLayout, binds its
 * annotated views, and calls initData once the view exists. It also declares a sticky main-thread
 * event handler and routes permission results to EasyPermissions.
 */
package com.jalvinor.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixrazo.core.event.action.REventAction;
import com.ixrazo.core.ui.fragment.RFragment;
import com.ixrazo.core.util.RLogUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseFragment extends RFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout parameters of the layout's root element are not applied
        // against the container.
        View view = inflater.inflate(initLayout(), null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs after binding, so subclasses can use their bound fields there.
        initData();
    }

    public abstract void initData();

    public abstract int initLayout();

    /**
     * Sticky means the most recent REventAction already posted is delivered when the fragment
     * registers. Here the handler does nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(REventAction event) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RLogUtil.i("BaseFragment onRequestPermissionsResult="+requestCode);
        // Passing the results on lets EasyPermissions notify this fragment through its permission
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
