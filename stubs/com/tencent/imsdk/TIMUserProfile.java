// Stand-in for Tencent IM SDK (com.tencent.imsdk.TIMUserProfile): an IM user's profile. The app
// only receives lists of it in IMMessageMgr.IMMessageListener and reads nothing from it.
package com.tencent.imsdk;

public class TIMUserProfile {
}
