package com.xp.dszb.service;

import com.igexin.sdk.PushService;

/**
 * description: 个推
 */
public class MyPushService extends PushService {
}
