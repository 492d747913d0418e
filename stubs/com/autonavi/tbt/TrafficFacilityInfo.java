// Stand-in for the AMap navigation engine's TrafficFacilityInfo model (traffic facility): only needs to exist for AMapNaviListener.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
