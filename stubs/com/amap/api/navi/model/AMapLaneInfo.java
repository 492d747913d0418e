// Stand-in for the AMap navigation SDK's AMapLaneInfo model (lane information): only needs to exist for AMapNaviListener.
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
