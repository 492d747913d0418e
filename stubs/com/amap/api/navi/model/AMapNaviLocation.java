// Stand-in for the AMap navigation SDK's AMapNaviLocation model (location on the route): only needs to exist for AMapNaviListener.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
