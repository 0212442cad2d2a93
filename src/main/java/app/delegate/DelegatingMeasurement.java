/*
 * Adapts an existing Measurement into a MeasurementBase by forwarding each overridden call
 * unchanged to the wrapped instance. Arguments and return values pass straight through with no
 * caching, validation or extra state, so threading and null handling are whatever the delegate
 * does.
 */
package app.delegate;

import measurement.Measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public final class DelegatingMeasurement extends MeasurementBase {
    /**
     * Public and final, so callers can reach the wrapped instance directly, and it cannot be
     * swapped after construction.
     */
    public final Measurement delegate;

    /**
     * No null check is made here, so a null argument only shows up as a NullPointerException on
     * the first forwarded call.
     */
    public DelegatingMeasurement(Measurement measurement) {
        this.delegate = measurement;
    }

    @Override
    public final long currentTimeMillis() { return this.delegate.currentTimeMillis(); }

    @Override
    public final String getOrigin() { return this.delegate.getOrigin(); }

    @Override
    public final String getAppInstanceId() { return this.delegate.getAppInstanceId(); }

    @Override
    public final String getAppIdOrigin() { return this.delegate.getAppIdOrigin(); }

    @Override
    public final String getUserProperty() { return this.delegate.getUserProperty(); }

    @Override
    public final List getConditionalUserProperties(String str, String str2) {
        return this.delegate.getConditionalUserProperties(str, str2);
    }

    @Override
    public final Map getUserProperties(String str, String str2, boolean z) { return this.delegate.getUserProperties(str, str2, z); }

    @Override
    public final void setConsentDefaults(Bundle bundle) {
        this.delegate.setConsentDefaults(bundle);
    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle) { this.delegate.logEvent(str, str2, bundle); }

    @Override
    public final void setCurrentScreen(String str) {
        this.delegate.setCurrentScreen(str);
    }

    @Override
    public final void setUserPropertyValue(String str, String str2, Bundle bundle) { this.delegate.setUserPropertyValue(str, str2, bundle); }

    @Override
    public final void clearUserProperty(String str) {
        this.delegate.clearUserProperty(str);
    }

    @Override
    public final int getMaxUserProperties(String str) {
        return this.delegate.getMaxUserProperties(str);
    }
}
