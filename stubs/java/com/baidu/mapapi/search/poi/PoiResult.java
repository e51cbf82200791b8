/*
 * Stand-in for Baidu Map SDK's PoiResult (com.baidu.mapapi.search.poi): the places a search found
 * (null when it found none).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {

	private List<PoiInfo> allPoi;

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}
}
