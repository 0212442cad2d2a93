/*
 * Shows a success screen with a title, message and optional help link taken from its arguments
 * bundle, then reveals a checkmark with a circular animation. Factory.newInstance fills that
 * bundle and onViewCreated reads it back. The reveal runs at once if the container is already laid
 * out; otherwise it is handed to CheckmarkRevealListener until the next layout.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.utils.AndroidUtils
import kotlin.math.hypot

class SendToGpsSuccessFragment : Fragment() {
    lateinit var successTitle: TextView
    lateinit var successMessage: TextView
    lateinit var help: TextView
    lateinit var container: ConstraintLayout
    lateinit var checkmark: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        layoutInflater.inflate(R.layout.fragment_send_to_gps_success, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        successTitle = view.findViewById(R.id.successTitle)
        successMessage = view.findViewById(R.id.successMessage)
        help = view.findViewById(R.id.help)
        container = view.findViewById(R.id.container)
        checkmark = view.findViewById(R.id.checkmark)

        // A missing arguments bundle or key leaves the text null, so the view shows nothing.
        successTitle.text = arguments?.getString("title")
        successMessage.text = arguments?.getString("message")

        val url = arguments?.getString("helpUrl")
        if (url == null) {
            help.isVisible = false
        } else {
            // ORs in flag 8 so the paint flags already set are kept.
            help.paintFlags = help.paintFlags or 8
            help.setOnClickListener { AndroidUtils.openUrl(requireContext(), url) }
        }

        // Only a laid-out view has real sizes; before layout the checkmark's width and height
        // would be zero, and so would the radius.
        if (ViewCompat.isLaidOut(container) && !container.isLayoutRequested) {
            val cx = checkmark.width / 2
            val cy = checkmark.height / 2
            // The radius reaches the corners: a 48×48 checkmark gives cx = cy = 24 and radius ≈
            // 33.9.
            val radius = hypot(cx.toDouble(), cy.toDouble()).toFloat()
            val anim = ViewAnimationUtils.createCircularReveal(checkmark, cx, cy, 0.0f, radius)
            checkmark.isVisible = true
            anim.start()
        } else {
            container.addOnLayoutChangeListener(CheckmarkRevealListener(this))
        }
    }

    class Factory {
        /**
         * Null values are stored as null, which onViewCreated treats as absent; a null helpUrl
         * hides the help link.
         */
        fun newInstance(title: String?, message: String?, helpUrl: String?): SendToGpsSuccessFragment {
            return SendToGpsSuccessFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("message", message)
                    putString("helpUrl", helpUrl)
                }
            }
        }
    }

    companion object {
        val factory: Factory = Factory()
    }
}
