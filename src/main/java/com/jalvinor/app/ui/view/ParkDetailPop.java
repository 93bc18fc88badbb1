package com.jalvinor.app.ui.view;

import android.widget.PopupWindow;

/**
 * ParkDetailPop -车场详情弹窗
 */
public class ParkDetailPop extends PopupWindow {
}
