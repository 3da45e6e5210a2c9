/*
 * Extends the push SDK's JCommonService, inheriting its behavior without overrides.
 */
package com.lx.cmg.jpushservice;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
