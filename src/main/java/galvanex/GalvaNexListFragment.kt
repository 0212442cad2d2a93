package galvanex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.t0_2
import androidx.lifecycle.q0_2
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
import gi.a_2
import h3.g_2
import app.layout.t_2

class GalvaNexListFragment : AbstractTabChildFragment(),
																UserListCallbacks,
																ViewFactory,
																PositionListener {

	lateinit var viewModel: PhotoViewModel

	lateinit var toolbar: Toolbar
	lateinit var disposables: a_2

	/**
	 * Does nothing when V is null or its parent is not a ViewGroup.
	 */
	override fun onRefresh() {
		(V?.parent as? ViewGroup)?.let { group ->
			t_2.a(group, Runnable {
				B1()
			})
		}
	}

	override val screenName: String
		get() = "GalvaNexList"

	/**
	 * position is used as the clap count. The stored photo is updated only if found, but the
	 * toolbar is retitled either way.
	 */
	override fun onPositionChanged(position: Int) {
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
		l1()
		return inflater.inflate(R.layout.fragment_photo_claps_list, container, false)
	}

	fun updateToolbarTitle(claps: Int) {
		setToolbarTitle(toolbar, getString(R.string.galvaNex_title_peopleClappedFor, claps))
	}

	override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
		val rootView = inflater.inflate(R.layout.adapter_claps_empty, parent, false)
		rootView.findViewById<TextView>(R.id.clapsListEmpty_message)
				.setText(F0(R.string.galvaNex_empty_noOneHasClapped))
		return rootView
	}

	/**
	 * A new disposables is made on each f1 and disposed in g1, so each subscription lasts one
	 * f1/g1 pair.
	 */
	override fun f1() {
		super.f1()
		disposables = a_2()
		val disposable = viewModel.mediaStream
				.x(ListenerDispatcher(this, 7), ConsumerDispatcher(this, 10), ki.a_2.c, ki.a_2.d)
		com.facebook.imageutils.b_2.i(disposable, disposables)
	}

	override fun g1() {
		disposables.d()
		super.g1()
	}

	override fun h1(view: View) {
		val trailId = o1().getLong("argsTrailId")
		val photoId = o1().getLong("argsPhotoId")
		// A missing argument reads as 0 and, like any non-positive id, becomes null.
		val waypointId = o1().getLong("argsWaypointId").takeIf { it > 0 }
		val claps = o1().getInt("argsClaps")

		// resolve the view model through Koin with the trail, photo and optional waypoint ids
		val parameters = { g_2.M(trailId, photoId, waypointId) }
		val ownerProducer: () -> q0_2 = { this }
		val factoryProducer = {
			j5.t_2.G(ownerProducer(), PhotoViewModel::class, null, parameters, null, g_2.B(this))
		}
		// Must be set before the try block below, which reads the repositories through viewModel.
		viewModel = t0_2.a(this, PhotoViewModel::class, { ownerProducer().K() }, factoryProducer).value

		// add child fragment
		val transaction = androidx.fragment.app.a_2(v0())
		val f: Fragment = UserListFragment()
		f.t1(Bundle().apply {
			putLong("argsPhotoId", photoId)
			// Passed as an ordinal, so reordering UserListType changes which type this selects.
			putInt("argsUsersType", UserListType.PHOTO_CLAPS.ordinal)
		})
		transaction.e(R.id.galvaNexList_listFragmentContainer, f, null, 1)
		transaction.i()

		// Set before updateToolbarTitle, which reads this lateinit field.
		toolbar = view.findViewById(R.id.galvaNexList_toolbar)
		updateToolbarTitle(claps)
		setupBackNavigation(toolbar)

		// A missing trail or photo, or any other failure here, goes to errorRelay instead of being
		// thrown.
		try {
			val trail = viewModel.trailRepository.findById(viewModel.trailId)
					?: throw IllegalArgumentException("trail not found")
			val photo = viewModel.photoRepository.findById(viewModel.photoId)
					?: throw IllegalArgumentException("photo not found")
			// With no waypoint, the header's waypoint name and type stay null.
			val waypoint = viewModel.waypointId?.let { viewModel.wayPointRepository.findById(it) }
			viewModel.photoHeaderRelay.accept(
					PhotoHeaderItem(
							trail.name,
							trail.author.name,
							photo.url,
							waypoint?.name,
							waypoint?.let { WaypointType.fromValue(it.type) }))
		} catch (e: Throwable) {
			viewModel.errorRelay.accept(e)
		}
	}

	companion object {
		@JvmField
		val DEFAULT_INDEX = 0
	}
}
