/*
 * Base for screens that pair a map child fragment with a horizontal, looping pager of trails or
 * waypoints. A tap on the map, a page change or an item click all select an item. Selection tracks
 * a single selectedIndex into the adapter's items, where -1 means nothing is selected. Subclasses
 * are notified through onItemSelected and onItemDeselected. When an item is selected, the bottom
 * panel slides in and the map is padded and recentred on it. Deselecting, whether by tapping the
 * map or swiping, slides the panel out. Subclasses supply the layout, adapter, pager setup and
 * item callbacks.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bounds.GeoUtils;
import app.maps.ui.RealmBackedPagerAdapter;
import app.misc.AnimationEndListener;
import app.misc.TranslateYAnimation;
import app.misc.ViewAnimations;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.data.model.TrailOrWaypoint;
import com.veldanix.wikilocandroid.view.maps.MapControl;
import com.veldanix.wikilocandroid.view.maps.MapViewFragment;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public abstract class TrailPagerFragment<T extends TrailOrWaypoint> extends AbstractMapTabChildFragment
		implements RecyclerViewPager.OnPageChangedListener, MapViewFragment.MapItemSelectionListener, MapViewFragment.MapTapListener {
	public LoopRecyclerViewPager pager;
	public MapViewFragment mapFragment;

	/**
	 * This is an index into getItems(), not a raw pager position, which can run past the item
	 * count.
	 */
	public int selectedIndex = -1;
	public RealmBackedPagerAdapter<T> adapter;
	public View itemsContainer;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View v = inflater.inflate(getLayoutId(), container, false);
		pager = v.findViewById(R.id.vpItems);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
		pager.setLayoutManager(layoutManager);

		itemsContainer = v.findViewById(R.id.lyItems);
		// When the layout has no separate items container, the pager itself becomes the panel that
		// is measured and animated.
		if (itemsContainer == null) {
			itemsContainer = pager;
		}

		// After a restore, the child fragment manager may already hold a map fragment, so that one
		// is reused instead of adding a second.
		if (savedInstanceState != null) {
			mapFragment = ((MapViewFragment) getChildFragmentManager().findFragmentById(R.id.lyMapHolder));
		}
		if (mapFragment == null) {
			mapFragment = MapViewFragment.newInstance(MapControl.MapMode.interactiveBigMap);
			FragmentManager fm = getChildFragmentManager();
			androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.lyMapHolder, mapFragment, null);
			ft.commit();
		}
		// The listeners are set on both reused and new map fragments; onDestroyView clears them.
		mapFragment.selectionListener = this;
		mapFragment.tapListener = this;
		adapter = createAdapter();
		// The looping wrapper lets pager positions go past the item count. OnPageChanged folds them back
		// into range.
		pager.setAdapter(new RealmBackedPagerAdapter.LoopPagerAdapter<>(pager, adapter));
		onViewReady(v);
		setupPager();

		// A click on a card opens its item through onItemOpened, and a swipe clears the selection.
		adapter.itemListener = new RealmBackedPagerAdapter.ItemListener<T>() {
			@Override
			public void onItemClick(T item) {
				onItemOpened(item);
			}

			@Override
			public void onSwipe() {
				deselectItem();
			}
		};

		pager.addOnPageChangedListener(this);

		return v;
	}

	@Override
	public void onDestroyView() {
		// Clearing the listeners keeps the map fragment from calling into this fragment after onDestroyView.
		if (mapFragment != null) {
			mapFragment.selectionListener = null;
			mapFragment.tapListener = null;
			mapFragment = null;
		}
		adapter.onDataInvalid();
		super.onDestroyView();
	}

	public abstract int getLayoutId();

	public void onViewReady(View view) {

	}

	public abstract void setupPager();

	public abstract void onItemOpened(T item);

	public void onPanelHidden() {
	}

	public abstract RealmBackedPagerAdapter<T> createAdapter();

	public int getPanelHeight() {
		return itemsContainer.getHeight();
	}

	public View getBottomPanelView() {
		return null;
	}

	/**
	 * Does nothing if the position is already selected. Otherwise the old item is deselected
	 * first, then the subclass is told about the new item, and only then is the index stored. With
	 * animate false the panel is left as it is, which is how page changes call this method.
	 */
	public final void selectItem(int position, boolean animate) {
		if (selectedIndex != position) {
			unselectCurrent();
			onItemSelected(getItems().get(position));
			selectedIndex = position;
			if (animate) {
				updateBottomPanel(false);
			}
		}
	}

	/**
	 * There are three cases. If there is a selection (or force is set) and the panel is hidden,
	 * the panel slides in. If the panel is already visible, only the map moves. With no selection,
	 * a visible panel slides out and the map padding is reset to 0.
	 */
	public void updateBottomPanel(boolean force) {
		if (selectedIndex >= 0 || force) {
			if (!isBottomPanelVisible()) {
				final View container = itemsContainer;
				Runnable onShown = new Runnable() {
					@Override
					public void run() {
						// These run only when the slide-in ends. The map's bottom padding is set
						// to the panel height, then the onPanelHidden hook runs, then the map is
						// centred on the selection.
						mapFragment.setPaddingBottom(getPanelHeight());
						onPanelHidden();
						moveMapToSelected();
					}
				};
				View bottomView = getBottomPanelView();
				// start fully below its place and slide up, taking the bottom view along
				int height = container.getHeight();
				float offset = height;
				container.setTranslationY(offset);
				if (bottomView != null) {
					bottomView.setTranslationY(container.getTranslationY());
				}
				Animation animation = new TranslateYAnimation(container, bottomView, height);
				animation.setAnimationListener(new AnimationEndListener(container, onShown));
				// one millisecond per dp of travel
				animation.setDuration((int) (offset / container.getContext().getResources().getDisplayMetrics().density * 1.0F));
				animation.setInterpolator(ViewAnimations.decelerateInterpolator);
				container.startAnimation(animation);
			} else {
				moveMapToSelected();
			}
		} else {
			if (isBottomPanelVisible()) {
				ViewAnimations.slideOutView(itemsContainer, 1f, 0, false, getBottomPanelView());
				mapFragment.setPaddingBottom(0);
			}
		}
	}

	public abstract void onItemSelected(T waypoint);

	public final List<T> getItems() {
		return adapter == null ? null : adapter.items;
	}

	public abstract void onItemDeselected(T waypoint);

	public final void deselectItem() {
		unselectCurrent();
		updateBottomPanel(false);
	}

	/**
	 * The panel counts as visible when it has been laid out and is not pushed down by its own
	 * height, within 2 px. For example, with height 300, a translation of 300 is hidden and a
	 * translation of 0 is visible.
	 */
	public final boolean isBottomPanelVisible() {
		return itemsContainer.getHeight() > 0 && Math.abs(itemsContainer.getTranslationY() - itemsContainer.getHeight()) > 2;
	}

	public final void onMapItemClicked(final T item) {
		final List<T> items = getItems();
		// A missing or invalid Realm list is reported and ignored. An item that is not in the list
		// (index -1) is also ignored.
		if (items == null || items instanceof RealmList && !((RealmList) items).isValid()) {
			AndroidUtils.reportException(new RuntimeException("null or invalid list of items on onItemClickedOnMap"), true);
			return;
		}

		final int index = getItems().indexOf(item);
		if (index >= 0) {
			// Clicking the item that is already selected deselects it and hides the panel.
			if (selectedIndex == index) {
				unselectCurrent();
				updateBottomPanel(false);
			} else {
				selectItem(index, true);
				// When the panel was hidden, selectItem has just moved it down by its full height
				// to start the slide, so this test is false. The pager then jumps to the item
				// after 50 ms instead of scrolling smoothly.
				if (isBottomPanelVisible()) {
					pager.smoothScrollToPosition(index);
				} else {
					pager.postDelayed(new Runnable() {
						@Override
						public void run() {
							pager.scrollToPosition(index);
						}
					}, 50);
				}
			}
		}
	}

	/**
	 * Subclasses can return false to keep the camera still when the selection changes.
	 */
	public boolean shouldCenterOnItem() {
		return true;
	}

	@Override
	public final void OnPageChanged(int oldPosition, int newPosition) {
		int realPosition = newPosition;
		if (oldPosition != newPosition) {
			// Page changes only select an item while the panel is visible. Positions are folded
			// into range: with 5 items, 12 becomes 2, and -3 becomes -3 % 5 = -3, plus 5, which is
			// 2.
			if (isBottomPanelVisible() && getItems() != null) {
				realPosition = realPosition % getItems().size();
				if (realPosition < 0) {
					realPosition += getItems().size();
				}
				selectItem(realPosition, false);
				moveMapToSelected();
			}
		}
	}

	@Override
	public void onTapped() {
		deselectItem();
	}

	public final void moveMapToSelected() {
		if (selectedIndex >= 0) {
			TrailOrWaypoint t = getItems().get(selectedIndex);
			if (shouldCenterOnItem()) {
				Icoordinate location = getItems().get(selectedIndex).getMainLocation();
				MapControl mapControl = mapFragment.getMapControl();
				if (mapControl != null) {
					LatLngBounds bounds = mapControl.getBounds();
					// With known bounds, the map pans only if the item is outside them, and the
					// method returns either way. Without a map control or bounds, it falls back to
					// moveCamera on the item's location.
					if (bounds != null) {
						// only pan when the item is outside the visible area
						if (!bounds.contains(new LatLng(location.getLatitude(), location.getLongitude()))) {
							mapFragment.moveToBounds(GeoUtils.centerBoundsOn(bounds, location.getLatitude(), location.getLongitude()), true);
						}
						return;
					}
				}
				mapFragment.moveCamera(false, GeoUtils.toLatLng(location), 15.0F, 0.0F);
			}
		}
	}

	/**
	 * The subclass gets the item that is leaving before the index is reset to -1; nothing happens
	 * if there is no selection.
	 */
	public final void unselectCurrent() {
		if (selectedIndex >= 0) {
			TrailOrWaypoint selectedTrail = getItems().get(selectedIndex);
			onItemDeselected((T) selectedTrail);
			selectedIndex = -1;
		}
	}

	@Override
	public final MapViewFragment getMapFragment() {
		return mapFragment;
	}
}
