/*
 * Stores one purchased product as a Realm record and turns it into display data. The key string
 * picks the product kind: Premium, a time-limited NavPack, or a lifetime NavPackAndroid or
 * NavPackIOS. The platform string is matched against the PaymentCodes.Platform names AND and IOS.
 * priority() ranks products for ordering, manageSubscriptionLink() picks a management page, and
 * toString() appends validityString() to the name. Every getter and setter goes through a
 * realmGet$ or realmSet$ accessor, so the same code works for plain objects and Realm-managed
 * ones.
 */
package com.veldanix.wikilocandroid.data.model;

import android.text.TextUtils;
import android.text.format.DateFormat;

import io.realm.RealmObject;
import io.realm.com_veldanix_wikilocandroid_data_model_ProductDbRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.veldanix.dtomobile.utils.PaymentCodes;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;

import java.util.Date;

public class ProductDb extends RealmObject implements com_veldanix_wikilocandroid_data_model_ProductDbRealmProxyInterface {

    private String key;
    /**
     * Epoch milliseconds, turned into a Date by validityString; when null, no date text is built.
     */
    private Long expirationTime;
    private boolean expired;
    /**
     * When 0, the product ranks -2 in priority(); when there is no expiration time, it is shown as
     * plain digits.
     */
    private Integer counter;
    private String platform;
    private String name;

    /**
     * A Realm proxy gets its object context injected here so that its accessors can reach the
     * stored row; an instance made with plain new skips this step.
     */
    public ProductDb() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public boolean isPremium() {
        return "Premium".equals(getKey());
    }

    public boolean isNavPackNoLifetime() {
        return "NavPack".equals(getKey());
    }

    /**
     * Both platform-specific NavPack keys count as lifetime; the plain "NavPack" key does not (see
     * isNavPackNoLifetime).
     */
    public boolean isNavPackLifetime() {
        return "NavPackAndroid".equals(getKey()) ||
            "NavPackIOS".equals(getKey());
    }

    public String getKey() {
        return realmGet$key();
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    public Long getExpirationTime() {
        return realmGet$expirationTime();
    }

    public void setExpirationTime(Long expirationTime) {
        realmSet$expirationTime(expirationTime);
    }

    public boolean isExpired() {
        return realmGet$expired();
    }

    public void setExpired(boolean expired) {
        realmSet$expired(expired);
    }

    public Integer getCounter() {
        return realmGet$counter();
    }

    public void setCounter(Integer counter) {
        realmSet$counter(counter);
    }

    public String getPlatform() {
        return realmGet$platform();
    }

    public void setPlatform(String platform) {
        realmSet$platform(platform);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    /**
     * Only a Premium product with platform AND qualifies; Premium on IOS, or on a null platform,
     * returns false.
     */
    public boolean canChangePeriod() {
        return isPremium() && PaymentCodes.Platform.AND.name().equals(getPlatform());
    }

    /**
     * Returns null for any key other than Premium, and for Premium whose platform is neither AND
     * nor IOS, so callers must handle null.
     */
    public String manageSubscriptionLink() {
        String ret = null;
        if ("Premium".equals(getKey())) {
            if (PaymentCodes.Platform.AND.name().equals(getPlatform())) {
                ret = "https://play.google.com/store/account/subscriptions?sku=" + "" + "&package=com.veldanix.wikilocandroid";
            } else if (PaymentCodes.Platform.IOS.name().equals(getPlatform())) {
                ret = "https://www.veldanix.com/premium/manage/ios";
            }
        }
        return ret;
    }

    /**
     * The checks run in order and the first match wins. A NavPackIOS with counter 0 gives -3, not
     * -2. An expired Premium gives -1, not 20. A live NavPackAndroid with a null counter gives 10.
     * Unknown keys fall through to 0.
     */
    public int priority() {
        if ("NavPackIOS".equals(getKey())) {
            return -3;
        }
        // The null check comes first because comparing a null Integer with 0 would unbox it and
        // throw; a null counter simply moves on to the expiry check.
        if (realmGet$counter() != null && realmGet$counter() == 0) {
            return -2;
        }
        if (isExpired()) {
            return -1;
        }
        if ("NavPack".equals(getKey())) {
            return 5;
        }
        if ("NavPackAndroid".equals(getKey())) {
            return 10;
        }
        if ("Premium".equals(getKey())) {
            return 20;
        }
        return 0;
    }

    @Override
    public String toString() {
        // The suffix is added only when validityString returns non-empty text; otherwise the bare
        // name is returned.
        String pString = validityString();
        String ret = getName();
        if (!TextUtils.isEmpty(pString)) {
            ret = ret + pString;
        }
        return ret;
    }

    /**
     * Lifetime keys always get " - " plus the localized lifetime label and ignore expiration and
     * counter. Other keys use the expiration date if there is one, otherwise the counter,
     * otherwise null.
     */
    public String validityString() {
        String pString = null;
        if ("NavPackAndroid".equals(getKey()) ||
            "NavPackIOS".equals(getKey())) {
            pString = new StringBuilder(" - ").append(VeldanixApp.getAppContext().getString(R.string.yourProducts_lifetime)).toString();
        } else {
            if (getExpirationTime() != null) {
                Date date = new Date(getExpirationTime());
                // getDateFormat follows the device's locale and date settings, so the same
                // timestamp can render differently on each device.
                String eDate = android.text.format.DateFormat.getDateFormat(VeldanixApp.getAppContext()).format(date);
                // The expired text takes precedence over the NavPack and Premium wording, whatever
                // the key.
                if (isExpired()) {
                    pString = VeldanixApp.getAppContext().getString(R.string.yourProducts_expiredOn, eDate);
                } else {
                    if (isNavPackNoLifetime()) {
                        pString = VeldanixApp.getAppContext().getString(R.string.yourProducts_navPackValidUntil, eDate);
                    } else {
                        pString = VeldanixApp.getAppContext().getString(R.string.yourProducts_premiumCurrentPeriodEnds, eDate);
                    }
                }
            } else if (getCounter() != null) {
                pString = getCounter().toString();
            }
        }
        return pString;
    }

    /**
     * These realmGet$ and realmSet$ methods read and write the Java fields directly; when the
     * object is Realm-managed, the generated proxy subclass overrides them to use the database.
     */
    @Override
    public Integer realmGet$counter() {
        return counter;
    }

    @Override
    public Long realmGet$expirationTime() {
        return expirationTime;
    }

    @Override
    public boolean realmGet$expired() {
        return expired;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$platform() {
        return platform;
    }

    @Override
    public void realmSet$counter(Integer counter) {
        this.counter = counter;
    }

    @Override
    public void realmSet$expirationTime(Long expirationTime) {
        this.expirationTime = expirationTime;
    }

    @Override
    public void realmSet$expired(boolean expired) {
        this.expired = expired;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$platform(String platform) {
        this.platform = platform;
    }
}
