package com.veldanix.wikilocandroid.api;

import com.veldanix.wikilocandroid.Utils;

import retrofit.Endpoint;

public class WLEndPoint implements Endpoint {

    @Override
    public String getUrl() {
        // The host is computed on every call, so it follows the current locale subdomain.
        return "https://" + Utils.getLocaleSubdomain() + "/";
    }

    @Override
    public String getName() {
        return "default";
    }
}
