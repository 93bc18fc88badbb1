/*
 * Empty subclass of the JPush JCommonService; all of its behavior is inherited unchanged.
 */
package com.jalvinor.app.push;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
