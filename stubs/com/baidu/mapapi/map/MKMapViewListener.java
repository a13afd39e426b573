/*
 * Stand-in for the Baidu map SDK (a map renderer): the type MapView.regMapViewListener takes. The
 * app registers none (null) and the stand-in has no map events to tell, so it has no methods.
 */
package com.baidu.mapapi.map;

public interface MKMapViewListener {
}
