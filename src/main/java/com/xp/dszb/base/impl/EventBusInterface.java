/*
 * Declares event-bus hooks for posting coded events, registering, unregistering and receiving
 * MessageEvent callbacks.
 */
package com.xp.dszb.base.impl;

import com.xp.dszb.config.MessageEvent;

public interface EventBusInterface {
    void postEvent(int code, Object... object);


    void registerEventBus();

    void unregisterEventBus();

    void onEventCallBack(MessageEvent messageEvent);
}
