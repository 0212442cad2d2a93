/*
 * Realm-persisted session of the signed-in user: token, credentials, profile, products, GPS
 * devices, activity ids and favorite-list expiry. Its checks decide premium access, Garmin
 * availability and the main product. The Garmin and product checks return false or null unless
 * both user and token are set. NULL_USER is a shared placeholder carrying -1 ids.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import android.os.Build;

import com.veldanix.wikilocandroid.data.model.TrailListDb;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoggedUserDb extends RealmObject {

    public static final LoggedUserDb NULL_USER;
    /**
     * Orders products by ascending priority(). Both branches give the same result; the older one
     * avoids Integer.compare, which needs API level 19.
     */
    private static final Comparator<ProductDb> productComparator = new Comparator<ProductDb>() {
        @Override
        public int compare(ProductDb lhs, ProductDb rhs) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return Integer.compare(lhs.priority(), rhs.priority());
            } else {
                int lhsPriority = lhs.priority();
                int rhsPriority = rhs.priority();
                return lhsPriority < rhsPriority ? -1 : (lhsPriority == rhsPriority ? 0 : 1);
            }
        }
    };

    static {
        NULL_USER = new LoggedUserDb();
        NULL_USER.setUser(new UserDb());
        NULL_USER.getUser().setId(-1);
        // The placeholder carries -1 in both ids, while each constructed session gets idDummy 1.
        NULL_USER.setIdDummy(-1);
    }

    private long idDummy;

    private String token;
    private String userName;
    private String hashPwd;

    private UserDb user;

    private Boolean forceUpgrade;
    private RealmList<ProductDb> products;

    private RealmList<GarminDevice> gpsDevices;

    private Integer lastAuthVersion;

    private RealmList<ActivityId> activityIds;

    private Long expireFavoriteList;

    public LoggedUserDb() {
        setIdDummy(1);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public RealmList<ProductDb> getProducts() {
        return products;
    }

    public void setProducts(RealmList<ProductDb> products) {
        this.products = products;
    }

    public Boolean getForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(Boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public UserDb getUser() {
        return user;
    }

    public void setUser(UserDb user) {
        this.user = user;
    }

    public String getHashPwd() {
        return hashPwd;
    }

    public void setHashPwd(String hashPwd) {
        this.hashPwd = hashPwd;
    }

    public long getIdDummy() {
        return idDummy;
    }

    public void setIdDummy(long idDummy) {
        this.idDummy = idDummy;
    }

    public RealmList<GarminDevice> getGpsDevices() {
        return gpsDevices;
    }

    public void setGpsDevices(RealmList<GarminDevice> gpsDevices) {
        this.gpsDevices = gpsDevices;
    }

    public boolean hasGarminTrial() {
        GarminDevice garminDevice = garminDevice();
        // A null trial flag counts as no trial, so the Boolean is never unboxed while null.
        return garminDevice != null && garminDevice.getGarmin().getTrial() != null && garminDevice.getGarmin().getTrial();
    }

    private GarminDevice garminDevice() {
        // Without both a user and a token there is no device; otherwise the first entry of
        // gpsDevices is returned.
        if (getUser() != null && getToken() != null) {
            for (GarminDevice device : getGpsDevices()) {
                if (device instanceof GarminDevice) {
                    return device;
                }
            }
        }

        return null;
    }

    public Integer getLastAuthVersion() {
        return lastAuthVersion;
    }

    public void setLastAuthVersion(Integer lastAuthVersion) {
        this.lastAuthVersion = lastAuthVersion;
    }

    public RealmList<ActivityId> getActivityIds() {
        return activityIds;
    }

    public void setActivityIds(RealmList<ActivityId> activityIds) {
        this.activityIds = activityIds;
    }

    public boolean hasPremiumFeatures() {
        if (getUser() != null && getToken() != null) {
            for (ProductDb product : getProducts()) {
                // Only unexpired products keyed "Premium" or "NavPack" count, and the key match is
                // case-sensitive.
                if (!product.isExpired() && ("Premium".equals(product.getKey()) || "NavPack".equals(product.getKey()))) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasSomeNavPack() {
        // Premium features imply a navigation pack. Otherwise an unexpired "NavPackAndroid"
        // product also qualifies.
        if (hasPremiumFeatures()) {
            return true;
        }

        if (getUser() != null && getToken() != null) {
            for (ProductDb product : getProducts()) {
                if (!product.isExpired() && ("NavPackAndroid".equals(product.getKey()))) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean showGarminButton() {
        return garminDevice() != null;
    }

    public ProductDb mainProduct() {
        List<ProductDb> products = orderedProducts();

        // The lowest priority value wins: priorities 3, 1, 2 yield the product with 1. An empty
        // list yields null.
        if (products != null && !products.isEmpty()) {
            return products.get(0);
        }

        return null;
    }

    public List<ProductDb> orderedProducts() {
        // Copying into an ArrayList sorts a detached list and leaves the stored RealmList order
        // untouched. Collections.sort is stable, so products with equal priorities keep their
        // stored order.
        List<ProductDb> products = new ArrayList<>(getProducts().size());
        products.addAll(getProducts());

        Collections.sort(products, productComparator);

        return products;
    }

    public Long getExpireFavoriteList() {
        return expireFavoriteList;
    }

    public void setExpireFavoriteList(Long expireFavoriteList) {
        this.expireFavoriteList = expireFavoriteList;
    }

    public boolean canAddToMap(TrailDb trailDb) {
        // any trail, when the user has a premium or navigation pack product
        if (hasSomeNavPack()) {
            return true;
        }
        // A trail with no author passes only through the pack check above.
        if (trailDb.getAuthor() != null) {
            // all your trails, even if you're not a premium user
            if (getUser() != null && trailDb.getAuthor().getId() == (getUser().getId())) {
                return true;
            } else if (trailDb.getAuthor().isOrg()) {
                return true;
            }
        }
        return false;
    }

    public boolean saveImportedGpx(TrailDb trailDb) {
        // Trails with an id of 0 or below are saved without the permission check; others need
        // canAddToMap.
        return trailDb.getId() <= 0 || canAddToMap(trailDb);
    }

    public int totalOwnFavoriteLists() {
        int total = 0;
        if (user != null && user.getFavoriteLists() != null) {
            for (TrailListDb trailListDb : user.getFavoriteLists()) {
                // Only lists with a positive id are counted; ids of 0 or below are skipped.
                if (trailListDb.getId() > 0) {
                    total++;
                }
            }
        }
        return total;
    }
}
