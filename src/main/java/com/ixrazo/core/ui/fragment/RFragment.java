/*
 * Base fragment that takes its host as an RActivity, builds a permission handler tied to itself
 * when attached, and joins or leaves the event bus according to its class annotation. The
 * permission callbacks are left empty for subclasses to override.
 */
package com.ixrazo.core.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrazo.core.event.annotation.RBindEventBus;
import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.permission.IPermisssionHandler;
import com.ixrazo.core.permission.impl.RealPersmissionHandler;
import com.ixrazo.core.ui.activity.RActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Fragment twin of RActivity. Permission requests go through this fragment, so their results come
 * back here. With RBindEventBus it is on the event bus from its view's creation until onDestroy.
 */
public class RFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    protected RActivity mActivity;

    protected IPermisssionHandler mPermissionHandler;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws if the host is not an RActivity, so this fragment can only live inside
        // one.
        mActivity = (RActivity) context;
        // The handler exists only after attach, so checkLocationPermission must not be called
        // before onAttach.
        mPermissionHandler = new RealPersmissionHandler(mActivity, this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isBindEventBus()) {
            // The view can be created again after a back-stack return. register skips a subscriber
            // that is already registered, so this does not fail the second time.
            REventBusManager.getInstance().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (isBindEventBus()) {
            // Runs before super.onDestroy.
            REventBusManager.getInstance().unregister(this);
        }
        super.onDestroy();
    }

    private boolean isBindEventBus() {
        // Reads the annotation on the runtime subclass. The annotation has RUNTIME retention, so
        // it is visible here. A class that is not annotated, or whose unbind() is false, never
        // registers.
        RBindEventBus bind = getClass().getAnnotation(RBindEventBus.class);
        return bind != null && bind.unbind();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    public boolean checkLocationPermission() {
        return mPermissionHandler.checkLocationPermission();
    }
}
