/*
 * Lists user properties, each with the string key it is reported under.
 */
package app.analytics

enum class UserProperty(val key: String) {
    IS_PREMIUM("is_premium"),
    BUILD_MANUFACTURER("build_manufacturer"),
    BUILD_VERSION_SDK_INT("build_version_sdk_int"),
    SIGN_UP_WALL_COHORT("sign_up_wall_cohort"),
}
