/*
 * Lets the user pick public or private for a trail, in a dialog sized to the window width minus 30
 * dp. The constructor supplies the starting level and a result lambda. onViewCreated checks the
 * matching radio button and tracks the choice in selectedPrivacy through change listeners. On
 * confirm, the choice is reported only if it differs from the starting level, while close and
 * cancel dismiss without reporting anything.
 */
package app.dialogs2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.radiobutton.MaterialRadioButton
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailDb.PrivacyLevel
import androidx.window.layout.WindowMetricsCalculator
import com.veldanix.wikilocandroid.utils.CustomTypefaceSpan
import app.typography.Fonts

class TrailPrivacySelectorDialog(
    private val currentPrivacy: TrailDb.PrivacyLevel = TrailDb.PrivacyLevel.PUBLIC,
    val onPrivacySelected: (TrailDb.PrivacyLevel) -> Unit = {}
) : DialogFragment() {

    var density = 0f

    lateinit var btClose: ImageButton
    lateinit var publicRadio: MaterialRadioButton
    lateinit var privateRadio: MaterialRadioButton
    lateinit var btCancel: Button
    lateinit var btConfirm: Button

    // Starting level, captured in onViewCreated and compared with selectedPrivacy on confirm so
    // that an unchanged choice is not reported.
    lateinit var oldPrivacy: TrailDb.PrivacyLevel
    var selectedPrivacy: TrailDb.PrivacyLevel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        density = requireContext().resources.displayMetrics.density
        val windowManager = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_trail_privacy_selector, container)
    }

    override fun onResume() {
        super.onResume()
        val screenSize = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(requireActivity())
        dialog?.window?.setLayout(
            screenSize.bounds.width() - (30 * density).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btClose = view.findViewById(R.id.trailPrivacySelector_btClose)
        publicRadio = view.findViewById(R.id.trailPrivacySelector_publicRadio)
        privateRadio = view.findViewById(R.id.trailPrivacySelector_privateRadio)
        val tip = view.findViewById<TextView>(R.id.trailPrivacySelector_tip)
        // Builds the tip as a bold heading, then a space and an explanation in the regular
        // typeface.
        tip.text = SpannedString( SpannableStringBuilder().apply {
            var spanStart = this.length
            append(getString(R.string.saveTrail_privacySelectorDialog_tip))
            // The span runs from the length before the first append to the length after it, so it
            // covers only the heading. INCLUSIVE_EXCLUSIVE keeps the explanation appended
            // afterwards outside the bold span.
            setSpan(
                CustomTypefaceSpan("", Fonts.robotoBold.value),
                spanStart, this.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append(" " +
                    getString(R.string.saveTrail_privacySelectorDialog_tip_explanation))
        })
        btCancel = view.findViewById(R.id.trailPrivacySelector_btCancel)
        btConfirm = view.findViewById(R.id.trailPrivacySelector_btConfirm)

        btClose.setOnClickListener { dismiss() }
        oldPrivacy = currentPrivacy
        selectedPrivacy = oldPrivacy
        // Any level other than private or public checks the public radio, while selectedPrivacy
        // keeps the original level. Confirming without touching anything therefore reports
        // nothing.
        when (currentPrivacy) {
            PrivacyLevel.PRIVATE -> privateRadio.isChecked = true
            PrivacyLevel.PUBLIC -> publicRadio.isChecked = true
            else -> publicRadio.isChecked = true //default visibility
        }
        // Listeners are attached after the initial check, so that check does not overwrite
        // selectedPrivacy. Only checked events update the value.
        publicRadio.setOnCheckedChangeListener { _, checked ->
            if (checked) { selectedPrivacy = PrivacyLevel.PUBLIC }
        }
        privateRadio.setOnCheckedChangeListener { _, checked ->
            if (checked) { selectedPrivacy = PrivacyLevel.PRIVATE }
        }
        btCancel.setOnClickListener { dismiss() }
        btConfirm.setOnClickListener {
            // For example, starting at PUBLIC and picking PRIVATE reports PRIVATE. Re-picking
            // PUBLIC, or confirming untouched, just dismisses.
            if (selectedPrivacy == null || oldPrivacy == selectedPrivacy) {
                dismiss()
                return@setOnClickListener
            }
            onPrivacySelected.invoke(selectedPrivacy!!)
            dismiss()
        }
    }

}
