/*
 * Backs a screen that adds the item identified by listId to the user's trail lists, removes it
 * from them, or starts creating a new list. Two BehaviorSubjects hold the current trail lists and
 * the ids of lists that already include the item. Reading trailLists for the first time starts
 * both loads, and each successful add or remove reloads both. One-off outcomes, such as premium
 * prompts, limits and add or remove results, are sent through resultSubject as Event subclasses.
 */
package com.veldanix.wikilocandroid.mvvm.add_to_favorites

import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.mvvm.base.DataSourcedViewModel
import app.misc.AnalyticsLogger as Analytics
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.realm.RealmList

class AddToFavoritesViewModel(
    dataSource: FavoritesDataSource,
    private val loggedUser: LoggedUserDb?,
    private val listId: Long,
    private val analytics: Analytics
) : DataSourcedViewModel<FavoritesDataSource, AddToFavoritesViewModel.Event>(dataSource) {

    /**
     * Ids of the lists that currently contain listId; the BehaviorSubject keeps the latest value,
     * which the error paths send again to reset observers.
     */
    private val includedIdsSubject = BehaviorSubject.create<List<Int>>()
    private val trailListsSubject = BehaviorSubject.create<RealmList<TrailListDb>>()
    /**
     * hide() exposes the subject as a plain Observable, so callers cannot push values into it.
     */
    private val includedIds = includedIdsSubject.hide()

    /**
     * Because of lazy, both loads run only on the first read and only once, however often
     * trailLists is read.
     */
    val trailLists: Observable<RealmList<TrailListDb>> by lazy {
        loadTrailLists()
        loadIncludedIds()
        trailListsSubject.hide()
    }

    fun removeFromList(list: TrailListDb) {
        if(checkPremium(list)) {
            analytics.logEvent(Analytics.AnalyticsEvent.REMOVE_FROM_FAVOURITES, null)
            // markRemoved runs before the server request and gets the current included ids, which
            // are null if none have loaded yet.
            dataSource.markRemoved(listId, list, includedIdsSubject.value)
            subscribeWithLoading(dataSource.removeFromFavorites(listId, list.id),
                {
                    resultSubject.onNext(ListRemoved(list))
                    loadIncludedIds()
                    loadTrailLists()
                },
                { error ->
                    emitError(error)
                    // On failure the last known ids, or an empty list, are sent again, so
                    // observers redraw from the stored state instead of the user's change.
                    includedIdsSubject.onNext(includedIdsSubject.value ?: listOf())
                })
        }
    }

    fun addToList(list: TrailListDb) {
        if(checkPremium(list)) {
            // The default favorites list holds up to 1000 entries and any other list up to 25; for
            // example, a non-default list with count 25 is reported full.
            if((list.isDefaultFavoritesList && list.count >= 1000) || (!list.isDefaultFavoritesList && list.count >= 25)) {
                resultSubject.onNext(ListFull())
                // Sending the current ids again lets observers undo the selection the user just
                // made.
                clearIncludedIds()
            } else {
                analytics.logEvent(Analytics.AnalyticsEvent.ADD_TO_FAVOURITES, null)
                dataSource.markAdded(listId, list)
                subscribeWithLoading(dataSource.addToFavorites(listId, list.id),
                    {
                        resultSubject.onNext(ListAdded(list))
                        loadIncludedIds()
                        loadTrailLists()
                    },
                    { error ->
                        emitError(error)
                        includedIdsSubject.onNext(includedIdsSubject.value ?: listOf())
                    })
            }
        }
    }

    fun getIncludedIds() = includedIds

    fun createNewList() {
        // Creating a list needs premium features; a premium user with 10 or more own lists gets
        // FavoritesLimitReached instead of the chooser.
        if(loggedUser != null && loggedUser.hasPremiumFeatures()) {
            if(loggedUser.totalOwnFavoriteLists() >= 10) {
                resultSubject.onNext(FavoritesLimitReached())
            } else {
                resultSubject.onNext(ListChooserOpened(listId))
            }
        } else {
            resultSubject.onNext(PremiumRequired())
        }
    }

    private fun loadTrailLists() {
        subscribeWithLoading(dataSource.getTrailLists(),
            { trailLists -> trailListsSubject.onNext(trailLists) },
            { error -> emitError(error) })
    }

    private fun checkPremium(list: TrailListDb): Boolean {
        // Premium is needed only for lists with a positive id, and only when a logged user lacks
        // premium features; with no logged user the action goes ahead.
        if(list.id > 0 && loggedUser != null && !loggedUser.hasPremiumFeatures()) {
            resultSubject.onNext(PremiumRequired())
            includedIdsSubject.onNext(includedIdsSubject.value ?: listOf())
            return false
        }
        return true
    }

    private fun loadIncludedIds() {
        subscribeWithLoading(dataSource.getIncludedListIds(listId),
            { includedIds -> includedIdsSubject.onNext(includedIds) },
            { error -> emitError(error) })
    }

    private fun clearIncludedIds() {
        includedIdsSubject.onNext(includedIdsSubject.value ?: listOf())
    }

    /**
     * Completing both subjects ends any open subscriptions when the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        includedIdsSubject.onComplete()
        trailListsSubject.onComplete()
    }

    sealed class Event
    class ListChooserOpened(val listId: Long): Event()
    class PremiumRequired: Event()
    class FavoritesLimitReached: Event()
    class ListFull: Event()
    class ListAdded(val list: TrailListDb): Event()
    class ListRemoved(val list: TrailListDb): Event()
    class ErrorOccurred(val error: Throwable): Event()
}
