package com.xp.dszb;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Part of the test host's configuration (robolectric.properties names it for every run):
 * Robolectric's InetAddressUtils resolves host names, so the OSS client would take the
 * stand-in's "localhost" endpoint for an IP address; as on a device, only literals parse.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
public class NumericHostsOnly {
    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        try {
            return address.matches("[0-9.]+|.*:.*") ? InetAddress.getByName(address) : null;
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
