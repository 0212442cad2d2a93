/*
 * Shows one row per purchase in a UserPurchases, with a title, validity text, and buttons whose
 * visibility comes from the product and the user's upgrade eligibility. Button clicks go to the
 * three optional callbacks, which are handed to listener objects when each row binds.
 */
package app.purchases

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.email.HelpLinkClickListener
import app.mediaoverlay.MenuClickListener
import app.mediaoverlay.ShareClickListener
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.ProductDb
import purchases.UserPurchases

class PurchasesAdapter(
    val userPurchases: UserPurchases
) : RecyclerView.Adapter<PurchasesAdapter.PurchaseViewHolder>() {
    /**
     * Read when a row binds, so a change reaches only rows bound afterwards.
     */
    var onManageClick: ((String) -> Unit)? = null
    var onChangePeriodClick: (() -> Unit)? = null
    var onUpgradeClick: (() -> Unit)? = null

    class PurchaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val ITEM_VIEW_TYPE = 0
        }
        val titleView: TextView = itemView.findViewById(R.id.purchases_item_txtLabel)
        val validityView: TextView = itemView.findViewById(R.id.purchases_item_txtValidity)
        val manageButton: Button = itemView.findViewById(R.id.purchases_item_btManage)
        val changePeriodButton: Button = itemView.findViewById(R.id.purchases_item_btChange)
        val upgradeButton: Button = itemView.findViewById(R.id.purchases_item_btUpgrade)
        val lifetimeView: TextView = itemView.findViewById(R.id.purchases_item_txtIncludePremium)
    }

    /**
     * Reads the list size on each call; the adapter keeps no copy of its own.
     */
    override fun getItemCount(): Int {
        return userPurchases.purchases.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_purchases, parent, false)
        return PurchaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: PurchaseViewHolder, position: Int) {
        val product = userPurchases.purchases[position]
        val validityString = product.validityString()
        val isNavPackLifetime = product.isNavPackLifetime()
        val isNavPackNoLifetime = product.isNavPackNoLifetime()
        val canUpdateFromLifetimeToPremium = userPurchases.canUpdateFromLifetimeToPremium
        // These local copies hand each row's listeners the callbacks as they stand now; rows
        // already bound keep the earlier values.
        val onManageClick = onManageClick
        val onChangePeriodClick = onChangePeriodClick
        val onPurchasesClick = onUpgradeClick
        holder.titleView.text = product.getName()
        holder.validityView.text = validityString
        // Hidden when the product has no manage link.
        holder.manageButton.visibility = if (product.manageSubscriptionLink() == null) View.GONE else View.VISIBLE
        // OR keeps the existing flags, and setting the underline again changes nothing, so
        // rebinding a recycled row leaves the flags as they were.
        holder.manageButton.paintFlags = holder.manageButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        holder.changePeriodButton.visibility = if (product.canChangePeriod()) View.VISIBLE else View.GONE
        holder.changePeriodButton.paintFlags = holder.changePeriodButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Both branches set both views because a recycled holder may carry the previous row's
        // visibility. For example, a lifetime product with canUpdate false hides the upgrade
        // button and shows the label only if isNavPackNoLifetime is also true.
        if (isNavPackLifetime && canUpdateFromLifetimeToPremium) {
            holder.upgradeButton.visibility = View.VISIBLE
            holder.lifetimeView.visibility = View.GONE
        } else {
            holder.upgradeButton.visibility = View.GONE
            holder.lifetimeView.visibility = if (isNavPackNoLifetime) View.VISIBLE else View.GONE
        }
        holder.manageButton.setOnClickListener(HelpLinkClickListener(onManageClick, product))
        holder.changePeriodButton.setOnClickListener(ShareClickListener(onChangePeriodClick, 1))
        holder.upgradeButton.setOnClickListener(MenuClickListener(onPurchasesClick, 1))
    }
}
