package com.ixrazo.core.permission;

/**
 * Each check returns true when the whole group is granted; otherwise it starts a request, whose
 * result arrives through EasyPermissions' callbacks, and returns false.
 */
public interface IPermisssionHandler {

    boolean checkContactsPermission();

    boolean checkPhonePermission();

    boolean checkCalendarPermission();

    boolean checkCameraPermission();

    boolean checkSensorsPermission();

    boolean checkStoragePermission();

    boolean checkMicroPhonePermission();

    boolean checkSmsPermission();

    boolean checkLocationPermission();
}
