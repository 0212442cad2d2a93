/*
 * Bundles several small callbacks in one object: the integer kind and the two captured values,
 * first and second, decide what each call does. As an RxJava Function, apply() switches on kind to
 * build the next reactive step: avatar scaling and upload, favourite-list updates, page wrapping,
 * removing a trail from a list, checkout processing, user-profile state, or a location-settings
 * check. The other three methods ignore kind and read first and second as fixed types. onDialog
 * fills the already-subscribed paywall dialog, onSuccess handles a resolved dynamic link for the
 * QR scanner, and scrollToSelected scrolls a stats list. Every branch casts without checking, so
 * each creator must pair a kind with the matching value types.
 */
package app.sync2;

import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationRequest;
import com.veldanix.dtomobile.request.TrailFollow;
import com.veldanix.dtomobile.request.UserCredentials;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.FollowedTrail;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.repository.UserRepository;
import com.veldanix.wikilocandroid.data.upload.workmanager.helper.ImageScalingHelper;
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallState;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;
import com.veldanix.wikilocandroid.utils.url.VeldanixURLParser;
import com.veldanix.wikilocandroid.view.activities.QrScannerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import kotlin.NoWhenBranchMatchedException;

import app.remote.ApiPage;
import app.remote.MarkTrailFollowedCall;
import app.remote.RemoveTrailFromFavoritesCall;
import app.remote.ServiceHub;
import app.remote.TrailRequestHelper;
import app.db.update.TrailListRepository;
import app.db.update.UpdateFavoritesTask;
import app.favorites2.TrailListDataSource;
import app.paywall.PaywallViewModel;
import app.paywall.PremiumCheckMapper;
import app.checkout.CheckoutStateMapper;
import app.util.AppUtils;
import app.location3.LocationUseCase;
import app.location3.SettingsLocationChecker;
import app.callbacks4.QrScannerParseCallback;
import app.async.CallableTask;
import app.callbacks.ActionHandler;
import app.callbacks.MultiHandler;
import geo.ResultsSection;
import pages.Page;
import paywall.DialogCallback;
import paywall.SubscriptionClickListener;
import recordingstats.StatsAdapter;
import billing.subscription.CheckoutState;
import userdetail.OtherUserDetailViewModel;
import app.users.BlockedUsersState;
import app.users.SyncState;

public final class CallbackHandler implements io.reactivex.functions.Function, DialogCallback, com.google.android.gms.tasks.OnSuccessListener, StatsAdapter.StatsCallback {

    /**
     * Selects the apply() branch: 0 to 5, 7 and 8 have their own cases, while 6 and every other
     * value fall to the default location-settings branch.
     */
    public final int kind;
    /**
     * Captured values whose types depend on kind and on which interface method is called; a wrong
     * type surfaces as ClassCastException at the cast.
     */
    public final Object first;
    public final Object second;


    public CallbackHandler(final Object first, final Object second, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onDialog(final AlertDialog.Builder aVar) {
        // Used only as the dialog callback: `first` must be the PaywallActivity and `second` the
        // AlreadySubscribed state. The message carries the subscribed account's name and e-mail, and a
        // contact-us button is attached.
        PaywallActivity activity = (PaywallActivity) first;
        PaywallState.AlreadySubscribed state = (PaywallState.AlreadySubscribed) second;
        // Both checks throw before any dialog text is built, so a null activity or state never
        // reaches the builder.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "$state");
        String message = activity.getString(R.string.premiumDialog_errorAlreadySubscribed_unsubscribed_message,
                state.getSubscribedUserName(), state.getSubscriptionEmail());
        aVar.setMessage(message);
        // The contact-us listener gets the same activity and state, with mode 0.
        aVar.setPositiveButton(R.string.premiumDialog_errorAlreadySubscribed_unsubscribed_contactUs,
                new SubscriptionClickListener(activity, state, 0));
    }

    @Override
    public final Object apply(final Object o) {
        switch (kind) {

            case 0:
                // kind 0 hands the incoming credentials to a PictureMatcher built from the two
                // captured strings in mode 0 and returns its result.
                return new PictureMatcher((String) first, (String) second, 0).apply((UserCredentials) o);

            case 1: {
                TrailRequestHelper requestHelper = (TrailRequestHelper) (first);
                FollowedTrail followedTrail = (FollowedTrail) (second);
                TrailFollow trailFollow = (TrailFollow) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(requestHelper, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(followedTrail, "$followedTrail");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(trailFollow, "trailFollowRequest");
                // kind 1: the follow request for this trail goes through applyPolicy (background
                // scheduling off), and its completion becomes the apply result.
                io.reactivex.Maybe request = requestHelper.applyPolicy(false, true, false, true,
                        new MarkTrailFollowedCall(requestHelper,
                                followedTrail, trailFollow));
                // ignoreElement drops any value from the Maybe, so subscribers only see completion
                // or an error.
                return request.ignoreElement();
            }

            case 2: {
                UserRepository userRepository = (UserRepository) first;
                Uri avatarUri = (Uri) second;
                LoggedUserDb loggedUser = (LoggedUserDb) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userRepository, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(avatarUri, "$avatarUri");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loggedUser, "loggedUser");
                // kind 2 scales the avatar image on the io scheduler through CallableTask and
                // moves the result to the main thread. MultiHandler mode 4 then turns the scaled
                // image into the next Single for this logged user.
                ImageScalingHelper imageScalingHelper = userRepository.getImageScalingHelper();
                // Fails with NullPointerException right away if the repository has no scaling
                // helper, before any Single is built.
                Objects.requireNonNull(imageScalingHelper);
                CallableTask scaleTask = new CallableTask(imageScalingHelper, avatarUri, 0);
                io.reactivex.Single scaled = io.reactivex.Single.fromCallable(scaleTask).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                io.reactivex.Scheduler mainThread = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
                io.reactivex.Single observed = scaled.observeOn(mainThread);
                MultiHandler uploadStep = new MultiHandler(userRepository, loggedUser, 4);
                return observed.flatMap(uploadStep);
            }

            case 3: {
                UserRepository userRepository = (UserRepository) first;
                List favoriteLists = (List) second;
                LoggedUserDb loggedUser = (LoggedUserDb) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userRepository, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(favoriteLists, "$favoriteLists");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loggedUser, "loggedUser");
                // kind 3 does no work here: the favourite-list update runs only when the returned
                // Completable is subscribed.
                UpdateFavoritesTask updateTask = new UpdateFavoritesTask(userRepository, loggedUser, favoriteLists);
                return io.reactivex.Completable.fromAction(updateTask);
            }

            case 4: {
                UserRepository userRepository = (UserRepository) first;
                final Page previousPage = (Page) second;
                ApiPage apiPage = (ApiPage) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userRepository, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(previousPage, "$previousPage");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiPage, "apiPage");
                // kind 4: the new page keeps the previous page's offset and takes the total from
                // this response. For example, offset 20 with apiPage.total 57 gives Page(20, 57,
                // users); the offset is not advanced here.
                List users = apiPage.getPageContent();
                int total = apiPage.getTotalItems();
                int offset = previousPage.getOffset();
                return new Page<>(offset, total, users);
            }

            case 5: {
                TrailListDataSource.DefaultTrailListDataSource dataSource =
                        (TrailListDataSource.DefaultTrailListDataSource) first;
                TrailListDb list = (TrailListDb) second;
                TrailDb trail = (TrailDb) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dataSource, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "$list");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(trail, "trail");
                // kind 5 chains three stages with andThen: the remote removal, then removal from
                // local storage, then a check whether the trail is still a favourite. A remote
                // error stops the chain, so local data changes only after the remote call
                // completes.
                TrailListRepository repository = dataSource.trailListRepository;
                Objects.requireNonNull(repository);
                ServiceHub listRepository = repository.getApi();
                long trailId = trail.getId();
                // Both Number ids are narrowed with intValue() for the remote call and the
                // favourite check.
                Number listId = list.getId();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(listId, "list.id");
                int listIdValue = listId.intValue();
                Objects.requireNonNull(listRepository);
                io.reactivex.Maybe request = listRepository.applyPolicy(true, true, false, true,
                        new RemoveTrailFromFavoritesCall(listRepository, trailId, listIdValue));
                io.reactivex.Completable remoteUpdate = request.ignoreElement();
                io.reactivex.Completable localUpdate = io.reactivex.Completable.fromAction(() -> repository.removeTrail(trail, list));
                io.reactivex.Completable listUpdate = remoteUpdate.andThen(localUpdate);
                Number userId = list.getUserId();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(userId, "list.userId");
                int userIdValue = userId.intValue();
                // Whether the trail is still in one of the owner's stored favourite lists.
                io.reactivex.Single refresh = io.reactivex.Single.fromCallable(() -> repository.isInFavorites(trail, userIdValue));
                ActionHandler afterRefresh = new ActionHandler(dataSource, trail, 2);
                // The Boolean from the favourite check goes to ActionHandler mode 2, and the
                // CompletableSource it returns ends the chain.
                io.reactivex.Completable refreshAndNotify = refresh.flatMapCompletable(isFavorite -> (io.reactivex.CompletableSource) afterRefresh.apply(isFavorite));
                return listUpdate.andThen(refreshAndNotify);
            }

            case 7: {
                PaywallViewModel viewModel = (PaywallViewModel) first;
                Optional activeSubscription = (Optional) second;
                CheckoutState checkoutState = (CheckoutState) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activeSubscription, "$activeSubscription");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(checkoutState, "checkoutState");
                // kind 7: the logged user's load is mapped by PremiumCheckMapper first.
                // CheckoutStateMapper then combines that result with the captured active
                // subscription and the incoming checkout state.
                viewModel.logger.log("processCheckoutState()");
                // A fresh logged-user load is started for each checkout state that passes through
                // apply.
                io.reactivex.Single loaded = viewModel.getUserRepository().getLoggedUser();
                PremiumCheckMapper premiumCheckMapper = new PremiumCheckMapper(viewModel, 1);
                io.reactivex.Single mapped = loaded.map(premiumCheckMapper);
                CheckoutStateMapper checkoutStateMapper =
                        new CheckoutStateMapper(activeSubscription, viewModel, checkoutState);
                return mapped.flatMap(checkoutStateMapper);
            }

            case 8: {
                UserDb user = (UserDb) first;
                OtherUserDetailViewModel viewModel = (OtherUserDetailViewModel) second;
                final Optional optLoggedU = (Optional) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(user, "$user");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(optLoggedU, "optionalLoggedUser");
                // kind 8: the list always starts with one Idle header (all trails), followed by one
                // Synced item per favorite list in iteration order. A user with 12 trails and 2
                // lists gives 3 items, the first carrying 12.
                SyncState[] headerItems = new SyncState[1];
                int totalTrailsCount = user.getTotalTrailsCount();
                headerItems[0] = new SyncState.Idle(totalTrailsCount);
                List items = AppUtils.mutableListOf(headerItems);
                Iterable favoriteLists = user.getFavoriteLists();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(favoriteLists, "user.favoriteLists");
                // Uses the list size as capacity when favoriteLists is a Collection, and 10
                // otherwise.
                int capacity = kotlin.collections.CollectionsKt.collectionSizeOrDefault(favoriteLists, 10);
                ArrayList listItems = new ArrayList<>(capacity);
                for (TrailListDb favoriteList : (Iterable<TrailListDb>) favoriteLists) {
                    int count = favoriteList.getCount();
                    Number listId = favoriteList.getId();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(listId, "list.id");
                    int listIdValue = listId.intValue();
                    Number listUserId = favoriteList.getUserId();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(listUserId, "list.userId");
                    String name = favoriteList.getName();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(name, "list.name");
                    // Every list item is built with the fourth flag false and the fifth true,
                    // taking count, id and name from the stored list.
                    listItems.add(new SyncState.Synced(count, listIdValue, name, false, true));
                }
                items.addAll(listItems);
                // An empty Optional becomes null, which is treated as not viewing one's own
                // profile.
                LoggedUserDb loggedUser = (LoggedUserDb) optLoggedU.orElse(null);
                UserDb loggedUserProfile;
                boolean isLoggedUser;
                // isLoggedUser is true only when a logged user exists, has a profile, and that
                // profile's id equals the view model's userId. Loaded receives the negation as its
                // third argument.
                if (loggedUser != null && (loggedUserProfile = loggedUser.getUser()) != null
                        && loggedUserProfile.getId() == viewModel.userId) {
                    isLoggedUser = true;
                } else {
                    isLoggedUser = false;
                }
                return new BlockedUsersState.Loaded(user, items, !isLoggedUser, false, null);
            }

            default: {
                // Checks a location-settings response that the settings client already reported as
                // successful against what the use case needs; locationRequest is used only in the
                // error message.
                LocationUseCase useCase = (LocationUseCase) first;
                LocationRequest locationRequest = (LocationRequest) second;
                com.google.android.gms.location.LocationSettingsResponse locationSettingsResponse = (com.google.android.gms.location.LocationSettingsResponse) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(useCase, "$useCase");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(locationSettingsResponse, "locationSettingsResponse");
                com.google.android.gms.location.LocationSettingsStates strAll = locationSettingsResponse.getLocationSettingsStates();
                if (strAll == null) {
                    throw new IllegalArgumentException("empty (null) locationSettingsStates result");
                }
                boolean isLocationAvailable;
                // IDLE accepts either GPS or network location being usable, while RECORDING requires GPS. Any other use
                // case throws NoWhenBranchMatchedException.
                switch (useCase) {
                    case IDLE: isLocationAvailable = strAll.isGpsUsable() || strAll.isNetworkLocationUsable(); break;
                    case RECORDING: isLocationAvailable = strAll.isGpsUsable(); break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }

                // A required provider that is not usable throws IllegalStateException with both
                // flags in the message. For example, RECORDING with only network usable reports
                // isLocationPresent=true and isGpsPresent=false.
                if (!isLocationAvailable) {
                    throw new IllegalStateException("" +
                            ("location config mismatch. Requested " + useCase.name() +
                                    " location with locationRequest=" + locationRequest
                                    + ". FLP's SettingsClient reports successful config, but" +
                                    " isLocationPresent=" + (strAll.isGpsUsable() || strAll.isNetworkLocationUsable()) + " and" +
                                    " isGpsPresent=" + (strAll.isGpsUsable())));
                } else {
                    // On success the request is marked true and carries an already completed
                    // Completable, so nothing further runs.
                    return new SettingsLocationChecker.ResumableLocationEnableRequest(true, io.reactivex.Completable.complete());
                }
            }
        }
    }

    @Override
    public final void onSuccess(Object o) {
        // `first` must be the VeldanixURLParser and `second` a QrScannerParseCallback. The link is
        // read from it.getLink() only when it is non-null.
        Uri uri = null;
        VeldanixURLParser.ParseCallback callback = (VeldanixURLParser.ParseCallback) second;
        com.google.firebase.dynamiclinks.PendingDynamicLinkData it = (com.google.firebase.dynamiclinks.PendingDynamicLinkData) o;
        VeldanixURLParser parser = (VeldanixURLParser) first;
        Objects.requireNonNull(parser);
        uri = it != null ? it.getLink() : null;
        Objects.toString(uri);

        // With a null result or a null link nothing happens: no message is posted and the scan is
        // not restarted.
        if (uri != null) {
            parser.parse(uri);
            // A non-null parsedResult after parse() posts message 3 to the scanner activity's
            // handler. Otherwise the scanner waits and restarts scanning.
            if (parser.parsedResult != null) {
                ((QrScannerParseCallback) callback).activity.handler.obtainMessage(3).sendToTarget();

            } else {
                new VeldanixURLParser.DynamicLinkParsingException(
                        "the unwrapped dynamic link: "
                                + uri
                                + " could not be parsed into an app's registered deep link");
                QrScannerActivity activity = ((QrScannerParseCallback) callback).activity;
                activity.waitAndRestartScan();
            }
        }
    }

    @Override
    public final void scrollToSelected() {
        // first must be the StatsAdapter and second the RecyclerView it is attached to.
        StatsAdapter adapter = (StatsAdapter) first;
        RecyclerView recyclerView = (RecyclerView) second;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "$adapter");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "$recyclerView");
        // Only the adapter currently set on this RecyclerView may scroll it; a mismatch is
        // reported through reportException and nothing scrolls.
        if (recyclerView.getAdapter() != adapter) {
            com.veldanix.wikilocandroid.utils.AndroidUtils.reportException(new RuntimeException("Adapter can only scroll parent"), true);
            return;
        }

        // A missing preference yields -1. The target is the first section whose sectionId equals
        // the stored value. No match, or null items, means no scroll.
        int ageYears = AppDependencies.INSTANCE.getSharedPreferences().getInt(adapter.positionKey(adapter.expanded), -1);
        List<ResultsSection> items = adapter.getItems();
        if (items != null) {
            // index follows item order, so the first matching section wins. For example, a stored
            // value of 5 with section ids [2, 5, 5] scrolls to position 1.
            int index = 0;
            for (ResultsSection item: items) {
                if (item.sectionId == ageYears) {
                    recyclerView.scrollToPosition(index);
                    return;
                }
                index++;
            }
        }
    }


}
