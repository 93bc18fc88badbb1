/*
 * Base activity for the app's screens. onCreate registers the activity on the shared activity
 * stack, builds an activity-hosted permission handler, optionally binds the event bus and applies
 * the immersion bar, and onDestroy undoes the stack and event-bus steps. The IPermisssionHandler
 * methods delegate to that handler. System permission results are forwarded to EasyPermissions,
 * which calls back onPermissionsGranted or onPermissionsDenied with the request code for
 * subclasses to override. It also tracks the fragments added through addFragment so that
 * showFragment can hide all but one.
 */
package com.ixrazo.core.ui.activity;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.ixrazo.core.application.RApplication;
import com.ixrazo.core.constant.RConstant;
import com.ixrazo.core.event.annotation.RBindEventBus;
import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.permission.IPermisssionHandler;
import com.ixrazo.core.permission.impl.RealPersmissionHandler;
import com.ixrazo.core.ui.RActivityStackManager;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * <p>
 * 行为Activity基类
 */
public class RActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, IPermisssionHandler {

    protected RApplication mApplication;
    protected RActivity mActivity;

    protected ImmersionBar mImmersionBar;

    protected IPermisssionHandler mPermissionHandler;

    /**
     * Holds only fragments added via addFragment; showFragment hides members of this list.
     */
    protected ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mApplication = RApplication.getApplicaton();
        RActivityStackManager.push(mActivity);
        // Built without a fragment, so permission requests from these methods report to this
        // activity's callbacks. mPermissionHandler is null until this line runs, so the check
        // methods need onCreate to have run first.
        mPermissionHandler = new RealPersmissionHandler(mActivity);
        bindEventBus();
        initImmersionBar();
    }

    @Override
    protected void onDestroy() {
        // Removed from the stack before super.onDestroy; pop also calls finish, which has no
        // further effect here.
        RActivityStackManager.pop(mActivity);
        unBindEventBus();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions matches the result to this activity's PermissionCallbacks and calls
        // onPermissionsGranted or onPermissionsDenied with the original request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Empty by default; subclasses override this to resume the action whose check method returned
     * false.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Empty by default; subclasses override this to react to a refusal for the given request code.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public boolean checkContactsPermission() {
        return mPermissionHandler.checkContactsPermission();
    }

    @Override
    public boolean checkPhonePermission() {
        return mPermissionHandler.checkPhonePermission();
    }

    @Override
    public boolean checkCalendarPermission() {
        return mPermissionHandler.checkCalendarPermission();
    }

    @Override
    public boolean checkCameraPermission() {
        return mPermissionHandler.checkCameraPermission();
    }

    @Override
    public boolean checkSensorsPermission() {
        return mPermissionHandler.checkSensorsPermission();
    }

    @Override
    public boolean checkStoragePermission() {
        return mPermissionHandler.checkStoragePermission();
    }

    @Override
    public boolean checkMicroPhonePermission() {
        return mPermissionHandler.checkMicroPhonePermission();
    }

    @Override
    public boolean checkSmsPermission() {
        return mPermissionHandler.checkSmsPermission();
    }

    @Override
    public boolean checkLocationPermission() {
        return mPermissionHandler.checkLocationPermission();
    }

    protected void bindEventBus() {
        // Registers only when the class carries RBindEventBus and its unbind() returns true.
        if (this.getClass().isAnnotationPresent(RBindEventBus.class)
                && this.getClass().getAnnotation(RBindEventBus.class).unbind()) {
            REventBusManager.getInstance().register(this);
        }
    }

    protected void unBindEventBus() {
        // Uses the same condition as bindEventBus, so exactly the activities that registered are
        // unregistered.
        if (this.getClass().isAnnotationPresent(RBindEventBus.class)
                && this.getClass().getAnnotation(RBindEventBus.class).unbind()) {
            REventBusManager.getInstance().unregister(this);
        }
    }

    protected void addFragment(Fragment fragment, String tag, @IdRes int viewId) {
        // A null fragment or one already added is ignored, so repeated calls do not add duplicates
        // to mFragments.
        if (fragment != null && !fragment.isAdded()) {
            // commitAllowingStateLoss lets this commit run even after the activity state has been
            // saved.
            getSupportFragmentManager().beginTransaction().add(viewId, fragment, tag).commitAllowingStateLoss();
            mFragments.add(fragment);
        }
    }

    protected void showFragment(Fragment fragment) {
        // Each tracked fragment other than the target is hidden in its own transaction, and the
        // target is then shown, so at most one tracked fragment stays visible.
        for (Fragment currentFragment : mFragments) {
            if (currentFragment != fragment) {
                getSupportFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();
            }
        }
        getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    protected void initImmersionBar() {
        // Subclasses return false from isImmersionBarEnabled to leave mImmersionBar null and keep
        // the default system bars.
        if (isImmersionBarEnabled()) {
            mImmersionBar = ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .keyboardEnable(true)
                    .statusBarColor(RConstant.colorStatusBar)
                    .statusBarDarkFont(false)
                    .navigationBarColor(RConstant.colorNavigationBar)
                    .autoNavigationBarDarkModeEnable(true, 0.2f);
            mImmersionBar.init();
        }
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }
}
