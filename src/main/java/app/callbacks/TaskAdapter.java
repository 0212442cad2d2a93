/*
 * Bundles many unrelated callbacks into one class by implementing several callback interfaces (a
 * datatransport critical section, a Tasks continuation, RxJava Function, Consumer, Action and
 * ObservableOnSubscribe, and a dialog callback). Each instance holds two untyped payloads and an
 * int selector. Each interface method switches on that selector and casts the payloads to whatever
 * its chosen branch expects. onDialog, execute and subscribe ignore the selector. The remaining
 * methods send any value not matched by a case to their default branch, so the creator must pair
 * each selector with payloads of the right types.
 */
package app.callbacks;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.callbacks4.BaseActivity;
import app.snackbar.ErrorLogger;
import app.misc.RealmUpdateTransaction;
import app.preferences.PreferencesProvider;
import app.settings.GpsDiagnosticSetting;
import app.settings.ScreenLockBypassSetting;
import app.settings.UploadPreference;
import app.state.OperationState;
import app.sync2.SuccessHandler;
import app.ui.ReviewsFragment;
import app.users.UserActionViewModel;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.veldanix.dtomobile.TrailKind;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.datasource.TrailsListDataSource;
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallState;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;
import com.veldanix.wikilocandroid.temp.VeldanixStorageException;
import com.veldanix.wikilocandroid.utils.ConnectionUtils;
import com.veldanix.wikilocandroid.utils.MapFileUtils;

import io.realm.Realm;

import java.util.Collection;
import java.util.Date;

import paywall.ActionClickListener;
import paywall.DialogCallback;

public final class TaskAdapter implements com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection,com.google.android.gms.tasks.Continuation,io.reactivex.functions.Function,DialogCallback,io.reactivex.ObservableOnSubscribe,io.reactivex.functions.Consumer,io.reactivex.functions.Action{
    /**
     * Selects the branch inside each interface method. The same number means different things in
     * different methods: 3 posts a Garmin export error in accept, but recovers a failed trail list
     * load in apply.
     */
    public final int kind;
    /**
     * Payloads are cast without any check in every branch, so a mismatch with kind only shows up
     * as a ClassCastException when the callback fires.
     */
    public final Object first;
    public final Object second;

    /**
     * Ignores kind. first must be the PaywallActivity and second the AlreadySubscribedDeletedUser
     * state. The message is filled with the user id, then the subscribed user's name, then their
     * email, in the order the string resource's placeholders expect.
     */
    @Override
    public void onDialog(AlertDialog.Builder builder){
        PaywallActivity paywallActivity=(PaywallActivity)this.first;
        PaywallState.AlreadySubscribedDeletedUser alreadySubscribedDeletedUser=(PaywallState.AlreadySubscribedDeletedUser)this.second;
        builder.setMessage(paywallActivity.getString(R.string.premiumDialog_errorAlreadySubscribed_differentUser_message,new Object[]{alreadySubscribedDeletedUser.getUserId(),alreadySubscribedDeletedUser.getSubscribedUserName(),alreadySubscribedDeletedUser.getSubscribedUserEmail()}));
        builder.setPositiveButton(R.string.premiumDialog_errorAlreadySubscribed_unsubscribed_help,new ActionClickListener(paywallActivity,0));
    }

    /**
     * The arguments come in the order first, second, kind, which differs from the order the fields
     * are declared in.
     */
    public TaskAdapter(Object first,Object second,int kind){
        this.kind=kind;
        this.first=first;
        this.second=second;
    }

    @Override
    public Object execute(){
        // Ignores kind. first must be the event store and second the events to record as sent.
        com.google.android.datatransport.runtime.scheduling.persistence.EventStore eventStore=(com.google.android.datatransport.runtime.scheduling.persistence.EventStore)this.first;
        Iterable iterable=(Iterable)this.second;
        eventStore.recordSuccess(iterable);
        // There is no value to hand back to the guard, so the result is null.
        return null;
    }

    /**
     * kinds 0 to 4 each have a case. Any other value falls to the default branch, which expects a
     * comment row holder and the reviews fragment.
     */
    @Override
    public void accept(Object obj){
        switch(this.kind){
            // Combines the password hash and user name captured at construction with the UserDb
            // that was emitted, then hands the new LoggedUserDb to SuccessHandler.
            case 0:
                String hashPwd=(String)this.first;
                String userName=(String)this.second;
                UserDb userDb=(UserDb)obj;
                LoggedUserDb loggedUserDb=new LoggedUserDb();
                loggedUserDb.setHashPwd(hashPwd);
                loggedUserDb.setUserName(userName);
                loggedUserDb.setUser(userDb);
                SuccessHandler.INSTANCE.accept(loggedUserDb);
                return;
            // Maps an OperationState onto callback(inProgress, item). InProgress passes true;
            // Success and Error pass false. State types not listed here are ignored.
            case 1:
                kotlin.jvm.functions.Function2 callback=(kotlin.jvm.functions.Function2)this.first;
                kotlin.jvm.functions.Function1 onError=(kotlin.jvm.functions.Function1)this.second;
                OperationState state=(OperationState)obj;
                if(state instanceof OperationState.InProgress){
                    if(callback!=null){
                        callback.invoke(Boolean.TRUE,((OperationState.InProgress)state).item);
                        return;
                    }
                    return;
                }
                if(state instanceof OperationState.Success){
                    if(callback!=null){
                        callback.invoke(Boolean.FALSE,((OperationState.Success)state).item);
                        return;
                    }
                    return;
                }
                if(state instanceof OperationState.Error){
                    if(callback!=null){
                        callback.invoke(Boolean.FALSE,((OperationState.Error)state).item);
                    }
                    // Unlike callback, onError has no null check, and it runs even when callback
                    // is null.
                    onError.invoke(((OperationState.Error)state).error);
                    return;
                }
                return;
            // Records the user as failed first. The error relay then receives an Error that pairs
            // that user with the throwable.
            case 2:
                UserActionViewModel viewModel=(UserActionViewModel)this.first;
                UserDb user=(UserDb)this.second;
                Throwable error=(Throwable)obj;
                viewModel.failedUsers.accept(user);
                com.jakewharton.rxrelay2.PublishRelay errorRelay=viewModel.errors;
                errorRelay.accept(new OperationState.Error<>(user,error));
                return;
            // The error is logged through the ErrorLogger resolved from Koin before the UI event
            // is posted. Because setValue is used rather than postValue, this branch must run on
            // the main thread.
            case 3:
                androidx.lifecycle.MutableLiveData events=(androidx.lifecycle.MutableLiveData)this.first;
                Context context=(Context)this.second;
                Throwable garminError=(Throwable)obj;
                ((logging.ErrorLogger)org.koin.java.KoinJavaComponent.get(logging.ErrorLogger.class)).logError(garminError);
                // The failure event carries the message resource, the target and the help URL. It
                // is wrapped in an Event.
                export.ExportEvent.ShowErrorEvent failure=new export.ExportEvent.ShowErrorEvent(R.string.sendToGps_garmin_failureMsg,export.ExporterType.Garmin,context.getString(R.string.sendToGps_garmin_helpUrl));
                events.setValue(new export.Event<>(failure));
                return;
            // executeTransaction runs synchronously on the activity's Realm and writes the emitted
            // path into the offline map item.
            case 4:
                BaseActivity realmScreen=(BaseActivity)this.first;
                OfflineMapItemDb offlineMapItemDb=(OfflineMapItemDb)this.second;
                String path=(String)obj;
                realmScreen.getRealm().executeTransaction(new RealmUpdateTransaction(offlineMapItemDb,path,0));
                return;
            default:
                app.maps.ui.CommentsAdapter.CommentHolder viewHolder=(app.maps.ui.CommentsAdapter.CommentHolder)this.first;
                ReviewsFragment reviewsFragment=(ReviewsFragment)this.second;
                Throwable throwable=(Throwable)obj;
                // Clears the row's loading state before the alert is shown and before the row is
                // redrawn.
                viewHolder.setLoading(false);
                ErrorLogger.showError(throwable,reviewsFragment.getActivity(),0,null);
                // The row to redraw is read from the holder's current adapter position at the time
                // of the call.
                reviewsFragment.commentsAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                return;
        }
    }

    /**
     * kind 3 recovers from a failed trail list load, kind 4 gates an edit on a permission result,
     * and every other kind syncs trail lists.
     */
    @Override
    public Object apply(Object obj){
        switch(this.kind){
            case 3:
                TrailListDb trailListDb=(TrailListDb)this.first;
                TrailsListDataSource trailsListDataSource=(TrailsListDataSource)this.second;
                Throwable error=(Throwable)obj;
                // Errors that are not network errors are rethrown unchanged. sneakyThrow lets
                // checked throwables pass through without being wrapped.
                if(!ConnectionUtils.isNetworkError(error)){
                    throw sneakyThrow(error);
                }
                // Decides whether a network error can fall back to the cached list. An empty or
                // null cached list is rethrown unless the list holds the user's own trails. For
                // example, a network failure with 5 cached trails shows the error and still
                // returns those 5 trails.
                Collection trails=trailListDb!=null?trailListDb.getTrails():null;
                final boolean noTrails=trails==null||trails.isEmpty();
                if(noTrails&&trailsListDataSource.trailListDefinition.getTrailKind()!=TrailKind.ownTrails){
                    ((logging.ErrorLogger)org.koin.java.KoinJavaComponent.get(logging.ErrorLogger.class)).logError(error);
                    throw sneakyThrow(error);
                }
                ErrorLogger.showError(error,trailsListDataSource.activity,0,null);
                // Keeps the cached list on the data source, so later reads on it see the same list
                // that is emitted here.
                trailsListDataSource.trailList=trailListDb;
                return trailListDb;
            case 4:
                kotlin.jvm.functions.Function0 editAction=(kotlin.jvm.functions.Function0)this.first;
                final kotlin.jvm.functions.Function0 refusedAction=(kotlin.jvm.functions.Function0)this.second;
                Boolean isAllowed=(Boolean)obj;
                // When permission is refused, the edit action never runs. The result is deferred
                // to the refused action instead.
                if(isAllowed.booleanValue()){
                    // editAction must return an io.reactivex.Single; any other type fails this
                    // cast.
                    return (io.reactivex.Single)editAction.invoke();
                }
                // refusedAction runs lazily, once per subscription. Its return value becomes the
                // Single's item.
                return io.reactivex.Single.fromCallable(refusedAction::invoke);
            default:
                final app.user2.TrailListSource source=(app.user2.TrailListSource)this.first;
                // The list emitted upstream is ignored, and second is not used in this branch. The
                // result is whatever syncTrailLists returns.
                TrailListDb newOrUpdatedList=(TrailListDb)obj;
                // Fetches the user's lists and saves them.
                return source.syncTrailLists();
        }
    }

    /**
     * kind 0 finishes a user action, kind 1 seeds feature tip flags after an app update, and any
     * other kind migrates legacy boolean preferences.
     */
    @Override
    public void run(){
        switch(this.kind){
            case 0:
                UserActionViewModel viewModel=(UserActionViewModel)this.first;
                UserDb userDb=(UserDb)this.second;
                // Pushes to completedUsers, then successes, then the Completed event, so an
                // observer reacting to Completed finds the user already published on the other
                // relays.
                viewModel.completedUsers.accept(userDb);
                viewModel.successes.accept(new OperationState.Success<>(userDb));
                viewModel.events.accept(UserActionViewModel.Event.Completed.INSTANCE);
                return;
            case 1:
                com.veldanix.wikilocandroid.PreferencesHolder.VersionUpdate versionUpdate=(com.veldanix.wikilocandroid.PreferencesHolder.VersionUpdate)this.first;
                app.onboarding.OnboardingManager notifier=(app.onboarding.OnboardingManager)this.second;
                // Works only when the version code has increased. Every FeatureTip available at or
                // below the current code whose key is not yet stored gets that key written as
                // true. For example, going from 100 to 120 writes the key of a tip available since
                // 110, skips one available since 130, and leaves any existing key unchanged
                // whatever its value.
                if(versionUpdate.getCurrentVersionCode()>versionUpdate.getPreviousVersionCode()){
                    for(app.social.follow.FeatureTip feature:app.social.follow.FeatureTip.values()){
                        if(versionUpdate.getCurrentVersionCode()>=feature.getAvailableSinceVersionCode()&&!notifier.preferences.contains(feature.getPreferenceKey())){
                            SharedPreferences.Editor editor=notifier.preferences.edit();
                            editor.putBoolean(feature.getPreferenceKey(),true);
                            editor.apply();
                        }
                    }
                    return;
                }
                return;
            default:
                Object migration=this.first;
                Realm realm=(Realm)this.second;
                // Dependencies come from the component's own Koin scope, or from the global one otherwise
                boolean isKoinComponent=migration instanceof org.koin.core.component.KoinComponent;
                SharedPreferences preferences=((PreferencesProvider)org.koin.java.KoinJavaComponent.get(PreferencesProvider.class, null, null)).getSharedPreferences(PreferencesProvider.PreferenceFile.VELDANIX);
                ScreenLockBypassSetting screenLockSetting=(ScreenLockBypassSetting)org.koin.java.KoinJavaComponent.get(ScreenLockBypassSetting.class, null, null);
                // UploadPreference is resolved with this same Realm, passed lazily as a Koin
                // parameter. The other three dependencies are resolved without parameters.
                kotlin.jvm.functions.Function0 realmParameters=()->org.koin.core.parameter.ParametersHolderKt.parametersOf(kotlin.LazyKt.lazyOf(realm));
                UploadPreference uploadPicturesOnlyWifiSetting=(UploadPreference)org.koin.java.KoinJavaComponent.get(UploadPreference.class, null, realmParameters);
                GpsDiagnosticSetting rawDebugSetting=(GpsDiagnosticSetting)org.koin.java.KoinJavaComponent.get(GpsDiagnosticSetting.class, null, null);
                // Each legacy key is converted into the selected index of its setting and then
                // removed, so each one migrates at most once. A key that is absent leaves its
                // setting untouched. The getBoolean defaults never apply, because contains is
                // checked first.
                if(preferences.contains("prefsScreenLock")){
                    boolean screenLock=preferences.getBoolean("prefsScreenLock",false);
                    if(screenLock){
                        screenLockSetting.setSelectedIndex(ScreenLockBypassSetting.ScreenLockOption.YES.ordinal());
                    } else {
                        screenLockSetting.setSelectedIndex(ScreenLockBypassSetting.ScreenLockOption.NO.ordinal());
                    }
                    // Removal is committed with apply, which writes to disk asynchronously. Each
                    // legacy key is removed in its own edit.
                    SharedPreferences.Editor screenLockEditor=preferences.edit();
                    screenLockEditor.remove("prefsScreenLock");
                    screenLockEditor.apply();
                }
                if(preferences.contains("prefsUploadPicturesOnlyWifi")){
                    boolean onlyWifi=preferences.getBoolean("prefsUploadPicturesOnlyWifi",true);
                    if(onlyWifi){
                        uploadPicturesOnlyWifiSetting.setSelectedIndex(UploadPreference.Option.YES.ordinal());
                    } else {
                        uploadPicturesOnlyWifiSetting.setSelectedIndex(UploadPreference.Option.NO.ordinal());
                    }
                    SharedPreferences.Editor onlyWifiEditor=preferences.edit();
                    onlyWifiEditor.remove("prefsUploadPicturesOnlyWifi");
                    onlyWifiEditor.apply();
                }
                if(preferences.contains("prefsRawDebug")){
                    boolean rawDebug=preferences.getBoolean("prefsRawDebug",false);
                    if(rawDebug){
                        rawDebugSetting.setSelectedIndex(GpsDiagnosticSetting.GpsDiagnosticOption.YES.ordinal());
                    } else {
                        rawDebugSetting.setSelectedIndex(GpsDiagnosticSetting.GpsDiagnosticOption.NO.ordinal());
                    }
                    SharedPreferences.Editor rawDebugEditor=preferences.edit();
                    rawDebugEditor.remove("prefsRawDebug");
                    rawDebugEditor.apply();
                    return;
                }
                return;
        }
    }

    /**
     * kind 1 clears a pending request entry. Every other kind updates Remote Config fetch
     * metadata. Both branches return the incoming task unchanged, so later continuations see its
     * original result.
     */
    @Override
    public Object then(com.google.android.gms.tasks.Task task){
        switch(this.kind){
            case 1:
                java.util.Map pendingRequests=(java.util.Map)this.first;
                String key=(String)this.second;
                // Locks on the map itself, so the removal is serialized with any other code that
                // synchronizes on the same map.
                synchronized(pendingRequests){
                    pendingRequests.remove(key);
                }
                return task;
            default:
                com.google.firebase.remoteconfig.internal.ConfigMetadataClient metadata=(com.google.firebase.remoteconfig.internal.ConfigMetadataClient)this.first;
                Date date=(Date)this.second;
                // On success, records the date captured at construction rather than the completion
                // time. A throttling exception marks the fetch as throttled, and any other
                // exception marks it as failed. A failed task with no exception, such as a
                // canceled one, leaves the metadata unchanged.
                if(task.isSuccessful()){
                    metadata.updateLastFetchAsSuccessfulAt(date);
                } else {
                    Exception exception=task.getException();
                    if(exception!=null){
                        if(exception instanceof FirebaseRemoteConfigFetchThrottledException){
                            metadata.updateLastFetchAsThrottled();
                        } else {
                            metadata.updateLastFetchAsFailed();
                        }
                    }
                }
                return task;
        }
    }

    /**
     * Ignores kind. Copies each file referenced by the intent into the cache and emits the cached
     * URIs: the data URI first, then the ClipData items. A null intent completes without emitting
     * anything.
     */
    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter){
        final app.callbacks4.SaveTrailOrWaypointActivity activity=(app.callbacks4.SaveTrailOrWaypointActivity)this.first;
        final Intent intent=(Intent)this.second;
        if(intent==null){
            emitter.onComplete();
            return;
        }
        boolean succeeded=true;
        if(!TextUtils.isEmpty(intent.getDataString())){
            try{
                Uri uri=MapFileUtils.copyUriToCache(activity.getApplicationContext(),Uri.parse(intent.getDataString()));
                emitter.onNext(uri);
            } catch(Exception e){
                ((logging.ErrorLogger)activity.errorLogger.getValue()).logError(e);
                // A failed copy is logged and the remaining items are still tried. The failure is
                // reported once, at the end.
                succeeded=false;
            }
        }
        if(intent.getClipData()!=null){
            ClipData clipData=intent.getClipData();
            for(int i=0;i<clipData.getItemCount();i++){
                try{
                    ClipData.Item itemAt=clipData.getItemAt(i);
                    // Skips null items and any item whose URI string equals the data string, so a
                    // file listed both as data and in the clip is copied only once.
                    if(itemAt!=null&&itemAt.getUri()!=null&&!itemAt.getUri().toString().equals(intent.getDataString())){
                        emitter.onNext(MapFileUtils.copyUriToCache(activity.getApplicationContext(),itemAt.getUri()));
                    }
                } catch(Exception e){
                    ((logging.ErrorLogger)activity.errorLogger.getValue()).logError(e);
                    succeeded=false;
                }
            }
        }
        // URIs that were already emitted stay emitted even on failure. For example, with three
        // clip items where the second fails, two URIs are emitted and then onError fires with the
        // storage exception.
        if(succeeded){
            emitter.onComplete();
            return;
        }
        VeldanixStorageException veldanixStorageException=new VeldanixStorageException(activity.getString(R.string.saveTrailOrWaypoint_addPictureError));
        emitter.onError(veldanixStorageException);
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T{
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type exists only so callers can write throw sneakyThrow(e).
        throw (T)thrown;
    }
}
