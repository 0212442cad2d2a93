// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

import com.veldanix.wikilocandroid.data.model.UserDb;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.data.model.LoggedUserDb, which the model implements. */
public interface com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface {
    RealmList realmGet$activityIds();
    Long realmGet$expireFavoriteList();
    Boolean realmGet$forceUpgrade();
    Boolean realmGet$garminCourseLinked();
    RealmList realmGet$gpsDevices();
    String realmGet$hashPwd();
    long realmGet$idDummy();
    Integer realmGet$lastAuthVersion();
    RealmList realmGet$products();
    String realmGet$refreshKey();
    String realmGet$refreshName();
    Boolean realmGet$suuntoLinked();
    String realmGet$token();
    UserDb realmGet$user();
    String realmGet$userName();
    void realmSet$activityIds(RealmList activityIds);
    void realmSet$expireFavoriteList(Long expireFavoriteList);
    void realmSet$forceUpgrade(Boolean forceUpgrade);
    void realmSet$garminCourseLinked(Boolean garminCourseLinked);
    void realmSet$gpsDevices(RealmList gpsDevices);
    void realmSet$hashPwd(String hashPwd);
    void realmSet$idDummy(long idDummy);
    void realmSet$lastAuthVersion(Integer lastAuthVersion);
    void realmSet$products(RealmList products);
    void realmSet$refreshKey(String refreshKey);
    void realmSet$refreshName(String refreshName);
    void realmSet$suuntoLinked(Boolean suuntoLinked);
    void realmSet$token(String token);
    void realmSet$user(UserDb user);
    void realmSet$userName(String userName);
    String realmGet$email();
    void realmSet$email(String email);
    boolean realmGet$signup();
    void realmSet$signup(boolean signup);
}
