// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.dataprovider.dbmodel.UserDb, which the model implements. */
public interface com_veldanix_wikilocandroid_dataprovider_dbmodel_UserDbRealmProxyInterface {
    String realmGet$about();
    String realmGet$avatar();
    String realmGet$avatarMaster();
    String realmGet$email();
    RealmList realmGet$favoriteLists();
    int realmGet$followedCount();
    int realmGet$followerCount();
    boolean realmGet$following();
    int realmGet$followingCount();
    boolean realmGet$followsMe();
    long realmGet$id();
    Boolean realmGet$isPremium();
    int realmGet$matesCount();
    Long realmGet$memberSince();
    String realmGet$name();
    boolean realmGet$org();
    int realmGet$trailCount();
    int realmGet$userRank();
    String realmGet$web();
    void realmSet$about(String about);
    void realmSet$avatar(String avatar);
    void realmSet$avatarMaster(String avatarMaster);
    void realmSet$email(String email);
    void realmSet$favoriteLists(RealmList favoriteLists);
    void realmSet$followedCount(int followedCount);
    void realmSet$followerCount(int followerCount);
    void realmSet$following(boolean following);
    void realmSet$followingCount(int followingCount);
    void realmSet$followsMe(boolean followsMe);
    void realmSet$id(long id);
    void realmSet$isPremium(Boolean isPremium);
    void realmSet$matesCount(int matesCount);
    void realmSet$memberSince(Long memberSince);
    void realmSet$name(String name);
    void realmSet$org(boolean org);
    void realmSet$trailCount(int trailCount);
    void realmSet$userRank(int userRank);
    void realmSet$web(String web);
}
