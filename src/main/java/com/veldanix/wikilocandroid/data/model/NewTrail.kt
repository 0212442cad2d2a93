package com.veldanix.wikilocandroid.data.model

/**
 * A trail the server has just created: its id, its public URL and the ids of its waypoints in
 * upload order.
 */
class NewTrail(val id: Long, val prettyUrl: String?, val newWaypoints: List<NewEntity>)
