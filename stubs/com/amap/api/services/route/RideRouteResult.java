/* Stand-in for AMap search's com.amap.api.services.route.RideRouteResult: named by RouteSearch.OnRouteSearchListener
   only; the stand-in RouteSearch plans drive routes alone, so none is ever made. */
package com.amap.api.services.route;

public class RideRouteResult {
}
