/*
 * Feature tips, each pairing a preference key string with an integer version code.
 */
package app.social.follow

@Suppress("unused")
enum class FeatureTip(
    val preferenceKey: String,
    val availableSinceVersionCode: Int
) {
    CLAPS("onboarding_claps", 894),
    UPLOAD_WIFI_ONLY_TIP("upload_wifi_only_tip", 903),
    SUBSCRIBE_USER_BUTTON("subscribe_user_button", 911),
    BULK_SUBSCRIBE_NEW_TRAIL_NOTIFICATION("bulk_subscribe_new_trail_notification_v2", 921)
}
