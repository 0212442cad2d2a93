/*
 * Shows the user list for a photo's claps by hosting a UserListFragment as a child, with a toolbar
 * title that shows the clap count. onViewCreated reads the ids from its arguments and resolves
 * PhotoViewModel through Koin. It then adds the child list once and sends a header item, built
 * from the trail, the photo and an optional waypoint, to the view model. Lookup failures go to
 * errorRelay instead. When the child reports a position change, the stored photo's clap count and
 * the title are updated. The enter transition is postponed in onCreateView and started again in
 * onRefresh when the parent next draws.
 */
package galvanex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.core.view.OneShotPreDrawListener
import com.veldanix.wikilocandroid.R
import app.activity2.WaypointType
import app.clicks.ListenerDispatcher
import app.consumers.ConsumerDispatcher
import app.photoheader.PhotoHeaderItem
import app.ui.AbstractTabChildFragment
import app.userfollow.UserListFragment
import app.userfollow.UserListFragment.PositionListener
import app.userfollow.UserListFragment.UserListCallbacks
import app.userfollow.UserListFragment.ViewFactory
import photodetail.ClapCountUpdater
import photodetail.PhotoViewModel
import userlist.UserListType
import io.reactivex.disposables.CompositeDisposable
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class GalvaNexListFragment : AbstractTabChildFragment(),
																UserListCallbacks,
																ViewFactory,
																PositionListener {

	/**
	 * Set in onViewCreated, which runs before onStart and before any position callback uses it.
	 */
	lateinit var viewModel: PhotoViewModel

	lateinit var toolbar: Toolbar
	lateinit var disposables: CompositeDisposable

	override fun onRefresh() {
		(view?.parent as? ViewGroup)?.let { group ->
			OneShotPreDrawListener.add(group, Runnable {
				startPostponedEnterTransition()
			})
		}
	}

	override fun getScreenName(): String = "GalvaNexList"

	override fun onPositionChanged(position: Int) {
		// The position is used as the clap count, so position 5 stores 5 claps and shows 5 in the
		// title. If the photo is not found, only the title changes.
		viewModel.photoRepository.findById(viewModel.photoId)?.run {
			viewModel.photoRepository
					.update(this, ClapCountUpdater(position))
		}
		updateToolbarTitle(position)
	}

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?): View? {
		// Paired with startPostponedEnterTransition in onRefresh.
		postponeEnterTransition()
		return inflater.inflate(R.layout.fragment_photo_claps_list, container, false)
	}

	fun updateToolbarTitle(claps: Int) {
		setToolbarTitle(toolbar, getString(R.string.galvaNex_title_peopleClappedFor, claps))
	}

	override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
		val rootView = inflater.inflate(R.layout.adapter_claps_empty, parent, false)
		rootView.findViewById<TextView>(R.id.clapsListEmpty_message)
				.setText(getString(R.string.galvaNex_empty_noOneHasClapped))
		return rootView
	}

	/**
	 * A new disposables is made on each onStart and disposed in onStop, so each subscription
	 * lasts one onStart/onStop pair.
	 */
	override fun onStart() {
		super.onStart()
		disposables = CompositeDisposable()
		val disposable = viewModel.mediaStream
				.subscribe(ListenerDispatcher(this, 7), ConsumerDispatcher(this, 10))
		disposables.add(disposable)
	}

	override fun onStop() {
		disposables.dispose()
		super.onStop()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// getLong returns 0 for a missing key, and takeIf turns any waypoint id of 0 or below into
		// null, so 0 becomes null and 12 stays 12.
		val trailId = requireArguments().getLong("argsTrailId")
		val photoId = requireArguments().getLong("argsPhotoId")
		val waypointId = requireArguments().getLong("argsWaypointId").takeIf { it > 0 }
		val claps = requireArguments().getInt("argsClaps")

		// resolve the view model through Koin with the trail, photo and optional waypoint ids
		val parameters = { parametersOf(trailId, photoId, waypointId) }
		viewModel = getViewModel(parameters = parameters)

		// add child fragment
		val transaction = childFragmentManager.beginTransaction()
		// A new instance is built on every call, but it is only added while the container is
		// empty, so after recreation the restored child is kept.
		val f: Fragment = UserListFragment()
		f.setArguments(Bundle().apply {
			putLong("argsPhotoId", photoId)
			putInt("argsUsersType", UserListType.PHOTO_CLAPS.ordinal)
		})
		if (childFragmentManager.findFragmentById(R.id.galvaNexList_listFragmentContainer) == null) {
			transaction.add(R.id.galvaNexList_listFragmentContainer, f)
		}
		transaction.commit()

		toolbar = view.findViewById(R.id.galvaNexList_toolbar)
		updateToolbarTitle(claps)
		setupBackNavigation(toolbar)

		try {
			// A missing trail or photo throws here, and that error, like any other failure in this
			// block, is passed to errorRelay instead of crashing.
			val trail = viewModel.trailRepository.findById(viewModel.trailId)
					?: throw IllegalArgumentException("trail not found")
			val photo = viewModel.photoRepository.findById(viewModel.photoId)
					?: throw IllegalArgumentException("photo not found")
			// The waypoint name and type stay null when there is no waypoint id or no waypoint
			// matches it.
			val waypoint = viewModel.waypointId?.let { viewModel.wayPointRepository.findWayPointById(it) }
			viewModel.photoHeaderRelay.accept(
					PhotoHeaderItem(
							trail.name,
							trail.author.name,
							photo.url,
							waypoint?.name,
							waypoint?.let { WaypointType.findById(it.type) }))
		} catch (e: Throwable) {
			viewModel.errorRelay.accept(e)
		}
	}

	companion object {
		/**
		 * Makes DEFAULT_INDEX a plain static field for Java callers.
		 */
		@JvmField
		val DEFAULT_INDEX = 0
	}
}
