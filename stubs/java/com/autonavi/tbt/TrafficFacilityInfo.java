// Stand-in for AMap's TrafficFacilityInfo (com.autonavi.tbt): a navigation report the stand-in navigator does not fill.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
