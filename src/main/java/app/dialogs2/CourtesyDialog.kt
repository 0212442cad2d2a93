/*
 * Shows a courtesy banner for a trail's author. The author's avatar is loaded into an image view,
 * and their name, in bold, is inserted into a string resource rendered as HTML. onCreateView looks
 * up the three views, and onStart fills them from trail, which must be set before the dialog
 * starts to show real data.
 */
package app.dialogs2

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.clicks.ButtonClickHandler
import app.misc.ImageLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.TrailDb

class CourtesyDialog : VeldanixDialogFragment() {

    companion object {
        const val defaultValue = 0
    }

    // ======================================================
    // Properties
    // ======================================================
    lateinit var courtesyText: TextView
    lateinit var avatarView: SimpleDraweeView
    lateinit var orgText: TextView

    /**
     * When trail or its author is null, the avatar URL is null and the name falls back to "Org".
     */
    var trail: TrailDb? = null

    init {
        contentLayoutRes = R.layout.fragment_veldanix_subdialog_courtesyorg
        setButtonId(3, R.string.courtesyOfOrg_ok)
    }

    // ======================================================
    // Overrides
    // ======================================================
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The !! throws if the parent fragment returns no view.
        this.avatarView = view!!.findViewById(R.id.imgAvatar)
        this.courtesyText = view.findViewById(R.id.txtCourtesy)
        this.orgText = view.findViewById(R.id.txtOrg)
        return view
    }

    override fun onStart() {
        super.onStart()

        // Nothing is filled in unless both view and getContext() are non-null.
        if (null != view && null != getContext()) {
            ImageLoader.loadImage(avatarView, trail?.author?.avatar, false)
            val hdr = R.string.courtesyOfOrg_banner
            // An author name N becomes "<b>N</b>", which is substituted into the banner string and
            // shown bold by Html.fromHtml.
            val txtOrg: String = "<b>${trail?.author?.name ?: "Org"}</b>"
            val msg =
                Html.fromHtml(getContext()!!.resources.getString(hdr, txtOrg))
            courtesyText.text = msg
            // Runs on every onStart, replacing any earlier listener on orgText.
            orgText.setOnClickListener(ButtonClickHandler(this, 13))
        }
    }
}
