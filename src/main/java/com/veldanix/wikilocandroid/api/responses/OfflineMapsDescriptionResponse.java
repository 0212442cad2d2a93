/*
 * Response to searchMaps, holding the list of offline map descriptions returned.
 */
package com.veldanix.wikilocandroid.api.responses;

import com.veldanix.wikilocandroid.maps.OfflineMapDescription;

import java.util.List;

public class OfflineMapsDescriptionResponse extends WLAbstractResponse {
	public List<OfflineMapDescription> maps;
}
