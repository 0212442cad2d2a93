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
import app.callbacks.ViewErrorCallback
import app.consumers.ViewConsumer
import app.dialogs2.RealmDialogFragment
import app.favorites2.TrailListViewModel
import app.handlers.FragmentClickListener
import app.handlers.FragmentConsumer
import app.listeners.ViewFragmentListener
import app.observers.FragmentObserver
import com.facebook.imageutils.b_2
import com.veldanix.wikilocandroid.R

class FavoriteListsDialogFragment : RealmDialogFragment() {

  companion object {
    private const val extraTrailId: String = "extraTrailId"
  }

  lateinit var viewDisposables: gi.a_2

  val adapter = FavoriteListsAdapter()

  lateinit var lsTrailLists: RecyclerView
  lateinit var loadingProgress: ProgressBar

  lateinit var viewModel: TrailListViewModel

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.run {
      // Only a positive trail id creates the view model. Otherwise viewModel stays unset, and
      // onViewCreated requires it.
      val trailId = getLong(extraTrailId, -1L).takeIf { it > 0 }
      if (trailId != null) {
        val parameters = { h3.g_2.M(trailId, lazy { j0() }) }
        val ownerProducer = { this@FavoriteListsDialogFragment }
        // .value creates the view model now. It lives in this fragment's ViewModelStore, so it
        // outlives view recreation.
        viewModel = createViewModelLazy(
            this@FavoriteListsDialogFragment,
            TrailListViewModel::class,
            { ownerProducer().viewModelStore },
            {
              j5.t_2.G(ownerProducer(), TrailListViewModel::class, null, parameters, null,
                  h3.g_2.B(this@FavoriteListsDialogFragment))
            }
        ).value
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // This is enabled before inflating, so vector resources in the layout load on older API
    // levels.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    // A transparent window leaves only the inflated layout's own background visible.
    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    return inflater.inflate(R.layout.dialog_add_to_favorites, container)
  }

  override fun onDestroyView() {
    // Disposing before super ends every subscription made in onViewCreated together with the view.
    viewDisposables.dispose()
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // A new container is needed because the previous one was disposed in onDestroyView.
    viewDisposables = gi.a_2()

    lsTrailLists = view.findViewById(R.id.lsTrailLists)
    lsTrailLists.layoutManager = LinearLayoutManager(requireContext())
    lsTrailLists.adapter = adapter
    val separator = DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL)
    // !! throws if the separator drawable cannot be loaded.
    separator.setDrawable(ResourcesCompat.getDrawable(resources, R.drawable.list_separator, null)!!)
    lsTrailLists.addItemDecoration(separator)

    view.findViewById<ImageButton>(R.id.btClose).setOnClickListener(FragmentClickListener(this, 1))
    loadingProgress = view.findViewById(R.id.pbLoading)

    // Each subscription is added to viewDisposables so that it is released with the view.
    b_2.i(viewModel.trailLists.x(FavoriteListsConsumer(this, 0), FavoriteListsErrorConsumer(view, 0),
        ki.a_2.c, ki.a_2.d), viewDisposables)
    b_2.i(viewModel.includedIds.x(FragmentConsumer(this, 1), ViewConsumer(view, 2),
        ki.a_2.c, ki.a_2.d), viewDisposables)
    b_2.i(viewModel.progress.x(FragmentObserver(this, 1), ViewErrorCallback(view, 1),
        ki.a_2.c, ki.a_2.d), viewDisposables)
    b_2.i(viewModel.results.x(FavoriteListsConsumer(this, 1), FavoriteListsErrorConsumer(view, 1),
        ki.a_2.c, ki.a_2.d), viewDisposables)
    b_2.i(viewModel.failures.w(ViewFragmentListener(view, this, 2)), viewDisposables)

    // The listener is set after the subscriptions, and clicks reach the view model through it.
    adapter.listener = TrailListSelectionHandler(this)
    view.findViewById<Button>(R.id.btNewList).setOnClickListener(FavoriteListsClickListener(this, 0))
  }
}
