/*
 * Gives subclasses a Realm through getRealm, which picks the first usable instance in a fixed
 * order. That order is the fragment's own open instance, then an open borrowed one, then the host
 * BaseActivity's instance, and last a newly opened default instance that onDestroy will close. The
 * fragment also wires toolbar back navigation to finish the host activity and applies
 * TitleFormatter to toolbar titles. On every resume it reports getScreenName to analytics, except
 * for the map fragment.
 */
package app.ui;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.callbacks4.BaseActivity;
import app.misc.AnalyticsLogger;
import app.misc.TitleFormatter;
import app.persistence.RealmProvider;

import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.view.maps.MapViewFragment;

import io.realm.Realm;

/**
 * `realm` belongs to this fragment and is closed in onDestroy. `fallbackRealm` is borrowed from the host
 * activity and is never closed here.
 */
public abstract class BaseRealmFragment extends Fragment implements RealmProvider {
	public Realm realm;
	public Realm fallbackRealm;

	/**
	 * An icon that is already set is kept; the back drawable is added only when there is none.
	 * Either way, tapping the icon finishes the host activity.
	 */
	public final void setupBackNavigation(Toolbar toolbar) {
		if (toolbar.getNavigationIcon() == null) {
			toolbar.setNavigationIcon(R.drawable.navbar_back);
		}
		toolbar.setNavigationOnClickListener(v -> finishHostActivity());
	}

	public void finishHostActivity() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (realm != null && !realm.isClosed()) {
			realm.close();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// the map fragment does not report itself as a screen
		if (!(this instanceof MapViewFragment)) {
			AnalyticsLogger analytics = AppDependencies.INSTANCE.getAnalyticsLogger();
			androidx.fragment.app.FragmentActivity activity = getActivity();
			String screenName = getScreenName();
			// The screen is reported only while the fragment is attached; when detached,
			// getActivity returns null and the call is skipped.
			if (activity != null) {
				analytics.analytics.setCurrentScreen(activity, screenName, null);
			}
		}
	}

	public abstract String getScreenName();

	/**
	 * Example: when realm is closed, fallbackRealm is null and the host is a BaseActivity, the
	 * activity's instance is stored in fallbackRealm and returned. With any other host, a default
	 * instance is opened into realm.
	 */
	@Override
	public final Realm getRealm() {
		if (realm != null && !realm.isClosed()) {
			return realm;
		} else if (fallbackRealm != null && !fallbackRealm.isClosed()) {
			return fallbackRealm;
		} else if (getActivity() instanceof BaseActivity) {
			fallbackRealm = ((BaseActivity) getActivity()).getRealm();
			return fallbackRealm;
		} else {
			realm = Realm.getDefaultInstance();
			return realm;
		}
	}

	public final void setToolbarTitle(Toolbar toolbar, String title) {
		toolbar.setTitle(TitleFormatter.format(title, getContext()));
	}
}
