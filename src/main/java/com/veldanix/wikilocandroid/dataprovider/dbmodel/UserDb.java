/*
 * Holds one user's profile as a Realm object: display data (name, avatar, avatarMaster, web,
 * about, email), social counters and flags, rank, membership date, premium state and favorite
 * trail lists. Every public getter and setter goes through the realmGet$ and realmSet$ methods
 * rather than the fields, so whatever a subclass supplies for those is what callers see. Identity
 * rests on the numeric id alone, which equals and hashCode both use and getWlLink turns into a
 * profile link. createFromUserItem builds only a partial user from a UserItem.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import com.veldanix.dtomobile.UserItem;
import com.veldanix.dtomobile.utils.ShortlinkSharedUtils;
import app.sync2.ServerUrls;
import com.veldanix.wikilocandroid.dataprovider.DataProvider;
import com.veldanix.wikilocandroid.data.model.TrailListDb;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.oa;

import java.util.Locale;

public class UserDb extends RealmObject implements RealmObjectWithId, IconRepresentable, oa {

    protected String name;
    protected String avatar;
    protected String avatarMaster;
    protected String web;
    protected String about;
    protected String email;

    //Trails
    protected int trailCount;

    //Followers
    protected int followerCount;
    protected boolean followsMe;
    protected boolean following;
    protected int followingCount;
    protected int followedCount;

    protected int matesCount;
    protected int userRank;

    /**
     * Nullable, unlike the int counters; the parcel format keeps null apart from a set value.
     */
    protected Long memberSince;

    protected long id;

    protected boolean org;

    /**
     * Held as a RealmList reference and left out of the format written by UserDb$$Parcelable.
     */
    private RealmList<TrailListDb> favoriteLists;

    /**
     * Three-state flag (null, TRUE, FALSE), exposed as getPremium and setPremium rather than under
     * its field name.
     */
    private Boolean isPremium;

    /**
     * Copies only id, name, avatar, avatarMaster and org; counters stay 0, flags false, and about,
     * web, email, memberSince and premium stay null, so the result is a summary rather than a full
     * profile.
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

    /**
     * The n() call runs only when the runtime object is a RealmObjectProxy; otherwise the
     * constructor leaves the field defaults untouched.
     */
    public UserDb() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).n();
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int as high 32 bits XOR low 32 bits: id 42 gives 42, and id
        // 4294967297 (2^32 + 1) gives 1 ^ 1 = 0. Equal users share an id and so share this hash.
        return (int) (getId() ^ (getId() >>> 32));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a UserDb and a subclass instance
        // are never equal, even with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UserDb user = (UserDb) o;

        // Only ids are compared; two users with the same id but different names or counters are
        // equal.
        return getId() == user.getId();
    }



    public String getAbout() {
        return realmGet$about();
    }

    public String getAvatar() {
        return realmGet$avatar();
    }

    public String getAvatarMaster() {
        return realmGet$avatarMaster();
    }

    public String getEmail() {
        return realmGet$email();
    }

    public RealmList<TrailListDb> getFavoriteLists() {
        return realmGet$favoriteLists();
    }

    public int getFollowedCount() {
        return realmGet$followedCount();
    }

    public int getFollowerCount() {
        return realmGet$followerCount();
    }

    public int getFollowingCount() {
        return realmGet$followingCount();
    }

    @Override
    public String getIconPath() {
        // The icon path is the avatar value, not avatarMaster.
        return realmGet$avatar();
    }

    @Override
    public long getId() {
        return realmGet$id();
    }

    public int getMatesCount() {
        return realmGet$matesCount();
    }

    public Long getMemberSince() {
        return realmGet$memberSince();
    }

    public String getName() {
        return realmGet$name();
    }

    /**
     * Can be null, for example on a user built by createFromUserItem, so callers must not unbox it
     * blindly.
     */
    public Boolean getPremium() {
        return realmGet$isPremium();
    }

    public int getTrailCount() {
        return realmGet$trailCount();
    }

    public int getUserRank() {
        return realmGet$userRank();
    }

    public String getWeb() {
        return realmGet$web();
    }

    /**
     * The printable-QR branch builds a shortlink from this user's id, the logged-in user's id, the
     * Android QR campaign and the default locale. The other branch gives a plain profile URL; for
     * example, id 42 yields base + "/veldanix/user.do?id=42".
     */
    public String getWlLink(boolean forPrintableQR) {
        if (forPrintableQR) {
            return ShortlinkSharedUtils.generateUserShortlinkForPrintableQR(
                    (int) getId(),
                    (int) DataProvider.getLoggedUserId(),
                    ShortlinkSharedUtils.HashGoogleAnalyticsCampaign.QR_USER_ANDROID,
                    Locale.getDefault()
            );
        }
        return ServerUrls.getBaseUrl() + "/veldanix/user.do?id=" + getId();
    }

    public boolean isFollowing() {
        return realmGet$following();
    }

    public boolean isFollowsMe() {
        return realmGet$followsMe();
    }

    public boolean isOrg() {
        return realmGet$org();
    }

    public void setAbout(String about) {
        realmSet$about(about);
    }

    public void setAvatar(String avatar) {
        realmSet$avatar(avatar);
    }

    public void setAvatarMaster(String aM) {
        realmSet$avatarMaster(aM);
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public void setFavoriteLists(RealmList<TrailListDb> favoriteLists) {
        realmSet$favoriteLists(favoriteLists);
    }

    public void setFollowedCount(int followedCount) {
        realmSet$followedCount(followedCount);
    }

    public void setFollowerCount(int followerCount) {
        realmSet$followerCount(followerCount);
    }

    public void setFollowing(boolean following) {
        realmSet$following(following);
    }

    public void setFollowingCount(int followingCount) {
        realmSet$followingCount(followingCount);
    }

    public void setFollowsMe(boolean followsMe) {
        realmSet$followsMe(followsMe);
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public void setMatesCount(int matesCount) {
        realmSet$matesCount(matesCount);
    }

    public void setMemberSince(Long memberSince) {
        realmSet$memberSince(memberSince);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setOrg(boolean org) {
        realmSet$org(org);
    }

    public void setPremium(Boolean premium) {
        realmSet$isPremium(premium);
    }

    public void setTrailCount(int trailCount) {
        realmSet$trailCount(trailCount);
    }

    public void setUserRank(int userRank) {
        realmSet$userRank(userRank);
    }

    public void setWeb(String web) {
        realmSet$web(web);
    }

    /**
     * Plain field reads and writes below; these are the methods every public accessor above
     * delegates to.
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
    public RealmList realmGet$favoriteLists() {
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
    public void realmSet$favoriteLists(RealmList favoriteLists) {
        // Keeps the caller's list reference, so later changes to that list show through
        // getFavoriteLists.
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

    /**
     * Accepts null, after which getPremium returns null.
     */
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

    /**
     * Like every setter here it does no checks, so null or empty strings are stored as given.
     */
    @Override
    public void realmSet$web(String web) {
        this.web = web;
    }
}
