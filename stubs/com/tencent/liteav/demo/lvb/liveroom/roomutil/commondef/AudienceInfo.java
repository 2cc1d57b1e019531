// Stand-in for Tencent MLVB LiveRoom (com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo):
// a viewer of a room. The app only receives it in IMLVBLiveRoomListener and reads nothing from it.
package com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef;

public class AudienceInfo {
}
