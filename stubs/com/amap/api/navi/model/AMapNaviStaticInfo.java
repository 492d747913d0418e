// Stand-in for the AMap navigation SDK's AMapNaviStaticInfo model (trip summary): only needs to exist for AMapNaviListener.
package com.amap.api.navi.model;

public class AMapNaviStaticInfo {
}
