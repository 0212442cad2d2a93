package com.veldanix.dtomobile.responses;

import com.veldanix.dtomobile.GeocoderItem;

import java.util.List;

public class GeocoderSearchResponse {

    public List<GeocoderItem> geonames;
}
