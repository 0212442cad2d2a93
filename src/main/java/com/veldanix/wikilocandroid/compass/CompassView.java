/*
 * Draws a compass whose rose turns with the device and whose arrow points toward the next route
 * point, and fills a set of attached labels and a progress bar with route distances. Bitmaps are
 * decoded in onAttachedToWindow according to the compassSize attribute and recycled in
 * onDetachedFromWindow, so measuring and drawing depend on the view being attached first.
 * setAzimuth stores the angles that onDraw reads. update and setFinished read the app's current
 * activity and shadow route to refresh the labels, and each label or bar changes only once its
 * setter has been called.
 */
package com.veldanix.wikilocandroid.compass;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLGpsPosition;
import com.veldanix.wikilocandroid.generic.WLShadow;
import com.veldanix.wikilocandroid.utils.AngleUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CompassView extends View {

	protected int densityDpi;

	/**
	 * Read from the compassSize styleable attribute. "medium", "big" or any other value, including
	 * null from the one-argument constructor, selects one of three bitmap sets.
	 */
	private String compassSize;
	
	private int debugLevel = 0;

	private Bitmap compassUnderlay = null;
	private Bitmap compassRose = null;
	private Bitmap compassArrow = null;
	private Bitmap compassArrowInTrail = null;
	private Bitmap compassFlag = null;
	private Bitmap compassNoArrow = null;
	private Bitmap compassDisabled = null;
		
	/**
	 * Device azimuth and target heading in degrees, written by setAzimuth and copied under the
	 * view's lock in onDraw; their difference turns the arrow.
	 */
	private float azimuthShown = 0f;
	private float cacheHeadingShown = 0f;
	
	/**
	 * setfil turns bitmap filtering on so rotated bitmaps are smoothed; remfil clears it again
	 * before the canvas is restored.
	 */
	private PaintFlagsDrawFilter setfil=null;
    private PaintFlagsDrawFilter remfil=null;

	private int compassUnderlayWidth = 0;
	private int compassUnderlayHeight = 0;
	private int compassRoseWidth = 0;
	private int compassRoseHeight = 0;
	private int compassArrowWidth = 0;
	private int compassArrowHeight = 0;

	/**
	 * Select which centre bitmap onDraw shows: the flag once finished, the trail or plain arrow
	 * when the position is valid, and the no-arrow image otherwise.
	 */
	private boolean faraway = false;
	private boolean finished = false;
	private boolean validPosition = false;
	
	private TextView lblNextDistance;
	private TextView lblAccumDistance;
	private TextView lblTotalDistance;
	private TextView lblFinishDistance;
	public TextView lblFinishETA;
	
	private ProgressBar prgFollowed;
	
	public View viwLowAccuracy;
	public TextView lblLowAccuracy;

	protected boolean emulateDisabled = false;
	
	public CompassView(Context context) {
		super(context);
	}

	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The styled attribute array is recycled right after the single read, as the framework
		// requires.
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CompassView);
		compassSize = ta.getString(R.styleable.CompassView_compassSize);
		ta.recycle();
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		densityDpi = getResources().getDisplayMetrics().densityDpi;

		Log.v("Veldanix", "CompassSize: " + compassSize);
		
		// A "big" compass on a 120 dpi screen falls back to the medium bitmap set. Other "big"
		// screens use the compass2 set, and any other value uses the default set.
		if("medium".equals(compassSize) || ("big".equals(compassSize) && densityDpi == 120)) {
			compassUnderlay = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass3big_underlay);
			compassRose = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass3big_rose);
			compassArrow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass3big_arrow);
			compassArrowInTrail = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass3big_arrow_in_trail);
			compassFlag = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass3big_flag);
			compassNoArrow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass3big_no_arrow);
			compassDisabled = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass3big_disabled);
		} else if("big".equals(compassSize)) {
			compassUnderlay = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass2_underlay);
			compassRose = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass2_rose);
			compassArrow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass2_arrow);
			compassArrowInTrail = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass2_arrow_in_trail);
			compassFlag = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass2_flag);
			compassNoArrow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass2_no_arrow);
			compassDisabled = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass2_disabled);
		} else {
			compassUnderlay = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass_underlay);
			compassRose = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass_rose);
			compassArrow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass_arrow);
			compassArrowInTrail = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass_arrow_in_trail);
			compassFlag = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass_flag);
			compassNoArrow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass_no_arrow);
			compassDisabled = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.compass_disabled);
		}
		// Sizes are cached once so onDraw can centre each bitmap without querying it every frame.
		compassUnderlayWidth = compassUnderlay.getWidth();
		compassUnderlayHeight = compassUnderlay.getHeight();
		compassRoseWidth = compassRose.getWidth();
		compassRoseHeight = compassRose.getHeight();
		compassArrowWidth = compassArrow.getWidth();
		compassArrowHeight = compassArrow.getHeight();

		setfil=new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
        remfil=new PaintFlagsDrawFilter(Paint.FILTER_BITMAP_FLAG, 0);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The recycled bitmaps stay referenced by their fields; a later attach decodes fresh ones
		// and replaces them.
		if(compassUnderlay != null) compassUnderlay.recycle();
		if(compassRose != null) compassRose.recycle();
		if(compassArrow != null) compassArrow.recycle();
		if(compassArrowInTrail != null) compassArrowInTrail.recycle();
		if(compassFlag != null) compassFlag.recycle();
		if(compassNoArrow != null) compassNoArrow.recycle();
		if(compassDisabled != null) compassDisabled.recycle();
	}
	
	public void setLblFinishETA(TextView lblFinishETA) { this.lblFinishETA = lblFinishETA; }

	@Override
	protected void onDraw(Canvas canvas) {
		Log.v("Veldanix", "¡¡¡¡COMPASSVIEW ON DRAW!!!!");
		float _azimuthShown;
		float _cacheHeadingShown;
		// Both angles are copied together under the lock so a frame never mixes an azimuth from
		// one setAzimuth call with a heading from another.
		synchronized(this) {
			_azimuthShown = azimuthShown;
			_cacheHeadingShown = cacheHeadingShown;
		}
		// Arrow angle relative to north; for example, azimuth 30 and heading 90 give 30 − 90 = −60
		// before AngleUtils normalises it.
		float _courseAngle = AngleUtils.normalize(_azimuthShown - _cacheHeadingShown);
		
		// Integer centre of the rose inside the view. For a view width of 300 and a rose width of
		// 201, this gives 99/2 + 201/2 = 49 + 100 = 149.
		final int roseCenterX = (getWidth() - compassRoseWidth) / 2 + compassRoseWidth / 2;
		final int roseCenterY = (getHeight() - compassRoseHeight) / 2 + compassRoseHeight / 2;

		super.onDraw(canvas);
		
		canvas.save();   
		canvas.setDrawFilter(setfil);

		// The disabled image replaces everything else, so no rose or arrow is drawn.
		if (emulateDisabled) {
			canvas.drawBitmap(compassDisabled, (getWidth() - compassUnderlayWidth) / 2, (getHeight() - compassUnderlayHeight) / 2, null);
			canvas.setDrawFilter(remfil);
			canvas.restore();
		} else {
			canvas.drawBitmap(compassUnderlay, (getWidth() - compassUnderlayWidth) / 2, (getHeight() - compassUnderlayHeight) / 2, null);
			
			// The rose is drawn rotated by the azimuth, then the canvas is turned back
			canvas.rotate(-_azimuthShown, roseCenterX, roseCenterY);
			canvas.drawBitmap(compassRose, (getWidth() - compassRoseWidth) / 2, (getHeight() - compassRoseHeight) / 2 , null);
			canvas.rotate(_azimuthShown, roseCenterX, roseCenterY);

			if (!finished) {
				if (validPosition) {
					// Each rotation is undone right after its bitmap is drawn, so the next drawing
					// starts from an unrotated canvas.
					canvas.rotate(-_courseAngle, roseCenterX, roseCenterY);
					// When the track is near, the in-trail arrow is drawn; when it is far away,
					// the plain arrow is drawn.
					if(!faraway)
						canvas.drawBitmap(compassArrowInTrail, (getWidth() - compassArrowWidth) / 2, (getHeight() - compassArrowHeight) / 2, null);
					else
						canvas.drawBitmap(compassArrow, (getWidth() - compassArrowWidth) / 2, (getHeight() - compassArrowHeight) / 2, null);
					canvas.rotate(_courseAngle, roseCenterX, roseCenterY);
				
				} else {
					// Without a valid position, the no-arrow image turns with the rose instead of
					// pointing at a target.
					canvas.rotate(-_azimuthShown, roseCenterX, roseCenterY);
					canvas.drawBitmap(compassNoArrow, (getWidth() - compassArrowWidth) / 2, (getHeight() - compassArrowHeight) / 2, null);
					canvas.rotate(_azimuthShown, roseCenterX, roseCenterY);
				}
				
			} else {
				// The flag is placed with the rose's offsets, so it is centred as if it were
				// rose-sized.
				canvas.drawBitmap(compassFlag, (getWidth() - compassRoseWidth) / 2, (getHeight() - compassRoseHeight) / 2 , null);
			
			}

			canvas.setDrawFilter(remfil);
			canvas.restore();    

			Log.v("Veldanix", "¡¡¡¡COMPASSVIEW ON DRAW FINISHHHHHH!!!!");
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize;
		int heightSize;

		widthSize = measureWidth(widthMeasureSpec);
		heightSize = measureHeight(heightMeasureSpec);

		setMeasuredDimension(widthSize, heightSize);
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		// EXACTLY keeps the parent's size. Otherwise the wanted size is the arrow bitmap plus
		// padding, capped under AT_MOST. compassArrow is set only in onAttachedToWindow, so this
		// relies on attachment having happened first.
		if(specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = compassArrow.getWidth() + getPaddingLeft() + getPaddingRight();
			if(specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = compassArrow.getHeight() + getPaddingTop() + getPaddingBottom();
			if(specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	public boolean isFinished() { return finished; }
	
	public void setFinished(boolean finished) {
		this.finished = finished;
		// Passes the route's point count as the index and zero as the next distance so the labels
		// switch to their finished values; invalidate then redraws with the flag.
		update(0.0, VeldanixApp.getShadow().getCoords(), 0, "km");
		invalidate();
	}

	/**
	 * Refreshes the attached labels and progress bar from the current activity and shadow route.
	 * pointIndex is the next point, distanceNext the metres to it, and segmentDistance a length
	 * subtracted from that when more points follow. Labels that were never set are skipped.
	 */
	public void update(double distanceNext, int pointIndex, int segmentDistance, String distanceUnit) {
		WLActivity activiy = VeldanixApp.getActiv();
		WLShadow shadow = VeldanixApp.getShadow();
		int currentDistance = 0;
		int totalDistance = 0;
		
		if(!finished) {
			// While not finished, faraway is reread from the activity on every update, which
			// overrides any earlier setFarAway call.
			if (activiy.isFaraway()) {
				this.faraway = true;
			} else {
				this.faraway = false;
			}
			
			// Walked distance is the accumulated distance of the point before pointIndex; at index
			// 0 it stays 0.
			if (pointIndex > 0) {
				currentDistance = (int) ((WLGpsPosition) shadow.getPositions().get(pointIndex - 1)).getAccumDistance();
			}
			if (lblAccumDistance != null) {

				lblAccumDistance.setText(Utils.printDistance(getContext(), currentDistance, distanceUnit, activiy.getActivityId()));
			}
			totalDistance = (int) shadow.getDistanceInMeters();
			if (lblTotalDistance != null) {
				lblTotalDistance.setText(Utils.printDistance(getContext(), totalDistance, distanceUnit, activiy.getActivityId()));
			}
			if (lblFinishDistance != null) {
				lblFinishDistance.setText(Utils.printDistance(getContext(), totalDistance - currentDistance, distanceUnit, activiy.getActivityId()));
			}
			if (lblNextDistance != null) {
				// A non-positive distance to the next point is shown as "?".
				if (distanceNext > 0) {
					if ((pointIndex + 1) < shadow.getCoords()) {
						lblNextDistance.setText(Utils.printDistance(getContext(), (distanceNext - segmentDistance), distanceUnit, activiy.getActivityId()));
					} else {
						lblNextDistance.setText(Utils.printDistance(getContext(), distanceNext, distanceUnit, activiy.getActivityId()));
					}
				} else {
					lblNextDistance.setText("?");
				}
			}
			if (lblFinishETA != null) {
				// ETA scales the activity's elapsed seconds per metre by the rest of the route
				// plus the distance to the next point. With no distance recorded yet, it shows
				// "?".
				if (activiy.getDistanceInMeters() > 0) {
					int time = (int) Math.floor(activiy.getSecs() / activiy.getDistanceInMeters() * ((totalDistance - currentDistance) + distanceNext));
					lblFinishETA.setText(printTime(time));
				} else {
					lblFinishETA.setText("?");
				}
			}
		} else {
			// The finished state shows the full distance as walked, zero to the next point, the
			// finish text and an ETA of 0:00. currentDistance is set to the total, so progress
			// reads 100.
			finished = true;
			totalDistance = (int) shadow.getDistanceInMeters();
			if (lblAccumDistance != null) {
				lblAccumDistance.setText(Utils.printDistance(getContext(), totalDistance, distanceUnit, activiy.getActivityId()));
			}
			if (lblTotalDistance != null) {
				lblTotalDistance.setText(Utils.printDistance(getContext(), totalDistance, distanceUnit, activiy.getActivityId()));
			}
			if (lblNextDistance != null) {
				lblNextDistance.setText(Utils.printDistance(getContext(), 0.0, distanceUnit, activiy.getActivityId()));
			}
			if (lblFinishDistance != null) {
				lblFinishDistance.setText(getContext().getText(R.string.infoFinish));
			}
			if (lblFinishETA != null) {
				lblFinishETA.setText(printTime(0));
			}
			currentDistance = totalDistance;
		}
		
		if (debugLevel > 0) {
			Log.v("Veldanix", "Update progress: " + prgFollowed + "(curr pos: " + pointIndex + ")");
		}
		if (prgFollowed != null) {
			// Percent of the route walked; for example, 2500 of 10000 m gives 25. With a zero
			// total, zero walked gives NaN, which casts to 0, and anything more gives infinity,
			// which casts to Integer.MAX_VALUE and is clamped to 100.
			int percent = (int) ((double) currentDistance / (double) totalDistance * 100);
			if (percent > 100) { percent = 100; }
			Log.v("Veldanix", "acc: " + currentDistance + " - tot: " + totalDistance + " => progress: " + percent);
			prgFollowed.setProgress(percent);
		}
	}

	/**
	 * Formats seconds as "H h MM:SS" above one hour and as "M:SS" otherwise. For example, 3725
	 * gives 1 h 02:05, while exactly 3600 stays in minutes as 60:00.
	 */
	public String printTime(int totalSecs) {
		String time = "";
		NumberFormat myFormatter = new DecimalFormat("00");
		if (totalSecs > 3600) {
			int totalHours = totalSecs / 3600;
			int totalMins = (totalSecs % 3600) / 60;
			int totalSec = (totalSecs % 3600) % 60;
			time = totalHours + " h "  + myFormatter.format(totalMins) +  ":"  +  myFormatter.format(totalSec);
		} else {
			int totalMins = totalSecs / 60;
			int totalSec = (totalSecs % 60);
			time = totalMins + ":"  +  myFormatter.format(totalSec);
		}
		return time;
	}
	
	public void setLblFinishDistance(TextView lblFinishDistance) { this.lblFinishDistance = lblFinishDistance; }
	public void setLblFinishEta(TextView lblFinishETA) { this.lblFinishETA = lblFinishETA; }
	public void setPrgFollowed(ProgressBar prgFollowed) { this.prgFollowed = prgFollowed; }
	public void setLblAccumDistance(TextView lblCurrentDistance) { this.lblAccumDistance = lblCurrentDistance; }
	public void setLblTotalDistance(TextView lblTotalDistance) { this.lblTotalDistance = lblTotalDistance; }

	public void setViwLowAccuracy(View viwLowAccuracy) { this.viwLowAccuracy = viwLowAccuracy; }
	public void setLblLowAccuracy(TextView lblLowAccuracy) { this.lblLowAccuracy = lblLowAccuracy; }
	public void setLblNextDistance(TextView lblNextDistance) { this.lblNextDistance = lblNextDistance; }

	public void setFarAway(boolean faraway) { this.faraway = faraway; }

	/**
	 * Null or empty text hides the warning. viwLowAccuracy must already be set, and lblLowAccuracy
	 * too for non-empty text.
	 */
	public void setLowAccuracyText(String text) {
		if(text == null || "".equals(text)) {
			viwLowAccuracy.setVisibility(View.INVISIBLE);
		} else {
			lblLowAccuracy.setText(text);
			viwLowAccuracy.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only enabling forces a redraw; turning it off takes effect at the next redraw requested
	 * elsewhere.
	 */
	public void emulateDisabled(boolean emulateDisabled) {
		this.emulateDisabled = emulateDisabled;
		if(emulateDisabled) {
			invalidate();
		}
	}

	/**
	 * Stores the angles and validity without requesting a redraw; they take effect at the next
	 * onDraw.
	 */
	public void setAzimuth(float azimuthShown, float cacheHeadingShown, boolean validPosition) {
		this.azimuthShown = azimuthShown;
		this.cacheHeadingShown = cacheHeadingShown;
		this.validPosition = validPosition;	
	}
}
