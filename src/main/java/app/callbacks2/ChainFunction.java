/*
 * Implements one RxJava function whose branch is chosen by kind, and apply casts payload and the
 * incoming value to the types that branch expects. Kind 0 takes a SQLiteDatabase and reports, then
 * deletes, events older than the millisecond limit in amount. Kind 1 turns a VeldanixConfig into a
 * Single that reports trail amount as downloaded. Kind 2 turns the logged user id into that user's
 * memberships for the id in amount. Every other kind, including 3 from the TimeUnit constructor,
 * returns a timer for an exponential retry delay.
 */
package app.callbacks2;

import android.database.sqlite.SQLiteDatabase;

import com.veldanix.wikilocandroid.data.model.TrailAttribution;
import com.veldanix.wikilocandroid.data.model.VeldanixConfig;
import com.veldanix.wikilocandroid.data.repository.TrailRepository;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.remote.TrailRequestHelper;
import app.remote.GetListsForTrailCall;
import app.remote.MarkTrailDownloadedCall;
import com.veldanix.dtomobile.request.TrailDownload;
import app.remote.ServiceHub;
import app.remote.LoggedRequestHelper;

import app.favorites2.TrailListDataSource;
import app.db.update.TrailListRepository;
import com.veldanix.dtomobile.FavoriteListHasTrail;
import com.veldanix.dtomobile.responses.FavoriteListsHasTrailResponse;
import java.util.List;
import java.util.stream.Collectors;
import transport.RetryPolicy;
import kotlin.jvm.internal.Intrinsics;

public final class ChainFunction implements EventsDao.Callback, io.reactivex.functions.Function {
    public final int kind; // selects the branch of apply; 3 computes an exponential retry delay
    /**
     * Holds the object the branch casts: an EventsDao, TrailRepository, DefaultTrailListDataSource
     * or TimeUnit. A payload that does not match kind fails with ClassCastException inside apply.
     */
    public final Object payload;
    /**
     * Its meaning depends on kind: a timestamp limit in milliseconds, a trail id, the id passed to
     * GetListsForTrailCall, or a base delay.
     */
    public final long amount;

    public ChainFunction(Object payload, long amount, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.amount = amount;
    }

    /**
     * Always sets kind 3, so apply takes its default branch, with amount as the base delay and
     * timeUnit as its unit.
     */
    public ChainFunction(long amount, TimeUnit timeUnit) {
        this.kind = 3;
        this.amount = amount;
        this.payload = timeUnit;
    }

    @Override
    public final Object apply(Object response) {
        switch (kind) {
            case 0: {
                EventsDao dao = (EventsDao) payload;
                long timestampLimit = amount;
                SQLiteDatabase database = (SQLiteDatabase) response;
                // The count must run before the delete below, because once the rows are gone there
                // is nothing left to group. Both statements bind the same limit string, so the
                // rows that are counted are the rows that are deleted. The comparison is strict,
                // so an event stamped exactly at the limit is kept.
                EventsDao.tryWithCursor(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", new String[]{String.valueOf(timestampLimit)}), cursor -> {
                    // Each row counts the events of one transport that are dropped for being too old.
                    while (cursor.moveToNext()) {
                        dao.updateStatus(cursor.getInt(0), RetryPolicy.Status.MESSAGE_TOO_OLD, cursor.getString(1));
                    }
                    return null;
                });
                // Returns the number of deleted rows, as SQLiteDatabase.delete reports it.
                return database.delete("events", "timestamp_ms < ?", new String[]{String.valueOf(timestampLimit)});
            }
            case 1: {
                TrailRepository repo = (TrailRepository) payload;
                long trailId = amount;
                VeldanixConfig config = (VeldanixConfig) response;
                Intrinsics.checkNotNullParameter(repo, "this$0");
                Intrinsics.checkNotNullParameter(config, "config");

                // Looked up once, before the request is built. It may be null, and the request
                // lambda allows for that.
                TrailAttribution trailAttribution = repo.getTrailAttributionDAO().findByTrailId(trailId);

                TrailRequestHelper apiAdapter = repo.getTrailApiAdapter();
                Objects.requireNonNull(apiAdapter);
                // The installation id comes from delayedValue(0L) and is observed on the main
                // thread before the request lambda runs.
                io.reactivex.Single installationSingle = apiAdapter.getUniqueInstallationHelper().delayedValue(0L);
                io.reactivex.Scheduler observeScheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
                Objects.requireNonNull(installationSingle);
                io.reactivex.Single observedSingle = installationSingle.observeOn(observeScheduler);
                // The download is reported with the installation id and, while the trail's attribution has
                // not expired, with that attribution.
                io.reactivex.functions.Function<Object, io.reactivex.Single<?>> requestFunction = installationId -> {
                    TrailDownload download = new TrailDownload();
                    download.setMid((String) installationId);
                    if (trailAttribution != null && trailAttribution.canAttributeTrail(config.getTrailAttributionExpirationMilliseconds())) {
                        download.setHashGAC(trailAttribution.getHashGAC());
                        download.setFullUrlGAC(trailAttribution.getFullUrlGAC());
                        download.setCampaignId(trailAttribution.getUtmParams() != null ? trailAttribution.getUtmParams().getUtmContent() : null);
                    }
                    // applyPolicy wraps the call in a Maybe, and toSingle turns an empty result
                    // into a NoSuchElementException error instead of a silent completion.
                    return apiAdapter.applyPolicy(true, true, false, true, new MarkTrailDownloadedCall(apiAdapter, trailId, download)).toSingle();
                };
                io.reactivex.Single dbSingle = observedSingle.flatMap(requestFunction);
                ProviderFunctions mapper = ProviderFunctions.DOWNLOAD_LIMIT_WARNING;
                // Nothing above runs until the returned Single is subscribed.
                return dbSingle.map(mapper);
            }
            case 2: {
                TrailListDataSource.DefaultTrailListDataSource dataSource = (TrailListDataSource.DefaultTrailListDataSource) payload;
                long listSpaceId = amount;
                Long userId = (Long) response;
                Intrinsics.checkNotNullParameter(dataSource, "this$0");
                Intrinsics.checkNotNullParameter(userId, "loggedUserId");

                TrailListRepository userRepo = dataSource.trailListRepository;
                long userIdLong = userId;

                ServiceHub listRepo = userRepo.getApi();
                Objects.requireNonNull(listRepo);

                // Uses the same four applyPolicy flags as kind 1.
                io.reactivex.Maybe call = listRepo.applyPolicy(true, true, false, true, new GetListsForTrailCall(listRepo, listSpaceId));

                io.reactivex.functions.Function<Object, List<FavoriteListHasTrail>> callback = listsResponse -> ((FavoriteListsHasTrailResponse) listsResponse).getFavoriteListsHasTrail();

                io.reactivex.Maybe cachedSingle = call.map(callback);

                // toSingle makes an empty Maybe fail with NoSuchElementException, so the flatMap
                // below only ever receives a list.
                io.reactivex.Single apiSingle = cachedSingle.toSingle();

                // Only the logged user's own lists are turned into memberships.
                io.reactivex.functions.Function<Object, io.reactivex.Single<?>> dbSingle = lists -> userRepo.toMemberships(((List<FavoriteListHasTrail>) lists).stream()
                        .filter(list -> list.getFavoriteListItem().getUserId() != null && list.getFavoriteListItem().getUserId() == userIdLong)
                        .collect(Collectors.toList()));

                // Example: with a logged user id of 7, lists whose item owner is 7 are kept, while
                // lists with a null or different owner are dropped before toMemberships.
                return apiSingle.flatMap(dbSingle);
            }
            default: {
                long delayAmount = amount;
                TimeUnit timeUnit = (TimeUnit) payload;
                Integer counter = (Integer) response;
                Intrinsics.checkNotNullParameter(timeUnit, "$timeUnit");
                Intrinsics.checkNotNullParameter(counter, "retryCount");
                // amount * 2^retryCount, in the given time unit
                long delay = delayAmount * (long) Math.pow(2.0d, counter.intValue());
                int i = io.reactivex.Flowable.bufferSize();
                io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
                Objects.requireNonNull(scheduler, "scheduler is null");
                // Math.max turns a negative product into zero, so such a timer fires at once. The
                // timer runs on the computation scheduler and emits a single item.
                return io.reactivex.Flowable.timer(Math.max(0L, delay), timeUnit, scheduler);
            }
        }
    }
}
