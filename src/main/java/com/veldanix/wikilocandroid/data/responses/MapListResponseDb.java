/*
 * Response holder that pairs a list of OfflineMapItemDb entries with an optional list of
 * OnlineMapItem entries; the one-list constructor leaves mapsOnline null.
 */
package com.veldanix.wikilocandroid.data.responses;

import com.veldanix.dtomobile.OnlineMapItem;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;

import java.util.List;

public class MapListResponseDb {

	public List<OfflineMapItemDb> maps;
	public List<OnlineMapItem> mapsOnline;

	@SuppressWarnings("unused")
	public MapListResponseDb(){
	}

	public MapListResponseDb(List<OfflineMapItemDb> maps){
		this.maps = maps;
	}

	public MapListResponseDb(List<OfflineMapItemDb> maps, List<OnlineMapItem> mapsOnline){
		this.maps = maps;
		this.mapsOnline = mapsOnline;
	}

}
