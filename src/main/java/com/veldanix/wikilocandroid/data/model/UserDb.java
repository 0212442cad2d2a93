/*
 * Holds a user profile as a Realm object keyed by id, with counters, follow and mute flags, a
 * notification bit field, favorite trail lists and avatar paths. Every public getter and setter
 * goes through a matching realmGet$ or realmSet$ accessor, which a Realm proxy subclass can
 * override to read and write the stored row; on a plain instance those accessors just touch the
 * fields. A few methods derive values from the stored ones: the new-trails notification bit,
 * whether an avatar exists, the profile link, and a premium flag that treats null as false.
 * Equality and hashing use only the id.
 */
package com.veldanix.wikilocandroid.data.model;

import com.veldanix.dtomobile.utils.ShortlinkSharedUtils;
import com.veldanix.dtomobile.utils.TextUtils;

import app.sync2.LoggedUserProvider;
import app.sync2.ServerUrls;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_veldanix_wikilocandroid_data_model_UserDbRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/**
 * Fills RealmObjectWithId through getId and IconRepresentable through getIconPath, which returns
 * avatar.
 */
public class UserDb extends RealmObject implements RealmObjectWithId, IconRepresentable, com_veldanix_wikilocandroid_data_model_UserDbRealmProxyInterface {
    /**
     * Marks int values that hold notification bits such as FLAG_NOTIFICATION_NEW_TRAILS; with
     * SOURCE retention it is dropped at compile time and only tools that read the source see it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserNotifications {
    }

    /**
     * Lowest bit of enabledNotifications, tested by isNotifyingNewTrails.
     */
    public static final int FLAG_NOTIFICATION_NEW_TRAILS = 0x01;

    /**
     * Realm keeps at most one UserDb row per id, and equals and hashCode compare this value alone.
     */
    @PrimaryKey
    public long id;
    /**
     * Realm proxies override the realmGet$ and realmSet$ accessors, so on a managed instance these
     * public fields do not hold the stored values; read and write through the getters and setters.
     */
    public String name;
    public String about;
    public boolean org;
    public String email;
    public String web;

    public String avatar;
    public String avatarMaster;

    public int followedCount;
    public int followingCount;

    public int trailCount;

    public boolean followsMe;
    public boolean following;
    public boolean isMuted;

    /**
     * Boxed so it can be null; getMemberSince passes a null through unchanged.
     */
    public Long memberSince;
    /**
     * Nullable: setPremium accepts and stores null, and getPremium maps null to false.
     */
    private Boolean isPremium;

    /**
     * Realm list of the user's favorite trail lists; it can be null on an unmanaged instance until
     * setFavoriteLists is called.
     */
    private RealmList<TrailListDb> favoriteLists;

    /**
     * Bit field built from the FLAG_NOTIFICATION_ constants.
     */
    public int enabledNotifications;

    public int userRank;

    public int totalTrailsCount;

    public int matesCount;

    public int followerCount;

    public String getName() {
        return this.realmGet$name();
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    public String getAvatar() {
        return this.realmGet$avatar();
    }

    public void setAvatar(String avatar) {
        this.realmSet$avatar(avatar);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A Realm proxy is a subclass with its own runtime class, so under this getClass
        // comparison a managed and an unmanaged UserDb with the same id are not equal.
        if (o == null || getClass() != o.getClass()) return false;

        UserDb userDb = (UserDb) o;

        // Only ids are compared; two objects with the same id but different names or counts are
        // equal.
        return getId() == userDb.getId();

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves: id 42 gives 42, and
        // id 2^32 + 1 gives (2^32 + 1) ^ 1 = 2^32, which casts to 0.
        return (int) (getId() ^ (getId() >>> 32));
    }

    public String getAbout() {
        return this.realmGet$about();
    }

    public void setAbout(String about) {
        this.realmSet$about(about);
    }

    public String getEmail() {
        return this.realmGet$email();
    }

    public void setEmail(String email) {
        this.realmSet$email(email);
    }

    public String getWeb() {
        return this.realmGet$web();
    }

    public void setWeb(String web) {
        this.realmSet$web(web);
    }

    @Override
    public long getId() {
        return this.realmGet$id();
    }

    public void setId(long id) {
        this.realmSet$id(id);
    }

    public boolean isOrg() {
        return this.realmGet$org();
    }

    public void setOrg(boolean org) {
        this.realmSet$org(org);
    }

    public int getFollowingCount() {
        return this.realmGet$followingCount();
    }

    public void setFollowingCount(int followingCount) {
        this.realmSet$followingCount(followingCount);
    }

    public int getFollowedCount() {
        return this.realmGet$followedCount();
    }

    public void setFollowedCount(int followedCount) {
        this.realmSet$followedCount(followedCount);
    }

    public boolean isFollowing() {
        return this.realmGet$following();
    }

    public void setFollowing(boolean following) {
        this.realmSet$following(following);
    }

    public Long getMemberSince() {
        return this.realmGet$memberSince();
    }

    public void setMemberSince(Long memberSince) {
        this.realmSet$memberSince(memberSince);
    }

    public RealmList<TrailListDb> getFavoriteLists() {
        return this.realmGet$favoriteLists();
    }

    public void setFavoriteLists(RealmList<TrailListDb> favoriteLists) {
        this.realmSet$favoriteLists(favoriteLists);
    }

    @UserNotifications
    public int getEnabledNotifications() {
        return this.realmGet$enabledNotifications();
    }

    public void setEnabledNotifications(@UserNotifications int enabledNotifications) {
        this.realmSet$enabledNotifications(enabledNotifications);
    }

    public String getAvatarMaster() {
        return this.realmGet$avatarMaster();
    }

    public void setAvatarMaster(String avatarMaster) {
        this.realmSet$avatarMaster(avatarMaster);
    }

    public boolean isFollowsMe() {
        return this.realmGet$followsMe();
    }

    public void setFollowsMe(boolean followsMe) {
        this.realmSet$followsMe(followsMe);
    }

    public boolean isNotifyingNewTrails() {
        // Tests the FLAG_NOTIFICATION_NEW_TRAILS bit: enabledNotifications 3 gives 3 & 1 = 1, so
        // true, while 2 gives 2 & 1 = 0, so false.
        return (getEnabledNotifications() & FLAG_NOTIFICATION_NEW_TRAILS) > 0;
    }

    public boolean hasAvatar() {
        // Checks avatarMaster rather than avatar, so a user with only avatar set reports no
        // avatar, while getIconPath still returns that avatar.
        return !TextUtils.isEmpty(this.realmGet$avatarMaster());
    }

    public boolean isMuted() {
        return this.realmGet$isMuted();
    }

    public void setMuted(boolean isMuted) {
        this.realmSet$isMuted(isMuted);
    }

    @Deprecated
    public int getTrailCount() {
        return this.realmGet$trailCount();
    }

    public void setTrailCount(int trailCount) {
        this.realmSet$trailCount(trailCount);
    }

    @Override
    public String getIconPath() {
        return realmGet$avatar();
    }

    public int getUserRank() {
        return realmGet$userRank();
    }

    public void setUserRank(int userRank) {
        this.realmSet$userRank(userRank);
    }

    /** A deleted trail leaves the total count, and a public one also leaves the public count. */
    public void decrementTrailsCount(TrailDb.PrivacyLevel privacy) {
        // Neither counter is clamped, so on a user whose total is zero this leaves -1.
        setTotalTrailsCount(getTotalTrailsCount() - 1);
        if (privacy == TrailDb.PrivacyLevel.PUBLIC) {
            setTrailCount(getTrailCount() - 1);
        }
    }

    /** A trail whose privacy changed to newPrivacy joins or leaves the public count. */
    public void updateTrailCount(TrailDb.PrivacyLevel newPrivacy) {
        // The previous level isn't passed in, so any non-public level subtracts one: trailCount 5
        // becomes 6 for PUBLIC and 4 for anything else, even when the trail was already
        // non-public.
        setTrailCount(getTrailCount() + (newPrivacy == TrailDb.PrivacyLevel.PUBLIC ? 1 : -1));
    }

    public int getTotalTrailsCount() {
        return realmGet$totalTrailsCount();
    }

    public void setTotalTrailsCount(int totalTrailsCount) {
        this.realmSet$totalTrailsCount(totalTrailsCount);
    }

    public int getMatesCount() {
        return realmGet$matesCount();
    }

    public void setMatesCount(int matesCount) {
        this.realmSet$matesCount(matesCount);
    }

    public int getFollowerCount() {
        return realmGet$followerCount();
    }

    public void setFollowerCount(int followerCount) {
        this.realmSet$followerCount(followerCount);
    }

    /**
     * With printableQr, builds a shortlink from this user's id, the last logged-in user's id, the
     * QR campaign constant and the device's default locale. Otherwise it returns the full profile
     * URL; for example, id 42 gives the base URL followed by "/veldanix/user.do?id=42".
     */
    public String getWlLink(boolean printableQr) {
        if (printableQr) {
            // Both ids are cast to int, so values above Integer.MAX_VALUE wrap; the second id
            // comes from LoggedUserProvider, not from this object.
            return ShortlinkSharedUtils.generateUserShortlinkForPrintableQR(
                    (int) getId(),
                    (int) LoggedUserProvider.getLastUserId(),
                    ShortlinkSharedUtils.HashGoogleAnalyticsCampaign.QR_USER_ANDROID,
                    Locale.getDefault()
            );
        } else {
            // Reads the id through the accessor so that a managed proxy supplies the stored value.
            return ServerUrls.getBaseUrl() + "/veldanix/user.do?id=" + this.realmGet$id();
        }
    }

    public boolean getPremium() {
        // Null, as on a fresh instance or after setPremium(null), reads as false; the second
        // accessor call then unboxes a Boolean known to be non-null.
        if (realmGet$isPremium() == null) {
            return false;
        }
        return realmGet$isPremium();
    }

    public void setPremium(Boolean premium) {
        this.realmSet$isPremium(premium);
    }

    //<editor-fold desc="Realm">
    public UserDb() {
        // Only a Realm proxy gets its object context injected here; an instance made with new
        // stays unmanaged and skips this step.
        if (this instanceof RealmObjectProxy)
            ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    /**
     * The accessors from here to the end back every getter and setter above; on a plain instance
     * they read and write the fields directly, and a Realm proxy overrides them to use the stored
     * row.
     */
    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String realmGet$about() {
        return about;
    }

    @Override
    public void realmSet$about(String about) {
        this.about = about;
    }

    @Override
    public boolean realmGet$org() {
        return org;
    }

    @Override
    public void realmSet$org(boolean org) {
        this.org = org;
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
    public String realmGet$web() {
        return web;
    }

    @Override
    public void realmSet$web(String web) {
        this.web = web;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public int realmGet$followedCount() {
        return followedCount;
    }

    @Override
    public void realmSet$followedCount(int followedCount) {
        this.followedCount = followedCount;
    }

    @Override
    public boolean realmGet$following() {
        return following;
    }

    @Override
    public void realmSet$following(boolean following) {
        this.following = following;
    }

    @Override
    public Long realmGet$memberSince() {
        return memberSince;
    }

    @Override
    public void realmSet$memberSince(Long memberSince) {
        this.memberSince = memberSince;
    }

    @Override
    public int realmGet$followingCount() {
        return followingCount;
    }

    @Override
    public void realmSet$followingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    @Override
    public RealmList<TrailListDb> realmGet$favoriteLists() {
        return favoriteLists;
    }

    @Override
    public void realmSet$favoriteLists(RealmList<TrailListDb> favoriteLists) {
        this.favoriteLists = favoriteLists;
    }

    @Override
    public int realmGet$enabledNotifications() {
        return enabledNotifications;
    }

    @Override
    public void realmSet$enabledNotifications(int enabledNotifications) {
        this.enabledNotifications = enabledNotifications;
    }

    @Override
    public String realmGet$avatarMaster() {
        return avatarMaster;
    }

    @Override
    public void realmSet$avatarMaster(String avatarMaster) {
        this.avatarMaster = avatarMaster;
    }

    @Override
    public boolean realmGet$followsMe() {
        return followsMe;
    }

    @Override
    public void realmSet$followsMe(boolean followsMe) {
        this.followsMe = followsMe;
    }

    @Override
    public boolean realmGet$isMuted() {
        return isMuted;
    }

    @Override
    public void realmSet$isMuted(boolean isMuted) {
        this.isMuted = isMuted;
    }

    @Override
    public int realmGet$trailCount() {
        return trailCount;
    }

    @Override
    public void realmSet$trailCount(int trailCount) {
        this.trailCount = trailCount;
    }

    @Override
    public int realmGet$userRank() {
        return userRank;
    }

    @Override
    public void realmSet$userRank(int userRank) {
        this.userRank = userRank;
    }

    @Override
    public int realmGet$totalTrailsCount() {
        return totalTrailsCount;
    }

    @Override
    public void realmSet$totalTrailsCount(int totalTrailsCount) {
        this.totalTrailsCount = totalTrailsCount;
    }

    @Override
    public int realmGet$matesCount() {
        return matesCount;
    }

    @Override
    public void realmSet$matesCount(int matesCount) {
        this.matesCount = matesCount;
    }

    @Override
    public int realmGet$followerCount() {
        return followerCount;
    }

    @Override
    public void realmSet$followerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    @Override
    public Boolean realmGet$isPremium() {
        return isPremium;
    }

    @Override
    public void realmSet$isPremium(Boolean isPremium) {
        this.isPremium = isPremium;
    }
    //</editor-fold>
}
