/*
 * Defines the activity catalogue, where each constant carries an integer id used for lookups and a
 * popularity rank where a smaller number means more popular. The companion helpers all take that
 * integer id, not the enum ordinal. byPopularity reads recent ids from RecentActivityStore under
 * RECENT_ACTIVITIES_KEY and boosts those activities. It then sorts by rank with
 * PopularityComparator.
 */
package app.activity2

/**
 * The ids are not contiguous and do not follow declaration order, so never derive an id from the
 * ordinal; valueOf(Int) returns the first constant with a matching id, so ids must stay unique for
 * lookups to be unambiguous.
 */
enum class Activity2(val id: Int, val popularityIndex: Int) {
    HIKING(1, 1),
    RUNNING(21, 4),
    WALKING(43, 6),
    TRAIL_RUNNING(48, 5),
    ALPINISM(14, 10),
    NORDIC_WALKING(57, 19),
    ORIENTEERING(62, 35),
    PLOGGING(140, 76),
    BAREFOOT(65, 39),

    MOUNTAIN_BIKE(2, 2),
    ROAD_BIKE(29, 3),
    BICYCLE_TOURING(47, 8),
    EBIKE(118, 57),
    GRAVEL_BIKE(135, 66),
    DOWNHILL_MTB(117, 43),
    MOUNTAIN_UNICYCLE(69, 51),
    TRAILER_BIKE(113, 53),
    HANDBIKE(115, 71),
    KICKBIKE(54, 63),
    BIKEPACKING(144, 77),

    CAR(50, 7),
    OFF_ROAD(3, 9),
    ROAD_MOTORBIKE(8, 11),
    DUAL_SPORT_MOTORCYCLE(38, 12),
    QUAD(6, 14),
    ENDURO_MOTORCYCLE(59, 18),
    MOTORHOME(105, 28),
    TRIALS_MOTORCYCLE(58, 41),

    SNOWMOBILE(12, 58),
    BACKCOUNTRY_SKIING(40, 13),
    SNOWSHOE(17, 16),
    ALPINE_SKI(4, 21),
    CROSS_COUNTRY_SKI(13, 27),
    SNOWBOARDING(18, 42),
    SPLITBOARD(134, 73),
    FREERIDE_SKI(109, 72),
    KITESKIING(52, 70),
    SLEDDING(53, 67),

    KAYAK(11, 15),
    MOTORBOAT(111, 34),
    SWIMMING(61, 36),
    SAILBOAT(9, 20),
    STAND_UP_PADDLE(64, 49),
    ROWING(49, 40),
    JET_SKI(114, 69),
    KITESURFING(51, 59),
    DIVING(19, 44),
    AIRBOAT(106, 56),
    RAFTING(116, 65),

    HORSEBACK_RIDING(27, 17),
    CANICROSS(66, 25),
    BIRDWATCHING(112, 47),
    WILDLIFE_WATCHING(137, 78),
    DOG_SLEDDING(39, 50),
    CAMEL(108, 48),

    REDUCED_MOBILITY(44, 55),
    BLIND_PEOPLE(56, 62),
    JOELETTE(121, 64),

    VIA_FERRATA(60, 24),
    CANYONEERING(46, 26),
    ROCK_CLIMBING(24, 30),
    SPELUNKING(41, 29),
    ICE_CLIMBING(28, 45),

    PLANE(26, 23),
    PARAGLIDING(20, 32),
    AIR_BALLOON(16, 38),
    HAND_GLIDING(15, 60),
    DRONE(110, 68),
    BASE_JUMPING(120, 75),

    SKATING(37, 31),
    INLINE_SKATE(55, 33),
    SEGWAY(107, 54),
    LONGBOARD_SKATEBOARD(68, 46),
    ROLLER_SKI(67, 61),
    BABY_STROLLER(133, 74),
    SCOOTER(136, 79),

    FLORA_OBSERVATION(138, 80),

    TRAIN(45, 22),
    MULTISPORT(63, 37),
    GOLF(70, 52),

    ;

    companion object {

        /**
         * Compiles and returns a list of [Activity2] having the most common values in order
         * of descending popularity with any recent values boosted to the top.
         *
         * @return A list of activities in descending popularity
         */
        @JvmStatic
        fun byPopularity(): List<Activity2> {
            // If nothing is stored this list is empty and the result is ordered purely by
            // popularityIndex.
            val recent = RecentActivityStore.loadIds(RECENT_ACTIVITIES_KEY)

            val popularity: MutableList<Pair<Activity2, Int>> = ArrayList(values().size)

            for (activity in values()) {
                val priority = activity.popularityIndex
                // The -1000 offset is larger than any listed index (the highest is 80), so every
                // recent activity sorts ahead of all others. For example, a recent PLOGGING
                // becomes 76 - 1000 = -924 and precedes HIKING at 1. Recents keep their popularity
                // order among themselves, not the order they were stored in.
                val priorityModifier = if (recent.contains(activity.id)) -1000 else 0
                popularity.add(Pair(activity, priority + priorityModifier))
            }

            // sortedWith is a stable sort, so equal scores keep declaration order.
            return popularity.sortedWith(PopularityComparator())
                .map { it.first }
        }

        /**
         * Some activities should not be affected by DEM calibration.
         */
        @JvmStatic
        fun shouldUseDEMCalibration(activityId: Int): Boolean {
            // Ids listed here opt out of DEM calibration; the set is rebuilt on every call.
            val activities = setOf(
                PLANE.id,
                PARAGLIDING.id,
                AIR_BALLOON.id,
                HAND_GLIDING.id,
                DRONE.id,
                BASE_JUMPING.id,
                DIVING.id,
                SPELUNKING.id,
                KITESURFING.id,
                KITESKIING.id,
            )
            // Any id not in the set returns true, including ids that match no activity.
            return !activities.contains(activityId)
        }

        /**
         * Check if an activity ID is nautical.
         */
        @JvmStatic
        fun isNautical(activityId: Int): Boolean {
            // Only SAILBOAT (9) and KAYAK (11) count; other water activities such as ROWING or
            // MOTORBOAT return false.
            return activityId == SAILBOAT.id || activityId == KAYAK.id
        }

        /**
         * Return the activity indicated in the given [id] or `null`.
         */
        @JvmStatic
        fun valueOf(id: Int): Activity2? {
            // This is a linear scan that returns null for an unknown id. It takes an Int, so it
            // does not clash with the enum's generated valueOf(String).
            for (value in Activity2.values()) {
                if (value.id == id) return value
            }
            return null
        }
    }
}
