package com.google.firebase.crashlytics.internal.breadcrumbs;

/**
 * Stand-in for Firebase Crashlytics' BreadcrumbSource, which the registry does not serve:
 * the member the app implements.
 */
public interface BreadcrumbSource {
    void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler);
}
