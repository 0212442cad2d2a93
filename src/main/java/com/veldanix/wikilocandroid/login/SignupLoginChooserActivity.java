/*
 * Offers a choice between logging in and creating an account, and starts the chosen screen for a
 * result; when either comes back with RESULT_OK, this screen reports RESULT_OK to its own caller
 * and closes.
 */
package com.veldanix.wikilocandroid.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;

public class SignupLoginChooserActivity extends WLAndroidActivity implements View.OnClickListener{
    /**
     * Both request codes are 1, so onActivityResult handles a login result and a signup result the
     * same way.
     */
    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_SIGNUP = 1;
    

    private Button btLogin;
    private Button btCreateAccount;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	loadLayout(R.layout.activity_signuplogin);
		

		btLogin = (Button)findViewById(R.id.btLogin);
    	btCreateAccount = (Button)findViewById(R.id.btCreateAccount);
    	
    	btLogin.setOnClickListener(this);
    	btCreateAccount.setOnClickListener(this);
	}
    
    @Override
    public boolean showGps() {
    	return false;
	}
    
    @Override
	public void onClick(View v) {
		if (v == btLogin) {
			startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
		} else if (v == btCreateAccount) {
			startActivityForResult(new Intent(this, SignupActivity.class), REQUEST_SIGNUP);
		}
	}
    
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The soft keyboard is hidden on every return, whatever the request or result code.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if ((requestCode == REQUEST_LOGIN || requestCode == REQUEST_SIGNUP) && resultCode == RESULT_OK) {
			// Only success is passed up; a cancelled or failed login or signup leaves this chooser
			// open.
			setResult(RESULT_OK);
			finish();
		}
    }

}
