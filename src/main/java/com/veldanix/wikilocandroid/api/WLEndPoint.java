package com.veldanix.wikilocandroid.api;

import app.sync2.ServerUrls;

import retrofit.Endpoint;

public class WLEndPoint implements Endpoint {

    @Override
    public String getUrl() {
        // Read on every call, so it follows the veldanix.baseUrl setting.
        return ServerUrls.baseUrl();
    }

    @Override
    public String getName() {
        return "default";
    }
}
