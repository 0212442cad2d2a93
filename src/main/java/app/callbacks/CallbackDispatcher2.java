/*
 * Serves as one callback object for many unrelated listener and functional interfaces. It picks
 * its behaviour from an integer kind fixed at construction and acts on a single target object,
 * which most branches cast to the type they need. The Rx Function branches map API, database and
 * billing results into local models such as user detail, trail lists, checkout state and premium
 * flags. The Task branches handle Firebase token replies, remote-config activation and
 * feature-flag loading, while the UI callbacks forward to fragments, activities and view models.
 * No state is kept beyond the two final fields, so the caller must pair kind and target correctly;
 * a mismatched target fails with a ClassCastException at the first cast.
 */
package app.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.AuthenticatedApiClient;
import api.PlainApiClient;

import app.misc.AppInitializer;
import app.misc.PurchaseProcessor;
import app.misc.QrScanPresenter;
import app.paywall.PaywallViewModel;


import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.abt.AbtException;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import androidx.legacy.content.WakefulBroadcastReceiver;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;
import com.google.gson.Gson;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.veldanix.dtomobile.FavoriteListItem;
import com.veldanix.dtomobile.UserBlockedDetail;
import com.veldanix.dtomobile.request.ElevationListData;
import com.veldanix.dtomobile.responses.CheckoutResponse;
import com.veldanix.dtomobile.responses.FavoriteListsResponse;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.model.BlockedUser;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.model.UserDetail;
import com.veldanix.wikilocandroid.data.repository.UserRepository;
import com.veldanix.wikilocandroid.datasource.TrailsListDataSource;
import com.veldanix.wikilocandroid.mvvm.report.viewmodel.ReportUserGeneratedContentViewModel;
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel;
import com.veldanix.wikilocandroid.recording.service.LocationService;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity;
import com.veldanix.wikilocandroid.view.fragments.OfflineMapsSearchFragment;

import app.consumers.ConsumerDispatcher;

import featureflags.RemoteConfigFeatureFlags;

import app.signin.ActivityResultHandler;
import app.signin.GoogleSignInHandler;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.realm.RealmList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import app.location3.LocationUseCaseCallback;

import app.login.BaseLoginActivity;

import mappers.FavoriteListMapper;
import mappers.UserDetailMapper;


import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import permissions.PermissionsController;

import billing.subscription.ActivePurchaseUser;
import billing.subscription.CheckoutState;
import billing.subscription.PurchaseSkus;

import app.recording2.RecordingConfig;

import app.snackbar.ErrorLogger;

import app.db.update.TrailListRepository;
import mappers.TrailListMapper;
import app.remote.UserRepository2;

import retrofit2.HttpException;
import retrofit2.Response;

import app.sync.RetryWithDelay;

import app.sync2.LoggedUserProvider;

import signup.SignupPromptFragment;

import app.viewmodel.BaseViewModel;


import rx.schedulers.PermissionsFragment;

import app.userdetail.UserDetailFragment;

import app.recording.GpsLog;
import app.recording.LocationRecorder;

/**
 * Dispatches callbacks from several sources; {@code kind} selects the behaviour.
 */
public final class CallbackDispatcher2 implements SynchronizationGuard.CriticalSection, app.callbacks2.EventsDao.Callback,
    Deferred.DeferredHandler, Continuation, SuccessContinuation, BaseDataProvider.ObservableSupplier, Function, Runnable,
    ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener, PermissionsController.PermissionResultCallback, FragmentResultListener,
    LocationUseCaseCallback, Action, OnCompleteListener
{

  /**
   * Selects the branch inside each multi-way method, and the same number can mean different things
   * in different methods: 0 clears a loading flag in run() but completes a wakeful intent in
   * onComplete(). Methods without a switch ignore it.
   */
  public final int kind;
  /**
   * The single object each branch acts on; its real type depends on kind and is checked only by
   * the cast in that branch.
   */
  public final Object target;

  public CallbackDispatcher2(final Object target, int kind)
  {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onActivityResult(Object o)
  {
    // Receives the result of the signup/login chooser; only a successful result notifies the
    // fragment, and a failed or cancelled one is dropped.
    final SignupPromptFragment fragment = (SignupPromptFragment) target;
    final SignupLoginChooserActivity.ChooserResult result = (SignupLoginChooserActivity.ChooserResult) o;
    if(result.success)
    {
      fragment.onLoginSuccess();
    }
  }

  @Override
  public Object apply(Object o)
  {
    // Each case turns one upstream emission into the next value of a chain. The default branch
    // handles purchase lists for any kind not listed, so an unexpected kind has its target cast as
    // a PurchaseProcessor.
    switch(kind)
    {
      case 1:
      {
        // Builds an index from event id to its set of metadata pairs inside the map passed as
        // target; the caller reads the map afterwards, so the null return carries nothing.
        Map metadataIndex = (Map) target;
        Cursor cursor = (Cursor) o;
        // Columns are read by position: 0 is the event id, 1 the key and 2 the value. Rows
        // (5,"a","x") and (5,"b","y") give 5 -> {a=x, b=y}, and an identical repeated row
        // collapses in the HashSet.
        while(cursor.moveToNext())
        {
          long eventId = cursor.getLong(0);
          Set set = (Set) metadataIndex.get(eventId);
          // A set is created the first time an id appears and is reused for that id's later rows.
          if(set == null)
          {
            set = new HashSet<>();
            metadataIndex.put(eventId, set);
          }
          String key = cursor.getString(1);
          String value = cursor.getString(2);
          set.add(new java.util.AbstractMap.SimpleImmutableEntry<>(key, value));
        }
        return null;
      }
      case 8:
      {
        String purchaseToken = (String) target;
        CheckoutResponse response = (CheckoutResponse) o;
        // Stays null when the response names no purchasing user, and CheckoutState is then built
        // with a null user.
        ActivePurchaseUser user = null;
        if(response.getUserPurchased() != null)
        {
          long id = response.getUserPurchased().getId();
          String name = response.getUserPurchased().getName();
          String email = response.getUserPurchased().getEmail();
          boolean unsub = response.getUserPurchased().isUnsub();
          user = new ActivePurchaseUser(id, name, email, unsub);
        }
        String promotionMessage = response.getPromotionMessage();
        return CheckoutState.of(purchaseToken, user, promotionMessage);
      }
      case 9:
      {
        TrailListRepository listRepository = (TrailListRepository) target;
        FavoriteListsResponse response = (FavoriteListsResponse) o;
        Iterable lists = response.getLists();
        // Kotlin's helper returns the real size for a Collection and 10 for any other Iterable;
        // the value is used only as the initial capacity.
        int size = CollectionsKt.collectionSizeOrDefault(lists, 10);
        ArrayList list = new ArrayList<>(size);
        for(FavoriteListItem item : (Iterable<FavoriteListItem>) lists)
        {
          // The mapper is fetched from the repository for each item, and the result keeps the
          // response order.
          TrailListMapper mapper = listRepository.getTrailListMapper();
          list.add(mapper.toTrailListDb(item));
        }
        return list;
      }
      case 10:
      {
        UserRepository2 userRepository = (UserRepository2) target;
        Response response = (Response) o;
        UserDetail detail;
        // A successful response maps the body into a UserDb; otherwise only a 400 with an error
        // body is read, as a blocked user.
        if(response.isSuccessful())
        {
          UserDetailMapper mapper = userRepository.userDetailMapper;
          Object body = response.body();
          // A successful response with an empty body throws a NullPointerException here.
          Objects.requireNonNull(body);
          com.veldanix.dtomobile.UserDetail userDetail = (com.veldanix.dtomobile.UserDetail) body;
          UserDb user = mapper.mapUser(userDetail);
          user.setUserRank(userDetail.getUserRank());
          Integer trailCount = userDetail.getTrailCount();
          // Each nullable count from the DTO defaults to 0, so the stored user never holds null
          // counters.
          user.setTrailCount(trailCount == null ? 0 : trailCount.intValue());
          Integer totalTrailsCount = userDetail.getTotalTrailsCount();
          // Total trails fall back to the plain trail count. With a null total and a trail count
          // of 7 the stored total is 7, and with both null it is 0.
          if(totalTrailsCount == null)
          {
            totalTrailsCount = userDetail.getTrailCount();
          }
          user.setTotalTrailsCount(totalTrailsCount == null ? 0 : totalTrailsCount.intValue());
          Integer followedCount = userDetail.getFollowedCount();
          user.setFollowedCount(followedCount == null ? 0 : followedCount.intValue());
          Integer followerCount = userDetail.getFollowerCount();
          user.setFollowerCount(followerCount == null ? 0 : followerCount.intValue());
          Integer followingCount = userDetail.getFollowingCount();
          user.setFollowingCount(followingCount == null ? 0 : followingCount.intValue());
          Integer matesCount = userDetail.getMatesCount();
          user.setMatesCount(matesCount == null ? 0 : matesCount.intValue());
          user.setWeb(userDetail.getWeb());
          user.setEmail(userDetail.getEmail());
          user.setPremium(userDetail.getPremium());
          Iterable favoriteLists = userDetail.getFavoriteLists();
          int size = CollectionsKt.collectionSizeOrDefault(favoriteLists, 10);
          ArrayList list = new ArrayList<>(size);
          for(FavoriteListItem listItem : (Iterable<FavoriteListItem>) favoriteLists)
          {
            FavoriteListMapper favoriteListMapper = mapper.favoriteListMapper;
            list.add(favoriteListMapper.map(listItem));
          }
          // Realm needs a RealmList for the relation, so the mapped lists are copied into one.
          RealmList realmList = new RealmList<>();
          realmList.addAll(list);
          user.setFavoriteLists(realmList);
          Integer enabledNotifications = userDetail.getEnabledNotifications();
          user.setEnabledNotifications(enabledNotifications != null ? enabledNotifications.intValue() : 0);
          // Both outcomes are wrapped in UserDetail, so the result type is the same for a normal
          // user and a blocked one.
          detail = new UserDetail(user);
        }
        else
        {
          // a 400 response carries the details of a blocked user
          if(response.code() != 400 || response.errorBody() == null)
          {
            // Any other failure surfaces as an HttpException that carries the original response.
            throw new HttpException(response);
          }
          try
          {
            Gson gson = new Gson();
            ResponseBody errorBody = response.errorBody();
            Objects.requireNonNull(errorBody);
            // fromJson rejects an error body with trailing content after the JSON value. That
            // failure, or any parse failure, is caught below and turned into the same
            // HttpException as a non-400 response.
            UserBlockedDetail blockedUserDetail = gson.fromJson(errorBody.charStream(), UserBlockedDetail.class);
            long id = blockedUserDetail.getId();
            String name = blockedUserDetail.getName();
            String avatar = blockedUserDetail.getAvatar();
            boolean org = blockedUserDetail.isOrg();
            boolean canUnblock = blockedUserDetail.isCanUnblock();
            BlockedUser blockedUser = new BlockedUser(id, name, avatar, org, canUnblock);
            detail = new UserDetail(blockedUser);
          } catch(Exception e)
          {
            throw new HttpException(response);
          }
        }
        return detail;
      }
      case 11:
      {
        SharedPreferences billingPreferences = (SharedPreferences) target;
        List purchases = (List) o;
        boolean hasPurchasedPremium = false;
        // Stops at the first history record that has any SKU from PurchaseSkus.skus; an empty
        // history leaves the flag false.
        for(Object purchase : purchases)
        {
          PurchaseHistoryRecord record = (PurchaseHistoryRecord) purchase;
          List<String> targetSkus = PurchaseSkus.skus;
          ArrayList<String> skus = record.getSkus();
          boolean matchesTarget = false;
          for(String sku : skus)
          {
            if(targetSkus.contains(sku))
            {
              matchesTarget = true;
              break;
            }
          }
          if(matchesTarget)
          {
            hasPurchasedPremium = true;
            break;
          }
        }
        // The flag is written on every call, true or false, together with the current time, so a
        // later false result overwrites an earlier true one. apply() commits to disk
        // asynchronously.
        SharedPreferences.Editor editor = billingPreferences.edit();
        editor.putBoolean("billing_prefs_has_purchased_premium", hasPurchasedPremium);
        editor.putLong("billing_prefs_has_purchased_premium_timestamp", System.currentTimeMillis());
        editor.apply();
        // The value returned to the chain is the same one just stored.
        return hasPurchasedPremium;
      }
      case 12:
      {
        TrailsListDataSource dataSource = (TrailsListDataSource) target;
        RealmList list = (RealmList) o;
        int count = 0;
        TrailListDb trailList = dataSource.trailList;
        // With no list, or with a Realm object that is no longer valid, the count is 0.
        if(trailList != null && trailList.isValid())
        {
          Integer totalTrails = null;
          TrailListDb current = dataSource.trailList;
          if(current != null)
          {
            totalTrails = current.getCountTotalTrails();
          }
          int total = totalTrails == null ? 0 : totalTrails.intValue();
          TrailListDb latest = dataSource.trailList;
          if(latest != null)
          {
            count = latest.getCount();
          }
          // Takes the larger of the total and the loaded count: a total of 40 and a count of 25
          // give 40, and a null total counts as 0.
          count = Math.max(total, count);
        }
        return count;
      }
      case 13:
      {
        TrailListDb trailList = (TrailListDb) target;
        Optional optionalLoggedUser = (Optional) o;
        boolean allowed = true;
        Number id = trailList.getId();
        // Only lists with a positive id are restricted; a list whose id is 0 or below stays
        // allowed.
        if(id.intValue() > 0)
        {
          LoggedUserDb loggedUser = (LoggedUserDb) optionalLoggedUser.orElse(null);
          // A missing logged user leaves the list allowed; only a logged user without premium
          // features is refused.
          if(loggedUser != null && !loggedUser.hasPremiumFeatures())
          {
            allowed = false;
          }
        }
        return allowed;
      }
      case 15:
      {
        UserRepository repository = (UserRepository) target;
        Long loggedUserId = (Long) o;
        // Hands the emitted logged-user id to the repository and returns its result unchanged as
        // the next stage.
        return repository.fetchUser(loggedUserId);
      }
      case 17:
      {
        PaywallViewModel viewModel = (PaywallViewModel) target;
        Optional optionalLoggedUser = (Optional) o;
        // The billing manager computes the state for the logged user, or for none. The fetch is
        // retried through RetryWithDelay and delivered on the main thread.
        viewModel.logger.log("calculatePaywallState()");
        return viewModel.getBillingManager().paywallState(viewModel, optionalLoggedUser)
            .retryWhen(new RetryWithDelay())
            .observeOn(AndroidSchedulers.mainThread());
      }
      case 19:
      {
        ReportUserGeneratedContentViewModel viewModel = (ReportUserGeneratedContentViewModel) target;
        LoggedUserDb loggedUser = (LoggedUserDb) o;
        long id = loggedUser.getUser().getId();
        Long reportedUserId = viewModel.getContentOwnerId();
        Completable completable;
        // The block request goes out unless the content owner is the logged user; a self-block
        // resolves to an error Completable instead of a network call.
        if(reportedUserId == null || id != reportedUserId.longValue())
        {
          Long userId = viewModel.getContentOwnerId();
          Objects.requireNonNull(userId);
          // ignoreElement drops the response body, so only success or failure reaches the
          // subscriber.
          completable = AuthenticatedApiClient.getService().blockUser(userId).ignoreElement();
        }
        else
        {
          IllegalArgumentException e = new IllegalArgumentException("the logged user cannot block itself");
          completable = Completable.error(e);
        }
        return completable;
      }
      case 21:
      {
        Boolean isFirstOpen = (Boolean) target;
        // The error is not inspected; any failure maps to the same result, built from the
        // first-open flag bound at construction.
        Throwable error = (Throwable) o;
        boolean booleanValue = isFirstOpen;
        return new AppInitializer.InitializationInfo(booleanValue);
      }
      default:
      {
        PurchaseProcessor processor = (PurchaseProcessor) target;
        List purchases = (List) o;
        List<Completable> steps = new ArrayList<>();
        // Only purchases not yet acknowledged are acknowledged, then validated. With none, this
        // completes at once.
        for(Object item : purchases)
        {
          Purchase purchase = (Purchase) item;
          if(!purchase.isAcknowledged())
          {
            processor.getAnalytics().log("non-acknowledged (pending) purchase present");
            // For each purchase, acknowledge finishes before validate starts. concat then runs the
            // purchases one after another and stops at the first error.
            steps.add(processor.getPurchaseManager().acknowledge(purchase).andThen(processor.getPurchaseManager().validate(purchase)));
          }
        }
        return Completable.concat(steps);
      }
    }
  }

  @Override
  public void onComplete(Task task)
  {
    switch(kind)
    {
      case 0:
        // Fires once the task finishes, whatever its outcome, and releases the wake lock held for
        // the intent that started the work.
        WakefulBroadcastReceiver.completeWakefulIntent((Intent) target);
        return;
      default:
      {
        RemoteConfigFeatureFlags featureFlags = (RemoteConfigFeatureFlags) target;

        // runs whether or not the fetch succeeded
        LocationService.updateProviderType();

        RecordingConfig config = null;
        try
        {
          Gson gson = new Gson();
          // The lookup order is activated cache, then defaults, then an empty string.
          String cfgJson = featureFlags.getRemoteConfig().getString("recording_config");
          // Gson returns null for an empty string, so with no value configured, config stays null
          // and nothing is published; malformed JSON is swallowed the same way.
          config = gson.fromJson(cfgJson, RecordingConfig.class);
        } catch(Exception e)
        {
          // ignore
        }

        if(config != null)
        {
          // The relay keeps the latest config and replays it to new subscribers; it is read back
          // here only for the log line.
          BehaviorRelay recordingConfigRelay = LocationService.recordingSettings;
          recordingConfigRelay.accept(config);
          GpsLog.log("ls.rc," + recordingConfigRelay.getValue());
        }
        return;
      }
    }
  }

  @Override
  public void onFragmentResult(final String requestKey, final Bundle result)
  {
    final MainActivity activity = (MainActivity) target;

    // The request key is not checked, and a bundle without the flag reads as false and shows
    // nothing.
    if(result.getBoolean("onboardNewTrailNotificationsResultIsError", false))
    {
      ErrorLogger.showErrorInActivity(new RuntimeException("error whilst bulk subscribing to user's new trail notifications"), activity);
    }
  }

  @Override
  public void onResult(Map map)
  {
    switch(kind)
    {
      case 23:
      {
        QrScanPresenter presenter = (QrScanPresenter) target;
        // After the permission result, a scan request saved before asking is launched; with none
        // saved, nothing happens. The permission map itself is not read.
        QrScanPresenter.QrScanRequest pending = presenter.pendingRequest;
        if(pending != null)
        {
          presenter.launchScanner(pending);
        }
        return;
      }
      default:
      {
        final PermissionsFragment fragment = (PermissionsFragment) target;
        // Forwards without the result map, so the fragment receives no grant details from this
        // call.
        fragment.onPermissionsResult();
        return;
      }
    }
  }

  @Override
  public void onRefresh()
  {
    final UserDetailFragment fragment = (UserDetailFragment) target;
    final UserDetailViewModel viewModel = fragment.viewModel;
    // A pull loads the user again (refresh() is the confirmed block).
    viewModel.logout();
  }

  @Override
  public Observable getObservable()
  {
    switch(kind)
    {
      case 6:
      {
        ElevationListData elevationListData = (ElevationListData) target;
        // The login state is read when getObservable is called, not when the Observable is
        // subscribed, and it picks the authenticated or the open endpoint.
        return LoggedUserProvider.isLoggedIn() ? AuthenticatedApiClient.getService().calculateElevation(elevationListData)
            : PlainApiClient.getService().calculateElevationOpen(elevationListData);
      }
      default:
      {
        TrailDb trail = (TrailDb) target;
        // The trail's detail, from the API the login state picks, as kind 6 does.
        com.veldanix.dtomobile.request.SpaDetailData detailData = new com.veldanix.dtomobile.request.SpaDetailData(
            client.ClientInfo.primaryDetailValue(), client.ClientInfo.secondaryDetailValue(), null, null);
        // The Single from the detail call is converted so the supplier can return an Observable.
        return LoggedUserProvider.isLoggedIn() ? AuthenticatedApiClient.getService().getTrailDetail(trail.getId(), detailData).toObservable()
            : PlainApiClient.getService().getTrailDetailOpen(trail.getId(), detailData).toObservable();
      }
    }
  }

  @Override
  public void run()
  {
    switch(kind)
    {
      case 0:
      {
        BaseViewModel holder = (BaseViewModel) target;
        // Ends the loading state of the view model; no result is passed along.
        holder.setLoading(false);
        return;
      }
      default:
      {
        BaseLoginActivity fragment = (BaseLoginActivity) target;
        // A previously signed-in account is read from the helper, and one that carries an id token
        // is delivered without any UI.
        GoogleSignInHandler googleSignInHelper = fragment.googleSignInHelper;
        boolean accountHandled = false;
        GoogleSignInAccount googleSignInAccount = googleSignInHelper.getAccount();
        // The account is used only when both it and its id token are non-null. Missing callbacks
        // still count as handled, so the picker is not shown.
        if(googleSignInAccount != null && googleSignInAccount.getIdToken() != null)
        {
          ActivityResultHandler.Callbacks callbacks = googleSignInHelper.getCallbacks();
          if(callbacks != null)
          {
            Function1 onAccountSelected = callbacks.getOnSuccess();
            if(onAccountSelected != null)
            {
              onAccountSelected.invoke(googleSignInAccount);
            }
          }
          accountHandled = true;
        }
        if(!accountHandled)
        {
          // no usable account yet, show the account picker
          GoogleSignInHandler helper = fragment.googleSignInHelper;
          // The request code 1992 identifies the picker result when it returns to the activity.
          fragment.startActivityForResult(helper.getSignInIntent(), 1992);
        }
        return;
      }
    }
  }

  @Override
  public Task then(Object o)
  {
    ConfigFetchHandler.FetchResponse fetchResponse = (ConfigFetchHandler.FetchResponse) target;
    // The incoming value is ignored; the continuation resolves to the fetch response bound at
    // construction.
    return Tasks.forResult(fetchResponse);
  }

  @Override
  public Object then(Task task) throws Exception
  {
    switch(kind)
    {
      case 3:
      {
        // getResult with IOException.class rethrows an IOException from a failed task directly,
        // instead of wrapping it.
        final Bundle responseExtras = ((Task<Bundle>) task).getResult(IOException.class);
        if(responseExtras == null)
        {
          throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        // Reply keys are checked in order: registration_id, then unregistered, then error. The
        // first one present decides the outcome.
        String token = responseExtras.getString("registration_id");
        if(token == null)
        {
          token = responseExtras.getString("unregistered");
          if(token == null)
          {
            final String error = responseExtras.getString("error");
            // An error of RST becomes INSTANCE_ID_RESET and any other error text becomes the
            // exception message. A reply with none of the three keys becomes
            // SERVICE_NOT_AVAILABLE.
            if("RST".equals(error))
            {
              throw new IOException("INSTANCE_ID_RESET");
            }
            if(error != null)
            {
              throw new IOException(error);
            }
            // unexpected response
            responseExtras.toString();
            new Throwable();
            throw new IOException("SERVICE_NOT_AVAILABLE");
          }
        }
        return token;
      }
      default:
      {
        final FirebaseRemoteConfig remoteConfig = (FirebaseRemoteConfig) target;
        boolean activated;
        // On success this clears the fetched cache's in-memory container and deletes its backing
        // file, then replaces the A/B experiments from the new container.
        if(task.isSuccessful())
        {
          final ConfigCacheClient configCacheClient = remoteConfig.fetchedConfigsCache;
          // Each client is locked on its own monitor while its state changes, so the change is
          // atomic for other code that synchronises on the same object.
          synchronized(configCacheClient)
          {
            configCacheClient.cachedContainerTask = Tasks.forResult(null);
          }
          final ConfigStorageClient storageClient = configCacheClient.storageClient;
          synchronized(storageClient)
          {
            storageClient.context.deleteFile(storageClient.fileName);
          }

          // A successful task with a null container still counts as activated but leaves the
          // experiments untouched.
          if(task.getResult() != null)
          {
            final JSONArray abtExperiments = ((ConfigContainer) task.getResult()).getAbtExperiments();
            if(remoteConfig.firebaseAbt != null)
            {
              try
              {
                // A JSON or A/B failure is swallowed, so activation still returns true.
                List<Map<String, String>> experimentInfoMaps = FirebaseRemoteConfig.toExperimentInfoMaps(abtExperiments);
                remoteConfig.firebaseAbt.replaceAllExperiments(experimentInfoMaps);
              } catch(JSONException | AbtException e)
              {
                // do nothing
              }
            }
          }
          activated = true;
        }
        else
        {
          activated = false;
        }
        // True only for a successful task; a failed task returns false without touching the cache
        // or its file.
        return activated;
      }
    }
  }

  /**
   * Would reset the uploader's client health metrics; the transport runtime on the class path
   * keeps none, so there is nothing to reset. No value is needed, so this returns null.
   */
  @Override
  public Object execute()
  {
    return null;
  }

  /**
   * Hands the analytics connector provider to the proxy once it becomes available.
   */
  @Override
  public void handle(Provider provider)
  {
    ((AnalyticsDeferredProxy) target).onAnalyticsConnectorAvailable(provider);
  }

  @Override
  public void onResult()
  {
    final OfflineMapsSearchFragment fragment = (OfflineMapsSearchFragment) target;

    // The location request is kept in the fragment's disposables. The location goes to kind 27,
    // which loads the maps near it, and errors are logged.
    fragment.disposables.add(LocationRecorder.requestSingleLocationDefault(fragment.requireActivity())
        .subscribe(new ConsumerDispatcher(fragment, 27), new app.ui.ErrorLoggingConsumer()));
  }
}
