package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.MainActivity;

import java.util.List;

/**
 * Hosts one tab's stack of AbstractTabChildFragment. The root child carries the tag
 * tagMainFragment and the back stack name stackOrigin.
 */
public abstract class TabContainerFragment extends BaseRealmFragment {
    public static final int DEFAULT_TAB_ID = 0;
    /**
     * Bound to the looper of the thread that creates the fragment. Used for deferred work.
     */
    public Handler handler = new Handler();

    public abstract AbstractTabChildFragment createMainFragment();

    public final Fragment findMainFragment() {
        return getChildFragmentManager().findFragmentByTag("tagMainFragment");
    }

    public abstract int getContainerId();

    public abstract boolean showsToolbar();

    /**
     * A locked tab needs a logged-in user; the navigation bar opens the login chooser instead.
     */
    public boolean isLocked() {
        return false;
    }

    /**
     * Called by the navigation bar when this tab is shown. Before the view exists, onResume
     * updates the top child instead.
     */
    public void onTabSelected() {
        if (getView() != null) {
            syncTopFragment();
        }
    }

    /**
     * getActivity() must be a MainActivity or null, or the cast fails. With null, the child is still marked
     * resumed but the navigation bar is left as is.
     */
    public final void updateForFragment(AbstractTabChildFragment abstractTabChildFragment) {
        abstractTabChildFragment.markResumed();
        MainActivity mainActivity = (MainActivity) getActivity();
        if (abstractTabChildFragment.isMapTab()) {
            if (mainActivity != null) {
                mainActivity.hideNavigationBar(true);
            }
        } else if (mainActivity != null) {
            mainActivity.showNavigationBar(true);
        }
    }

    /**
     * Scans from the last entry down. The first non-null entry decides: if it is not a tab child,
     * it is reported and null is returned without looking further. An empty list is reported too.
     */
    public final AbstractTabChildFragment getTopTabFragment() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            for (int index = fragments.size() - 1; index >= 0; index--) {
                Fragment fragment = fragments.get(index);
                if (fragment != null) {
                    if (fragment instanceof AbstractTabChildFragment) {
                        return (AbstractTabChildFragment) fragment;
                    }
                    AndroidUtils.reportException(new RuntimeException("top is not an AbstractTabChildFragment"), true);
                    return null;
                }
            }
        }
        AndroidUtils.reportException(new RuntimeException("no top fragment found"), true);
        return null;
    }

    /**
     * While getActivity() is null, the work is deferred to a task posted on handler.
     */
    public final void syncTopFragment() {
        if (getActivity() == null) {
            this.handler.post(this::syncTopFragment);
            return;
        }
        AbstractTabChildFragment topTabFragment = getTopTabFragment();
        if (topTabFragment != null) {
            updateForFragment(topTabFragment);
        }
    }

    /**
     * Forwards results to the top child, since children route startActivityForResult through this
     * container.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment topTabFragment = getTopTabFragment();
        if (topTabFragment != null) {
            topTabFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        // Children are added with getContainerId(), so this view must carry that id.
        view.setId(getContainerId());
        // The main fragment is added only on a fresh start. popToMain passes the name stackOrigin
        // to the fragment manager.
        if (savedInstanceState == null) {
            AbstractTabChildFragment mainFragment = createMainFragment();
            FragmentManager fragmentManager = getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(getContainerId(), mainFragment, "tagMainFragment");
            transaction.addToBackStack("stackOrigin");
            transaction.commit();
        }
        return view;
    }

    /**
     * onPause and onResume mirror each other: the top child is paused or resumed only when isVisible() holds.
     */
    @Override
    public final void onPause() {
        super.onPause();
        AbstractTabChildFragment topTabFragment = getTopTabFragment();
        if (isVisible() && topTabFragment != null) {
            topTabFragment.markPaused();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AbstractTabChildFragment topTabFragment = getTopTabFragment();
        if (isVisible() && topTabFragment != null) {
            updateForFragment(topTabFragment);
        }
    }

    /**
     * Does nothing while the fragment is being removed. The main fragment is marked resumed again only when force is
     * true or isVisible() holds.
     */
    public final void popToMain(boolean force) {
        if (!isRemoving()) {
            AbstractTabChildFragment topTabFragment = getTopTabFragment();
            if (topTabFragment != null) {
                topTabFragment.markPaused();
            }
            FragmentManager fragmentManager = getChildFragmentManager();
            fragmentManager.popBackStack("stackOrigin", 0);
            if (force || isVisible()) {
                Fragment mainFragment = findMainFragment();
                if (mainFragment instanceof AbstractTabChildFragment) {
                    updateForFragment((AbstractTabChildFragment) mainFragment);
                } else {
                    AndroidUtils.reportException(new RuntimeException("no main fragment found on backToMain"), true);
                }
            }
        }
    }

    /**
     * A child that handles back itself takes priority. Otherwise the top is paused before popBackStack(), and
     * the posted task runs after the pop.
     */
    public final boolean handleBackPress() {
        AbstractTabChildFragment topTabFragment = getTopTabFragment();
        if (topTabFragment != null && topTabFragment.handlesBackPress()) {
            return true;
        }
        // With getBackStackEntryCount() at 1 or less, nothing is popped and false lets the caller act.
        if (getChildFragmentManager().getBackStackEntryCount() <= 1) {
            return false;
        }
        if (topTabFragment != null) {
            topTabFragment.markPaused();
        }
        getChildFragmentManager().popBackStack();
        this.handler.post(this::syncTopFragment);
        return true;
    }

    public final void pushTabFragment(AbstractTabChildFragment abstractTabChildFragment, int enterAnimation, int exitAnimation, boolean disableNavigationBarRemoval) {
        TabTransitionRunnable tabTransitionRunnable = new TabTransitionRunnable(this, disableNavigationBarRemoval, enterAnimation, exitAnimation, abstractTabChildFragment);
        // Inside MainActivity, the push waits until the activity is resumed. Elsewhere it runs at
        // once.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).runWhenResumed(tabTransitionRunnable);
        } else {
            tabTransitionRunnable.run();
        }
    }
}
