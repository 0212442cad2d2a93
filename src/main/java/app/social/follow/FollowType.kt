/*
 * Enum of follow relations: followees, trail buddies or none.
 */
package app.social.follow

enum class FollowType {
    FOLLOWEES, TRAIL_BUDDIES, NONE
}
