/*
 * Offers sharing of the just-saved trail, giving the ShareActivity base class the post text and
 * web link built from the shared activity. When opened with EXTRA_FROM 3 it shows a sent
 * confirmation and a skip button; otherwise it hides them along with an image. Skip and back both
 * return result 2001 and close the screen.
 */
package com.veldanix.wikilocandroid;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.widget.ShareDialog;
import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.utils.ShareActivity;
import com.veldanix.wikilocandroid.utils.VeldanixFontUtils;

public class TrackShare extends ShareActivity {
    /**
     * Value 3 marks arrival from a finished upload; when the extra is missing it reads as -1 and
     * the banner stays hidden.
     */
    public static final String EXTRA_FROM = "extraFrom";
    protected WLActivity activ;
    protected CallbackManager callbackManager;
    protected ShareDialog shareDialog;

    /**
     * Read from the "allowBack" extra and false when that is absent; while false, init hides the
     * action bar's up arrow.
     */
    protected boolean allowBack = false;

    protected String postText;
    protected String postUrl;

    protected ViewGroup lytSentOK;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupLayout();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            allowBack = bundle.getBoolean("allowBack");
        }

        //Remove recording notification
        ((VeldanixApp) getApplication()).cancelRecordingNotification();

        // init has to run before the text is built, because that is where activ is fetched. A
        // failure leaves postText null, and postUrl as well if the link lookup throws.
        init();

        try {
            postUrl = activ.getWlLink();
            postText = String.format(getString(R.string.msgVeldanixShareTrail), postUrl, activ.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }


        VeldanixFontUtils.setVeldanixFontWithTag(findViewById(R.id.mainLayoutIcs));

        // These fields are inherited from the base class and assigned here after the layout is
        // loaded.
        btWhatsapp = (Button) findViewById(R.id.btn_whatsapp);
        frameWhatsapp = (ViewGroup) findViewById(R.id.frame_whatsapp);
        btFacebook = (Button) findViewById(R.id.btnFacebook);
        btTwitter = (Button) findViewById(R.id.btnTwitter);
        btShareApps = (Button) findViewById(R.id.btnShareApps);
        lytSentOK = (ViewGroup) findViewById(R.id.lyt_sent_ok);

        Button btnSkip = (Button) findViewById(R.id.btnSkip);
        if (getIntent().getIntExtra(EXTRA_FROM, -1) == 3) {
            lytSentOK.setVisibility(View.VISIBLE);
            btnSkip.setVisibility(View.VISIBLE);
        } else {
            lytSentOK.setVisibility(View.GONE);
            btnSkip.setVisibility(View.GONE);
            findViewById(R.id.imageView2).setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupLayout() {
        loadLayout(R.layout.activity_track_share_ics);
    }

    @Override
    protected void init() {
        super.init();

        if (!allowBack) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        activ = VeldanixApp.getActiv();

        // The Facebook SDK is initialised before the callback manager and share dialog are
        // created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
    }


    public void skip(View v) {
        setResult(2001);
        finish();
    }

    @Override
    protected String getTextToShareWhatsapp() {
        // Unlike the cached postText, this text is formatted again on each call.
        return String.format(getString(R.string.msgVeldanixShareTrail), activ.getWlLink(), activ.getName());
    }

    @Override
    protected String getTextForTwitter() {
        return postText;
    }

    @Override
    protected String getLinkForTwitter() {
        return postUrl;
    }

    @Override
    protected String getContentForFacebook() {
        return postText;
    }

    @Override
    protected String getLinkForFacebook() {
        return postUrl;
    }

    @Override
    protected void sharedWithFacebookSuccess() {
    }

    @Override
    public void onBackPressed() {
        Log.v("Veldanix", "onBackPressed while sharing");
        // Back acts like skip and returns 2001, which TrackSave forwards to its own caller.
        skip(null);
    }
}
