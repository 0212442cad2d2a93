/*
 * Finds the live-tracking record that belongs to the recording trail and schedules periodic live
 * updates. findLiveInfo gives Realm transactions a one-off lookup, and liveInfoFlowable gives a
 * stream that re-emits as stored live infos change. scheduleUpdate runs a main-thread timer whose
 * ticks go to a CallbackDispatcher. Dependencies are injected lazily through Koin.
 */
package app.recording;

import com.veldanix.wikilocandroid.data.model.LiveInfoDb;

import app.callbacks2.CallbackDispatcher;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.realm.Realm;
import kotlin.Lazy;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import errors.ErrorLogger;
import notification.RecordingNotificationManager;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public final class LiveInfoRepository implements KoinComponent {
    public static final int DEFAULT_FLAG = 0;

    public Disposable liveDisposable, updateDisposable;

    public Lazy<RecordingNotificationManager> notificationsLazy = KoinJavaComponent.inject(RecordingNotificationManager.class);
    public Lazy<ErrorLogger> trailsLazy = KoinJavaComponent.inject(ErrorLogger.class);
    public Lazy<NetworkStateTracker> messagesLazy = KoinJavaComponent.inject(NetworkStateTracker.class);

    public RecordingManager recording;

    public LiveInfoRepository(RecordingManager recording) {
        this.recording = recording;
    }

    /**
     * Returns null when there is no trail or the trail has no live uid, so callers must check for
     * null.
     */
    public LiveInfoDb findLiveInfo(Realm realm) {
        // an invalid trail can't be asked for its uid, so the first stored live info is used
        if (recording.trail != null && !recording.trail.isValid()) {
            return realm.where(LiveInfoDb.class).findFirst();
        }
        if (recording.trail != null && recording.trail.getLiveUid() != null) {
            return realm.where(LiveInfoDb.class).equalTo("liveUid", recording.trail.getLiveUid()).findFirst();
        }
        return null;
    }

    /**
     * Each change to the stored LiveInfoDb set re-runs a linear search for the trail's uid.
     * LiveInfoDb.NO_LIVE is emitted when there is no uid or no match, so the stream never emits
     * null.
     */
    public Flowable<LiveInfoDb> liveInfoFlowable(Realm realm) {
        return realm.where(LiveInfoDb.class)
            .findAllAsync()
            .asFlowable()
            .map(
                res -> {
                    if (hasLiveUid()) {
                        Iterator<LiveInfoDb> itr = res.iterator();
                        while (itr.hasNext()) {
                            LiveInfoDb info = itr.next();
                            if (info.getLiveUid().equals(recording.trail.getLiveUid())) {
                                return info;
                            }
                        }
                    }
                    return LiveInfoDb.NO_LIVE;
                }
            );
    }

    public boolean hasLiveUid() {
        return recording.trail != null && recording.trail.isValid() && recording.trail.getLiveUid() != null;
    }

    /**
     * Restarting a running timer delays the first tick by a full interval, while starting fresh
     * ticks at once. With interval 10, after a cancel the ticks come at 10, 20 and 30 s; otherwise
     * at 0, 10 and 20 s.
     */
    public void scheduleUpdate(long interval) {
        long delay = cancelPending() ? interval : 0L;
        liveDisposable = Observable.interval(delay, interval, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(new CallbackDispatcher(this, 24));
    }

    /**
     * Disposes the running timer and reports whether one was actually running.
     */
    public boolean cancelPending() {
        if (liveDisposable != null && !liveDisposable.isDisposed()) {
            liveDisposable.dispose();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fails fast with IllegalStateException when the global Koin context hasn't been started.
     */
    @Override
    public Koin getKoin() {
        Koin koin = GlobalContext.INSTANCE.getOrNull();
        if (koin == null) {
            throw new IllegalStateException("KoinApplication has not been started");
        }
        return koin;
    }
}
