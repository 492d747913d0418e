// Stand-in for the AMap navigation SDK's NaviInfo model (older guidance update): only needs to exist for AMapNaviListener.
package com.amap.api.navi.model;

public class NaviInfo {
}
