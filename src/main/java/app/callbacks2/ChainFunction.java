package app.callbacks2;

import android.database.sqlite.SQLiteDatabase;

import com.veldanix.wikilocandroid.data.model.TrailAttribution;
import com.veldanix.wikilocandroid.data.model.VeldanixConfig;
import com.veldanix.wikilocandroid.data.repository.TrailRepository;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.remote.TrailRequestHelper;
import app.remote.GetListsForTrailCall;
import app.remote.ListRepository;
import app.remote.LoggedRequestHelper;

import app.favorites2.TrailListDataSource;
import app.db.update.UserRepository2;
import app.callbacks2.w_2;
import kotlin.jvm.internal.Intrinsics;
import oi.s0_2;

/**
 * One function object whose branch is chosen by kind. 0 purges old events, 1 and 2 build request
 * chains, and any other value computes a retry delay.
 */
public final class ChainFunction implements EventsDao.Callback, io.reactivex.functions.Function {
    public final int kind; // selects the branch of apply; 3 computes an exponential retry delay
    public final Object payload;
    public final long amount;

    public ChainFunction(Object payload, long amount, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.amount = amount;
    }

    /**
     * This constructor always selects the retry-delay branch, with the time unit carried in
     * payload.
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
                w_2 dao = (w_2) payload;
                long timestampLimit = amount;
                SQLiteDatabase database = (SQLiteDatabase) response;
                // The count runs before the delete so the per-transport totals cover exactly the
                // rows about to be removed. After the delete the same query would find none.
                EventsDao.tryWithCursor(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", new String[]{String.valueOf(timestampLimit)}), new id.k_2(dao, 2));
                // Returns the number of rows deleted, using the same cutoff as the count above.
                return database.delete("events", "timestamp_ms < ?", new String[]{String.valueOf(timestampLimit)});
            }
            case 1: {
                TrailRepository repo = (TrailRepository) payload;
                long trailId = amount;
                VeldanixConfig config = (VeldanixConfig) response;
                Intrinsics.checkNotNullParameter(repo, "this$0");
                Intrinsics.checkNotNullParameter(config, "config");

                // This lookup runs synchronously when apply is called, before the returned chain
                // is subscribed.
                TrailAttribution trailAttribution = repo.trailAttributionDAO.findByTrailId(trailId);

                TrailRequestHelper apiAdapter = repo.trailApiAdapter;
                Objects.requireNonNull(apiAdapter);
                io.reactivex.Single installationSingle = androidx.recyclerview.widget.b_2.h(apiAdapter.uniqueInstallationHelper, 0L, 1, null);
                io.reactivex.Scheduler observeScheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
                Objects.requireNonNull(installationSingle);
                io.reactivex.Single observedSingle = installationSingle.observeOn(observeScheduler);
                com.google.firebase.crashlytics.internal.a_2 requestFunction = new com.google.firebase.crashlytics.internal.a_2(apiAdapter, trailAttribution, config, trailId);
                io.reactivex.Single dbSingle = observedSingle.flatMap(requestFunction);
                b6.k_2 mapper = b6.k_2.x;
                return dbSingle.map(mapper);
            }
            case 2: {
                TrailListDataSource.DefaultTrailListDataSource dataSource = (TrailListDataSource.DefaultTrailListDataSource) payload;
                long listSpaceId = amount;
                Long userId = (Long) response;
                Intrinsics.checkNotNullParameter(dataSource, "this$0");
                Intrinsics.checkNotNullParameter(userId, "loggedUserId");

                UserRepository2 userRepo = dataSource.users;
                long userIdLong = userId;

                ListRepository listRepo = userRepo.listRepository;
                Objects.requireNonNull(listRepo);

                io.reactivex.Maybe call = LoggedRequestHelper.request(listRepo, false, false, false, false, new GetListsForTrailCall(listRepo, listSpaceId), 15, null);

                s5.b_2 callback = new s5.b_2(listRepo, 4);

                io.reactivex.Maybe cachedSingle = call.map(callback);

                io.reactivex.Single apiSingle = cachedSingle.toSingle();

                b6.r_2 dbSingle = new b6.r_2(userRepo, userIdLong);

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
                int i = io.reactivex.Flowable.e_3;
                io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
                Objects.requireNonNull(scheduler, "scheduler is null");
                // A negative delay is clamped to zero.
                return new s0_2(Math.max(0L, delay), timeUnit, scheduler);
            }
        }
    }
}
