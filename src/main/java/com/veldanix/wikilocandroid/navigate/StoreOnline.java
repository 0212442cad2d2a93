/*
 * Runs a store screen that sells navigation packs through Google Play in-app billing, with prices
 * that depend on the user's promotion status. On start it asks the backend for the user's id,
 * name, rank and promo flag, and only then sets up billing through WlCheckPurchaseHelper. The
 * helper reports back through the listener methods at the end of the class; when no purchase is
 * pending it triggers an inventory query whose result fills the product list. A tap on a product
 * launches the Play purchase flow. The purchase is then checked against a payload built from the
 * user id, its receipt is verified, and when consumption succeeds the activity finishes with
 * RESULT_SEARCH_PURCHASED.
 */
package com.veldanix.wikilocandroid.navigate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.api.WLCallback;
import com.veldanix.wikilocandroid.api.VeldanixApiClient;
import com.veldanix.wikilocandroid.api.responses.CheckUserResponse;
import com.veldanix.wikilocandroid.generic.ProductItem;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.utils.Base64;
import com.veldanix.wikilocandroid.utils.VeldanixFontUtils;
import com.veldanix.wikilocandroid.utils.inapp.IabHelper;
import com.veldanix.wikilocandroid.utils.inapp.IabResult;
import com.veldanix.wikilocandroid.utils.inapp.Inventory;
import com.veldanix.wikilocandroid.utils.inapp.Purchase;
import com.veldanix.wikilocandroid.utils.inapp.SkuDetails;
import com.veldanix.wikilocandroid.utils.inapp.WlCheckPurchaseHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class StoreOnline extends WLAndroidActivity implements AdapterView.OnItemClickListener,
        WlCheckPurchaseHelper.WlCheckPurchaseListener {
    /**
     * Prefix of the developer payload; the user id is appended to it both when a purchase is
     * launched and when one is verified, so the two must build the string the same way.
     */
    protected String PAYLOAD_PREPEND = "wl_np_";

    public static final String EXTRA_FROM = "extraFrom";
    /**
     * Caller-supplied label from EXTRA_FROM, sent as the analytics action when a product is
     * tapped; it defaults to "fromNavigation" when the intent has no extra.
     */
    private String fromActivity;

    /**
     * Result codes for the calling activity; only RESULT_SEARCH_PURCHASED is set in this class,
     * after a successful consumption of the user's own purchase.
     */
    public static final int RESULT_SEARCH_PURCHASED = 19001;
    public static final int RESULT_SEARCH_PURCHASE_FAILED = 19002;
    // Request code for the purchase flow
    static final int RC_REQUEST = 19003;

    // Adapter for the Product List. This is how the
    // store content is displayed.
    protected ProductsAdapter adapter = null;
    // The list with the products.
    protected List<ProductItem> model = new ArrayList<ProductItem>();
    RelativeLayout lytPromo;
    /**
     * Stays 0 until checkUser succeeds, so any payload built before that would be "wl_np_0".
     */
    Long userId = Long.valueOf(0);
    String userName = "";
    long userRank = 0;
    /**
     * True when the backend reports promo == 1; it switches updateUi to the discounted yearly
     * product and disables the three-month one.
     */
    boolean promo = false;
    /**
     * Set in the consume handler when a pending purchase carries another user's payload; it is
     * reset to false before inventory is queried again.
     */
    boolean diffUser = false;

    /**
     * Shared billing helper; this activity is its listener, so it gets the setup, query, receipt
     * and waiting callbacks implemented below.
     */
    WlCheckPurchaseHelper purchaseHelper = new WlCheckPurchaseHelper(this);

    /**
     * onCreate. Create the user interface and events.
     *
     * @param state Bundle with the saved instance.
     */
    @Override
    public void onCreate(final Bundle state) {
        Log.v("Veldanix", "StoreOnline onCreate");
        super.onCreate(state);

        // A missing extra gives null, which is replaced so that analytics always gets a label.
        fromActivity = getIntent().getStringExtra(EXTRA_FROM);
        if (fromActivity == null) {
            fromActivity = "fromNavigation";
        }

        // Set the layout.
        setContentView(R.layout.activity_store);

        // Get the list of products.
        ListView productList = (ListView) findViewById(R.id.tracks);
        // The adapter wraps the model list itself, so adding to or clearing the adapter changes
        // model, which onItemClick reads by position.
        adapter = new ProductsAdapter(this);
        productList.setAdapter(adapter);
        registerForContextMenu(productList);
        productList.setOnItemClickListener(this);
        // Billing is not set up here; it starts only after the user data has arrived, so that
        // payloads carry the real user id.
        getUserRank();
    }

    @Override
    protected void init() {
        Log.v("Veldanix", getClass().getName() + " init");
    }

    /**
     * Checks the userRank to determine the prices.
     */
    private void getUserRank() {
        // On success the user fields are stored before billing setup begins, since the payload and
        // the promo banner depend on them.
        VeldanixApiClient.checkUser(new WLCallback<CheckUserResponse>() {
            @Override
            public void success(CheckUserResponse checkUserResponse, Response response) {
                userName = checkUserResponse.name;
                userRank = checkUserResponse.userrank;
                promo = (checkUserResponse.promo == 1);
                userId = checkUserResponse.id;
                // Starts the chain that ends in endQueringWithNoPendingPurchases or in one of the
                // error callbacks.
                purchaseHelper.setUpGooglePlayAndQueryInventoryAsync();
            }

            @Override
            public void failure(RetrofitError error, int errorKey, String errorText) {
                // Warn the user.
                AlertDialog dialog = new AlertDialog.Builder(StoreOnline.this).create();
                dialog.setTitle(getString(R.string.veldanix_connection_label));
                dialog.setMessage(errorText);
                dialog.setCancelable(true);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.general_continue_label),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Log.v("Veldanix", "continue");
                            }
                        });

                // Showing a dialog for an activity that is already finishing can throw, so the
                // warning is skipped in that case.
                if (!isFinishing()) {
                    dialog.show();
                }
            }

            @Override
            public void requestFinalized() {
            }
        });
    }

    /**
     * onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((VeldanixApp) getApplication()).plusActivity();
        Log.v("Veldanix", "onResume");
    }

    /**
     * onPause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ((VeldanixApp) getApplication()).minusActivity();
        Log.v("Veldanix", "onPause");
    }

    @Override
    protected void onDestroy() {
        Log.v("Veldanix", "Store destroy");
        super.onDestroy();
        // Releases the billing helper once the activity is being destroyed.
        purchaseHelper.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent intent) {
        Log.v("Veldanix", "StoreOnline onActivityResult, request: " + requestCode + ", result:" + resultCode);
        // This will probably be the result of a Play Billing purchase.
        if(requestCode != RC_REQUEST || purchaseHelper == null || purchaseHelper.getIapHelper() == null)
            return;

        // handleActivityResult returns true when the billing helper consumed the result; it then
        // calls mPurchaseFinishedListener.
        if (!purchaseHelper.getIapHelper().handleActivityResult(requestCode, resultCode, intent)) {
            // not handled by billing, so pass it on
            super.onActivityResult(requestCode, resultCode, intent);
        } else {
            Log.d("Veldanix", "onActivityResult handled by IABUtil.");
        }

    }

    /*
     * UI -------------------------------------------------------------------
     */

    /**
     * Purchase a Navigation Pack.
     */
    public void buyNavigationPack(int plan) {
        Log.d("Veldanix", "Buy Navigation Pack.");
        // A purchase that has not yet been consumed blocks a second purchase of the pack.
        if (purchaseHelper.hasNavPackNotConsumed()) {
            complain("You have purchased the navigation pack already. Contacting veldanix");
            return;
        }
        // The wait screen stays up until a purchase, receipt or error callback hides it.
        setWaitScreen(true);

        Log.d("Veldanix", "Launching navigation pack's purchase.");

        // With userId 42 the payload is "wl_np_42"; verifyDeveloperPayload later expects exactly
        // this string.
        String payload = PAYLOAD_PREPEND + userId;
        try {
            // Plan 1, 2 and 3 map to the three-month, yearly and discounted yearly SKUs, as chosen
            // in onItemClick; any other value launches nothing.
            switch (plan) {
                case 1:
                    purchaseHelper.getIapHelper().launchPurchaseFlow(this, "m3m_au_141", RC_REQUEST, mPurchaseFinishedListener, payload);
                    break;
                case 2:
                    purchaseHelper.getIapHelper().launchPurchaseFlow(this, "m1y_au_141", RC_REQUEST, mPurchaseFinishedListener, payload);
                    break;
                case 3:
                    purchaseHelper.getIapHelper().launchPurchaseFlow(this, "m1y_ur_141", RC_REQUEST, mPurchaseFinishedListener, payload);
                    break;
            }
        } catch (IllegalStateException e) {
            Utils.logException(e);
        }
    }

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    if (purchase != null) {
                        getNavPackTypeName(purchase.getSku());
                    }
                    if (result.isSuccess()) {
                        WlCheckPurchaseHelper.purchaseConsumed();
                        if (!diffUser) {
                            // A failed payload check is treated as another user's purchase only
                            // while the helper still sees an unconsumed nav pack.
                            if (purchaseHelper.hasNavPackNotConsumed() && !verifyDeveloperPayload(purchase)) {
                                diffUser = true;
                            }
                        }
                        if (!diffUser) {
                            Log.v("Veldanix", "Own product consumed.");
                            Utils.setAnalyticsTracker("NavPack", "OK", "");
                            // Tell the user that a navigation pack has been provided.
                            Utils.showToast(StoreOnline.this, getString(R.string.activity_navigate_navigationpack));
                            // Notify the main activity that the purchase was done.
                            setResult(RESULT_SEARCH_PURCHASED);
                            // Ends the store so that the caller receives RESULT_SEARCH_PURCHASED.
                            finish();
                        } else {
                            Utils.setAnalyticsTracker("NavPack", "INVALID", "");
                            Log.v("Veldanix", "Product of another user consumed.");
                            diffUser = false;
                            // The other user's purchase was consumed, so the inventory is queried
                            // again to redraw the products for this user.
                            purchaseHelper.setUpGooglePlayAndQueryInventoryAsync();
                        }
                    } else {
                        if (result.isUserCancelled()) {
                            Utils.setAnalyticsTracker("NavPack", "CANCEL", "");
                        } else {
                            Utils.setAnalyticsTracker("NavPack", "INVALID", "");
                        }
                        Log.v("Veldanix", "Error sending consumed product: " + result.getMessage());
                        diffUser = false;
                        // Consumption failed; cancelled and other failures are told apart only in
                        // the analytics label, and both re-run the billing setup.
                        purchaseHelper.setUpGooglePlayAndQueryInventoryAsync();
                    }

                }
            };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            Log.d("Veldanix", "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (purchaseHelper == null || purchaseHelper.getIapHelper() == null) return;

            if (result.isFailure()) {
                // Failures other than -1005 show an error, and the wait screen is hidden in both
                // cases.
                if (result.getResponse() != -1005) {//-1005 cancelled by user
                    complain("Error purchasing: " + result);
                }
                setWaitScreen(false);
                return;
            }
            // A purchase whose payload is not "wl_np_" plus the current user id is rejected before
            // any receipt check.
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                setWaitScreen(false);
                Log.e("Veldanix", "Purchase verification failed.");
                return;
            } else {
                Log.d("Veldanix", "Purchase successful.");
            }

            if (purchase.getSku().equals("m3m_au_141")) {
                // bought the 3 months pack
                Log.d("Veldanix", "Just bought a navigation pack.");
                // The three branches differ only in the SKU: each marks the pack as bought, then
                // passes the purchase to receipt verification, which ends in
                // mConsumeFinishedListener.
                purchaseHelper.navPackJustBuyed();
                // Start the consumption flow. The UI will return here
                Log.v("Veldanix", "Provide content for " + Base64.encode(purchase.toString().getBytes()));
                purchaseHelper.verifyReceipt(purchase, mConsumeFinishedListener);
            } else if (purchase.getSku().equals("m1y_au_141")) {
                // bought the year pack
                Log.d("Veldanix", "Just bought a navigation pack.");
                purchaseHelper.navPackJustBuyed();
                // Start the consumption flow. The UI will return here
                Log.v("Veldanix", "Provide content for " + Base64.encode(purchase.toString().getBytes()));
                purchaseHelper.verifyReceipt(purchase, mConsumeFinishedListener);
            } else if (purchase.getSku().equals("m1y_ur_141")) {
                // bought the year pack with discount
                Log.d("Veldanix", "Just bought a navigation pack.");
                purchaseHelper.navPackJustBuyed();
                // Start the consumption flow. The UI will return here
                Log.v("Veldanix", "Provide content for " + Base64.encode(purchase.toString().getBytes()));
                purchaseHelper.verifyReceipt(purchase, mConsumeFinishedListener);
            }
        }
    };

    /**
     * IabHelper.OnConsumeFinishedListener getter for PurchaseHelper
     *
     * @return the listener called when a consumption finishes
     */
    @Override
    public IabHelper.OnConsumeFinishedListener getOnConsumeFinishedListener() {
        // Gives WlCheckPurchaseHelper the same consume handler that is used after a purchase made
        // here.
        return mConsumeFinishedListener;
    }

    /**
     * Verifies the developer payload of a purchase.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        Log.d("Veldanix", "Verify payload.");
        // With userId 7 the only accepted payload is "wl_np_7"; a null payload fails the equals
        // check and returns false.
        String payload = p.getDeveloperPayload();
        String requiredPayload = PAYLOAD_PREPEND + userId;
        if (!requiredPayload.equals(payload)) {
            Log.e("Veldanix", "Payload invalid (" + payload + ").");
            return false;
        }
        return true;
    }

    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // On failure only a log line is written, so the list stays as it was.
            if (result.isFailure()) {
                Log.e("Veldanix", "Error result: " + result.isFailure());
            } else {
                updateUi(inventory);
            }

        }
    };

    /**
     * Paints the UI with the Skus
     *
     * @param inventory
     */
    public void updateUi(Inventory inventory) {

        // Builds exactly two rows: the three-month plan and one yearly plan, picked by the promo
        // flag.
        setWaitScreen(false);
        SkuDetails sku3months = inventory.getSkuDetails("m3m_au_141");
        SkuDetails sku1year = inventory.getSkuDetails("m1y_au_141");
        SkuDetails sku1yearPromo = inventory.getSkuDetails("m1y_ur_141");

        Log.v("Veldanix", "Price 3 months: " + sku3months);
        Log.v("Veldanix", "Price 1 year: " + sku1year);
        Log.v("Veldanix", "Price 1 year disc: " + sku1yearPromo);

        adapter.clear();

        // The promotion panel is looked up again on every refresh.
        lytPromo = (RelativeLayout) findViewById(R.id.lytpromotion);

        VeldanixFontUtils.setVeldanixFontWithTag(lytPromo);

        ProductItem shortPlan = new ProductItem();

        // Title for the three months product
        String shortTitle = sku3months.getTitle();
        // The regex removes a trailing parenthesised group and any whitespace after it: "Pack
        // (App) " becomes "Pack ", keeping the space before the bracket.
        shortTitle = cleanProductDescription(shortTitle, "\\([^)]*\\)[\\s]*$", "");
        shortPlan.setSku(sku3months.getSku());
        shortPlan.setTitle(shortTitle);
        shortPlan.setPrice(sku3months.getPrice());
        shortPlan.setSku(sku3months.getSku());

        // In promo mode the three-month row is still shown but disabled, and the banner is filled
        // with the user's name and rank.
        if (promo) {
            shortPlan.setEnabled(false);
            TextView fulltext = (TextView) findViewById(R.id.fulltext);
            fulltext.setText(String.format(getString(R.string.activity_msg_promotioncode_body), userName, userRank));
            lytPromo.setVisibility(View.VISIBLE);
            ((TextView) lytPromo.findViewById(R.id.navpackDismiss)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lytPromo.setVisibility(View.GONE);
                }
            });
        } else {
            // no promo: hide the promotion message in the view
            lytPromo.setVisibility(View.GONE);
        }
        adapter.add(shortPlan);


        if (!promo) {
            ProductItem longPlan = new ProductItem();
            String longTitle = sku1year.getTitle();
            longTitle = cleanProductDescription(longTitle, "\\([^)]*\\)[\\s]*$", "");
            longPlan.setSku(sku1year.getSku());
            longPlan.setTitle(longTitle);
            longPlan.setPrice(sku1year.getPrice());
            longPlan.setSku(sku1year.getSku());
            adapter.add(longPlan);
        } else {
            // The promo yearly row shows the discounted price, with the regular yearly price as
            // the old price, which the row strikes through.
            ProductItem longPlan = new ProductItem();
            String longTitle = sku1yearPromo.getTitle();
            longTitle = cleanProductDescription(longTitle, "\\([^)]*\\)[\\s]*$", "");
            longPlan.setSku(sku1yearPromo.getSku());
            longPlan.setTitle(longTitle);
            longPlan.setPrice(sku1yearPromo.getPrice());
            longPlan.setOldPrice(sku1year.getPrice());
            longPlan.setSku(sku1yearPromo.getSku());
            adapter.add(longPlan);
        }
    }


    /**
     * Thin wrapper over String.replaceAll, so the regex must be a Java regular expression and the
     * replacement follows its group-reference rules.
     */
    public String cleanProductDescription(String origDescription, String regex, String replacement) {
        return origDescription.replaceAll(regex, replacement);
    }


    /**
     * Shows the waiting screen while Google Play is queried or a purchase
     * is processed.
     *
     * @param set enable or disable the waiting screen.
     */
    protected void setWaitScreen(final boolean set) {
        // The single progress panel is shared by setup, querying, purchasing and receipt checks.
        findViewById(R.id.lyt_progress).setVisibility(set ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProducts() {
        List<String> additionalSkuList = new ArrayList<String>();
        additionalSkuList.add("m3m_au_141");
        additionalSkuList.add("m1y_au_141");
        additionalSkuList.add("m1y_ur_141");

        // Asks for SKU details of the three packs, so that updateUi can read titles and prices
        // from the inventory.
        purchaseHelper.getIapHelper().queryInventoryAsync(true, additionalSkuList, mQueryFinishedListener);
    }


    /**
     * Maps a pack SKU to its analytics label: "m3m_au_141" gives "months3", "m1y_au_141" gives
     * "year" and "m1y_ur_141" gives "yearDiscount"; null or unknown SKUs give an empty string.
     */
    public static String getNavPackTypeName(String sku) {
        if (sku == null) return "";
        if (sku.equals("m3m_au_141")) return "months3";
        if (sku.equals("m1y_au_141")) return "year";
        if (sku.equals("m1y_ur_141")) return "yearDiscount";
        return "";
    }

    /*
     * LISTENER -------------------------------------------------------------------
     */

    /**
     * Open take the Navigation Pack.
     */
    @Override
    public void onItemClick(AdapterView<?> list, View v, int position,
                            long id) {

        Log.v("Veldanix", "Product clicked: " + position);

        // The position indexes model directly, since the adapter is backed by the same list.
        ProductItem product = model.get(position);

        // Disabled rows, such as the three-month plan in promo mode, are ignored.
        if (product == null || product.isEnabled() == false) {
            // the button is disabled
            Log.v("Veldanix", "Tapped a disabled button");
            return;
        }

        // Each known SKU records the caller label and pack type, then buys with the plan number
        // that buyNavigationPack maps back to the same SKU.
        if (product.getSku().equals("m3m_au_141")) {
            Utils.setAnalyticsTracker("NavPack", fromActivity, getNavPackTypeName(product.getSku()));
            buyNavigationPack(1);
        } else if (product.getSku().equals("m1y_au_141")) {
            Utils.setAnalyticsTracker("NavPack", fromActivity, getNavPackTypeName(product.getSku()));
            buyNavigationPack(2);
        } else if (product.getSku().equals("m1y_ur_141")) {
            Utils.setAnalyticsTracker("NavPack", fromActivity, getNavPackTypeName(product.getSku()));
            buyNavigationPack(3);
        } else {
            Utils.logException(new Exception("Unrecognised clicked SKU"));
        }
    }

    /*
     * UTILS -------------------------------------------------------------------
     */

    protected void complain(String message) {
        // Every billing error is both logged and shown to the user.
        Log.e("Veldanix", "**** billing Error: " + message);
        alert("Error: " + message);
    }

    protected void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        // The OK button has no listener, so tapping it only dismisses the dialog.
        bld.setNeutralButton("OK", null);
        Log.d("Veldanix", "Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * Adapter to represent the products.
     */
    class ProductsAdapter extends ArrayAdapter<ProductItem> {

        ProductsAdapter(StoreOnline context) {
            // Passes model as the backing list, so the adapter and onItemClick see the same items.
            super(context, R.layout.line_product, model);
        }

        /**
         * Return an object representing the list item. This will be called each
         * time a row is displayed.
         *
         * @param position position of the current row.
         * @param convertView current view for this row.
         * @param parent Parent group for this row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row = convertView;
            ProductsHolder holder = null;

            // Rows are inflated once and then recycled; the holder kept in the tag saves repeated
            // view lookups.
            if (row == null) {
                LayoutInflater inflater = getLayoutInflater();
                row = inflater.inflate(R.layout.line_product, parent, false);
                holder = new ProductsHolder(row);
                row.setTag(holder);
            } else {
                holder = (ProductsHolder) row.getTag();
            }

            // Reads from model instead of getItem, which is the same list.
            holder.populateFrom(model.get(position), getApplicationContext());
            return (row);
        }
    }

    /**
     * Adapter to a single row.
     */
    static class ProductsHolder {
        private TextView title = null;
        private TextView price = null;
        private TextView oldPrice = null;
        private boolean enabled = true;

        ProductsHolder(View row) {
            title = (TextView) row.findViewById(R.id.title);
            price = (TextView) row.findViewById(R.id.price);
            oldPrice = (TextView) row.findViewById(R.id.old_price);
        }

        /**
         * Fill the current row with the data of the given product.
         *
         * @param item Product shown in the current row.
         * @param context Application context.
         */
        void populateFrom(ProductItem item, Context context) {
            // Every field is set on each call, because a recycled row may still show the values of
            // another product.
            title.setText(item.getTitle());
            price.setText(item.getPrice());
            enabled = item.isEnabled();

            // Both colours are set explicitly, so a recycled grey row turns black again when its
            // product is enabled.
            if (enabled == false) {
                // grey the item
                title.setTextColor(Color.GRAY);
                price.setTextColor(Color.GRAY);
            } else {
                title.setTextColor(Color.BLACK);
                price.setTextColor(Color.BLACK);
            }

            // An empty old price hides the field; a non-empty one is shown with the strike-through
            // paint flag added.
            if (!item.getOldPrice().isEmpty()) {
                // old price present: strike it through and set it.
                oldPrice.setVisibility(View.VISIBLE);
                oldPrice.setText(item.getOldPrice());
                int flags = oldPrice.getPaintFlags();
                flags |= Paint.STRIKE_THRU_TEXT_FLAG;
                oldPrice.setPaintFlags(flags);

            } else {
                oldPrice.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void errorVerifingReceipt(RetrofitError error, int errorKey, String message) {
        // Hides the wait screen first, so that the user is not left blocked behind the dialog.
        setWaitScreen(false);

        // Warn the user.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(getString(R.string.veldanix_connection_label));
        // Falls back to the generic server-unavailable text when no message is given.
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        } else {
            dialog.setMessage(getString(R.string.connection_server_notavailable));
        }
        dialog.setCancelable(true);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.general_continue_label),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Log.v("Veldanix", "continue");
                    }
                });

        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * IABUtil has detected some error setting up the connection to Google Play
     *
     * @param error Google Play Billing Error result
     */
    @Override
    public void errorSettingupGooglePlay(IabResult error) {
        complain("Problem setting up in-app billing: " + error);
        // Show the info that connection with google play failed.
        findViewById(R.id.lyt_error).setVisibility(View.VISIBLE);
        setWaitScreen(false);
    }

    /**
     * IABUtil has found some error Querying google play
     *
     * @param error Google Play Billing Error result
     */
    @Override
    public void errorQueringGooglePlay(IabResult error) {
        // Only an alert is shown here; the wait screen is not hidden by this callback.
        complain("Failed to query inventory: " + error);
    }

    /**
     * Called when the IABUtil starts to query Google Play or process the purchase
     */
    @Override
    public void startWaiting() {
        setWaitScreen(true);
    }

    @Override
    public void endQueringWithNoPendingPurchases() {
        // The product list is requested only once the helper reports that no purchase is pending.
        showProducts();
        Log.v("Veldanix", "buyNavigationPack");
    }

    @Override
    public void receiptVerified() {
        // Hides the wait screen once the receipt has been verified.
        setWaitScreen(false);
    }
}
