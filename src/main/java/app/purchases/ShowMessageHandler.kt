/*
 * Opens each link it receives through AndroidUtils.openUrl, with the purchases activity as
 * context.
 */
package app.purchases

import com.veldanix.wikilocandroid.mvvm.purchases.view.PurchasesActivity
import com.veldanix.wikilocandroid.utils.AndroidUtils

class ShowMessageHandler(
    private val activity: PurchasesActivity
) : (String) -> Unit {
    override fun invoke(link: String) {
        AndroidUtils.openUrl(activity, link)
    }
}
