/*
 * Custom view that shows the location signal strength as one of six bitmaps and refreshes itself
 * once a second while attached to a window. Attaching decodes the bitmaps and starts a Timer whose
 * UpdateSignal task posts doUpdateSignal to the handler. That runnable reads the level from
 * VeldanixApp and invalidates only when it changed. Detaching cancels the timer and recycles the
 * bitmaps, which a later attach loads again.
 */
package com.veldanix.wikilocandroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;

public class GpsSignalStrength extends View {
	private Bitmap gpsStrength0, gpsStrength1, gpsStrength2, gpsStrength3, gpsStrength4, gpsStrength5;
	/**
	 * Created in loadImages and cancelled on detach; null before the first attach.
	 */
	private Timer timerUpdateSignal = null;
	private int gpsCurrentStrength = 0;
	/**
	 * Starts at -1, so the first reading differs from it and triggers a redraw.
	 */
	private int oldSignalStr = -1;
	
	public GpsSignalStrength(Context context) { 
		super(context); 
	} 

	public GpsSignalStrength(Context context, AttributeSet attrs) { 
		super(context, attrs); 
	} 

	private void loadImages() {
		gpsStrength0 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gps_strength1);
		gpsStrength1 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gps_strength2);
		gpsStrength2 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gps_strength3);
		gpsStrength3 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gps_strength4);
		gpsStrength4 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gps_strength5);
		gpsStrength5 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gps_strength6);
		
		timerUpdateSignal = new Timer();
		// First run after 300 ms, then every 1000 ms.
		timerUpdateSignal.scheduleAtFixedRate(new UpdateSignal(this), 300, 1000);		
	}

	/**
	 * Bound to the thread that builds the view, so posted runnables run there rather than on the
	 * timer's thread.
	 */
	final Handler handler = new Handler();
	public void updateSignal() {
		checkSignalStrength(((VeldanixApp)getContext().getApplicationContext()).getLocationSignalStrength());
	}
	
	public void checkSignalStrength() {
		checkSignalStrength(((VeldanixApp)getContext().getApplicationContext()).getLocationSignalStrength());
	}
	
	final Runnable doCheckSignalStrength = new Runnable() {
		public void run() {
			checkSignalStrength();
		}
	};
	
	final Runnable doUpdateSignal = new Runnable() {
		public void run() {
			updateSignal();
		}
	};
	
	/**
	 * Invalidates only when the level changes, so repeated equal readings cost no redraw.
	 */
	public void checkSignalStrength(int gpsValue) {
		if (gpsValue != oldSignalStr) {
			this.gpsCurrentStrength = gpsValue;
			this.invalidate();
			oldSignalStr = gpsValue;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override 
	protected void onDraw(Canvas canvas) {
		// Levels 1 to 5 pick their bitmap; 0 and any other value fall back to gpsStrength0.
		switch(gpsCurrentStrength) {
			case 1: canvas.drawBitmap(gpsStrength1, 0, 0, null); break;
			case 2: canvas.drawBitmap(gpsStrength2, 0, 0, null); break;
			case 3: canvas.drawBitmap(gpsStrength3, 0, 0, null); break;
			case 4: canvas.drawBitmap(gpsStrength4, 0, 0, null); break;
			case 5: canvas.drawBitmap(gpsStrength5, 0, 0, null); break;
			default: canvas.drawBitmap(gpsStrength0, 0, 0, null);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.loadImages();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer, then frees the bitmaps; a later attach decodes them and starts a new
		// timer.
		this.timerUpdateSignal.cancel();

		gpsStrength0.recycle(); gpsStrength0 = null;
		gpsStrength1.recycle(); gpsStrength1 = null;
		gpsStrength2.recycle(); gpsStrength2 = null;
		gpsStrength3.recycle(); gpsStrength3 = null;
		gpsStrength4.recycle(); gpsStrength4 = null;
		gpsStrength5.recycle(); gpsStrength5 = null;

		super.onDetachedFromWindow();
	}
		
}
