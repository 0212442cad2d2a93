package measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * The analytics measurement API as the app's delegates see it: events, user properties, consent
 * defaults, the current screen and the app instance's identifiers.
 */
public interface Measurement {

    long currentTimeMillis();

    String getOrigin();

    String getAppInstanceId();

    String getAppIdOrigin();

    String getUserProperty();

    List getConditionalUserProperties(String origin, String name);

    Map getUserProperties(String origin, String name, boolean includeInternal);

    void setConsentDefaults(Bundle consent);

    void logEvent(String origin, String name, Bundle params);

    void setCurrentScreen(String screenName);

    void setUserPropertyValue(String origin, String name, Bundle value);

    void clearUserProperty(String name);

    int getMaxUserProperties(String origin);
}
