package app.email

import android.view.View
import com.veldanix.wikilocandroid.data.model.ProductDb

/**
 * Hands the product's manage-subscription link to the callback; does nothing without a callback
 * or a link.
 */
class HelpLinkClickListener(
    private val onManageClick: ((String) -> Unit)?,
    private val product: ProductDb,
) : View.OnClickListener {
    override fun onClick(view: View) {
        product.manageSubscriptionLink()?.let { link -> onManageClick?.invoke(link) }
    }
}
