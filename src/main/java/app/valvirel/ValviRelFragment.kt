/*
 * Shows who clapped for a trail. It hosts a UserListFragment of trail claps and sets the toolbar
 * title to a pluralized count. The trail id and starting count come from the arguments, and the
 * TrailViewModel is resolved from Koin with that id. The trail load starts in onViewCreated, while
 * state and error observers are attached in onStart and cleared in onStop. When the child list
 * reports a new total, the trail record gets a ClapsUpdate and the title follows. The enter
 * transition is postponed when the view is created and started from onRefresh.
 */
package app.valvirel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.FragmentTransaction
import app.callbacks2.ResultMapper
import app.callbacks2.SwitchingCallback
import app.callbacks3.ActionDispatcher
import app.db.update.ClapsUpdate
import app.trail2.TrailViewModel
import app.ui.AbstractTabChildFragment
import app.userfollow.UserListFragment
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.TrailDb
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import userlist.UserListType

class ValviRelFragment :
  AbstractTabChildFragment(), UserListFragment.UserListCallbacks,
  UserListFragment.ViewFactory, UserListFragment.PositionListener {

  companion object {
    const val DEFAULT_VALUE: Int = 0
  }

  // Views.
  private lateinit var toolbar: Toolbar

  // Data.
  private lateinit var viewModel: TrailViewModel
  /**
   * A new instance is made in each onStart and cleared in onStop. It holds only observers tied to
   * the started state.
   */
  private lateinit var disposables: CompositeDisposable

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // This is paired with startPostponedEnterTransition in onRefresh. If the list never refreshes,
    // the transition stays postponed.
    postponeEnterTransition()
    return inflater.inflate(R.layout.fragment_trail_claps_list, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // requireArguments throws when no Bundle was set. A missing key gives 0.
    val trailId = requireArguments().getLong("argsTrailId")
    val claps = requireArguments().getInt("argsClaps")
    this.viewModel = viewModel<TrailViewModel> { parametersOf(trailId) }.value

    val manager = childFragmentManager
    val ft: FragmentTransaction = manager.beginTransaction()
    val fragment = UserListFragment()
    val args = Bundle()
    args.putLong("argsTrailId", trailId)
    args.putInt("argsUsersType", UserListType.TRAIL_CLAPS.ordinal)
    fragment.setArguments(args)

    // The child list is added only when the container is empty. After the fragment is recreated,
    // the manager restores the existing list, and adding again would stack a second one.
    if (manager.findFragmentById(R.id.valviRelList_listFragmentContainer) == null) {
      ft.add(R.id.valviRelList_listFragmentContainer, fragment)
    }
    ft.commit()

    // The toolbar must be assigned before updateTitle and setupBackNavigation, both of which use
    // it.
    this.toolbar = view.findViewById(R.id.valviRelList_toolbar)
    // Shows the count from the arguments until the list reports its total (onPositionChanged).
    this.updateTitle(claps)
    setupBackNavigation(toolbar)

    // The trail's header goes to stateFlow and failures to errorFlow; the subscription lives in
    // viewModel.disposables, so it outlives onStop.
    viewModel.repository.value.loadTrail(TrailDb().apply { setId(viewModel.trailId) })
      .map(ResultMapper.mapper12)
      .subscribe(app.callbacks3.CallbackDispatcher(viewModel, 12), app.callbacks2.CallbackDispatcher(viewModel, 16))
      .addTo(viewModel.disposables)
  }

  override fun onStart() {
    super.onStart()
    // Header and error observers exist only between onStart and onStop; errors pushed while
    // stopped are not shown here.
    disposables = CompositeDisposable()

    viewModel.stateFlow.subscribe(SwitchingCallback(this, 12))
      .addTo(disposables)

    // An error is shown in a snackbar on the root container.
    viewModel.errorFlow.subscribe(ActionDispatcher(this, 12))
      .addTo(disposables)
  }

  override fun onStop() {
    // clear disposes the observers but leaves the container usable. onStart replaces it anyway.
    disposables.clear()
    super.onStop()
  }

  /**
   * The reported position is treated as the clap total. It is written to the trail record only
   * when one is found, but the title always takes it.
   */
  override fun onPositionChanged(position: Int) {
    val repository = viewModel.repository.value
    val trailRealm = repository.trailDAO.findById(viewModel.trailId)
    if (trailRealm != null) {
      repository.trailDAO.update(trailRealm, ClapsUpdate(position))
    }
    updateTitle(position)
  }

  /**
   * The transition starts just before the parent's next draw, so the refreshed list is laid out
   * first. With no view or no ViewGroup parent, nothing starts here.
   */
  override fun onRefresh() {
    (view?.parent as? ViewGroup)?.doOnPreDraw {
      this.startPostponedEnterTransition()
    }
  }

  /**
   * getQuantityString picks the plural form for the count and formats the count into it. In
   * English, 1 selects the "one" form, while 0 or 5 select "other".
   */
  fun updateTitle(peopleClapsCount: Int) {
    setToolbarTitle(
      toolbar,
      resources.getQuantityString(R.plurals.valviRel_title_peopleClappedFor, peopleClapsCount, peopleClapsCount)
    )
  }

  /**
   * This is the view the child list shows when it has no users, with the no-claps message filled
   * in.
   */
  override fun createView(inflater: LayoutInflater, parent: ViewGroup): View =
    inflater.inflate(R.layout.adapter_claps_empty, parent, false).apply {
      findViewById<TextView>(R.id.clapsListEmpty_message)
        .setText(getString(R.string.valviRel_empty_noOneHasClapped))
    }

  override fun getScreenName(): String = "ValviRel"

}
