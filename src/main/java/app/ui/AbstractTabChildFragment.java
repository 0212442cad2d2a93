/*
 * Base for screens stacked inside a tab. Each open method builds a fragment with a Bundle of
 * arguments and pushes it onto the TabContainerFragment found at the root of the parent chain.
 * Navigation entry points and activity starts go through canNavigate(), an 800 ms lock that
 * refuses repeated calls. Two BehaviorSubjects publish state: resumedSubject follows markPaused
 * and markResumed, which the container calls as children change, and viewCreatedSubject decides
 * which items delayUntilVisible lets through. onDestroy closes the realm and completes both
 * subjects.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import app.actions.MediaViewerFragment;
import app.userdetail.UserDetailFragment;
import app.waypoint.WaypointDetailFragment;
import geo.TrailListDefinition;
import app.sync2.LoggedUserProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

public abstract class AbstractTabChildFragment extends BaseRealmFragment {

    public static final String TAG = AbstractTabChildFragment.class.getSimpleName();
    /**
     * Set by canNavigate() and cleared by a task posted on the view 800 ms later; while it is
     * true, every guarded navigation is refused.
     */
    public boolean transitionLocked;
    /**
     * Starts false. onCreateView sets it true, and onCreateAnimation sets it false when an enter animation cannot
     * be loaded.
     */
    public final BehaviorSubject<Boolean> viewCreatedSubject = BehaviorSubject.createDefault(false);
    /**
     * Starts false and follows markResumed and markPaused. onDestroy completes it.
     */
    public final BehaviorSubject<Boolean> resumedSubject = BehaviorSubject.createDefault(false);

    /**
     * Map step of delayUntilVisible: returns the second element of the Pair, which is the original
     * item that PairCombiner stored there.
     */
    public static final class PairSecondSelector implements Function<Object, Object> {

        @Override
        public final Object apply(Object item) throws Exception {
            return ((Pair) item).second;
        }
    }

    /**
     * Filter step of delayUntilVisible: keeps a pair only when its first element, the
     * viewCreatedSubject flag, is false.
     */
    public static final class NotFirstPredicate implements Predicate<Object> {

        @Override
        public final boolean test(Object item) throws Exception {
            return !((Boolean) ((Pair) item).first);
        }
    }

    /**
     * Combiner for combineLatest: the arguments arrive as (item, flag), but the pair is built as
     * (flag, item).
     */
    public static final class PairCombiner implements BiFunction<Object, Object, Object> {

        @Override
        public final Object apply(Object item, Object flag) throws Exception {
            Boolean value = (Boolean) flag;
            return new Pair<>(value, item);
        }
    }

    // Blocks further navigation for 800 ms after a navigation starts.
    public final boolean canNavigate() {
        // A call inside the lock window returns false without restarting the timer, so the lock
        // ends 800 ms after the call that set it.
        if (transitionLocked) {
            return false;
        }
        View view = getView();
        // With no view, nothing is posted and the lock is not set, so every call in a row returns
        // true.
        if (view != null) {
            transitionLocked = true;
            view.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    AbstractTabChildFragment.this.transitionLocked = false;
                }
            }, 800L);
        }
        return true;
    }

    // Delays the items and drops those that arrive while viewCreatedSubject holds true.
    public final <T> Observable<T> delayUntilVisible(Observable<T> observable) {
        // delay moves items off the calling thread, so observeOn brings them back to the main
        // thread before they reach subscribers.
        Observable<T> delayed = observable.delay(100L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
        // combineLatest waits until both sources have emitted. The subject's default value lets
        // the first delayed item through at once, and each later flag change re-emits the last
        // item with the new flag. Example: item A arrives while the flag is false and passes; the
        // flag then turns true, and the (true, A) pair is dropped by the filter.
        Observable<Object> combined = Observable.combineLatest(delayed, this.viewCreatedSubject.hide(), new PairCombiner());
        NotFirstPredicate notFirstPredicate = new NotFirstPredicate();
        Observable<Object> filtered = combined.filter(notFirstPredicate);
        PairSecondSelector pairSecondSelector = new PairSecondSelector();
        return (Observable<T>) filtered.map(pairSecondSelector);
    }

    /**
     * Only the end of the parent chain is checked. A TabContainerFragment met partway up the chain is
     * not returned.
     */
    public final TabContainerFragment findTabParent() {
        Fragment fragment = this;
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        if (fragment instanceof TabContainerFragment) {
            return (TabContainerFragment) fragment;
        }
        return null;
    }

    public final Observable<Boolean> observeResumed() {
        // distinctUntilChanged hides repeated markPaused or markResumed calls, so subscribers see
        // only real transitions; the BehaviorSubject also replays the current value to each new
        // subscriber.
        return this.resumedSubject.hide().distinctUntilChanged();
    }

    /**
     * This path skips canNavigate(); objectId is stored as extraFocusNewComment.
     */
    public final void openTrailComments(TrailDb trail, boolean objectId) {
        long trailId = trail.getId();
        ReviewsFragment reviewsFragment = new ReviewsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("extraTrailId", trailId);
        bundle.putBoolean("extraFocusNewComment", objectId);
        reviewsFragment.setArguments(bundle);
        pushChildFragment(reviewsFragment, true, false);
    }

    public final void openTrail(TrailDb trail) {
        if (canNavigate()) {
            // Opens the detail with a refresh, no photo or excerpt id, animated, not as a preview
            // and without the claps list.
            openTrailDetail(trail, false, null, null, true, false, false);
        }
    }

    public final void openTrailDetail(TrailDb trail, boolean doNotRefresh, Long photoId, Long excerptId, boolean animated, boolean isPreview, boolean includeClapsOnList) {
        long trailId = trail.getId();
        TrailDetailFragment trailDetailFragment = new TrailDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("argsTrailId", trailId);
        bundle.putBoolean("argsIsPreview", isPreview);
        bundle.putBoolean("argsOpenClapsList", includeClapsOnList);
        bundle.putBoolean("extraDoNotRefreshDetail", doNotRefresh);
        // Absent photo or excerpt ids add no key to the Bundle.
        if (photoId != null) {
            bundle.putLong("argsPhotoId", photoId.longValue());
        }
        if (excerptId != null) {
            bundle.putLong("argsFromFavoritesOrgId", excerptId.longValue());
        }
        trailDetailFragment.setArguments(bundle);
        pushChildFragment(trailDetailFragment, animated, false);
    }

    public final void openTrailWithList(TrailListDefinition definition, TrailDb trail, boolean animated, Long photoId, boolean isPreview, boolean openClapsList) {
        if (canNavigate()) {
            // The inner calls skip canNavigate(), so one lock covers both pushes. The author's
            // list goes in first with this trail recorded on top, and the detail is pushed above
            // it, so back from the detail lands on the list.
            if (definition != null) {
                openUserTrails(definition, trail.getAuthor(), trail, false, animated);
            }
            openTrailDetail(trail, false, photoId, null, animated, isPreview, openClapsList);
        }
    }

    public final void openUser(TrailListDefinition definition, UserDb user, boolean showAsMap) {
        if (canNavigate()) {
            openUserTrails(definition, user, null, showAsMap, true);
        }
    }

    public final void openUserTrails(TrailListDefinition definition, UserDb user, TrailDb trailIdOnTop, boolean showAsMap, boolean animated) {
        // A list of another person's trails marks the definition as needing premium for search;
        // organisations, the logged-in user and a null user do not. The flag is written into the
        // caller's definition object before it is saved to the Bundle.
        if (user != null && !user.isOrg() && user.getId() != LoggedUserProvider.getUserId(getRealm())) {
            definition.needPremiumForSearch = true;
        }
        TrailsListFragment trailsListFragment = new TrailsListFragment();
        Bundle bundle = new Bundle();
        definition.saveToBundle(bundle);
        if (user != null) {
            bundle.putString("argsUserName", user.getName());
        }
        bundle.putBoolean("argsShowAsMap", showAsMap);
        if (trailIdOnTop != null) {
            bundle.putLong("argsTrailIdOpenedOnTop", trailIdOnTop.getId());
        }
        trailsListFragment.setArguments(bundle);
        pushChildFragment(trailsListFragment, animated, false);
    }

    /**
     * Opens the profile of the user with this id. The profile has no tabs to pick, so tabIndex is
     * not used.
     */
    public final void openMapFragment(long userId, Integer tabIndex) {
        if (canNavigate()) {
            pushChildFragment(UserDetailFragment.Companion.newInstance(userId, null, false), true, false);
        }
    }

    public final void openTrailPhotos(long id, Integer position) {
        if (canNavigate()) {
            // The trail's photos open in the media viewer, at the given position or the first.
            TrailDb trail = getRealm().where(TrailDb.class).equalTo("id", id).findFirst();
            // An id with no matching trail in the realm does nothing, though the navigation lock
            // has already been taken.
            if (trail != null) {
                pushChildFragment(MediaViewerFragment.Factory.newInstance(trail, null, position != null ? position : 0, false, true, false), true, false);
            }
        }
    }

    public final void openWaypoint(WayPointDb waypoint, TrailDb trail) {
        Long trailId = null;
        // trailId stays null when trail is null, and then argsParentTrailId is not written.
        if (canNavigate()) {
            if (trail != null) {
                trailId = trail.getId();
            }
            long id = waypoint.getId();
            WaypointDetailFragment waypointDetailFragment = new WaypointDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("argsWaypointId", id);
            if (trailId != null) {
                bundle.putLong("argsParentTrailId", trailId.longValue());
            }
            waypointDetailFragment.setArguments(bundle);
            pushChildFragment(waypointDetailFragment, true, false);
        }
    }

    public final void pushChildFragment(AbstractTabChildFragment fragment, boolean transition, boolean disableNavigationBarRemoval) {
        // Children are pushed only onto the root TabContainerFragment. Without one, the push is
        // reported and dropped, and the caller gets no sign of it.
        TabContainerFragment tabParent = findTabParent();
        if (tabParent != null) {
            // transition picks the enter-from-right and exit-to-left animations. Passing 0 for
            // both means none, and TabTransitionRunnable then skips setCustomAnimations.
            if (transition) {
                tabParent.pushTabFragment(fragment, R.anim.enter_from_right, R.anim.exit_to_left, disableNavigationBarRemoval);
            } else {
                tabParent.pushTabFragment(fragment, 0, 0, disableNavigationBarRemoval);
            }
        } else {
            AndroidUtils.reportException(new RuntimeException("trying to add fragment to a fragment without tab parent " + getClass().getSimpleName()), true);
        }
    }

    @Override
    public final void startActivity(Intent intent) {
        if (canNavigate()) {
            // This calls the superclass's two-argument form, not this class's override. Calling
            // the override would run canNavigate() a second time, and when a view exists that
            // second call is refused by the lock the first call just set.
            super.startActivity(intent, null);
        }
    }

    @Override
    public final void startActivity(Intent intent, Bundle options) {
        if (canNavigate()) {
            super.startActivity(intent, options);
        }
    }

    /**
     * Inside a tab, back goes to the container, and its result is ignored, so at the tab root
     * nothing happens. Outside a tab, the activity is finished only when it is non-null.
     */
    @Override
    public final void finishHostActivity() {
        TabContainerFragment tabParent = findTabParent();
        if (tabParent != null) {
            tabParent.handleBackPress();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Subclasses return true to consume back themselves; TabContainerFragment.handleBackPress then
     * returns without popping.
     */
    public boolean handlesBackPress() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing is skipped when the realm is null or already closed.
        if (this.realm != null && !this.realm.isClosed()) {
            this.realm.close();
        }
        // Completing both subjects ends observeResumed subscriptions, and later onNext calls on
        // them are ignored.
        this.viewCreatedSubject.onComplete();
        this.resumedSubject.onComplete();
    }

    public boolean isMapTab() {
        // TabContainerFragment hides the navigation bar for a child where this returns true and
        // shows it otherwise.
        return this instanceof MediaViewerFragment;
    }

    public void markPaused() {
        this.resumedSubject.onNext(false);
    }

    /**
     * Called by the navigation bar when another tab is shown over this one.
     */
    public void onTabDeselected() {
        markPaused();
    }

    public void markResumed() {
        this.resumedSubject.onNext(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses that inflate their own layout must still call this so that the flag becomes
        // true.
        this.viewCreatedSubject.onNext(true);
        return null;
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        // Goes through the three-argument override, so the lock is checked only once.
        startActivityForResult(intent, requestCode, null);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (canNavigate()) {
            // Inside a tab the container starts the request, and its onActivityResult passes the
            // result to its current top child.
            TabContainerFragment parent = findTabParent();
            if (parent != null) {
                parent.startActivityForResult(intent, requestCode, options);
            } else {
                super.startActivityForResult(intent, requestCode, options);
            }
        }
    }

    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (!enter) {
            // Exit transitions get no custom animation from this method.
            return null;
        }
        Animation animation = null;
        // When nextAnim is 0 or less, null is returned and the flag keeps the value onCreateView
        // gave it.
        if (nextAnim > 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            if (animation == null) {
                // When no animation is obtained, the flag turns false at once so delayUntilVisible
                // can release items. Otherwise LoadingAnimationListener receives the animation's
                // events.
                this.viewCreatedSubject.onNext(false);
            } else {
                animation.setAnimationListener(new LoadingAnimationListener(this));
            }
        }
        return animation;
    }
}
