package com.veldanix.wikilocandroid.mvvm.add_to_favorites

import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.mvvm.base.ClearableDataSource
import io.reactivex.Completable
import io.reactivex.Single
import io.realm.RealmList

/**
 * The favourite lists a trail can be added to, and the trail's membership in them.
 */
interface FavoritesDataSource : ClearableDataSource {

    /** The logged user's favourite lists. */
    fun getTrailLists(): Single<RealmList<TrailListDb>>

    /** The ids of the lists that hold the trail. */
    fun getIncludedListIds(trailId: Long): Single<List<Int>>

    /** Records locally that the trail is in the list, before the server answers. */
    fun markAdded(trailId: Long, list: TrailListDb)

    /** Records locally that the trail left the list; includedIds are the list ids known to hold it. */
    fun markRemoved(trailId: Long, list: TrailListDb, includedIds: List<Int>?)

    fun addToFavorites(trailId: Long, listId: Int): Completable

    fun removeFromFavorites(trailId: Long, listId: Int): Completable
}
