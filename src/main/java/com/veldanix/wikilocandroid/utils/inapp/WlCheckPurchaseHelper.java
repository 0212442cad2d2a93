package com.veldanix.wikilocandroid.utils.inapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.api.WLCallback;
import com.veldanix.wikilocandroid.api.VeldanixApiClient;
import com.veldanix.wikilocandroid.api.responses.VerifyReceiptResponse;
import com.veldanix.wikilocandroid.utils.Base64;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Checks Google Play for a navigation pack that was bought but not consumed yet. It asks the
 * server to verify the receipt and, if it does, consumes the purchase. A "pending" flag in shared
 * preferences survives app restarts.
 */
public class WlCheckPurchaseHelper  {

    public interface WlCheckPurchaseListener
    {
        public void startWaiting();
        public void endQueringWithNoPendingPurchases();

        public void showProducts();

        public void receiptVerified();
        public void errorSettingupGooglePlay(IabResult result);
        public void errorQueringGooglePlay(IabResult result);
        public void errorVerifingReceipt(RetrofitError error, int code, String msg);
        
        public IabHelper.OnConsumeFinishedListener getOnConsumeFinishedListener();
    }
    
    public static final String SKU_NAVIGATION_PACK_1_YEAR = "m1y_au_141";
    public static final String SKU_NAVIGATION_PACK_3_MONTHS = "m3m_au_141";
    public static final String SKU_NAVIGATION_PACK_1_YEAR_DISCOUNT = "m1y_ur_141";
    
    protected IabHelper mHelper;

    protected boolean mHasNavPackNotConsumed = false;

    public static final String PREFS_NAME = "pur";
    public static final String PREFS_PENDING = "pending";
    
    /**
     * Read when the class loads, so the VeldanixApp singleton must exist before this class is first
     * touched.
     */
    private static SharedPreferences prefs = VeldanixApp.getSingleton().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    private static final String TAG = "WlCheckPurchaseHelper";
    
    /**
     * Static, so it is shared by every instance. It is set before setup and cleared when setup
     * fails or the inventory query returns.
     */
    public static boolean 
    	queringInventory = false;// true while setup and the inventory query are running
	
    WlCheckPurchaseListener listener; // Listener to notify module about events.
    
    private static void setPendingPurchase(boolean pending){
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putBoolean(PREFS_PENDING, pending);
    	// commit() writes synchronously, so the flag is on disk when this returns.
    	editor.commit();
    }
    
    public static void purchaseConsumed(){
    	setPendingPurchase(false);
    }
    
    public static boolean hasPendingPurchases() {
    	return prefs.getBoolean(PREFS_PENDING, false);
    }
    
    
    public WlCheckPurchaseHelper(WlCheckPurchaseListener listener) {
        this.listener = listener;
    }
    
    public IabHelper getIapHelper(){
    	return mHelper;
    }
    
    public boolean hasNavPackNotConsumed(){
    	return mHasNavPackNotConsumed;
    }
    
    /**
     * Marks the purchase as pending both on disk, for later sessions, and in memory for this
     * instance.
     */
    public void navPackJustBuyed(){
    	setPendingPurchase(true);
    	mHasNavPackNotConsumed = true;
    }
    
    /**
     * After this, mHelper is null; the setup, inventory and verify callbacks check for null and
     * stop or start over.
     */
    public void onDestroy(){
        if (mHelper != null){
        	 Log.d(TAG, "Destroying inapp helper.");
        	mHelper.dispose();
        	mHelper = null;
        }
    }
    
    public void setUpGooglePlayAndQueryInventoryAsync(){
        queringInventory = true;
        // The public key used to check purchase signatures is assembled at runtime from three
        // pieces: a prefix, getMidKey() and a reversed tail. The order of the pieces matters.
        String samsungK = "MIIBIjA" + getMidKey() + Utils.reverseIt("BAQADIQFS84+");
    	
        /* base64EncodedPublicKey should be YOUR APPLICATION'S PUBLIC KEY
		* (that you got from the Google Play developer console). This is not your
		* developer public key, it's the *app-specific* public key.
		*
		* Instead of just storing the entire literal string here embedded in the
		* program,  construct the key at runtime from pieces or
		* use bit manipulation (for example, XOR with some other string) to hide
		* the actual key.  The key itself is not secret information, but we don't
		* want to make it easy for an attacker to replace the public key with one
		* of their own and then fake messages from the server.
		*/
		String base64EncodedPublicKey = samsungK;
	
		// Create the helper, passing it our context and the public key to verify signatures with
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(VeldanixApp.getSingleton(), base64EncodedPublicKey);
	
		// enable debug logging (for a production application, you should set this to false).
		if("google_sdk".equals(Build.PRODUCT)) {
      		mHelper.enableDebugLogging(true);
        }
        else {
          mHelper.enableDebugLogging(true);
        }
	
		// Start setup. This is asynchronous and the specified listener will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		if(listener != null) listener.startWaiting();
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");
	
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.d(TAG, "Setup error.");
	                if(listener != null) listener.errorSettingupGooglePlay(result);
	                queringInventory = false;
					return;
				}
	
				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null) return;
	
				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				mHelper.flagEndAsync();
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}
    
    /**
     * SKUs are checked in a fixed order: 3 months, then 1 year, then the 1-year discount. Only the
     * first purchase found is verified in this pass.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            // Cleared before the disposal check, so the flag drops even if the helper was disposed
            // meanwhile.
            queringInventory = false;
            
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;
            
            // Is it a failure?
            if (result.isFailure()) {
                Log.d(TAG, "Query error.");
                if(listener != null) listener.errorQueringGooglePlay(result);
                return;
            }
            Log.d(TAG, "Query inventory was successful.");

            // Do we have a navigation pack not consumed yet? Check each SKU in turn.
            Purchase navPackPurchase = inventory.getPurchase(SKU_NAVIGATION_PACK_3_MONTHS);
            Log.v(TAG, "navPackPurchase 3 months: "+navPackPurchase);
            if (navPackPurchase == null) {
            	navPackPurchase = inventory.getPurchase(SKU_NAVIGATION_PACK_1_YEAR);
            	Log.v(TAG, "navPackPurchase 1 year: "+navPackPurchase);
                    if (navPackPurchase == null) {
                    	navPackPurchase = inventory.getPurchase(SKU_NAVIGATION_PACK_1_YEAR_DISCOUNT);
                    	Log.v(TAG, "navPackPurchase 1 year disc: "+navPackPurchase);
                    }
            }
            
            // Replaces any value set by navPackJustBuyed() with what Google Play reports.
            mHasNavPackNotConsumed = navPackPurchase != null;
            if (!mHasNavPackNotConsumed) {
            	Log.d(TAG, "User has NOT the navigation pack or has consumed it.");
            	if(listener != null) listener.endQueringWithNoPendingPurchases();
            }
            else {
            	Log.d(TAG, "User has the navigation pack not consumed yet.");
            	// Null when there is no listener; consumeAsync then gets a null callback.
            	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = listener == null ? null : listener.getOnConsumeFinishedListener();
            	verifyReceipt(navPackPurchase, mConsumeFinishedListener);
            }
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };

    /**
     * navPackPurchase must not be null. On success the purchase is consumed if the helper is
     * alive. Otherwise setup and the inventory query run again, which finds the purchase and
     * verifies it once more. receiptVerified() fires right after consumption starts, not after it
     * ends. On failure nothing is consumed and the pending flag is unchanged.
     */
    public void verifyReceipt(final Purchase navPackPurchase, final IabHelper.OnConsumeFinishedListener mConsumeFinishedListener){
        Log.d(TAG, "Verifing Receipt with veldanix server");
        // getBytes() uses the platform default charset.
        String data = Base64.encode(navPackPurchase.toString().getBytes());
        VeldanixApiClient.verifyReceipt(new WLCallback<VerifyReceiptResponse>() {
            @Override
            public void success(VerifyReceiptResponse o, Response response) {
            	Log.v(TAG, "Receipt verified");
            	if(mHelper != null){
            		mHelper.consumeAsync(navPackPurchase, mConsumeFinishedListener);
            	}
            	else {
            		setUpGooglePlayAndQueryInventoryAsync();
            	}
            	if(listener != null) listener.receiptVerified();
            }
            @Override
            public void requestFinalized() {

            }

            @Override
            public void failure(RetrofitError error, int code, String msg) {
                Log.d(TAG, "Error verifing receipt");
            	if(listener != null) listener.errorVerifingReceipt(error, code, msg);
            }
        }, data);
    }
    
	private String getMidKey(){
    	 String base64EncodedPublicKey =
    	 "NBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsYCe"+
    	 "pWXkKmRZrEoh5VoiaHYXZvqqdnU8elCA/zhWmRmvwHkt"+
    	 "s95JcNTpVOLuo2HF+68jOTfAkjpRa/aTX6ItAVvJEHrl"+
    	 "O/xwOHcwDIyZ/3NhUdnBinnqiJu17WXMBuahYtKcp9xI"+
    	 "aJz8AFawdyWT8++MrSrzoFc9WD5GEDRXeSVpixYX2hRg"+
    	 "htPziUHaxsgf4Mn3xPOiS4jMTlvoo1l7OysuveXpk7Wd"+
    	 "TTT/ctrhGXP7sPnB2vRFU2BZhtwjXtUeNH2OgbBAOKOX"+
    	 "tphS/SYl2ls+3Cb7sNV0BgwZZdBUWjnzJjEeaokSwKBx"+
    	 "uTlsH44MqC8ZdMK9ZE713ocB";
    	 return base64EncodedPublicKey;
    }
    
}
