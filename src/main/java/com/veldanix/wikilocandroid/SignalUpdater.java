package com.veldanix.wikilocandroid;

import android.content.Context;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;

import java.util.TimerTask;

/**
 * Feeds the application's current location signal strength into the GPS signal indicator view.
 */
public class SignalUpdater {
	
	private Context context;
	private GpsSignalStrength gpsSignalStr = null;
	
	
	public SignalUpdater(Context context, GpsSignalStrength gpsSignalStr) {
		this.context = context;
		this.gpsSignalStr = gpsSignalStr;
	}
	
	
	final Handler handler = new Handler();  

	class UpdateSignal extends TimerTask {
		Context context;
		
		public UpdateSignal(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			// TimerTask runs off the main thread. Posting applies the view update on the thread
			// that created this updater.
			handler.post(doUpdateSignal);
		}
	}   

	final Runnable doUpdateSignal = new Runnable() {
		public void run() {
			updateSignal();
		}
	};  
	
	public void updateSignal() {
		if(gpsSignalStr!=null) {
			int locationSignalStrength = ((VeldanixApp)context.getApplicationContext()).getLocationSignalStrength();
			gpsSignalStr.checkSignalStrength(locationSignalStrength);
		} else {
			// Without a view, a call only looks it up in the action bar's custom view and applies
			// no strength until the next call. The context must be an AppCompatActivity.
			gpsSignalStr = (GpsSignalStrength)((AppCompatActivity)context).getSupportActionBar().getCustomView().findViewById(R.id.gpsSignal);			
		}
	}
	
	
	
	public void pause() {
	}

	public void resume() {
	}

	
}
