package com.google.firebase.remoteconfig.internal;

import android.content.Context;

/**
 * Stand-in for Firebase Remote Config's file store of one config container
 * (com.google.firebase:firebase-config), which the registry does not serve. Only the members the
 * app reads: the context and the name of the private file the container is kept in.
 */
public class ConfigStorageClient {
    public final Context context;
    public final String fileName;

    public ConfigStorageClient(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }
}
