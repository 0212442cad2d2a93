// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

import com.veldanix.wikilocandroid.data.model.TrailListDb;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.data.model.UserDb, which the model implements. */
public interface com_veldanix_wikilocandroid_data_model_UserDbRealmProxyInterface {
    String realmGet$name();
    void realmSet$name(String name);
    String realmGet$avatar();
    void realmSet$avatar(String avatar);
    String realmGet$about();
    void realmSet$about(String about);
    boolean realmGet$org();
    void realmSet$org(boolean org);
    String realmGet$email();
    void realmSet$email(String email);
    String realmGet$web();
    void realmSet$web(String web);
    long realmGet$id();
    void realmSet$id(long id);
    int realmGet$followedCount();
    void realmSet$followedCount(int followedCount);
    boolean realmGet$following();
    void realmSet$following(boolean following);
    Long realmGet$memberSince();
    void realmSet$memberSince(Long memberSince);
    int realmGet$followingCount();
    void realmSet$followingCount(int followingCount);
    RealmList<TrailListDb> realmGet$favoriteLists();
    void realmSet$favoriteLists(RealmList<TrailListDb> favoriteLists);
    int realmGet$enabledNotifications();
    void realmSet$enabledNotifications(int enabledNotifications);
    String realmGet$avatarMaster();
    void realmSet$avatarMaster(String avatarMaster);
    boolean realmGet$followsMe();
    void realmSet$followsMe(boolean followsMe);
    boolean realmGet$isMuted();
    void realmSet$isMuted(boolean isMuted);
    int realmGet$trailCount();
    void realmSet$trailCount(int trailCount);
    int realmGet$userRank();
    void realmSet$userRank(int userRank);
    int realmGet$totalTrailsCount();
    void realmSet$totalTrailsCount(int totalTrailsCount);
    int realmGet$matesCount();
    void realmSet$matesCount(int matesCount);
    int realmGet$followerCount();
    void realmSet$followerCount(int followerCount);
    Boolean realmGet$isPremium();
    void realmSet$isPremium(Boolean isPremium);
}
