// Stand-in for the AMap navigation SDK's AMapNaviTrafficFacilityInfo model (traffic facility): only needs to exist for AMapNaviListener.
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
