/*
 * Groups Manifest permission names into the fixed arrays that each permission check requests
 * together. A group counts as granted only when every name in its array is granted.
 */
package com.ixrazo.core.permission;

import android.Manifest;

/**
 * The runtime permission groups that IPermisssionHandler checks.
 */
public class PermissionDictionary {

    public static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    /**
     * READ_PHONE_STATE and CALL_PHONE together, so the phone check fails unless both are allowed.
     */
    public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
    public static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    public static final String[] SENSORS = {Manifest.permission.BODY_SENSORS};
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};
    /**
     * The only group with three names. All three SMS permissions must be granted for the check to
     * pass.
     */
    public static final String[] SMS = {Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS};
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
}
