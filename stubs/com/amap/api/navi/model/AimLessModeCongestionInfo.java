// Stand-in for the AMap navigation SDK's AimLessModeCongestionInfo model (cruise-mode congestion): only needs to exist for AMapNaviListener.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
