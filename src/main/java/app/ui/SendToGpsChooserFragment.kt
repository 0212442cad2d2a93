/*
 * Shows the send-to-GPS choices for the trail held by the activity-scoped SendToGpsViewModel.
 * onViewCreated binds the Garmin, Suunto and file buttons to exporters taken from the view model.
 * A tap asks the view model for authorization, and AuthorizedRequestBlock then exports the trail.
 * onResume restyles visible device exporters and republishes the view state with the progress bar
 * hidden, and ProgressVisibilityObserver reacts to that state. The fragment owns a realm from
 * onCreate to onDestroy.
 */
package app.ui

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.clicks.ActivityClickListener
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.sendtogps.FileExporter
import export.Exporter
import export.ExporterType
import export.SendToGpsViewModel
import io.realm.Realm

class SendToGpsChooserFragment : Fragment() {

    lateinit var sendToGarminButton: Button
    lateinit var sendToSuuntoButton: Button
    lateinit var otherDevicesText: TextView
    lateinit var sendAsFileButton: Button
    lateinit var progressBar: ProgressBar
    /**
     * Button-to-exporter pairs kept in insertion order; they are cleared in onDestroyView because
     * the buttons belong to the destroyed view, and they are rebound in the next onViewCreated.
     */
    private val exporterButtons = LinkedHashMap<Button, Exporter>()

    companion object {
        const val NO_FLAGS = 0
    }
    /**
     * Scoped to the activity, so fragments of the same activity share one instance and its trail.
     */
    val viewModel: SendToGpsViewModel by activityViewModels<SendToGpsViewModel>()
    private lateinit var realm: Realm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        realm = Realm.getDefaultInstance()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_send_to_gps_chooser, container, false)
    }

    override fun onDestroy() {
        realm.close()
        super.onDestroy()
    }

    override fun onDestroyView() {
        exporterButtons.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        for ((button, exporter) in exporterButtons) {
            // Visible exporters other than the file exporter get white text on the green button
            // background; the file button keeps its layout style.
            if (exporter.isVisible() && exporter !is FileExporter) {
                button.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
                button.background = ContextCompat.getDrawable(requireContext(), R.drawable.touchable_button_green)
            }
        }
        // On every resume the rebuilt view state carries the progress bar as hidden.
        viewModel.showProgressBar = false
        viewModel.mutableViewState.value = viewModel.buildViewState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sendToGarminButton = view.findViewById(R.id.sendToGarmin)
        sendToSuuntoButton = view.findViewById(R.id.sendToSuunto)
        otherDevicesText = view.findViewById(R.id.sendToOtherDevices)
        sendAsFileButton = view.findViewById(R.id.sendAsFile)
        progressBar = view.findViewById(R.id.progress)

        // The device buttons show only for a trail with a positive id; the file button stays as
        // laid out.
        sendToGarminButton.visibility = if (viewModel.trail.id > 0) View.VISIBLE else View.GONE
        sendToSuuntoButton.visibility = if (viewModel.trail.id > 0) View.VISIBLE else View.GONE
        // getValue throws if the view model offers no exporter of that type.
        exporterButtons[sendToGarminButton] = viewModel.getExporters().getValue(ExporterType.Garmin)
        exporterButtons[sendToSuuntoButton] = viewModel.getExporters().getValue(ExporterType.Suunto)
        exporterButtons[sendAsFileButton] = viewModel.getExporters().getValue(ExporterType.File)

        for ((button, exporter) in exporterButtons) {
            // A tap runs the exporter once the user may export the trail with it.
            button.setOnClickListener { viewModel.withAuthorization(exporter, AuthorizedRequestBlock(this)) }
        }

        otherDevicesText.paintFlags = otherDevicesText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        otherDevicesText.setOnClickListener(ActivityClickListener(this, 15))

        // Tied to the view lifecycle, so the observer stops when the view is destroyed.
        viewModel.viewState.observe(this.viewLifecycleOwner, ProgressVisibilityObserver(this))
    }
}
