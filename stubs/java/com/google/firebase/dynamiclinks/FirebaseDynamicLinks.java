package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), which the
 * registry does not serve. Resolving a dynamic link needs Google's services, which this host does
 * not have: every lookup fails, so callers take their failure path.
 */
public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static synchronized FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return Tasks.forException(new IllegalStateException("Dynamic links need Google Play services, which are not available"));
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Uri link) {
        return Tasks.forException(new IllegalStateException("Dynamic links need Google Play services, which are not available"));
    }
}
