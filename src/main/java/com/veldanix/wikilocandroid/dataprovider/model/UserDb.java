/*
 * Holds one user's profile as a Realm-style object: id, name, avatars, follow and trail counts,
 * premium flag, membership time and favorite trail lists. Every public getter and setter reaches
 * its field through a realmGet$ or realmSet$ method rather than the field itself, so an override
 * of those methods is what callers actually read and write. Identity for equals and hashCode rests
 * on the id alone. createFromUserItem builds a partial user from a UserItem, and getWlLink turns
 * the id into a shareable link.
 */
package com.veldanix.wikilocandroid.dataprovider.model;

import c0.b.f0_2;
import c0.b.j0_2;
import c0.b.l1;
import c0.b.r1.m;

import com.veldanix.dtomobile.UserItem;
import com.veldanix.dtomobile.utils.ShortlinkSharedUtils;
import com.veldanix.wikilocandroid.data.model.TrailListDb;

import app.sync2.ServerUrls;
import f.a.a.j.r0;

import java.util.Locale;

public class UserDb extends j0_2 implements RealmObjectWithId, IconRepresentable, l1 {

    public long id;
    public String name;
    public String avatar;
    public String avatarMaster;
    public int trailCount;
    public int followerCount;
    public int followedCount;
    public int matesCount;
    public int followingCount;
    /**
     * Boxed so that an unknown membership time can stay null; the parcel writer marks that case
     * with -1.
     */
    public Long memberSince;
    public boolean following;
    public String about;
    /**
     * Boxed and private. Null means never set, which getPremium reports as false.
     */
    private Boolean isPremium;
    public boolean followsMe;
    public String email;
    public int userRank;
    public String web;
    public boolean org;
    /**
     * Not written by UserDb$$Parcelable, so a user rebuilt by its read method leaves this unset.
     */
    private f0_2<TrailListDb> favoriteLists;

    public UserDb() {
        // Realm proxies need their internal state set up on construction
        if (this instanceof m) {
            ((m) this).b();
        }
    }

    /**
     * Copies only id, name, avatar, avatarMaster and org. Counts stay 0, booleans stay false and
     * the other references stay null, so getPremium returns false for the result.
     */
    public static UserDb createFromUserItem(UserItem userItem) {
        UserDb userDb = new UserDb();
        userDb.setId(userItem.getId());
        userDb.setName(userItem.getName());
        userDb.setAvatar(userItem.getAvatar());
        userDb.setAvatarMaster(userItem.getAvatarMaster());
        userDb.setOrg(userItem.isOrg());
        return userDb;
    }

    @Override
    public String getIconPath() {
        return realmGet$avatar();
    }

    /**
     * With shortLink the QR shortlink is built from the id cast to int, the value of r0.i(), the
     * Android QR user campaign and the default locale. Otherwise a plain link is built from the
     * full long id.
     */
    public String getWlLink(boolean shortLink) {
        if(shortLink) {
            return ShortlinkSharedUtils.generateUserShortlinkForPrintableQR(
                    (int) getId(),
                    (int) r0.i(),
                    ShortlinkSharedUtils.HashGoogleAnalyticsCampaign.QR_USER_ANDROID,
                    Locale.getDefault()
            );

        } else {
            // For example, id 42 gives the ServerUrls.getBaseUrl() base followed by "/veldanix/user.do?id=42".
            return ServerUrls.getBaseUrl() + "/veldanix/" + "user.do?" + "id=" + getId();
        }
    }

    public boolean isFollowing() {
        return realmGet$following();
    }

    public boolean isFollowsMe() {
        return realmGet$followsMe();
    }

    /**
     * A null premium counts as not premium, so callers never unbox a null.
     */
    public boolean getPremium() {
        return realmGet$isPremium() == null ? false : realmGet$isPremium();
    }

    @Override
    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getAvatar() {
        return realmGet$avatar();
    }

    public void setAvatar(String avatar) {
        realmSet$avatar(avatar);
    }

    public int getTrailCount() {
        return realmGet$trailCount();
    }

    public void setTrailCount(int trailCount) {
        realmSet$trailCount(trailCount);
    }

    public int getFollowerCount() {
        return realmGet$followerCount();
    }

    public void setFollowerCount(int followerCount) {
        realmSet$followerCount(followerCount);
    }

    public int getFollowedCount() {
        return realmGet$followedCount();
    }

    public void setFollowedCount(int followedCount) {
        realmSet$followedCount(followedCount);
    }

    public void setFollowing(boolean following) {
        realmSet$following(following);
    }

    public String getAvatarMaster() {
        return realmGet$avatarMaster();
    }

    public void setAvatarMaster(String avatarMaster) {
        realmSet$avatarMaster(avatarMaster);
    }

    public Long getMemberSince() {
        return realmGet$memberSince();
    }

    public void setMemberSince(Long memberSince) {
        realmSet$memberSince(memberSince);
    }

    public int getMatesCount() {
        return realmGet$matesCount();
    }

    public void setMatesCount(int matesCount) {
        realmSet$matesCount(matesCount);
    }

    /**
     * Accepts a Boolean, so null may be stored; getPremium still answers false for it.
     */
    public void setPremium(Boolean premium) {
        realmSet$isPremium(premium);
    }

    public String getWeb() {
        return realmGet$web();
    }

    public void setWeb(String web) {
        realmSet$web(web);
    }

    public int getFollowingCount() {
        return realmGet$followingCount();
    }

    public void setFollowingCount(int followingCount) {
        realmSet$followingCount(followingCount);
    }

    public boolean isOrg() {
        return realmGet$org();
    }

    public String getAbout() {
        return realmGet$about();
    }

    public void setAbout(String about) {
        realmSet$about(about);
    }

    public int getUserRank() {
        return realmGet$userRank();
    }

    public void setUserRank(int userRank) {
        realmSet$userRank(userRank);
    }

    public void setOrg(boolean org) {
        realmSet$org(org);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    /**
     * Two users are equal when they are of exactly the same class and share an id; names and
     * counts are ignored. Because getClass is compared, a subclass instance never equals a plain
     * UserDb that has the same id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserDb userDb = (UserDb) o;
        return getId() == userDb.getId();
    }

    /**
     * Folds the 64-bit id into an int by XOR of its high and low halves, consistent with equals.
     * For example, id 5 gives 5, and id 4294967296 (2 to the 32) gives 4294967297, which truncates
     * to 1.
     */
    @Override
    public int hashCode() {
        return (int) (getId() ^ (getId() >>> 32));
    }

    public void setFollowsMe(boolean followsMe) {
        realmSet$followsMe(followsMe);
    }

    /**
     * Returns whatever list was last set, which is null on a fresh plain UserDb.
     */
    public f0_2<TrailListDb> getFavoriteLists() {
        return realmGet$favoriteLists();
    }

    public void setFavoriteLists(f0_2<TrailListDb> favoriteLists) {
        realmSet$favoriteLists(favoriteLists);
    }

    /**
     * From here on, the realmGet$ and realmSet$ methods read and write the plain fields directly,
     * with no checks or conversion.
     */
    @Override
    public String realmGet$about() {
        return about;
    }

    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public String realmGet$avatarMaster() {
        return avatarMaster;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public f0_2 realmGet$favoriteLists() {
        return favoriteLists;
    }

    @Override
    public int realmGet$followedCount() {
        return followedCount;
    }

    @Override
    public int realmGet$followerCount() {
        return followerCount;
    }

    @Override
    public boolean realmGet$following() {
        return following;
    }

    @Override
    public int realmGet$followingCount() {
        return followingCount;
    }

    @Override
    public boolean realmGet$followsMe() {
        return followsMe;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public Boolean realmGet$isPremium() {
        return isPremium;
    }

    @Override
    public int realmGet$matesCount() {
        return matesCount;
    }

    @Override
    public Long realmGet$memberSince() {
        return memberSince;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public boolean realmGet$org() {
        return org;
    }

    @Override
    public int realmGet$trailCount() {
        return trailCount;
    }

    @Override
    public int realmGet$userRank() {
        return userRank;
    }

    @Override
    public String realmGet$web() {
        return web;
    }

    @Override
    public void realmSet$about(String about) {
        this.about = about;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$avatarMaster(String avatarMaster) {
        this.avatarMaster = avatarMaster;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$favoriteLists(f0_2 favoriteLists) {
        this.favoriteLists = favoriteLists;
    }

    @Override
    public void realmSet$followedCount(int followedCount) {
        this.followedCount = followedCount;
    }

    @Override
    public void realmSet$followerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    @Override
    public void realmSet$following(boolean following) {
        this.following = following;
    }

    @Override
    public void realmSet$followingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    @Override
    public void realmSet$followsMe(boolean followsMe) {
        this.followsMe = followsMe;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$isPremium(Boolean isPremium) {
        this.isPremium = isPremium;
    }

    @Override
    public void realmSet$matesCount(int matesCount) {
        this.matesCount = matesCount;
    }

    @Override
    public void realmSet$memberSince(Long memberSince) {
        this.memberSince = memberSince;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$org(boolean org) {
        this.org = org;
    }

    @Override
    public void realmSet$trailCount(int trailCount) {
        this.trailCount = trailCount;
    }

    @Override
    public void realmSet$userRank(int userRank) {
        this.userRank = userRank;
    }

    @Override
    public void realmSet$web(String web) {
        this.web = web;
    }

}
