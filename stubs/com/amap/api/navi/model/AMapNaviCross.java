// Stand-in for the AMap navigation SDK's AMapNaviCross model (junction picture): only needs to exist for AMapNaviListener.
package com.amap.api.navi.model;

public class AMapNaviCross {
}
