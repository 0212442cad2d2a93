package com.google.firebase.crashlytics.internal.breadcrumbs;

/**
 * Stand-in for Firebase Crashlytics' BreadcrumbHandler, which the registry does not serve:
 * the member the app calls.
 */
public interface BreadcrumbHandler {
    void handleBreadcrumb(String breadcrumb);
}
