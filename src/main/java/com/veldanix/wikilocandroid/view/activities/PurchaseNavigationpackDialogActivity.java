/*
 * Shows a purchase dialog offering a three-month and a one-year subscription, with a separate
 * promotional one-year SKU for users whose stored record has the promo flag. onCreate needs a
 * logged-in user with user data, then starts billing setup through PurchaseHelper, which reports
 * back through this activity's PurchaseCallbacks methods. onSetupFinished queries inventory for
 * all three SKUs, and applyInventory turns an Inventory into button tags and price labels. A click
 * launches the purchase flow for the SkuDetails stored in the button's tag with request code 3,
 * and onActivityResult routes that result back to the helper. setLoading ties each button's
 * enabled state to its tag, so a button stays disabled until a SKU has been attached to it.
 */
package com.veldanix.wikilocandroid.view.activities;

import app.callbacks4.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.dataprovider.SessionManager;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.LoggedUserDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.AnalyticsEvent;
import com.veldanix.wikilocandroid.utils.ButtonUtils;
import com.veldanix.wikilocandroid.utils.inAppPurchasses.IabHelper;
import com.veldanix.wikilocandroid.utils.inAppPurchasses.IabResult;
import com.veldanix.wikilocandroid.utils.inAppPurchasses.Inventory;
import com.veldanix.wikilocandroid.utils.inAppPurchasses.InventoryListener;
import com.veldanix.wikilocandroid.utils.inAppPurchasses.PurchaseCallbacks;
import com.veldanix.wikilocandroid.utils.inAppPurchasses.PurchaseFinishedListener;
import com.veldanix.wikilocandroid.utils.inAppPurchasses.PurchaseHelper;
import com.veldanix.wikilocandroid.utils.inAppPurchasses.PurchaseListener;
import com.veldanix.wikilocandroid.utils.inAppPurchasses.Purchase;
import com.veldanix.wikilocandroid.utils.inAppPurchasses.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class PurchaseNavigationpackDialogActivity extends BaseActivity implements PurchaseCallbacks {

	static final String logTag = PurchaseNavigationpackDialogActivity.class.getSimpleName();

	/**
	 * The three SKUs are queried together in queryInventory; SKU_1_YEAR_PROMO takes the place of
	 * SKU_1_YEAR on the one-year button for promo users.
	 */
	private static final String SKU_1_YEAR = "m1y_au_171";
	private static final String SKU_3_MONTHS = "m3m_au_171";
	private static final String SKU_1_YEAR_PROMO = "m1y_ur_171";

	private LoggedUserDb loggedUser;
	private Button threeMonthsButton;
	private Button oneYearButton;
	private View promoView;
	private View progressView;

	boolean purchaseInProgress = false;
	/**
	 * The helper and the three listeners are built at construction, each holding this activity;
	 * the helper is released in onDestroy.
	 */
	PurchaseHelper iabHelper = new PurchaseHelper(this);
	InventoryListener inventoryCallback = new InventoryCallback(this);
	PurchaseListener purchaseListener = new PurchaseCallback(this);
	PurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishedCallback(this);

	/**
	 * Called when the activity is first created.
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VeldanixApp.analytics.trackEvent(AnalyticsEvent.PRESENT_OFFER);
		// The stored user is needed later: applyInventory reads its promo flag and the nested
		// user's name and rank.
		loggedUser = SessionManager.getLoggedUser(getDatabase());
		// if there is no lastest local data for logged user. close
		if (loggedUser == null || loggedUser.getUser() == null) {
			// Finishing before setContentView leaves every view field null, so the return is
			// required to keep the rest of onCreate from dereferencing them.
			AndroidUtils.reportException(new RuntimeException("PurchaseNavigationpackDialogActivity without logged user: " + loggedUser));
			finish();
			return;
		}
		setContentView(R.layout.activity_purchase_navigationpack);
		threeMonthsButton = (Button) findViewById(R.id.bt3months);
		oneYearButton = (Button) findViewById(R.id.bt1year);
		TextView helpText = (TextView) findViewById(R.id.txtGarminHelp);
		progressView = findViewById(R.id.pgBar);
		// Must follow the findViewById calls because setLoading touches progressView and both
		// buttons; with no tags set yet, both buttons start disabled.
		setLoading(true);
		// Setup completion arrives in onSetupFinished, which chains into queryInventory.
		iabHelper.startSetup(this);
		// listen for clicks
		threeMonthsButton.setOnClickListener(PurchaseNavigationpackDialogActivity.this);
		oneYearButton.setOnClickListener(PurchaseNavigationpackDialogActivity.this);
		// Lets links embedded in the help text respond to taps.
		helpText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		iabHelper.dispose();
	}

	/**
	 * Missing three-month details are treated as products not found: the user is alerted and
	 * loading ends with no tags set, so both buttons stay disabled. For a promo user the one-year
	 * button is tagged with the promo details and labelled with the regular one-year price plus
	 * the promo price as the dropped price; otherwise each button carries its own details and
	 * priceDropped stays null.
	 */
	private void applyInventory(Inventory inventory) {
		SkuDetails skuDetails3Months = inventory.getSkuDetails(SKU_3_MONTHS);
		SkuDetails skuDetails1Year = inventory.getSkuDetails(SKU_1_YEAR);
		SkuDetails skuDetails1YearPromo = inventory.getSkuDetails(SKU_1_YEAR_PROMO);
		if (skuDetails3Months == null) {
			AndroidUtils.reportException(new RuntimeException("products not found"));
			AndroidUtils.showAlert(this, getString(R.string.GENERAL_ERROR));
			setLoading(false);
			return;
		}
		String label1Year = getString(R.string.oneYear);
		String price1Year = skuDetails1Year.getPrice();
		String label3Months = getString(R.string.threeMonths);
		String price3Months = skuDetails3Months.getPrice();
		String priceDropped = null;
		if (loggedUser.getPromo()) {
			// set promo sku details;
			oneYearButton.setTag(skuDetails1YearPromo);
			// update price.
			priceDropped = skuDetails1YearPromo.getPrice();
			promoView = findViewById(R.id.lyPromo);
			promoView.setVisibility(View.VISIBLE);
			promoView.setOnClickListener(this);
			((TextView) findViewById(R.id.txtPromo)).setText(getString(R.string.TextPromo, loggedUser.getUser().getName(), loggedUser.getUser().getUserRank()));
		} else {
			threeMonthsButton.setTag(skuDetails3Months);
			oneYearButton.setTag(skuDetails1Year);
		}
		ButtonUtils.setPriceText(oneYearButton, label1Year, price1Year, priceDropped);
		ButtonUtils.setPriceText(threeMonthsButton, label3Months, price3Months, null);
		// Re-enables whichever buttons now carry a tag.
		setLoading(false);
	}

	/* ----------------------------------------------------------------------- */
	/*                              Event Listeners                            */
	/* ----------------------------------------------------------------------- */

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 3, the one passed to launchPurchaseFlow, is handled; the helper gets
		// the result first, and anything it does not handle goes to the base class.
		switch (requestCode) {
		case 3:
			// Pass on the activity result to the helper for handling
			if ((iabHelper == null) || (iabHelper.getIabHelper() == null)) {
				return;
			}
			if (!iabHelper.getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
				/*
				 * not handled, so handing it to the base class
				 */
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// The tag is the SkuDetails attached by applyInventory; an untagged button does nothing,
		// and a tag of any other type is only reported.
		if (view == threeMonthsButton || view == oneYearButton) {
			if (view.getTag() != null) {
				if (view.getTag() instanceof SkuDetails) {
					startPurchase((SkuDetails) view.getTag());
				} else {
					AndroidUtils.reportException(new RuntimeException("purchase button enabled without SkuDetails"));
				}
			}
		} else if (view == promoView) {
			// INVISIBLE hides the promo banner but keeps its layout space.
			promoView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * If the helper reports an existing purchase, a message is shown instead. Otherwise the
	 * payload ties the purchase to the logged user: user id 42 gives "wl_np_42", which
	 * isNavpackPurchase later compares against. If another async operation is already running, the
	 * error is reported and loading is turned off again.
	 */
	private void startPurchase(SkuDetails skuDetails) {
		if (iabHelper.isAlreadyPurchased()) {
			showMessage("You have purchased the navigation pack already. Contacting acmetrails");
		} else {
			setLoading(true);
			// the payload ties the purchase to the logged user
			String userId = SessionManager.getLoggedUserId() + "";
			String payload = "wl_np_" + userId;
			try {
				iabHelper.getIabHelper().launchPurchaseFlow(this, skuDetails.getSku(), 3, purchaseFinishedListener, payload);
			} catch (IabHelper.IabAsyncInProgressException e) {
				AndroidUtils.reportException(e);
				setLoading(false);
			}

		}
	}

	/**
	 * A button is enabled only when not loading, when it carries a SkuDetails tag, and when
	 * purchases are not blocked app-wide.
	 */
	private void setLoading(boolean loading) {
		progressView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
		oneYearButton.setEnabled(!loading && oneYearButton.getTag() != null && !VeldanixApp.isPurchaseBlocked());
		threeMonthsButton.setEnabled(!loading && threeMonthsButton.getTag() != null && !VeldanixApp.isPurchaseBlocked());
	}

	private void showMessage(String string) {
		// Wraps plain text in an exception so it can use the shared error display.
		AndroidUtils.showError(new RuntimeException(string), this);
	}

	/**
	 * Rebuilds the same "wl_np_" + user id payload used in startPurchase, so it returns true only
	 * for purchases made under the currently logged-in user; a null payload gives false.
	 */
	private boolean isNavpackPurchase(Purchase purchase) {
		String payload = purchase.getDeveloperPayload();
		String userId = SessionManager.getLoggedUserId() + "";
		String wlPayload = "wl_np_" + userId;
		if (wlPayload.equals(payload)) {
			return true;
		}
		return false;
	}

	@Override
	public void onSetupStarted() {
		setLoading(true);
	}

	@Override
	public void onPurchaseFailed(IabResult result) {
		// Ends loading so the buttons become usable again before the alert is shown.
		setLoading(false);
		AndroidUtils.showAlert(this, getString(R.string.PurchasingIsDisabled));
	}

	@Override
	public void onInventoryFailed(IabResult result) {
		AndroidUtils.showAlert(this, "Failed to query inventory: " + result);
	}

	@Override
	public void onSetupFinished() {
		queryInventory();
	}

	@Override
	public PurchaseListener getPurchaseListener() {
		return purchaseListener;
	}

	/**
	 * Requests details for all three SKUs in a single call. If another async operation is in
	 * progress, the error is shown and no query is made.
	 */
	public void queryInventory() {
		List<String> skuList = new ArrayList<String>();
		skuList.add(SKU_3_MONTHS);
		skuList.add(SKU_1_YEAR);
		skuList.add(SKU_1_YEAR_PROMO);
		try {
			iabHelper.getIabHelper().queryInventoryAsync(true, skuList, null, inventoryCallback);
		} catch (IabHelper.IabAsyncInProgressException e) {
			AndroidUtils.showError(e, this);
		}
	}

	@Override
	public void onError(Throwable throwable) {
		// Clearing both tags makes setLoading leave both buttons disabled after any error.
		oneYearButton.setTag(null);
		threeMonthsButton.setTag(null);
		setLoading(false);
		AndroidUtils.showError(throwable, this);
	}
}
