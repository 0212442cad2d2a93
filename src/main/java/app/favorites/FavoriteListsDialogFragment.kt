/*
 * Presents a dialog for adding a trail to favourite lists. onCreate builds the view model from the
 * trail id argument. onViewCreated sets up the list and subscribes to the view model's streams,
 * collecting the subscriptions in a CompositeDisposable that onDestroyView disposes. The adapter
 * is a field, so it outlives view recreation and is reattached each time, and its listener routes
 * row actions to TrailListSelectionHandler.
 */
package app.favorites

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks3.CallbackDispatcher
import app.consumers.ConsumerDispatcher
import app.dialogs2.RealmDialogFragment
import app.favorites2.TrailListViewModel
import app.snackbar.ErrorLogger
import io.reactivex.disposables.CompositeDisposable
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import com.veldanix.wikilocandroid.R

class FavoriteListsDialogFragment : RealmDialogFragment() {

  companion object {
    private const val extraTrailId: String = "extraTrailId"
  }

  lateinit var viewDisposables: CompositeDisposable

  val adapter = FavoriteListsAdapter()

  lateinit var lsTrailLists: RecyclerView
  lateinit var pbLoading: ProgressBar

  lateinit var viewModel: TrailListViewModel

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.run {
      // A missing key yields -1 and 0 is also rejected, so only ids above 0 create the view model.
      // onViewCreated reads viewModel and so needs such an id.
      val trailId = getLong(extraTrailId, -1L).takeIf { it > 0 }
      if (trailId != null) {
        // getRealm runs only when the view model first reads the lazy value, not here.
        val parameters = { parametersOf(trailId, lazy { getRealm() }) }
        // The view model is created now. It lives in this fragment's ViewModelStore, so it
        // outlives view recreation.
        viewModel = this@FavoriteListsDialogFragment.getViewModel(parameters = parameters)
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    // A transparent window background means only the inflated layout's own background shows.
    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    return inflater.inflate(R.layout.dialog_add_to_favorites, container)
  }

  override fun onDestroyView() {
    // Disposing before the view goes away stops stream callbacks from touching destroyed views.
    viewDisposables.dispose()
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Each view needs a new composite, because a disposed CompositeDisposable immediately disposes
    // anything later added to it.
    viewDisposables = CompositeDisposable()

    lsTrailLists = view.findViewById(R.id.lsTrailLists)
    lsTrailLists.layoutManager = LinearLayoutManager(requireContext())
    lsTrailLists.adapter = adapter
    val separator = DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL)
    separator.setDrawable(ResourcesCompat.getDrawable(resources, R.drawable.list_separator, null)!!)
    lsTrailLists.addItemDecoration(separator)

    view.findViewById<ImageButton>(R.id.btClose).setOnClickListener { dismiss() }
    pbLoading = view.findViewById(R.id.pbLoading)

    viewDisposables.add(viewModel.lists.subscribe(AddToListResultHandler(this, 0), ErrorToastConsumer(view, 0)))
    // List ids feed includedIds, which lifts the adapter's negative-id-only row limit and sets the
    // toggles.
    viewDisposables.add(viewModel.listIds.subscribe({ adapter.includedIds = it }, ConsumerDispatcher(view, 2)))
    viewDisposables.add(viewModel.loadingState.subscribe(CallbackDispatcher(this, 1), ErrorToastConsumer(view, 1)))
    viewDisposables.add(viewModel.debouncedInput.subscribe(AddToListResultHandler(this, 1), ErrorToastConsumer(view, 1)))
    // A failure is shown in the activity and closes the dialog.
    viewDisposables.add(viewModel.debouncedErrors.subscribe {
      ErrorLogger.showErrorInActivity(it, activity)
      dismiss()
    })

    adapter.listener = TrailListSelectionHandler(this)
    view.findViewById<Button>(R.id.btNewList).setOnClickListener(MultiClickHandler(this, 0))
  }
}
