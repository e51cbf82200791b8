/*
 * Stand-in for Baidu Map SDK's PoiDetailResult (com.baidu.mapapi.search.poi): the details of one place.
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
