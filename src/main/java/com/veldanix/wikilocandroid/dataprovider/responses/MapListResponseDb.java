package com.veldanix.wikilocandroid.dataprovider.responses;

import com.veldanix.dtomobile.OnlineMapItem;
import com.veldanix.wikilocandroid.dataprovider.model.OfflineMapItemDb;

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

	/**
	 * The shorter constructors leave mapsOnline, or both lists, null, so callers must handle null.
	 */
	public MapListResponseDb(List<OfflineMapItemDb> maps, List<OnlineMapItem> mapsOnline){
		this.maps = maps;
		this.mapsOnline = mapsOnline;
	}

}
