package com.ixrazo.core.constant;

import com.ixrazo.core.R;

/**
 * Colour resources RActivity gives the system bars; an app may reassign them.
 */
public class RConstant {

    public static int colorStatusBar = R.color.colorPrimary;

    public static int colorNavigationBar = R.color.black;
}
