/*
 * Keeps the signed-in account's session record in a Realm database and answers entitlement
 * questions from it. Session state such as token, user, owned products and linked devices sits in
 * fields read and written through realmGet$/realmSet$ accessors, which the public getters and
 * setters wrap. The entitlement checks build on one another: saveImportedGpx calls canAddToMap,
 * which calls hasSomeNavPack, which calls hasPremiumFeatures. The device and product checks look
 * at their lists only when both a user and a token are present. mainProduct takes the first entry
 * of a priority-sorted copy of the products.
 */
package com.veldanix.wikilocandroid.data.model;

import io.realm.annotations.PrimaryKey;
import android.os.Build;

import io.realm.com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoggedUserDb extends RealmObject implements com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface {

    /**
     * Built with a UserDb whose id is -1 and a primary key of -1, which differs from the key of 1
     * that the constructor gives every other new instance.
     */
    public static final LoggedUserDb NULL_USER = new LoggedUserDb();
    static {
        NULL_USER.setUser(new UserDb());
        NULL_USER.getUser().setId(-1L);
        NULL_USER.setIdDummy(-1);
    }

    /**
     * The constructor sets this to 1, so every instance it creates shares the same key value
     * unless a caller changes it.
     */
    @PrimaryKey
    private long idDummy;

    private String token;
    private UserDb user;
    private RealmList<ProductDb> products;
    private RealmList<ActivityId> activityIds;
    private String userName;
    private String hashPwd;
    private Integer lastAuthVersion;
    private Boolean forceUpgrade;
    private String refreshName;
    private String refreshKey;
    private RealmList<GarminDevice> gpsDevices;
    private Boolean garminCourseLinked;
    private Boolean suuntoLinked;
    private Long expireFavoriteList;
    private String email;
    private boolean signup;

    /**
     * An empty token counts as not validated just like a null one: token "" with a user gives
     * false, while token "abc" with a user gives true.
     */
    public boolean isValidated() {
        return getToken() != null && getToken().length() > 0 && getUser() != null;
    }

    /**
     * Returns the first non-null element of gpsDevices, because instanceof is false only for null
     * here. The loop needs gpsDevices to be non-null once user and token are both set.
     */
    public GarminDevice garminDevice() {
        if (getUser() != null && getToken() != null) {
            for (GarminDevice device : getGpsDevices()) {
                if (device instanceof GarminDevice) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * @return True if this trail can be imported and added to the map:
     * either the user has some nav pack, or the user is registered and the author
     * corresponds to the logged in UserDb, or the author of the trail is an organization account.
     */
    public boolean canAddToMap(TrailDb trail) {
        // Any nav pack or premium product allows every trail, so the author checks below run only
        // without one.
        if (hasSomeNavPack()) {
            return true;
        }

        if (trail.getAuthor() != null) {
            // A trail written by the logged-in user is allowed; otherwise the result depends only
            // on whether the author is an organization.
            if (getUser() != null && (trail.getAuthor().getId() == getUser().getId())) return true;
            return trail.getAuthor().isOrg();
        }
        // A trail with no author is refused when there is no nav pack.
        return false;
    }

    public boolean saveImportedGpx(TrailDb trail) {
        // A trail id of 0 or below is accepted without any entitlement check. For example, id -5
        // returns true at once, while id 42 falls through to canAddToMap.
        return trail.getId() <= 0 || canAddToMap(trail);
    }

    public boolean hasGarminTrial() {
        GarminDevice device = garminDevice();
        // A null trial flag counts as false, but getGarmin() must not return null once a device is
        // found.
        return device != null && device.getGarmin().getTrial() != null && device.getGarmin().getTrial();
    }

    public boolean hasPremiumFeatures() {
        if (getUser() != null && getToken() != null) {
            for (ProductDb product : getProducts()) {
                // Expired products are skipped before the key check, so an expired "Premium"
                // grants nothing.
                if (!product.isExpired()) {
                    if ("Premium".equals(product.getKey()) || "NavPack".equals(product.getKey())) return true;
                }
            }
        }
        return false;
    }

    public boolean hasSomeNavPack() {
        // Premium or "NavPack" products are checked first. For example, an expired "Premium" plus
        // a current "NavPackAndroid" fails that check but passes the loop below.
        if (hasPremiumFeatures()) return true;

        if (getUser() != null && getToken() != null) {
            for (ProductDb product : getProducts()) {
                if (!product.isExpired() && "NavPackAndroid".equals(product.getKey())) return true;
            }
        }
        return false;
    }

    /**
     * Because the sort is ascending, this returns the product with the lowest priority() value, or
     * null when there are no products. Priorities 3 and 1 give the product with priority 1.
     */
    public ProductDb mainProduct() {
        List<ProductDb> products = orderedProducts();
        return products != null && !products.isEmpty() ? products.get(0) : null;
    }

    public List<ProductDb> orderedProducts() {
        // Sorting a copy leaves the order of the stored RealmList untouched. getProducts() must
        // not be null here.
        List<ProductDb> ordered = new ArrayList<>(getProducts().size());
        ordered.addAll(getProducts());
        Collections.sort(ordered, productComparator);
        return ordered;
    }

    public boolean showGarminButton() {
        // A null garminCourseLinked counts as false, so the button then depends on garminDevice()
        // alone.
        return garminDevice() != null || (getGarminCourseLinked() != null && getGarminCourseLinked());
    }

    /**
     * Counts only favorite lists with a positive id. Ids 5, -1 and 0 give a count of 1. With no
     * user or no list collection, the count is 0.
     */
    public int totalOwnFavoriteLists() {
        int count = 0;
        if (getUser() != null && getUser().getFavoriteLists() != null) {
            for (TrailListDb list : getUser().getFavoriteLists()) {
                if (list.getId().intValue() > 0) count++;
            }
        }
        return count;
    }

    /**
     * Orders products by ascending priority(). Both branches give the same result; Integer.compare
     * is used only where the platform level allows it.
     */
    private final static Comparator<ProductDb> productComparator = new Comparator<ProductDb>() {
        @Override
        public int compare(ProductDb lhs, ProductDb rhs) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return Integer.compare(lhs.priority(), rhs.priority());
            } else {
                int i1 = lhs.priority();
                int i2 = rhs.priority();
                // Does the same as Integer.compare: priorities 2 and 5 give -1, 5 and 5 give 0,
                // and 5 and 2 give 1.
                return i1 < i2 ? -1 : i1 == i2 ? 0 : 1;
            }
        }
    };

    public LoggedUserDb() {
        // When the instance is a Realm proxy, its object context is injected before setIdDummy, so
        // the key write goes through an object already tied to that context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setIdDummy(1);
    }

    public RealmList<ActivityId> getActivityIds() {
        return realmGet$activityIds();
    }

    public void setActivityIds(RealmList<ActivityId> activityIds) {
        realmSet$activityIds(activityIds);
    }

    public Long getExpireFavoriteList() {
        return realmGet$expireFavoriteList();
    }

    public void setExpireFavoriteList(Long expireFavoriteList) {
        realmSet$expireFavoriteList(expireFavoriteList);
    }

    public Boolean getForceUpgrade() {
        return realmGet$forceUpgrade();
    }

    public void setForceUpgrade(Boolean forceUpgrade) {
        realmSet$forceUpgrade(forceUpgrade);
    }

    public Boolean getGarminCourseLinked() {
        return realmGet$garminCourseLinked();
    }

    public void setGarminCourseLinked(Boolean garminCourseLinked) {
        realmSet$garminCourseLinked(garminCourseLinked);
    }

    public RealmList<GarminDevice> getGpsDevices() {
        return realmGet$gpsDevices();
    }

    public void setGpsDevices(RealmList<GarminDevice> gpsDevices) {
        realmSet$gpsDevices(gpsDevices);
    }

    public String getHashPwd() {
        return realmGet$hashPwd();
    }

    public void setHashPwd(String hashPwd) {
        realmSet$hashPwd(hashPwd);
    }

    public long getIdDummy() {
        return realmGet$idDummy();
    }

    public void setIdDummy(long idDummy) {
        realmSet$idDummy(idDummy);
    }

    public Integer getLastAuthVersion() {
        return realmGet$lastAuthVersion();
    }

    public void setLastAuthVersion(Integer lastAuthVersion) {
        realmSet$lastAuthVersion(lastAuthVersion);
    }

    public RealmList<ProductDb> getProducts() {
        return realmGet$products();
    }

    public void setProducts(RealmList<ProductDb> products) {
        realmSet$products(products);
    }

    public String getRefreshKey() {
        return realmGet$refreshKey();
    }

    public void setRefreshKey(String refreshKey) {
        realmSet$refreshKey(refreshKey);
    }

    public String getRefreshName() {
        return realmGet$refreshName();
    }

    public void setRefreshName(String refreshName) {
        realmSet$refreshName(refreshName);
    }

    public Boolean getSuuntoLinked() {
        // Unlike getGarminCourseLinked and getForceUpgrade, which return null as stored, this maps
        // a stored null to FALSE, so callers can unbox it directly.
        return realmGet$suuntoLinked() == null ? Boolean.FALSE : realmGet$suuntoLinked();
    }

    public void setSuuntoLinked(Boolean suuntoLinked) {
        realmSet$suuntoLinked(suuntoLinked);
    }

    public String getToken() {
        return realmGet$token();
    }

    public void setToken(String token) {
        realmSet$token(token);
    }

    public UserDb getUser() {
        return realmGet$user();
    }

    public void setUser(UserDb user) {
        realmSet$user(user);
    }

    public String getUserName() {
        return realmGet$userName();
    }

    public void setUserName(String userName) {
        realmSet$userName(userName);
    }

    /**
     * The public getters and setters above go through these accessors rather than the fields. This
     * lets an overriding Realm proxy redirect every read and write.
     */
    @Override
    public RealmList realmGet$activityIds() {
        // Returns the raw list; the typed getter getActivityIds exposes it as
        // RealmList<ActivityId>.
        return activityIds;
    }

    @Override
    public Long realmGet$expireFavoriteList() {
        return expireFavoriteList;
    }

    @Override
    public Boolean realmGet$forceUpgrade() {
        return forceUpgrade;
    }

    @Override
    public Boolean realmGet$garminCourseLinked() {
        return garminCourseLinked;
    }

    @Override
    public RealmList realmGet$gpsDevices() {
        return gpsDevices;
    }

    @Override
    public String realmGet$hashPwd() {
        return hashPwd;
    }

    @Override
    public long realmGet$idDummy() {
        // A primitive long, so this key never reads as null and falls back to 0 only on an
        // instance that bypasses the constructor's assignment of 1.
        return idDummy;
    }

    @Override
    public Integer realmGet$lastAuthVersion() {
        return lastAuthVersion;
    }

    @Override
    public RealmList realmGet$products() {
        return products;
    }

    @Override
    public String realmGet$refreshKey() {
        return refreshKey;
    }

    @Override
    public String realmGet$refreshName() {
        return refreshName;
    }

    @Override
    public Boolean realmGet$suuntoLinked() {
        return suuntoLinked;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public UserDb realmGet$user() {
        return user;
    }

    @Override
    public String realmGet$userName() {
        return userName;
    }

    @Override
    public void realmSet$activityIds(RealmList activityIds) {
        this.activityIds = activityIds;
    }

    @Override
    public void realmSet$expireFavoriteList(Long expireFavoriteList) {
        this.expireFavoriteList = expireFavoriteList;
    }

    @Override
    public void realmSet$forceUpgrade(Boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    @Override
    public void realmSet$garminCourseLinked(Boolean garminCourseLinked) {
        this.garminCourseLinked = garminCourseLinked;
    }

    @Override
    public void realmSet$gpsDevices(RealmList gpsDevices) {
        this.gpsDevices = gpsDevices;
    }

    @Override
    public void realmSet$hashPwd(String hashPwd) {
        this.hashPwd = hashPwd;
    }

    @Override
    public void realmSet$idDummy(long idDummy) {
        this.idDummy = idDummy;
    }

    @Override
    public void realmSet$lastAuthVersion(Integer lastAuthVersion) {
        this.lastAuthVersion = lastAuthVersion;
    }

    @Override
    public void realmSet$products(RealmList products) {
        this.products = products;
    }

    @Override
    public void realmSet$refreshKey(String refreshKey) {
        this.refreshKey = refreshKey;
    }

    @Override
    public void realmSet$refreshName(String refreshName) {
        this.refreshName = refreshName;
    }

    @Override
    public void realmSet$suuntoLinked(Boolean suuntoLinked) {
        this.suuntoLinked = suuntoLinked;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }

    @Override
    public void realmSet$user(UserDb user) {
        this.user = user;
    }

    @Override
    public void realmSet$userName(String userName) {
        this.userName = userName;
    }

    /**
     * Unlike most other fields, email and signup have their accessor pairs declared after the
     * block of realm accessors, but they follow the same wrapping pattern.
     */
    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    /**
     * Being a primitive boolean, signup reads false until it is set, with no null case to handle.
     */
    public boolean isSignup() {
        return realmGet$signup();
    }

    public void setSignup(boolean signup) {
        realmSet$signup(signup);
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public boolean realmGet$signup() {
        // Returns the primitive field directly, so isSignup cannot hit an unboxing failure the way
        // wrappers of nullable Boolean fields could.
        return signup;
    }

    @Override
    public void realmSet$signup(boolean signup) {
        this.signup = signup;
    }
}
