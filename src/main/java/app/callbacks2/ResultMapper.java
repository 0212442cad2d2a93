/*
 * Pre-built instances, each fixed to an integer kind, serve as small callbacks, with apply(Object)
 * switching on kind. They cover lock-timeout errors, logged-user checks at login, HTTP 400 sign-up
 * mapping, trail and list counts, favourite-list membership splits and trail header rows. The
 * four-argument apply, test, the Realm schema function, onActivityResult and extract ignore kind.
 * Kinds 2, 6, 8, 11, 13 and 14 have no case and reach the default branch, which expects an
 * Optional of a logged user.
 */
package app.callbacks2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.firebase.FirebaseCommonRegistrar;
import com.veldanix.dtomobile.responses.ErrorResponse;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.OAuthLoginDataSource;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.ConnectionUtils;

import app.activity2.Activity2;
import app.sync2.LoggedUserProvider;
import app.trail.TrailHeaderItem;
import billing.subscription.CheckoutResult;
import membership.FavoriteListMembership;

import io.realm.DynamicRealmObject;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObjectSchema;

import java.util.Optional;
import java.util.function.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.HttpException;

/**
 * Stateless callbacks; the behaviour of {@link #apply(Object)} is selected by {@link #kind}.
 */
public final class ResultMapper implements EventsDao.Callback, com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor, io.reactivex.functions.Function, io.reactivex.functions.Predicate, io.reactivex.functions.Function4, androidx.arch.core.util.Function, androidx.activity.result.ActivityResultCallback, RealmObjectSchema.Function {

    public static final ResultMapper mapper14 = new ResultMapper(14);

    public static final ResultMapper mapper13 = new ResultMapper(13);

    public static final ResultMapper mapper12 = new ResultMapper(12);

    public static final ResultMapper mapper11 = new ResultMapper(11);

    public static final ResultMapper mapper10 = new ResultMapper(10);

    public static final ResultMapper mapper9 = new ResultMapper(9);

    public static final ResultMapper mapper8 = new ResultMapper(8);

    public static final ResultMapper mapper7 = new ResultMapper(7);

    public static final ResultMapper mapper6 = new ResultMapper(6);

    public static final ResultMapper mapper5 = new ResultMapper(5);

    public static final ResultMapper mapper4 = new ResultMapper(4);

    public static final ResultMapper mapper3 = new ResultMapper(3);

    public static final ResultMapper mapper2 = new ResultMapper(2);

    public static final ResultMapper mapper1 = new ResultMapper(1);

    public static final ResultMapper mapper0 = new ResultMapper(0);
    /**
     * Selects the branch of apply(Object); it is set once in the constructor.
     */
    public final int kind;
    public ResultMapper(int kind) {
        this.kind = kind;
    }
    @Override
    public final Object apply(Object arg0) {
        switch (this.kind) {
            case 0: {
                Throwable error = (Throwable) arg0;
                // Kind 0 never returns a value; it always throws, keeping the given error as the
                // cause.
                throw new SynchronizationException("Timed out while trying to acquire the lock.", error);
            }
            case 1: {
                Cursor cursor = (Cursor) arg0;
                // True when the cursor has at least one row. The cursor is neither moved nor
                // closed.
                return cursor.getCount() > 0;
            }
            case 3:
                return LoggedUserProvider.getUserId((Realm) arg0);
            case 4: {
                LoggedUserDb db = (LoggedUserDb) arg0;
                // When someone is already logged in under a different last user id, this throws a
                // FakeError with the conflict text. Otherwise the user passes through unchanged.
                if (LoggedUserProvider.isLoggedIn() && LoggedUserProvider.getLastUserId() != db.getUser().getId()) {
                    String message = VeldanixApp.getAppContext()
                            .getString(com.veldanix.wikilocandroid.R.string.error_loggedInUserConflict);
                    throw new AndroidUtils.FakeError(message);
                }
                AppDependencies dependencies = AppDependencies.INSTANCE;
                // Once the flag is true this step is skipped, so the analytics user id is set only
                // on the first login.
                if (!dependencies.getSharedPreferences().getBoolean("prefsFirstLoginDone", false)) {
                    dependencies.getAnalyticsLogger().setUserId(db.getUser().getId());
                    dependencies.getSharedPreferences().edit().putBoolean("prefsFirstLoginDone", true).apply();
                }
                return db;
            }
            case 5: {
                Throwable error = (Throwable) arg0;
                if (error instanceof HttpException) {
                    HttpException httpException = (HttpException) error;
                    // Only HTTP 400 is remapped. With a parseable error body, its message is read
                    // as a Uri and carried by LoginRequestedButSignupRequiredException; without
                    // one the original error is kept.
                    if (400 == httpException.code()) {
                        ErrorResponse response = ConnectionUtils.parseErrorBody(httpException.response());
                        Exception mapped;
                        if (response != null) {
                            Uri uri = Uri.parse(response.getMessage());
                            mapped = new OAuthLoginDataSource.LoginRequestedButSignupRequiredException(uri);
                        } else {
                            mapped = (Exception) error;
                        }
                        return io.reactivex.Maybe.error(mapped);
                    }
                }
                // Any other error is passed on unchanged as Maybe.error.
                return io.reactivex.Maybe.error(error);
            }
            case 7: {
                TrailListDb db = (TrailListDb) arg0;
                RealmList<TrailDb> trails = db.getTrails();
                // A list with no trail collection counts as 0.
                return trails != null ? trails.size() : 0;
            }
            case 9:
                return ((List) arg0).size();
            case 10: {
                Iterable memberships = (List) arg0;
                ArrayList selected = new ArrayList<>();
                for (Object item : memberships) {
                    // Example: memberships A (trail member) and B (not) give the pair ([id of A's
                    // list], [A's list, B's list]). The second list keeps every input list in
                    // order.
                    if (((FavoriteListMembership) item).isTrailMember()) {
                        selected.add(item);
                    }
                }
                // The result of collectionSizeOrDefault only sets the initial capacity of the list.
                int selectedSize = kotlin.collections.CollectionsKt.collectionSizeOrDefault(selected, 10);
                ArrayList ids = new ArrayList<>(selectedSize);
                for (FavoriteListMembership entry : (ArrayList<FavoriteListMembership>) selected) {
                    ids.add(entry.getFavoriteList().getId());
                }
                int allSize = kotlin.collections.CollectionsKt.collectionSizeOrDefault(memberships, 10);
                ArrayList lists = new ArrayList<>(allSize);
                for (FavoriteListMembership entry : (Iterable<FavoriteListMembership>) memberships) {
                    lists.add(entry.getFavoriteList());
                }
                return new kotlin.Pair<>(ids, lists);
            }
            case 12: {
                TrailDb db = (TrailDb) arg0;
                String name = db.getName();
                // An unknown activity type id throws IllegalArgumentException, and a null author
                // name becomes an empty string.
                Activity2 activity = Activity2.Companion.valueOf(db.getActivityTypeId());
                if (activity == null) {
                    throw new IllegalArgumentException("unknown activity type");
                }
                String authorName = db.getAuthor().getName();
                String author = authorName == null ? "" : authorName;
                return new TrailHeaderItem(name, activity, author);
            }
            default: {
                Optional optional = (Optional) arg0;
                // Optional.map gives an empty Optional when the input is empty or getUser returns
                // null.
                return optional.map((Function<LoggedUserDb, UserDb>) LoggedUserDb::getUser);
            }
        }
    }
    @Override
    public final Object apply(Object arg0, Object arg1, Object arg2, Object arg3) {
        Optional optional = (Optional) arg0;
        Integer uploadPendingTrails = (Integer) arg1;
        Integer deletePendingTrails = (Integer) arg2;
        Integer draftTrails = (Integer) arg3;
        int count;
        if (optional.isPresent()) {
            int totalTrailsCount = ((LoggedUserDb) optional.get()).getUser().getTotalTrailsCount();
            int withUploads = uploadPendingTrails.intValue() + totalTrailsCount;
            // Example: 10 total trails, 2 pending uploads, 1 pending delete and 3 drafts give 3 +
            // (2 + 10) - 1 = 14. With no logged user the count is 0.
            count = draftTrails.intValue() + withUploads - deletePendingTrails.intValue();
        } else {
            count = 0;
        }
        return count;
    }
    @Override
    public final boolean test(Object arg0) {
        CheckoutResult checkoutResult = (CheckoutResult) arg0;
        // Lets through only Idle checkout results.
        return checkoutResult instanceof CheckoutResult.Idle;
    }
    @Override
    public final void apply(DynamicRealmObject arg0) {
        // Used as a Realm schema transform: each object gets its own random UUID string in its
        // uuid field.
        arg0.setString("uuid", UUID.randomUUID().toString());
    }
    @Override
    public final void onActivityResult(Object arg0) {
        // The activity result is not used.
    }
    @Override
    public final String extract(Object arg0) {
        // The app's minimum SDK level as a decimal string, or an empty string when it can't be read.
        android.content.pm.ApplicationInfo info = ((Context) arg0).getApplicationInfo();
        // ApplicationInfo.minSdkVersion exists only from API 24 (Build.VERSION_CODES.N), so older
        // devices also get an empty string.
        return info != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ? String.valueOf(info.minSdkVersion) : "";
    }
}
