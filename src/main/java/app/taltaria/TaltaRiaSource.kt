/*
 * Base for sources that load the media of the trail given by trailUuid, with loadMedia() supplied
 * by subclasses as a Single. It lazily injects its stores through Koin, each built with the same
 * lazyRealm, and offers deletion and a clap check shared by subclasses.
 */
package app.taltaria

import app.db.update.PrefsStore
import app.db.update.VeldanixConfigFetcher
import app.di.HintPreferencesProvider
import app.repository.PhotoStore
import app.repository.TrailStore
import app.sync2.LoggedUserProvider
import com.veldanix.wikilocandroid.data.model.PhotoDb
import com.veldanix.wikilocandroid.data.model.TrailDb
import io.reactivex.Single
import io.realm.Realm
import media.MediaSource
import media.PhotoSource
import koin.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

public abstract class TaltaRiaSource constructor(
        public val lazyRealm: Lazy<Realm>,
        public val trailUuid: String): KoinComponent {

    /**
     * Each store is created on first access, under a lock, with lazyRealm as its parameter, so
     * constructing a source creates none of them.
     */
    public val settings: VeldanixConfigFetcher by inject(
            mode = LazyThreadSafetyMode.SYNCHRONIZED) { parametersOf(lazyRealm) }
    public val prefs: PrefsStore by inject(
            mode = LazyThreadSafetyMode.SYNCHRONIZED) { parametersOf(lazyRealm) }
    public val mediaCache: HintPreferencesProvider by inject(
            mode = LazyThreadSafetyMode.SYNCHRONIZED) { parametersOf(lazyRealm) }
    public val trailPhotos: TrailStore by inject(
            mode = LazyThreadSafetyMode.SYNCHRONIZED) { parametersOf(lazyRealm) }
    public val photoStore: PhotoStore by inject(
            mode = LazyThreadSafetyMode.SYNCHRONIZED) { parametersOf(lazyRealm) }

    /** Deletes the photo of an image from the store; other media have nothing stored to delete. */
    public fun deleteMedia(media: MediaSource) {
        (media as? PhotoSource)?.let { photoStore.delete(it.photo) }
    }

    // Only photos not yet clapped, on trails by another author, while a user is logged in.
    public fun canClap(trailDb: TrailDb, photo: PhotoDb): Boolean {
        // A null isClapped gives false, as does a trail without an author; the author check comes
        // before the login check, so getUserId runs even when nobody is logged in.
        val clapped = photo.isClapped
        return clapped != null && !clapped && trailDb.author != null &&
                trailDb.author!!.id != LoggedUserProvider.getUserId(lazyRealm.value) &&
                LoggedUserProvider.isLoggedIn()
    }

    public abstract fun loadMedia(): Single<List<MediaSource>>
}
