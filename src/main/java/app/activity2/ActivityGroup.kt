/*
 * Maps each labelled heading to a fixed list of Activity2 constants, which gives the activity
 * catalogue a grouped presentation alongside its popularity ordering. Every Activity2 constant
 * appears in at least one group. Membership is not exclusive, so code that walks every group can
 * meet the same activity twice.
 */
package app.activity2

import androidx.annotation.StringRes
import com.veldanix.wikilocandroid.R

/**
 * Groups activities under a labeled heading.
 *
 * @param groupTextId The string ID which is used when showing a label which describes the group
 * @param activities The list of categories which belong to this group
 */
enum class ActivityGroup(@StringRes val groupTextId: Int, val activities: List<Activity2>) {
    /**
     * ALPINISM is listed here and again in CLIMB.
     */
    ON_FOOT(
        R.string.activity_group_on_foot, listOf(
            Activity2.HIKING,
            Activity2.RUNNING,
            Activity2.WALKING,
            Activity2.TRAIL_RUNNING,
            Activity2.ALPINISM,
            Activity2.NORDIC_WALKING,
            Activity2.ORIENTEERING,
            Activity2.PLOGGING,
            Activity2.BAREFOOT,
        )
    ),
    /**
     * BIKEPACKING sits fourth here, although it is declared last among bikes in Activity2. The
     * order inside each list is written by hand and does not follow popularityIndex.
     */
    BICYCLE(
        R.string.activity_group_bicycle, listOf(
            Activity2.MOUNTAIN_BIKE,
            Activity2.ROAD_BIKE,
            Activity2.BICYCLE_TOURING,
            Activity2.BIKEPACKING,
            Activity2.EBIKE,
            Activity2.GRAVEL_BIKE,
            Activity2.DOWNHILL_MTB,
            Activity2.MOUNTAIN_UNICYCLE,
            Activity2.TRAILER_BIKE,
            Activity2.HANDBIKE,
            Activity2.KICKBIKE,
        )
    ),
    /**
     * These climbing entries overlap ON_FOOT through ALPINISM only.
     */
    CLIMB(
        R.string.activity_group_climb, listOf(
            Activity2.ALPINISM,
            Activity2.VIA_FERRATA,
            Activity2.CANYONEERING,
            Activity2.ROCK_CLIMBING,
            Activity2.SPELUNKING,
            Activity2.ICE_CLIMBING,
        )
    ),
    /**
     * SNOWMOBILE is motorised but is grouped only here, not under MOTOR.
     */
    SNOW(
        R.string.activity_group_snow, listOf(
            Activity2.BACKCOUNTRY_SKIING,
            Activity2.SNOWSHOE,
            Activity2.ALPINE_SKI,
            Activity2.CROSS_COUNTRY_SKI,
            Activity2.SNOWBOARDING,
            Activity2.SNOWMOBILE,
            Activity2.SPLITBOARD,
            Activity2.FREERIDE_SKI,
            Activity2.KITESKIING,
            Activity2.SLEDDING,
        )
    ),
    /**
     * Of these, only KAYAK and SAILBOAT return true from Activity2.isNautical.
     */
    WATER(
        R.string.activity_group_water, listOf(
            Activity2.KAYAK,
            Activity2.MOTORBOAT,
            Activity2.SWIMMING,
            Activity2.SAILBOAT,
            Activity2.STAND_UP_PADDLE,
            Activity2.ROWING,
            Activity2.JET_SKI,
            Activity2.KITESURFING,
            Activity2.DIVING,
            Activity2.AIRBOAT,
            Activity2.RAFTING,
        )
    ),
    /**
     * This group includes observation activities such as BIRDWATCHING and WILDLIFE_WATCHING.
     */
    WITH_ANIMALS(
        R.string.activity_group_animals, listOf(
            Activity2.HORSEBACK_RIDING,
            Activity2.CANICROSS,
            Activity2.BIRDWATCHING,
            Activity2.WILDLIFE_WATCHING,
            Activity2.DOG_SLEDDING,
            Activity2.CAMEL,
        )
    ),
    /**
     * SCOOTER comes before ROLLER_SKI here, which is the reverse of their order in Activity2.
     */
    WHEELS(
        R.string.activity_group_on_wheels, listOf(
            Activity2.SKATING,
            Activity2.INLINE_SKATE,
            Activity2.SEGWAY,
            Activity2.LONGBOARD_SKATEBOARD,
            Activity2.SCOOTER,
            Activity2.ROLLER_SKI,
            Activity2.BABY_STROLLER,
        )
    ),
    /**
     * HANDBIKE is shared with BICYCLE; the other three entries appear only in this group.
     */
    ACCESSIBLE(
        R.string.activity_group_accessible, listOf(
            Activity2.HANDBIKE,
            Activity2.REDUCED_MOBILITY,
            Activity2.BLIND_PEOPLE,
            Activity2.JOELETTE,
        )
    ),
    /**
     * The list has no trailing comma, unlike the groups above; both forms compile the same.
     */
    MOTOR(
        R.string.activity_group_motor, listOf(
            Activity2.CAR,
            Activity2.OFF_ROAD,
            Activity2.ROAD_MOTORBIKE,
            Activity2.DUAL_SPORT_MOTORCYCLE,
            Activity2.QUAD,
            Activity2.ENDURO_MOTORCYCLE,
            Activity2.MOTORHOME,
            Activity2.TRIALS_MOTORCYCLE
        )
    ),
    /**
     * All six aerial activities here are also excluded from DEM calibration by
     * Activity2.shouldUseDEMCalibration.
     */
    AIR(
        R.string.activity_group_air, listOf(
            Activity2.PLANE,
            Activity2.PARAGLIDING,
            Activity2.AIR_BALLOON,
            Activity2.HAND_GLIDING,
            Activity2.DRONE,
            Activity2.BASE_JUMPING
        )
    ),
    /**
     * This group collects activities that fit no other heading.
     */
    OTHERS(
        R.string.activity_group_others, listOf(
            Activity2.FLORA_OBSERVATION,
            Activity2.TRAIN,
            Activity2.MULTISPORT,
            Activity2.GOLF
        )
    )
}
