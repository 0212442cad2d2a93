/*
 * Realm model of one product a user holds, identified by a string key, with an optional use
 * counter, an optional expiry time, an expired flag and the platform name. The key alone decides
 * the premium and lifetime flags, the ranking from priority and the wording of validityString,
 * which toString appends to the name. Platform checks compare against the names of
 * PaymentCodes.Platform constants.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.veldanix.dtomobile.utils.PaymentCodes;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;

import io.realm.RealmObject;
import io.realm.ja;

import java.util.Date;

public class ProductDb extends RealmObject implements ja {

    private String key;

    private String name;
    /**
     * Nullable, so null means no counter, unlike 0, which priority treats specially.
     */
    private Integer counter;
    /**
     * Nullable milliseconds since the epoch; when it is null, validityString falls through to the
     * counter.
     */
    private Long expirationTime;
    private boolean expired;
    private String platform;

    public ProductDb() {
    }

    public boolean canChangePeriod() {
        // True only for the "Premium" key when the platform equals the AND constant's name.
        return this.isPremium() && PaymentCodes.Platform.AND.name().equals(getPlatform());
    }

    public Integer getCounter() {
        return realmGet$counter();
    }

    public Long getExpirationTime() {
        return realmGet$expirationTime();
    }

    public String getKey() {
        return realmGet$key();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getPlatform() {
        return realmGet$platform();
    }

    public boolean isExpired() {
        return realmGet$expired();
    }

    public boolean isNavPackLifetime() {
        // Only the two platform-specific keys count as lifetime; plain "NavPack" is checked
        // separately.
        return "NavPackAndroid".equals(getKey()) || "NavPackIOS".equals(getKey());
    }

    public boolean isNavPackNoLifetime() {
        return "NavPack".equals(getKey());
    }

    public boolean isPremium() {
        return "Premium".equals(getKey());
    }

    public String manageSubscriptionLink() {
        // Returns a management link only for the "Premium" key on one of the two known platforms,
        // and null otherwise.
        if ("Premium".equals(getKey())) {
            if (PaymentCodes.Platform.AND.name().equals(getPlatform())) {
                return "https://play.google.com/store/account/subscriptions?sku=" + "" + "&package=YOUR_APP_PACKAGE_ID";
            } else if (PaymentCodes.Platform.IOS.name().equals(getPlatform())) {
                return "https://www.trailhub.example/premium/manage/ios";
            }
            return null;
        } else {
            return null;
        }
    }

    public int priority() {
        // The first matching rule wins, in this order. For example, an expired "Premium" gives -1
        // rather than 20, a counter of 0 gives -2 even if the product is not expired, and
        // "NavPackIOS" gives -3 whatever its other fields hold. Unknown keys that pass the checks
        // give 0.
        if ("NavPackIOS".equals(getKey())) {
            return -3;
        } else if (realmGet$counter() != null && realmGet$counter() == 0) {
            return -2;
        } else if (isExpired()) {
            return -1;
        } else if ("NavPack".equals(getKey())) {
            return 5;
        } else if ("NavPackAndroid".equals(getKey())) {
            return 10;
        } else if ("Premium".equals(getKey())) {
            return 20;
        } else {
            return 0;
        }
    }

    public void setCounter(Integer counter) {
        realmSet$counter(counter);
    }

    public void setExpirationTime(Long expirationTime) {
        realmSet$expirationTime(expirationTime);
    }

    public void setExpired(boolean expired) {
        realmSet$expired(expired);
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setPlatform(String platform) {
        realmSet$platform(platform);
    }

    @Override
    public String toString() {
        String validity = this.validityString();
        // The validity text is appended directly, so only the lifetime text carries its own " - "
        // separator. A counter of 3 without an expiry appends "3".
        String toString = getName();
        if (!TextUtils.isEmpty(validity)) {
            toString += validity;
        }
        return toString;
    }

    public String validityString() {
        String validityString = null;
        // Lifetime keys are checked before the expiry, so any expiry time they carry is never
        // shown.
        if ("NavPackAndroid".equals(getKey()) || "NavPackIOS".equals(getKey())) {
            validityString = " - " + VeldanixApp.getContext().getString(R.string.life_time);
        } else if (this.getExpirationTime() != null) {
            long expirationTime = this.getExpirationTime();
            Date date = new Date(expirationTime);
            // Formatted with the device's short date format for the app context.
            String expirationDate = DateFormat.getDateFormat(VeldanixApp.getContext()).format(date);
            // An expired product reads "expired on", a plain "NavPack" reads "active until", and
            // the rest read "current period ends".
            if (this.isExpired())
                validityString = VeldanixApp.getContext().getString(R.string.expired_on, expirationDate);
            else if (this.isNavPackNoLifetime())
                validityString = VeldanixApp.getContext().getString(R.string.active_until, expirationDate);
            else
                validityString = VeldanixApp.getContext().getString(R.string.current_period_ends, expirationDate);
        } else if (this.getCounter() != null) {
            validityString = this.getCounter().toString();
        }
        // Null when there is no lifetime key, no expiry and no counter; toString then shows only
        // the name.
        return validityString;
    }

    @Override
    public Integer realmGet$counter() {
        // These overrides read and write the backing fields directly.
        return this.counter;
    }

    @Override
    public void realmSet$counter(Integer counter) {
        this.counter = counter;
    }

    @Override
    public Long realmGet$expirationTime() {
        return this.expirationTime;
    }

    @Override
    public void realmSet$expirationTime(Long expirationTime) {
        this.expirationTime = expirationTime;
    }

    @Override
    public boolean realmGet$expired() {
        return this.expired;
    }

    @Override
    public void realmSet$expired(boolean expired) {
        this.expired = expired;
    }

    @Override
    public String realmGet$key() {
        return this.key;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$platform() {
        return this.platform;
    }

    @Override
    public void realmSet$platform(String platform) {
        this.platform = platform;
    }
}
