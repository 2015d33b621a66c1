/*
 * Extends JPush's JCommonService without adding or overriding any member.
 */
package com.obdafen.estate.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
