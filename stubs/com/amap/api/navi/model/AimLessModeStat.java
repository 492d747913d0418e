// Stand-in for the AMap navigation SDK's AimLessModeStat model (cruise-mode statistics): only needs to exist for AMapNaviListener.
package com.amap.api.navi.model;

public class AimLessModeStat {
}
