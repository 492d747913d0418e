// Stand-in for the AMap navigation engine's NaviStaticInfo model (trip summary): only needs to exist for AMapNaviListener.
package com.autonavi.tbt;

public class NaviStaticInfo {
}
