/*
 * Holds a trail's name, activity type and author name as one value.
 */
package app.trail

import app.activity2.Activity2

data class TrailHeaderItem(
		val trailName: String,
		val activityType: Activity2,
		val authorName: String
)
