/*
 * Groups callbacks that each read their collaborators from owner and input, with kind choosing the
 * branch inside apply and run. apply covers loading an event batch, falling back to cached trail
 * detail on errors, updating the avatar, saving a page of users and replacing a stored trail list.
 * run covers showing the follow dialog, dismissing the logout progress dialog and starting the
 * OAuth login activity. connectAndRun ignores kind and runs a billing task only against a ready
 * client, failing the emitter otherwise.
 */
package app.callbacks2;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import com.veldanix.wikilocandroid.data.billing.BillingClientRxAdapter;
import com.veldanix.wikilocandroid.data.billing.model.BillingClientNotReadyException;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.NewAvatarLocation;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.repository.UserRepository;
import com.veldanix.wikilocandroid.datasource.TrailsListDataSource;
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.OAuthFlow;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.Future;

import retrofit2.HttpException;

/**
 * Several small callbacks sharing one class; {@link #kind} selects the one that runs.
 */
public final class LoadTask implements EventsDao.Callback, io.reactivex.functions.Function, io.reactivex.functions.Action {
    /**
     * apply handles 0, 2, 3, 4 and sends other values to default; run handles 0 and 1 and sends
     * other values to default, so the same number means different work in each method.
     */
    public final int kind;
    public final Object owner;
    public final Object input;

    public LoadTask(Object owner, Object input, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.input = input;
    }

    /**
     * owner must be the billing adapter and input the task to run. Once invoked, function2 is
     * responsible for signalling the emitter itself.
     */
    public void connectAndRun(io.reactivex.CompletableEmitter emitter) {

        BillingClientRxAdapter adapter = (BillingClientRxAdapter) owner;
        kotlin.jvm.functions.Function2 function2 = (kotlin.jvm.functions.Function2) (input);

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(function2, "$task");
        com.android.billingclient.api.BillingClient client = adapter.billingClient;
        kotlin.Unit unit = null;
        if (client != null) {
            // The task runs only when client.isReady() holds. Otherwise the emitter gets
            // BillingClientNotReadyException, which is also logged when a logger is set.
            if (client.isReady()) {
                function2.invoke(client, emitter);
            } else {
                BillingClientNotReadyException exception = new BillingClientNotReadyException();
                emitter.onError(exception);
                app.http.TaggedBillingLogger taggedBillingLogger = adapter.logger;
                if (taggedBillingLogger != null) {
                    taggedBillingLogger.logError(exception);
                }
            }
            // unit is set on both the ready and not-ready paths, so the block below runs only when
            // billingClient is null.
            unit = kotlin.Unit.INSTANCE;
        }
        // unit is still null only when billingClient is null. That case gets the same not-ready
        // failure as a client that is not ready.
        if (unit == null) {
            BillingClientNotReadyException exception2 = new BillingClientNotReadyException();
            emitter.onError(exception2);
            app.http.TaggedBillingLogger taggedBillingLogger2 = adapter.logger;
            if (taggedBillingLogger2 != null) {
                taggedBillingLogger2.logError(exception2);
            }
        }
    }

    @Override
    public final Object apply(final Object theList) {

        switch (this.kind) {

            case 0:

                SQLiteEventStore eventsDao = (SQLiteEventStore) this.owner;
                TransportContext transportContext = (TransportContext) this.input;
                // The store's own batch load: the context's priority fills the batch first and the
                // other priorities fill what is left, each event with its metadata pairs.
                return eventsDao.loadBatch(transportContext);

            case 2:

                // owner is the previously held trail and may be null; input is the trail that was
                // requested.
                TrailDb trailDb = (TrailDb) this.owner;
                TrailDb trailDb2 = (TrailDb) this.input;
                Throwable th = (Throwable) theList;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(trailDb2, "$trail");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "error");
                // A 403 always passes the error on. Any other error falls back to owner if it
                // carries flagged detail, then to input if it does, and otherwise passes the error
                // on. For example, a timeout with a flagged owner yields Single.just(owner).
                return  ! (th instanceof HttpException) || ((HttpException) th).code() != 403
                ? (trailDb != null && trailDb.isFlagDetail())
                ? io.reactivex.Single.just(trailDb)
                : trailDb2.isFlagDetail()
                ? io.reactivex.Single.just(trailDb2)
                : io.reactivex.Single.error(th)
                 : io.reactivex.Single.error(th);

            case 3:

                UserRepository userRepository = (UserRepository) this.owner;
                LoggedUserDb loggedUserDb = (LoggedUserDb) this.input;
                NewAvatarLocation newAvatarLocation = (NewAvatarLocation) theList;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userRepository, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loggedUserDb, "$loggedUser");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newAvatarLocation, "newAvatarLocation");

                // The avatar update runs only when the result is subscribed. If it throws, the
                // Single fails and the location is never emitted.
                io.reactivex.Completable avatarUpdate = io.reactivex.Completable.fromAction(new app.db.update.UpdateAvatarTask(userRepository, loggedUserDb, newAvatarLocation));

                io.reactivex.Single location = io.reactivex.Single.just(newAvatarLocation);

                return avatarUpdate.andThen(location);

            case 4:

                UserRepository userRepository2 = (UserRepository) this.owner;
                pages.Page page = (pages.Page) this.input;
                app.remote.ApiPage theList2 = (app.remote.ApiPage) theList;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userRepository2, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(page, "$previousPage");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(theList2, "apiPage");
                // The saved users become the page items. The offset comes from the previous page
                // and the total from the API page, so offset 20 with 57 total items yields
                // Page(20, 57, saved users).
                List list = userRepository2.saveUsers(theList2);
                int totalItems = theList2.getTotalItems();
                return new pages.Page<>(page.getOffset(), totalItems, list);

            default:

                TrailsListDataSource dataSource = (TrailsListDataSource) this.owner;
                TrailListDb theList3 = (TrailListDb) input;
                TrailListDb theList4 = (TrailListDb) theList;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dataSource, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(theList4, "remoteList");
                RealmList<TrailDb> trails = theList4.getTrails();
                // loadedCount changes only when the remote list has trails; a null trail list
                // leaves the previous count.
                if (trails != null) {
                    dataSource.loadedCount = trails.size();
                }
                // The transaction receives the remote list, the local list from input and the data
                // source. Realm's executeTransaction runs it synchronously, so transaction.result
                // is ready on the next line and is checked for null there.
                app.oblarel.RealmHelper.ValueTransaction transaction = new callbacks.ReplaceTrailListTransaction(theList4, theList3, dataSource);
                dataSource.fragment.getRealm().executeTransaction(transaction);
                Object obj = transaction.result;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj, "transaction.result");

                return (TrailListDb) obj;

        }
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:

                userfollow.ChangesetHandler viewModel = (userfollow.ChangesetHandler) this.owner;
                UserDb userDb = (UserDb) this.input;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userDb, "$user");
                // The user is emitted before the dialog asking to turn on notifications, so
                // observers reacting to the event find the user already set.
                viewModel.requestedUser.accept(userDb);
                viewModel.events.accept(userfollow.ChangesetHandler.Event.ShowFollowDialog.INSTANCE);
                return;

            default:

                // Reached for every kind other than 0 and 1. The dialog is dismissed first, and
                // finishHost is called only when a callback was supplied.
                androidx.fragment.app.DialogFragment dialog = (app.dialogs2.ProgressDialogFragment) this.owner;
                app.logout.LogoutHandler.LogoutCallback callback = (app.logout.LogoutHandler.LogoutCallback) this.input;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                dialog.dismiss();
                if (callback != null) {
                    callback.finishHost();
                    return;
                }
                return;
            case 1:

                app.login.BaseLoginActivity baseLoginActivity = (app.login.BaseLoginActivity) this.owner;
                OAuthFlow oAuthFlow = (OAuthFlow) this.input;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseLoginActivity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oAuthFlow, "$flow");
                try {
                    app.signin.AppAuthResultHandler appAuthResultHandler = baseLoginActivity.appAuthHelper;
                    if (appAuthResultHandler != null) {
                        // future.get() blocks the calling thread until the Intent is built on the
                        // helper's executor. The Intent then starts the login activity with
                        // request code 1991.
                        Future future = appAuthResultHandler.getExecutor().submit(new app.async.CallableTask(appAuthResultHandler, oAuthFlow, 1));
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(future, "executor.submit<Intent> \u2026must not be null!\")\n    }");

                        baseLoginActivity.startActivityForResult((Intent) future.get(), 1991);
                        return;
                    }

                    // Throws when appAuthHelper was never set; the catch below hands that to
                    // onLoginError like any other failure.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appAuthHelper");
                    throw null;
                } catch (Exception exception) {
                    // Failures from the executor, including ExecutionException and
                    // InterruptedException from get(), end up here instead of propagating.
                    baseLoginActivity.getLoginViewModel().onLoginError(exception);
                }
                return;
        }
    }

}
