/*
 * Checks and requests Android runtime permissions one permission group at a time through
 * EasyPermissions. Each check method reads its group's array from PermissionDictionary and returns
 * true at once if the activity already holds all of it. Otherwise it starts a request with a
 * rationale text and the group's request code, then returns false. The request goes through the
 * fragment when one was supplied, and through the activity otherwise. The grant arrives later
 * through the host's permission callbacks, so a false result means "requested, not yet granted"
 * and the caller has to resume its work from those callbacks.
 */
package com.ixrazo.core.permission.impl;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.ixrazo.core.permission.IPermisssionHandler;
import com.ixrazo.core.permission.PermissionDictionary;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * <p>
 * 运行时权限检测
 */
public class RealPersmissionHandler implements IPermisssionHandler {

    /**
     * Request codes 1 to 9, one per permission group, are passed as the requestCode so the host's
     * onPermissionsGranted and onPermissionsDenied can tell which group answered; they are widened
     * from byte to int at the call, and each must stay distinct.
     */
    public static byte REQUEST_CODE_CONTACTS = 0x01;
    public static byte REQUEST_CODE_PHONE = 0x02;
    public static byte REQUEST_CODE_CALENDAR = 0x03;
    public static byte REQUEST_CODE_CAMERA = 0x04;
    public static byte REQUEST_CODE_SENSORS = 0x05;
    public static byte REQUEST_CODE_STORAGE = 0x06;
    public static byte REQUEST_CODE_MICROPHONE = 0x07;
    public static byte REQUEST_CODE_SMS = 0x08;
    public static byte REQUEST_CODE_LOCATION = 0x09;

    /**
     * Used for every hasPermissions check, even when a fragment is present, because permission
     * state belongs to the app rather than to the host that asks.
     */
    private Activity mActivity;
    private Fragment mFragment;


    /**
     * With no fragment, mFragment stays null and every request below is issued from the activity.
     */
    public RealPersmissionHandler(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * With a fragment, requests are issued from it so the fragment's onRequestPermissionsResult
     * gets the answer instead of the activity's.
     */
    public RealPersmissionHandler(Activity activity, Fragment mFragment) {
        this.mActivity = activity;
        this.mFragment = mFragment;
    }

    @Override
    public boolean checkContactsPermission() {
        String[] perms = PermissionDictionary.CONTACTS;
        // hasPermissions is true only when every permission in the array is granted; one missing
        // permission sends the whole group to a request.
        if (EasyPermissions.hasPermissions(this.mActivity, perms)) {
            return true;
        }
        // Choosing the fragment as host decides which component's result callback fires; the same
        // rule is repeated in every check method below.
        if (null != mFragment) {
            EasyPermissions.requestPermissions(mFragment, "需要获取您的联系人权限", REQUEST_CODE_CONTACTS, perms);
        } else {
            EasyPermissions.requestPermissions(mActivity, "需要获取您的联系人权限", REQUEST_CODE_CONTACTS, perms);
        }
        // Returning false does not mean denied: the dialog or rationale is now showing and the
        // outcome arrives asynchronously with REQUEST_CODE_CONTACTS.
        return false;
    }

    @Override
    public boolean checkPhonePermission() {
        String[] perms = PermissionDictionary.PHONE;
        if (EasyPermissions.hasPermissions(this.mActivity, perms)) {
            return true;
        }
        if (null != mFragment) {
            EasyPermissions.requestPermissions(mFragment, "需要获取您的电话权限", REQUEST_CODE_PHONE, perms);
        } else {
            EasyPermissions.requestPermissions(mActivity, "需要获取您的电话权限", REQUEST_CODE_PHONE, perms);
        }
        // False again means the request is pending; the answer comes back with REQUEST_CODE_PHONE.
        return false;
    }

    @Override
    public boolean checkCalendarPermission() {
        String[] perms = PermissionDictionary.CALENDAR;
        if (EasyPermissions.hasPermissions(this.mActivity, perms)) {
            return true;
        }
        if (null != mFragment) {
            EasyPermissions.requestPermissions(mFragment, "需要获取您的日历权限", REQUEST_CODE_CALENDAR, perms);
        } else {
            EasyPermissions.requestPermissions(mActivity, "需要获取您的日历权限", REQUEST_CODE_CALENDAR, perms);
        }
        return false;
    }

    @Override
    public boolean checkCameraPermission() {
        String[] perms = PermissionDictionary.CAMERA;
        if (EasyPermissions.hasPermissions(this.mActivity, perms)) {
            return true;
        }
        if (null != mFragment) {
            EasyPermissions.requestPermissions(mFragment, "需要获取您的相机权限", REQUEST_CODE_CAMERA, perms);
        } else {
            EasyPermissions.requestPermissions(mActivity, "需要获取您的相机权限", REQUEST_CODE_CAMERA, perms);
        }
        return false;
    }

    @Override
    public boolean checkSensorsPermission() {
        String[] perms = PermissionDictionary.SENSORS;
        if (EasyPermissions.hasPermissions(this.mActivity, perms)) {
            return true;
        }
        if (null != mFragment) {
            EasyPermissions.requestPermissions(mFragment, "需要获取您的传感器权限", REQUEST_CODE_SENSORS, perms);
        } else {
            EasyPermissions.requestPermissions(mActivity, "需要获取您的传感器权限", REQUEST_CODE_SENSORS, perms);
        }
        return false;
    }

    @Override
    public boolean checkStoragePermission() {
        String[] perms = PermissionDictionary.STORAGE;
        // The storage group gets the same treatment: a full grant skips the request entirely.
        if (EasyPermissions.hasPermissions(this.mActivity, perms)) {
            return true;
        }
        if (null != mFragment) {
            EasyPermissions.requestPermissions(mFragment, "需要获取您的存储权限", REQUEST_CODE_STORAGE, perms);
        } else {
            EasyPermissions.requestPermissions(mActivity, "需要获取您的存储权限", REQUEST_CODE_STORAGE, perms);
        }
        return false;
    }

    @Override
    public boolean checkMicroPhonePermission() {
        String[] perms = PermissionDictionary.MICROPHONE;
        if (EasyPermissions.hasPermissions(this.mActivity, perms)) {
            return true;
        }
        if (null != mFragment) {
            EasyPermissions.requestPermissions(mFragment, "需要获取您的麦克风权限", REQUEST_CODE_MICROPHONE, perms);
        }else {
            EasyPermissions.requestPermissions(mActivity, "需要获取您的麦克风权限", REQUEST_CODE_MICROPHONE, perms);
        }
        return false;
    }

    @Override
    public boolean checkSmsPermission() {
        String[] perms = PermissionDictionary.SMS;
        if (EasyPermissions.hasPermissions(this.mActivity, perms)) {
            return true;
        }
        if (null != mFragment) {
            EasyPermissions.requestPermissions(mFragment, "需要获取您的短信权限", REQUEST_CODE_SMS, perms);
        } else {
            EasyPermissions.requestPermissions(mActivity, "需要获取您的短信权限", REQUEST_CODE_SMS, perms);
        }
        return false;
    }

    @Override
    public boolean checkLocationPermission() {
        String[] perms = PermissionDictionary.LOCATION;
        // Location follows the same pattern; a partial grant of the group still triggers a new
        // request for the whole array.
        if (EasyPermissions.hasPermissions(this.mActivity, perms)) {
            return true;
        }
        if (null != mFragment) {
            EasyPermissions.requestPermissions(mFragment, "需要获取您的位置权限", REQUEST_CODE_LOCATION, perms);
        } else {
            EasyPermissions.requestPermissions(mActivity, "需要获取您的位置权限", REQUEST_CODE_LOCATION, perms);
        }
        return false;
    }
}
