/*
 * Account screen showing the stored user name and avatar, with logout and avatar change. Tapping
 * the avatar opens ChangeAvatar for a result. When it returns result code 15001, a lazily created
 * WLApi fetches user data and uploads the avatar. Its callback apiDataReceived then moves
 * newAvatar.jpg into avatar.jpg and refreshes the image. Logout clears stored credentials and
 * selections, deletes the avatar file and starts RegistrationIntentService.
 */
package com.veldanix.wikilocandroid.config;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.api.VeldanixApiClient;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.generic.WLApi;
import com.veldanix.wikilocandroid.notifications.RegistrationIntentService;
import com.veldanix.wikilocandroid.utils.ImageLoaderUtils;

import java.io.File;

public class ConfigWLAccount extends WLAndroidActivity 
{
    /**
     * Null until an avatar change first returns 15001; onDestroy and cancelRunningTasks check it
     * before use.
     */
    private WLApi wlApi;

    private String urlImage = "";
	/**
	 * Avatar files live in a fixed "veldanix" folder on external storage. avatar.jpg is the
	 * displayed picture, and newAvatar.jpg is the picture waiting to replace it.
	 */
	private final String veldanixDir = Environment.getExternalStorageDirectory().toString()+ "/veldanix/";
    String txtUsername=null;
	String txtPassword=null;
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout must be loaded before init and userLoged look up views in it.
		setupLayout();
		init();
		userLoged();
	}

	@Override
	protected void setupLayout() 
	{
		loadLayout(R.layout.config_wl_account);
	}

	@Override
	protected void init() 
	{
		// header title
		((TextView) findViewById(2131689988)).setText(getString(R.string.configOptionMyVeldanixAccount));
	}	

	public void btnLogoutClick(View v) 	// Logout
    {
        // Logout resets the API client's user, marks WLLOGUED as -1, empties the stored name and
        // password and deletes SEL_ACTS outright rather than blanking it.
        VeldanixApiClient.refreshUser();

        DBRoutes routes = new DBRoutes();
        routes.configUpdateOrInsert("WLLOGUED", "-1");

        routes.configUpdateOrInsert("WLUSERNM", "");
        routes.configUpdateOrInsert("WLUSERPW", "");

        routes.configDelete("SEL_ACTS");
        routes.close();

        // Removing the cached avatar makes the next login fall back to the bundled logo until a
        // new avatar is saved.
        Utils.deleteFileSD(this, veldanixDir, "avatar.jpg");

        Intent intent = new Intent(this, RegistrationIntentService.class);
        // The registration service is started with extraSentToServer set to true before the screen
        // closes.
        intent.putExtra("extraSentToServer", true);

        startService(intent);
        finish();
    }
	
    /**
     * Fills the name from WLUSERNM and the image from avatar.jpg when that file exists, otherwise
     * from the bundled logo; the avatar image is then made tappable to start the change flow.
     */
    public void userLoged()//initialize screen with user data
    {
		TextView tvName = ((TextView) findViewById(R.id.tvConfigWLAccountName));
        DBRoutes routes = new DBRoutes();
        tvName.setText(routes.configGet("WLUSERNM"));
        routes.close();

		ImageView tvImage = (ImageView)findViewById(R.id.tvConfigWLAccountImage);
		
		String toting = veldanixDir+"avatar.jpg";
		File f = new File (toting);
		if (f.exists())
		{
			  ImageLoaderUtils.loadImageWithoutCache(veldanixDir, "avatar.jpg", tvImage);
		}
		else
			tvImage.setImageResource(R.drawable.veldanix_logo_170);

			tvImage.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Log.v("Veldanix", "change avatar tapped: "+v);
					btnChangeAvatar(v);
				}
			});
    }

	 @Override
	 protected void onDestroy() 
	 {
		 // Running API work is cancelled and the API object is given a null context before the
		 // activity goes away.
		 cancelRunningTasks();
		 if (wlApi != null)
			 wlApi.setContext(null);
		 super.onDestroy();
	 }
   
	 public void btnChangeAvatar(View v)
	 {	 
		 Log.v("Veldanix", "change avatar");

		 Intent intent = new Intent();
		 intent.setClass(this, ChangeAvatar.class);
		 // Request code 15 is not checked in onActivityResult; only the result code there decides
		 // whether anything happens.
		 startActivityForResult(intent, 15);
	 }
	 
		public void apiDataReceived(Integer apiResult) 
		{
			Log.v("Veldanix", "wlapi result: "+apiResult);
			// Only action 13 is handled; results for any other action are logged and ignored.
			int apiAction = wlApi.getApiAction();
			
			// set user image action
			if (apiAction == 13)
			{
				// On result 0 the old avatar is deleted and the pending newAvatar.jpg is loaded,
				// saved as avatar.jpg, recycled and deleted. Any exception in these steps shows
				// the generic upload error toast instead.
				if (apiResult == 0)
				{					
					 try 
					  {
                   Utils.deleteFileSD(this, veldanixDir, "avatar.jpg");
                   Bitmap image = Utils.getImageSD(veldanixDir, "newAvatar.jpg");
                   Utils.saveImageSD(this, veldanixDir, "avatar.jpg", image);
                   image.recycle();
                   Utils.deleteFileSD(this, veldanixDir, "newAvatar.jpg");

							Log.v("Veldanix", "Avatar changed");
							ImageView tvImage = (ImageView)findViewById(R.id.tvConfigWLAccountImage);
							
							String toting = veldanixDir+"avatar.jpg";
							File f = new File (toting);
							if (f.exists())
							{
								  ImageLoaderUtils.loadImageWithoutCache(veldanixDir, "avatar.jpg", tvImage);
							}
							else
								tvImage.setImageResource(R.drawable.veldanix_logo_170);
							
							Utils.showToast(ConfigWLAccount.this, getString(R.string.Avatar_ChangedMsg));
						}
					catch (Exception e1) 
					{
						Log.v("Veldanix", "Error when changing avatar.");		
						Utils.showToast(ConfigWLAccount.this, getString(R.string.UPLOAD_ERROR_GENERIC));
					}
				}
				else
				{
					// Nonzero results look up a string resource named API_ERROR_ plus the code, so
					// result 5 looks for API_ERROR_5; getIdentifier returns 0 when no such string
					// exists, which falls back to UPLOAD_ERROR_GENERIC.
					int idx = getResources().getIdentifier("API_ERROR_"+apiResult,"string", getPackageName());
					String msg=getString(idx==0?R.string.UPLOAD_ERROR_GENERIC:idx);
					AlertDialog alertDialog = new AlertDialog.Builder( ConfigWLAccount.this ) .create();         
					alertDialog.setMessage( msg );         
					alertDialog.setCancelable( true );         
					alertDialog.setButton( AlertDialog.BUTTON_POSITIVE, getString( R.string.OK ), new DialogInterface.OnClickListener()        
					{             
						@Override
						public void onClick( DialogInterface dialog, int which )             
						{                 
							dialog.cancel();             
						}         
					}                );
					// The dialog is only shown while the activity is not finishing, since the
					// result can arrive after the user has left the screen.
					if ( !isFinishing())    
					{         
						alertDialog.show();     
					} 
				}
			}
		}
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{             
		   	Log.v("Veldanix", "result of new account: "+resultCode);	   	 	
		   	// Any request with result 15001 triggers the calls, and getUserData is issued before
		   	// uploadAvatarToVeldanix on the same WLApi instance.
		   	if (resultCode == 15001)
		   	{
		   		if (wlApi == null)
		   			wlApi = new WLApi(this);
		   		
		   		wlApi.getUserData();
		   		wlApi.uploadAvatarToVeldanix();
		   	}		   	
	}   
	
	@Override
	protected void onResume() 
	{
		// Each plusActivity here is matched by minusActivity in onPause, keeping the application's
		// paired calls balanced.
		super.onResume();
		((VeldanixApp)getApplication()).plusActivity();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		((VeldanixApp)getApplication()).minusActivity();
	}

   @Override
   protected void cancelRunningTasks() {
      // Exceptions from cancelling are swallowed so teardown in onDestroy continues.
      if (wlApi != null) {
         try {
            wlApi.onCancel(null);
         } catch (Exception ex) {
         }
      }
   }

}
