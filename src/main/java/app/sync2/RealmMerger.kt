/*
 * Merges server copies of trails, users, waypoints, photos and locations into a local Realm
 * database. Each upsert method finds the managed object, either the one passed in or one looked up
 * by id, and updates it, or else creates a new object; the copy*Fields methods then write the
 * remote values onto it. Trail, user and waypoint merges recurse into nested authors, locations,
 * photos, waypoints, mates and favorite lists. Lists are reconciled by key in syncList, and every
 * store shares the single Realm held by lazyRealm. Trails with unsynced local edits and waypoints
 * with an upload status record are returned as they are instead of being overwritten.
 */
package app.sync2

import com.veldanix.wikilocandroid.data.model.PhotoDb
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.data.model.WayPointDb
import com.veldanix.wikilocandroid.data.model.WlLocationDb
import io.realm.Realm
import io.realm.RealmList
import koin.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import app.repository.PhotoStore
import app.repository.TrailListStore
import app.repository.TrailStore
import app.repository.TrailUploadStatusStore
import app.repository.UserStore
import app.repository.WayPointStore
import app.repository.WaypointUploadStatusRepository
import app.util.AppUtils.executeTransactionBlock
import java.util.UUID

/**
 * Taking a Lazy means the Realm is only evaluated when realm() or a store first needs it.
 */
class RealmMerger(
    private val lazyRealm: Lazy<Realm>,
) : KoinComponent {

    /**
     * Each store is resolved from Koin on first use and receives the same lazyRealm, so all of
     * them work against one Realm.
     */
    private val trailUploadStatusDao by lazy { get<TrailUploadStatusStore> { parametersOf(lazyRealm) } }

    private val wayPointUploadStatusDao by lazy {
        get<WaypointUploadStatusRepository> { parametersOf(lazyRealm) }
    }

    private val trailDao by lazy { get<TrailStore> { parametersOf(lazyRealm) } }

    private val photoDao by lazy { get<PhotoStore> { parametersOf(lazyRealm) } }

    private val wayPointDao by lazy { get<WayPointStore> { parametersOf(lazyRealm) } }

    private val userDao by lazy { get<UserStore> { parametersOf(lazyRealm) } }

    private val listDao by lazy { get<TrailListStore> { parametersOf(lazyRealm) } }

    /**
     * The accessors return the lazily created stores, giving the same instance on every call.
     */
    fun photoDao(): PhotoStore = photoDao

    fun realm(): Realm = lazyRealm.value

    fun trailDao(): TrailStore = trailDao

    fun userDao(): UserStore = userDao

    fun wayPointDao(): WayPointStore = wayPointDao

    fun listDao(): TrailListStore = listDao

    /**
     * Overwrites the id along with the content but never touches uuid, so a photo keeps its local
     * uuid across merges.
     */
    fun copyPhotoFields(
        managed: PhotoDb,
        remote: PhotoDb,
    ) {
        managed.id = remote.id
        managed.url = remote.url
        managed.urlMaster = remote.urlMaster
        managed.location = remote.location
        managed.timeStamp = remote.timeStamp
    }

    fun copyTrailFields(
        managed: TrailDb,
        remote: TrailDb,
    ) {
        // OR-ing makes the flag sticky: if the local trail has it set and the remote does not, it
        // stays true.
        managed.isFlagDetail = managed.isFlagDetail or remote.isFlagDetail
        managed.id = remote.id
        // The author is merged in place through upsertUser, which deletes the local author when
        // the remote one is null.
        managed.author = upsertUser(managed.author, remote.author)
        managed.name = remote.name
        managed.isFavorite = remote.isFavorite
        managed.distance = remote.distance
        managed.accumulatedElevation = remote.accumulatedElevation
        managed.difficulty = remote.difficulty
        managed.mainPhotoUrl = remote.mainPhotoUrl
        managed.activityTypeId = remote.activityTypeId
        managed.startCoordinate = upsertLocation(managed.startCoordinate, remote.startCoordinate)
        // Falls back from the remote value to the current one and then to PUBLIC, so a summary
        // without privacy never clears a known level.
        managed.privacyLevel =
            remote.privacyLevel
                ?: managed.privacyLevel
                ?: TrailDb.PrivacyLevel.PUBLIC
        managed.trailRank = remote.trailRank
        managed.rating = remote.rating
        // Detail fields, photos, waypoints, mates and claps are written only when the remote trail
        // has a url; otherwise they keep their local values.
        if (remote.url != null) {
            managed.geometry = remote.geometry
            managed.totalTime = remote.totalTime
            managed.movingTime = remote.movingTime
            managed.accumulatedElevationDown = remote.accumulatedElevationDown
            managed.maxAltitude = remote.maxAltitude
            managed.minAltitude = remote.minAltitude
            managed.isClosed = remote.isClosed
            managed.date = remote.date
            managed.description = remote.description
            managed.descriptionTranslated = remote.descriptionTranslated
            managed.commentCount = remote.commentCount
            managed.reviewCount = remote.reviewCount
            managed.nearestPlace = remote.nearestPlace
            managed.isPrivateTrail = remote.isPrivateTrail
            managed.url = remote.url
            managed.matesCount = remote.matesCount

            // Photos go through syncPhotos, so local photos with an id of 0 or less survive even
            // when the server no longer lists them.
            managed.photos =
                syncPhotos(
                    managedList = managed.photos,
                    remoteList = remote.photos,
                )

            managed.waypoints =
                syncLists(
                    managedList = managed.waypoints,
                    remoteList = remote.waypoints,
                    keySelector = WayPointKeySelector,
                    merger = WayPointMerger(this),
                    creator = WayPointAdder(this),
                    deleter = WayPointRemover(this),
                )
            // syncLists appends newly created waypoints at the end, so the list is re-sorted after
            // each merge.
            if (managed.waypoints.size > 1) {
                managed.waypoints.sortWith(WayPointComparator())
            }

            managed.mates =
                syncLists(
                    managedList = managed.mates,
                    remoteList = remote.mates,
                    keySelector = MateKeySelector,
                    merger = MateMerger(this),
                    creator = MateAdder(this),
                    deleter = MateRemover(this),
                )
            managed.clapCount = remote.clapCount
            managed.isClapped = remote.isClapped
        }
    }

    /**
     * Only name, avatar and org flag are always copied, and id is never copied; the rest is gated
     * on what the remote user carries.
     */
    fun copyUserFields(
        managed: UserDb,
        remote: UserDb,
    ) {
        managed.name = remote.name
        managed.avatar = remote.avatar
        managed.avatarMaster = remote.avatarMaster
        managed.isOrg = remote.isOrg

        // Relationship and profile fields are taken only when memberSince is present.
        if (remote.memberSince != null) {
            managed.isFollowing = remote.isFollowing
            managed.isFollowsMe = remote.isFollowsMe
            managed.about = remote.about
            managed.memberSince = remote.memberSince
            managed.isMuted = remote.isMuted
        }
        // Counters, contact data and favorite lists are taken only when userRank is positive, so a
        // remote user with rank 0 leaves them untouched.
        if (remote.userRank > 0) {
            managed.userRank = remote.userRank
            managed.trailCount = remote.trailCount
            managed.totalTrailsCount = remote.totalTrailsCount
            managed.followedCount = remote.followedCount
            managed.followerCount = remote.followerCount
            managed.followingCount = remote.followingCount
            managed.matesCount = remote.matesCount
            managed.web = remote.web
            managed.email = remote.email
            managed.premium = remote.premium

            managed.favoriteLists =
                syncLists(
                    managedList = managed.favoriteLists,
                    remoteList = remote.favoriteLists,
                    keySelector = FavoriteListKeySelector,
                    merger = FavoriteListMerger(this),
                    creator = FavoriteListAdder(this),
                    deleter = FavoriteListRemover(this),
                )
            managed.enabledNotifications = remote.enabledNotifications
        }
    }

    /**
     * The location is updated in place through upsertLocation, and photos follow the same rules as
     * trail photos.
     */
    fun copyWayPointFields(
        managed: WayPointDb,
        remote: WayPointDb,
    ) {
        managed.id = remote.id
        managed.name = remote.name
        managed.description = remote.description
        managed.descriptionTranslated = remote.descriptionTranslated
        managed.type = remote.type
        managed.location = upsertLocation(managed.location, remote.location)
        managed.photos =
            syncPhotos(
                managedList = managed.photos,
                remoteList = remote.photos,
            )
    }

    /**
     * A null remote photo deletes the managed one and returns null; otherwise the existing photo
     * is updated or a new one is saved.
     */
    fun upsertPhoto(
        managedDb: PhotoDb?,
        networkPhotoDb: PhotoDb?,
    ): PhotoDb? {
        if (networkPhotoDb == null) {
            executeTransactionBlock(realm()) {
                managedDb?.deleteFromRealm()
            }
            return null
        }

        // Preferring the passed object and falling back to an id lookup lets a remote photo match
        // a row it was never linked to.
        val existingDb = managedDb ?: photoDao().findById(networkPhotoDb.id)

        if (existingDb != null) {
            photoDao().update(existingDb) {
                // Rows stored without a uuid get one here, before the remote fields are copied.
                if (uuid == null) {
                    uuid = UUID.randomUUID().toString()
                }
                copyPhotoFields(this, networkPhotoDb)
            }
            return existingDb
        }

        // The new photo gets a fresh uuid, and the stored object returned by saveAndReturn is what
        // callers receive.
        var resultDb: PhotoDb? = null
        executeTransactionBlock(realm()) {
            val newDb = PhotoDb()
            newDb.uuid = UUID.randomUUID().toString()
            val daoInstance = photoDao()
            copyPhotoFields(newDb, networkPhotoDb)
            resultDb = daoInstance.saveAndReturn(newDb)
        }
        return resultDb
    }

    fun upsertTrail(
        managedDb: TrailDb?,
        networkTrailDb: TrailDb,
    ): TrailDb? {
        // When both arguments are the same object there is nothing to merge.
        if (managedDb === networkTrailDb) return managedDb
        val existingDb = managedDb ?: trailDao().findById(networkTrailDb.id)

        if (existingDb != null) {
            // In the check below a missing syncedAt counts as 0, so with modifiedAt 1700 a
            // syncedAt of null or 1500 keeps the local trail, while 1700 lets the remote copy
            // overwrite it.
            val trailUs = trailUploadStatusDao.findUploadStatus(existingDb.uuid!!)

            // Local changes that have not been synced yet win over the remote copy
            if (trailUs != null && (trailUs.syncedAt ?: 0L) < trailUs.modifiedAt) {
                return existingDb
            }
            trailDao().update(existingDb) {
                if (uuid == null) {
                    uuid = UUID.randomUUID().toString()
                }
                copyTrailFields(this, networkTrailDb)
            }
            return existingDb
        }

        // The new trail gets a fresh uuid, and its nested author, location and lists are created
        // through copyTrailFields.
        var resultDb: TrailDb? = null
        executeTransactionBlock(realm()) {
            val newDb = TrailDb()
            newDb.uuid = UUID.randomUUID().toString()
            val daoInstance = trailDao()
            copyTrailFields(newDb, networkTrailDb)
            resultDb = daoInstance.saveAndReturn(newDb)
        }
        return resultDb!!
    }

    /**
     * Same lookup and update flow as upsertPhoto, but an existing user is merged without any
     * upload status check and without a uuid backfill.
     */
    fun upsertUser(
        managedDb: UserDb?,
        networkUserDb: UserDb?,
    ): UserDb? {
        if (networkUserDb == null) {
            executeTransactionBlock(realm()) {
                managedDb?.deleteFromRealm()
            }
            return null
        }

        val existingDb = managedDb ?: userDao().findUserById(networkUserDb.id)

        if (existingDb != null) {
            userDao().updateUser(existingDb) {
                copyUserFields(this, networkUserDb)
            }
            return existingDb
        }
        var resultDb: UserDb? = null
        executeTransactionBlock(realm()) {
            val newDb = UserDb()
            // The id is set explicitly because copyUserFields never copies it.
            newDb.id = networkUserDb.id
            val daoInstance = userDao()
            copyUserFields(newDb, networkUserDb)
            resultDb = daoInstance.saveUser(newDb)
        }

        return resultDb
    }

    fun upsertWayPoint(
        managedDb: WayPointDb?,
        networkWayPointDb: WayPointDb?,
    ): WayPointDb? {
        // A null remote waypoint deletes the managed one and returns null.
        if (networkWayPointDb == null) {
            executeTransactionBlock(realm()) {
                managedDb?.deleteFromRealm()
            }
            return null
        }

        // Unlike trails, which compare timestamps, a waypoint is skipped whenever any upload
        // status exists for its uuid.
        val existingDb = managedDb ?: wayPointDao().findWayPointById(networkWayPointDb.id)

        if (existingDb != null) {
            // A pending upload status means the local waypoint must not be overwritten
            if (wayPointUploadStatusDao.findByUuid(existingDb.uuid!!) != null) return existingDb
            wayPointDao().updateWayPoint(existingDb) {
                if (uuid == null) {
                    uuid = UUID.randomUUID().toString()
                }
                copyWayPointFields(this, networkWayPointDb)
            }
            return existingDb
        }

        var resultDb: WayPointDb? = null
        executeTransactionBlock(realm()) {
            val newDb = WayPointDb()
            newDb.uuid = UUID.randomUUID().toString()
            val daoInstance = wayPointDao()
            copyWayPointFields(newDb, networkWayPointDb)
            resultDb = daoInstance.saveWayPoint(newDb)
        }
        return resultDb
    }

    /**
     * Updates the location object in place, so the caller's reference stays valid; a null remote
     * location deletes the managed one and returns null.
     */
    fun upsertLocation(
        managed: WlLocationDb?,
        networkLocationDb: WlLocationDb?,
    ): WlLocationDb? {
        var location = managed

        if (networkLocationDb == null) {
            executeTransactionBlock(realm()) {
                managed?.deleteFromRealm()
            }
            return null
        }

        // With no local location, an empty managed WlLocationDb is first created with copyToRealm,
        // and the coordinates are then written in a second transaction.
        if (location == null) {
            var resultLocal: WlLocationDb? = null
            executeTransactionBlock(realm()) { r -> resultLocal = r.copyToRealm(WlLocationDb()) }
            location = resultLocal!!
        }
        val target: WlLocationDb = location
        executeTransactionBlock(realm()) {
            target.latitude = networkLocationDb.latitude
            target.longitude = networkLocationDb.longitude
            target.altitude = networkLocationDb.altitude
            target.timeStamp = networkLocationDb.timeStamp
        }
        return target
    }

    /**
     * Reconciles a managed list with a remote one by key. Example: managed keys [1, 2] and remote
     * keys [2, 3] merge 2, create and append 3, then remove and delete 1, giving [2, 3].
     */
    fun <T> syncList(
        managedList: RealmList<T>?,
        remoteList: List<T>?,
        keySelector: (T) -> Any?,
        merger: (T, T) -> Unit,
        creator: (T) -> T,
        deleter: (T) -> Unit,
        filter: (T) -> Boolean,
    ): RealmList<T> {
        // A null or empty remote list counts as empty, so every managed item that passes the
        // filter is removed.
        val remote = if (remoteList == null || remoteList.isEmpty()) RealmList() else remoteList
        // Without a managed list, a new standalone RealmList is filled and returned.
        val managed = managedList ?: RealmList()
        executeTransactionBlock(realm()) {
            // Both maps are built once before the loop, so items appended during the loop are not
            // in managedMap, and for a repeated key only the last item is kept.
            val managedMap = managed.associateBy(keySelector)
            val remoteMap = remote.associateBy(keySelector)

            // Each remote item either merges into the managed item with the same key or becomes a
            // new item through creator.
            for (remoteItem in remote) {
                if (managedMap.containsKey(keySelector(remoteItem))) {
                    merger(managedMap[keySelector(remoteItem)]!!, remoteItem)
                } else {
                    managed.add(creator(remoteItem))
                }
            }
            // Deletion covers only managed items that pass the filter and whose key is missing
            // from the remote list.
            val itemsToDelete =
                managed.filter(filter).filterNot { remoteMap.containsKey(keySelector(it)) }

            // Each stale item is removed from the list first and then handed to deleter.
            for (item in itemsToDelete) {
                managed.remove(item)
                deleter(item)
            }
        }
        return managed
    }

    /**
     * Uses a filter that accepts everything, so any managed item missing from the remote list is
     * deleted.
     */
    fun <T> syncLists(
        managedList: RealmList<T>?,
        remoteList: List<T>?,
        keySelector: (T) -> Any?,
        merger: (T, T) -> Unit,
        creator: (T) -> T,
        deleter: (T) -> Unit,
    ): RealmList<T> =
        syncList(
            managedList,
            remoteList,
            keySelector,
            merger,
            creator,
            deleter,
            filter = { true },
        )

    /**
     * Photos are matched by id, and only those with a positive id can be deleted. Example: managed
     * ids [3, 0, 7] and remote [3] delete 7 and keep 0.
     */
    fun syncPhotos(
        managedList: RealmList<PhotoDb>?,
        remoteList: List<PhotoDb>?,
    ): RealmList<PhotoDb> =
        syncList(
            managedList,
            remoteList,
            keySelector = PhotoIdSelector,
            merger = { local, remote -> upsertPhoto(local, remote) },
            creator = { remote -> upsertPhoto(null, remote)!! },
            deleter = { managed -> photoDao().delete(managed) },
            filter = PositiveIdPredicate,
        )
}
