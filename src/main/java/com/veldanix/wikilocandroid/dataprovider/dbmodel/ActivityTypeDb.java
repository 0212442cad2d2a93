/*
 * Realm model for activity types: each row has an id, a default sort order, a lastUsed long and a
 * waypoint flag. fillActivitiesIfNeeded seeds the table inside one transaction when it holds fewer
 * than 119 rows. The static helpers answer questions about a bare int id without touching the
 * database. Instances compare by id, and every accessor goes through the realmGet$/realmSet$
 * pairs.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import android.os.Build;

import com.veldanix.wikilocandroid.utils.realm.RealmExecutor;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.Z;

public class ActivityTypeDb extends RealmObject implements Comparable<ActivityTypeDb>, Z {

    /**
     * Returns false only for the ten ids in this array and true for any other int, including ids
     * that are not seeded below; for example 26 gives false and 2 gives true.
     */
    public static boolean useDemCalibration(int activityId) {
        int[] disabledCorrectionsActivities = new int[] {26,19,41,15,16,51,52,20,110,120};
        for (int i : disabledCorrectionsActivities) {
            if (i == activityId)
                return false;
        }
        return true;
    }

    /**
     * True only for ids 9 and 11. Both are seeded as non-waypoint entries, 9 with sort order 20
     * and 11 with 15.
     */
    public static boolean isIdNautical(int id) {
        return (id == 9 || id == 11);
    }

    /**
     * Runs at most one transaction per call, and only when the count check below passes. The realm
     * given here goes to RealmExecutor, and the transaction body does its inserts through its own
     * realm parameter.
     */
    public static void fillActivitiesIfNeeded(Realm realm) {
        // 119 equals the number of entries the transaction builds: 75 ordered activities plus 44
        // waypoint ids. A table that already holds at least 119 rows is skipped entirely. Entries
        // added to either list therefore also need this number raised, or tables filled earlier
        // will never get them.
        if (realm.where(ActivityTypeDb.class).e().size() < 119) {
            RealmExecutor.executeTransaction(realm, new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    ActivityTypeDb.class.getSimpleName();
                    // id, default sort order
                    ActivityTypeDb[] activities = {
                            new ActivityTypeDb(2, 1),
                            new ActivityTypeDb(1, 2),
                            new ActivityTypeDb(29, 3),
                            new ActivityTypeDb(21, 4),
                            new ActivityTypeDb(48, 5),
                            new ActivityTypeDb(43, 6),
                            new ActivityTypeDb(50, 7),
                            new ActivityTypeDb(47, 8),
                            new ActivityTypeDb(3, 9),
                            new ActivityTypeDb(14, 10),
                            new ActivityTypeDb(8, 11),
                            new ActivityTypeDb(38, 12),
                            new ActivityTypeDb(40, 13),
                            new ActivityTypeDb(6, 14),
                            new ActivityTypeDb(11, 15),
                            new ActivityTypeDb(17, 16),
                            new ActivityTypeDb(27, 17),
                            new ActivityTypeDb(59, 18),
                            new ActivityTypeDb(57, 19),
                            new ActivityTypeDb(9, 20),
                            new ActivityTypeDb(4, 21),
                            new ActivityTypeDb(45, 22),
                            new ActivityTypeDb(26, 23),
                            new ActivityTypeDb(60, 24),
                            new ActivityTypeDb(66, 25),
                            new ActivityTypeDb(46, 26),
                            new ActivityTypeDb(13, 27),
                            new ActivityTypeDb(105, 28),
                            new ActivityTypeDb(41, 29),
                            new ActivityTypeDb(24, 30),
                            new ActivityTypeDb(37, 31),
                            new ActivityTypeDb(20, 32),
                            new ActivityTypeDb(55, 33),
                            new ActivityTypeDb(111, 34),
                            new ActivityTypeDb(62, 35),
                            new ActivityTypeDb(61, 36),
                            new ActivityTypeDb(63, 37),
                            new ActivityTypeDb(16, 38),
                            new ActivityTypeDb(65, 39),
                            new ActivityTypeDb(49, 40),
                            new ActivityTypeDb(58, 41),
                            new ActivityTypeDb(18, 42),
                            new ActivityTypeDb(117, 43),
                            new ActivityTypeDb(19, 44),
                            new ActivityTypeDb(28, 45),
                            new ActivityTypeDb(68, 46),
                            new ActivityTypeDb(112, 47),
                            new ActivityTypeDb(108, 48),
                            new ActivityTypeDb(64, 49),
                            new ActivityTypeDb(39, 50),
                            new ActivityTypeDb(69, 51),
                            new ActivityTypeDb(70, 52),
                            new ActivityTypeDb(113, 53),
                            new ActivityTypeDb(107, 54),
                            new ActivityTypeDb(44, 55),
                            new ActivityTypeDb(106, 56),
                            new ActivityTypeDb(118, 57),
                            new ActivityTypeDb(12, 58),
                            new ActivityTypeDb(51, 59),
                            new ActivityTypeDb(15, 60),
                            new ActivityTypeDb(67, 61),
                            new ActivityTypeDb(56, 62),
                            new ActivityTypeDb(54, 63),
                            new ActivityTypeDb(121, 64),
                            new ActivityTypeDb(116, 65),
                            new ActivityTypeDb(135, 66),
                            new ActivityTypeDb(53, 67),
                            new ActivityTypeDb(110, 68),
                            new ActivityTypeDb(114, 69),
                            new ActivityTypeDb(52, 70),
                            new ActivityTypeDb(115, 71),
                            new ActivityTypeDb(109, 72),
                            new ActivityTypeDb(134, 73),
                            new ActivityTypeDb(133, 74),
                            new ActivityTypeDb(120, 75),
                    };
                    // Every ordered entry uses the two-int constructor, so its waypoint flag is
                    // false and lastUsed is 0. Sort orders run from 1 to 75 in array order.
                    for (ActivityTypeDb activity : activities) {
                        realm.b(activity);
                    }

                    int[] waypointType = {
                            5, 7, 10, 23, 25, 30, 31, 32, 33, 34, 35, 36,
                            71, 72, 73, 74, 75,
                            90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104,
                            119, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131, 132,
                    };

                    // The (id, boolean) constructor reuses the id as the sort order. These rows
                    // therefore get defaultSortOrder values from 5 to 132, which overlap the 1 to
                    // 75 used above; for example id 90 gets 90 and id 5 gets 5.
                    for (int id : waypointType) {
                        ActivityTypeDb type = new ActivityTypeDb(id, true);
                        realm.b(type);
                    }

                }
            });
        }
    }



    /**
     * The only field compareTo looks at; the parcel wrapper writes it last.
     */
    protected int id;

    protected int defaultSortOrder;

    /**
     * Starts at 0 for every row built by these constructors; setLastUsed is what changes it.
     */
    protected long lastUsed;
    /**
     * Equals the first id of the 90 to 104 run in the waypoint seed list.
     */
    public static final int WAYPOINT_TYPE = 90;
    protected boolean waypointType;

    public ActivityTypeDb(){
        super();
    }

    /**
     * rta becomes the waypoint flag, and lastUsed is set to 0.
     */
    public ActivityTypeDb(int id, int defaultSortOrder, boolean rta){
        super();
        realmSet$id(id);
        realmSet$defaultSortOrder(defaultSortOrder);
        realmSet$lastUsed(0);
        realmSet$waypointType(rta);
    }

    public ActivityTypeDb(int id, int defaultSortOrder) {
        this(id, defaultSortOrder, false);
    }

    public ActivityTypeDb(int id, boolean waypointType) {
        this(id, id, waypointType);
    }

    @Override
    public int compareTo(ActivityTypeDb other) {
        // Integer.compare needs API 19, so older devices use the hand-written branch, which gives
        // the same ascending-by-id result. For example, ids 3 and 7 give -1, 7 and 7 give 0, and 7
        // and 3 give 1. defaultSortOrder plays no part.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Integer.compare(getId(), other.getId());
        } else {
            int otherId = other.getId();
            int thisId = getId();
            return thisId < otherId ? -1 : thisId == otherId ? 0 : 1;
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getDefaultSortOrder() {
        return realmGet$defaultSortOrder();
    }

    public void setDefaultSortOrder(int defaultSortOrder) {
        realmSet$defaultSortOrder(defaultSortOrder);
    }

    public long getLastUsed() {
        return realmGet$lastUsed();
    }

    public void setLastUsed(long lastUsed) {
        realmSet$lastUsed(lastUsed);
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public boolean realmGet$waypointType() {
        return this.waypointType;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$waypointType(boolean waypointType) {
        this.waypointType = waypointType;
    }

    @Override
    public int realmGet$defaultSortOrder() {
        return this.defaultSortOrder;
    }

    @Override
    public void realmSet$defaultSortOrder(int defaultSortOrder) {
        this.defaultSortOrder = defaultSortOrder;
    }

    @Override
    public long realmGet$lastUsed() {
        return this.lastUsed;
    }

    @Override
    public void realmSet$lastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
    }

    /**
     * Backed by realmGet$waypointType; the parcel wrapper writes it as 1 or 0 and reads only 1
     * back as true.
     */
    public boolean isWaypointType() {
        return realmGet$waypointType();
    }

    public void setWaypointType(boolean waypointType) {
        realmSet$waypointType(waypointType);
    }

}
