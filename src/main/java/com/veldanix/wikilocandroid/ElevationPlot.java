/*
 * Custom image view that draws a filled elevation-versus-distance profile for an activity track,
 * optionally with a grey second track behind it, and fills the nearby min/max elevation and
 * distance labels. redraw turns the tracks' positions into pixel points. Both tracks share one
 * horizontal scale, the longer distance, and one vertical scale, the combined elevation range.
 * onDraw then fills those point lists as closed areas. setActivity (and optionally setShadow) must
 * be called before redraw produces anything, and setShowCurrentElev must run before
 * doShowCurrentElev, because it looks up the marker views that method moves.
 */
package com.veldanix.wikilocandroid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.location.Location;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLGpsPosition;
import com.veldanix.wikilocandroid.generic.WLShadow;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ElevationPlot extends ImageView {
	private WLActivity activ;
	private WLShadow shadow;
	private String units = "km";
	/**
	 * Plot area in pixels, set in redraw: the width is the view width less 10, the height is the
	 * full view height.
	 */
	private int graphPixelsY, graphPixelsX;
	private boolean showCurrentElev = false;
	private int x_act;
	double currElev;
	/**
	 * Pixel position and floored altitude of the last activity point accepted by redraw;
	 * doShowCurrentElev places the current-elevation marker here.
	 */
	int currElevX, currElevY;
	private String lblElevCurrentText;
	private float scale;
	private TextView lblElevCurrent;
	private View viwElevActVerticalLine;
	private View viwElevActHorizontalLine;
	private ImageView mapPointer;
	
	Path path, pathShadow;
	Point point;
	Paint mPaint, mPaintShadow;
	private Context context;
	/**
	 * Built by redraw and consumed by onDraw; at most one point per pixel column is kept, the
	 * first that lands there.
	 */
	private List<Point> graphPoints;
	private List<Point> graphShadowPoints;
	private List<WLGpsPosition> positions;
	private WLGpsPosition position, previous;
	double yFlo;
	private int numLocations;
	private int numPoints;
	int nCoords = 0;
	/**
	 * Last x column added to each point list; -1 means none yet, so a first point at x = 0 is
	 * still accepted.
	 */
	double xMax = -1;
	double xShadowMax = -1;
	/**
	 * Sentinels meaning no elevation is known; updateLabels checks for them before writing the
	 * elevation labels.
	 */
	double yTotMax = -999, yTotMin = 99999;
	double distance = 0;
	int totDistance = 0;
	private Integer x, y;
	private Location currentLoc, previousLoc;
	private float distanceChange;
	/**
	 * Vertical gradient cached across draws; resetShader clears it so the next draw rebuilds it
	 * for the current height.
	 */
	private LinearGradient shader;
	private NumberFormat noDecimals = new DecimalFormat("0");

	public ElevationPlot(Context context) {
		super(context);
		this.context = context;
		scale = context.getResources().getDisplayMetrics().density;
		this.getTextViews();
	}

	public ElevationPlot(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		scale = context.getResources().getDisplayMetrics().density;
		this.getTextViews();
	}
	
	/**
	 * Builds the paints and paths and looks up the four summary labels in the hosting activity.
	 * For a context that is neither TrackDetails nor TrackRecording the labels stay null, so the
	 * null checks in redraw, onDraw and updateLabels repeat this lookup each time.
	 */
	private void getTextViews() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);	
		mPaint.setDither(true);	
		mPaint.setColor(Color.rgb(255, 146, 0));
		mPaint.setStyle(Paint.Style.FILL);

		mPaintShadow = new Paint();
		mPaintShadow.setAntiAlias(true);	
		mPaintShadow.setDither(false);	
		mPaintShadow.setColor(Color.rgb(180, 180, 180));
		mPaintShadow.setStyle(Paint.Style.FILL);

		path = new Path();
		pathShadow = new Path();
		point = new Point();

		if (context instanceof TrackDetails) {
			Log.v("Veldanix", "TrackDetails");
			lblElevMax = (TextView)((TrackDetails)context).findViewById(R.id.lblElevMax);
			lblElevMin = (TextView)((TrackDetails)context).findViewById(R.id.lblElevMin);
			lblDistTotal = (TextView)((TrackDetails)context).findViewById(R.id.lblDistTotal);
			lblDistMedium = (TextView)((TrackDetails)context).findViewById(R.id.lblDistMedium);
		} else if (context instanceof TrackRecording) {
			Log.v("Veldanix", "TrackRecording");
			lblElevMax = (TextView)((TrackRecording)context).findViewById(R.id.lblElevMax);
			lblElevMin = (TextView)((TrackRecording)context).findViewById(R.id.lblElevMin);
			lblDistTotal = (TextView)((TrackRecording)context).findViewById(R.id.lblDistTotal);
			lblDistMedium = (TextView)((TrackRecording)context).findViewById(R.id.lblDistMedium);
		}
	}

	public void setActivity(WLActivity activ) {
		this.activ = activ;
	}

	public void setShadow(WLShadow shadow) {
		this.shadow = shadow;
	}

	public void setUnits(String units) {
		this.units = units;
	}
	
	public void resetShader() {
		Log.v("Veldanix", "resetShader");
		shader = null;
	}

	/**
	 * Recomputes graphPoints and graphShadowPoints from the current tracks and always ends with
	 * invalidate, so onDraw follows. When the total distance floors to 0, or the view has no size
	 * yet, the point lists are left empty; onSizeChanged calls this again once the view is laid
	 * out.
	 */
	public void redraw() {
		Log.v("Veldanix", "reDraw");
		
		if (lblElevMax == null)
			getTextViews();
		
		if (activ != null && (activ.getCoords() > 0 || shadow != null && shadow.getCoords() > 0)) {
			positions = this.activ.getPositions();
			nCoords = 0;
			xMax = -1;
			xShadowMax = -1;
			yTotMax = -999;
			yTotMin = 99999;
			distance = 0;
			totDistance = 0;
			
			currElev = 0;
			currElevX = 0;
			currElevY = 0;
			
			graphPoints = new ArrayList<Point>();
			graphShadowPoints = new ArrayList<Point>();
			
			if (shadow == null) {
				// The longer track sets the horizontal scale, so equal distances on both tracks
				// land on the same x.
				totDistance = (int) Math.floor(activ.getDistanceInMeters());
			} else {
				totDistance = Math.max((int) Math.floor(activ.getDistanceInMeters()), (int) Math.floor(shadow.getDistanceInMeters()));
			}
			numLocations = positions.size();
			
			if (totDistance > 0) {
				if (shadow == null) {
					yTotMin = this.activ.getElevMin();
					yTotMax = this.activ.getElevMax();
				} else {
					// The vertical range spans both tracks so the two profiles are drawn to one
					// scale.
					yTotMin = Math.min(this.activ.getElevMin(), shadow.getElevMin());
					yTotMax = Math.max(this.activ.getElevMax(), shadow.getElevMax());
				}
				graphPixelsX = this.getWidth()-10;
				graphPixelsY = this.getHeight();
				if (graphPixelsX > 0 && graphPixelsY > 0) {
					if (activ.getCoords() > 0) {
						previous = positions.get(0);
						nCoords = 0;
						for(int i = 0; i < numLocations; i++) {
							position = positions.get(i);
							// A point is plotted only when both it and previous have nonzero
							// altitude; otherwise, if previous has altitude 0, previous moves to
							// this point, so plotting resumes from the next point after a gap.
							if (position.getAltitude() != 0 && previous.getAltitude() != 0) {
								// The first accepted point keeps distance at 0 and lands at x = 0;
								// later ones use the stored accumulated distance when nonzero,
								// otherwise they add the straight step from previous.
								if (nCoords > 0) {
									if (position.getAccumDistance() != 0) {
										distance = position.getAccumDistance(); 
									} else {
										currentLoc = new Location("currentLoc");
										currentLoc.setLatitude(position.getLatitude());
										currentLoc.setLongitude(position.getLongitude());
										previousLoc = new Location("currentLoc");
										previousLoc.setLatitude(previous.getLatitude());
										previousLoc.setLongitude(previous.getLongitude());
										distanceChange = Utils.distanceTo(previousLoc,currentLoc);
										distance += distanceChange; // meters
									}
								}
								// Example: distance 500 m of totDistance 2000 m with graphPixelsX
								// 400 gives x_act = floor(0.25 * 400) = 100.
								x_act = (int)Math.floor((distance/totDistance)*graphPixelsX);
								// Altitude 150 in a range of 100..300 with height 200 gives yFlo
								// 50. A point at the minimum gets 0 directly, which also avoids
								// 0/0 when the whole range is flat.
								if (position.getAltitude() != yTotMin) {
									yFlo = ((position.getAltitude()-yTotMin)/(yTotMax-yTotMin))*graphPixelsY;
								} else {
									yFlo = 0;
								}
								// Screen y is flipped (graphPixelsY - y) because canvas y grows
								// downward, so the yFlo of 50 above is stored as 150.
								if (x_act != xMax) {
									x = x_act;
									y = (int)yFlo;
									graphPoints.add(new Point(x, graphPixelsY-y));
									xMax = x_act;
								}
								previous = position;
								// Set for every accepted point, even one dropped by the column
								// check, so these end up holding the track's last accepted point.
								currElev = Math.floor(position.getAltitude());
								currElevY = (int) (graphPixelsY-yFlo);
								currElevX = x_act;
								nCoords++;
							} else {
								if (previous.getAltitude() == 0) {
									previous = position;
								}
							}
						}
					}
					// The shadow track is walked the same way from its first valid coordinate,
					// with distance restarted at 0, into graphShadowPoints; it leaves the
					// current-elevation fields alone.
					if (shadow != null && shadow.getCoords() > 0) {
						List<WLGpsPosition> shadowPositions = shadow.getPositions();
						int shadowNumLocations = shadow.getCoords();
						previous = shadowPositions.get(0);
						nCoords = 0;
						distance = 0;
						for(int i = shadow.getFirstValidCoord(); i < shadowNumLocations; i++) {
							position = shadowPositions.get(i);
							if (position.getAltitude() != 0 && previous.getAltitude() != 0) {
								if (nCoords != shadow.getCoords()) {
									if (nCoords > 0) {
										// As in the activity loop, a stored accumulated distance
										// wins when it is nonzero, otherwise the step is summed.
										if (position.getAccumDistance() != 0) {
											distance = position.getAccumDistance(); 
										} else {
											distanceChange = position.distanceTo(previous);
											distance += distanceChange; // meters
										}
									}
									x_act = (int)Math.floor((distance/totDistance)*graphPixelsX);
									if (position.getAltitude() != yTotMin) {
										yFlo = ((position.getAltitude()-yTotMin)/(yTotMax-yTotMin))*graphPixelsY;
									} else {
										yFlo = 0;
									}
									if (x_act != xShadowMax) {
										x = x_act;
										y = (int)yFlo;
										graphShadowPoints.add(new Point(x, graphPixelsY-y));
										xShadowMax = x_act;
									}
									previous = position;
									nCoords++;
								}
							} else {
								if (previous.getAltitude() == 0) {
									previous = position;
								}
							}
						}
						Log.v("Veldanix", "graphShadowPoints: " + graphShadowPoints);
					}
				}
				// The current-elevation marker needs at least two activity coordinates and is
				// switched on through setShowCurrentElev.
				if (this.activ.getCoords() > 1 && showCurrentElev)
					doShowCurrentElev();
			}
		}
		invalidate();
	}
	
	/**
	 * Width and height feed graphPixelsX and graphPixelsY, so the points are recomputed for the
	 * new size.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.v("Veldanix", "onSizeChanged");
		redraw();
	}

	@Override 
	protected void onDraw(Canvas canvas) {
		Log.v("Veldanix", "onDraw ElevationPlot");
		super.onDraw(canvas);

		if (lblElevMax == null)
			getTextViews();
		
		if (shadow != null && shadow.getCoords() > 0 && graphShadowPoints != null) {
			numPoints = graphShadowPoints.size();
			if(numPoints > 0) {
				pathShadow.reset();
				int h = getHeight();
				pathShadow.moveTo(0, h);
				for(int i=0; i<numPoints; i++) {
					point = graphShadowPoints.get(i);
					pathShadow.lineTo(point.x, point.y);
				}
				pathShadow.lineTo(point.x, h);
				canvas.drawPath(pathShadow, mPaintShadow);					
			}
		}
		
		if (activ != null && activ.getCoords() > 0 && graphPoints != null) {
			numPoints = graphPoints.size();
			if(numPoints > 0) {
				// The paint is reset before each draw; its fill comes from the gradient shader,
				// running from orange at the top to green at the bottom and clamped beyond that.
				mPaint.reset();
				path.reset();
				int h = getHeight();
				path.moveTo(0, h);
				for(int i=0; i<numPoints; i++) {
					point = graphPoints.get(i);
					path.lineTo(point.x, point.y);
				}
				path.lineTo(point.x, h);		
				path.lineTo(0, h);
								
				if (shader == null) {
					shader = new LinearGradient(0, 0, 0, getHeight(), Color.rgb(204, 102, 0), Color.rgb(51, 153, 51), Shader.TileMode.CLAMP);
				}
				mPaint.setShader(shader);
				canvas.drawPath(path, mPaint);					
			}
		}
	}

	/**
	 * Moves the current-elevation label, the two guide lines and the map pointer to
	 * currElevX/currElevY from redraw, then shows them if the pointer was hidden. The views come
	 * from setShowCurrentElev, which must have run first.
	 */
	public void doShowCurrentElev() {
		if (showCurrentElev) {
			Log.v("Veldanix", "showCurrentElev");
			// Current elevation
			RelativeLayout.LayoutParams params;
			params = (RelativeLayout.LayoutParams)lblElevCurrent.getLayoutParams();
	
			NumberFormat df = new DecimalFormat("0");
			int pixels = 0;
			int margin = 18;
			int iconMargin = -8;
			// Feet are meters times 3.2808399, floored; for example 100 m shows as 328.
			if (unitsInImperial()) {
				lblElevCurrentText = df.format(Math.floor(currElev*3.2808399)) + " " + context.getString(R.string.t_feet);
			} else {
				lblElevCurrentText = df.format(Math.floor(currElev)) + " " + context.getString(R.string.t_meters);
			}
			lblElevCurrent.setText(lblElevCurrentText);
			
			Paint paint = new Paint();
		    Rect bounds = new Rect();
		    Typeface tf = lblElevCurrent.getTypeface();
		    float textSize = lblElevCurrent.getTextSize();
		    paint.setTypeface(tf);
		    paint.setTextSize(textSize);
		    // The label's rendered width decides its side. Example: text 40 px wide gives pixels =
		    // 58; at currElevX 100 the label sits left with margin 42, at currElevX 30 it sits
		    // right with margin 48.
		    paint.getTextBounds(lblElevCurrentText, 0, lblElevCurrentText.length(), bounds);
		    pixels = bounds.width();
		    		    
			pixels += margin;
			if (currElevX > pixels) {
				params.setMargins(currElevX - pixels, iconMargin, 0, 0);
			} else {
				params.setMargins(currElevX+margin, iconMargin, 0, 0);
			}
			lblElevCurrent.setLayoutParams(params);

			RelativeLayout.LayoutParams params2;
			params2 = (RelativeLayout.LayoutParams)viwElevActVerticalLine.getLayoutParams();
			// The vertical line starts at the view's top and is currElevY tall, so it ends at the
			// plotted point.
			params2.setMargins(currElevX-1, 0, 0, 0);
			params2.height = currElevY;
			viwElevActVerticalLine.setLayoutParams(params2);
			
			// The 10-pixel horizontal tick points toward the label: left of the point when the
			// label is on the left, right of it otherwise.
			if (currElevX > pixels) {
				params2 = (RelativeLayout.LayoutParams)viwElevActHorizontalLine.getLayoutParams();
				params2.setMargins(currElevX-10, 0, 0, 0);
				params2.width = 10;
				viwElevActHorizontalLine.setLayoutParams(params2);
			} else {
				params2 = (RelativeLayout.LayoutParams)viwElevActHorizontalLine.getLayoutParams();
				params2.setMargins(currElevX, 0, 0, 0);
				params2.width = 10;
				viwElevActHorizontalLine.setLayoutParams(params2);
			}
			
			params2 = (RelativeLayout.LayoutParams)mapPointer.getLayoutParams();
			int mWidth = 0;
			int mHeight = 0;
			// Until the pointer has been laid out its width reads 0, so 18 dp (18 * density) is
			// used instead; the offsets then centre it on the plotted point.
			if (mapPointer.getWidth() > 0) {
				mWidth = mapPointer.getWidth();
			} else {
				mWidth = (int)(18*scale);
			}
			
			if (mapPointer.getWidth() > 0) {
				mHeight = mapPointer.getWidth();
			} else {
				mHeight = (int)(18*scale);
			}
			params2.setMargins(currElevX-mWidth/2, currElevY-mHeight/2, 0, 0);
			mapPointer.setLayoutParams(params2);

			// The four views are shown as a group, keyed on the pointer's visibility alone.
			if (mapPointer.getVisibility() == View.GONE) {
				lblElevCurrent.setVisibility(View.VISIBLE);
				mapPointer.setVisibility(View.VISIBLE);
				viwElevActHorizontalLine.setVisibility(View.VISIBLE);
				viwElevActVerticalLine.setVisibility(View.VISIBLE);
			}			
		}
	}

	/**
	 * Summary labels found by getTextViews; they stay null until a TrackDetails or TrackRecording
	 * host is found.
	 */
	protected TextView lblElevMax, lblElevMin, lblDistTotal, lblDistMedium;

	/**
	 * Writes min/max elevation and the total and half distances, using the same combined range and
	 * longer distance as redraw. With no coordinates in either track but an activity set, every
	 * label shows 0 in the active unit system.
	 */
	public void updateLabels() {
		Log.v("Veldanix", "updating labels");
		
		if (lblElevMax == null)
			getTextViews();
			
		if (this.activ != null && activ.getCoords() > 0 || shadow != null && shadow.getCoords() > 0) {
			if (shadow == null) {
				yTotMin = this.activ.getElevMin();
				yTotMax = this.activ.getElevMax();
			} else {
				yTotMin = Math.min(this.activ.getElevMin(), shadow.getElevMin());
				yTotMax = Math.max(this.activ.getElevMax(), shadow.getElevMax());
			}
			
			Log.v("Veldanix", "yTotMin: " + yTotMin);
			Log.v("Veldanix", "yTotMax: " + yTotMax);
			
			// Skips the elevation labels while either value still holds its sentinel.
			if (yTotMax != -999 && yTotMin != 99999) {
				if (unitsInImperial()) {
					lblElevMax.setText(noDecimals.format(Math.floor(yTotMax*3.2808399)) + " " + context.getString(R.string.t_feet));
					lblElevMin.setText(noDecimals.format(Math.floor(yTotMin*3.2808399)) + " " + context.getString(R.string.t_feet));
				} else {
					lblElevMax.setText(noDecimals.format(Math.floor(yTotMax)) + " " + context.getString(R.string.t_meters));
					lblElevMin.setText(noDecimals.format(Math.floor(yTotMin)) + " " + context.getString(R.string.t_meters));
				}
			}
			if (shadow == null) {
				distance = activ.getDistanceInMeters();
			} else {
				distance = Math.max(activ.getDistanceInMeters(), shadow.getDistanceInMeters());
			}
			lblDistTotal.setText(Utils.printDistance(context, distance, units, activ.getActivityId()));
			// The middle label shows half the total, matching the plot's horizontal midpoint.
			lblDistMedium.setText(Utils.printDistance(context, distance/2, units, activ.getActivityId()));
		} else {
			if (this.activ != null) {
				if (unitsInImperial()) {
					lblElevMax.setText("0 " + context.getString(R.string.t_feet));
					lblElevMin.setText("0 " + context.getString(R.string.t_feet));
					lblDistTotal.setText("0 " + context.getString(R.string.t_miles));
					lblDistMedium.setText("0 " + context.getString(R.string.t_miles));
				} else {
					lblElevMax.setText("0 " + context.getString(R.string.t_meters));
					lblElevMin.setText("0 " + context.getString(R.string.t_meters));
					lblDistTotal.setText("0 " + context.getString(R.string.t_km));
					lblDistMedium.setText("0 " + context.getString(R.string.t_km));
				}
			}
		}
	}
	
	/**
	 * Besides setting the flag, looks up the marker views that doShowCurrentElev moves; any
	 * context other than TrackRecording is cast to TrackDetails.
	 */
	public void setShowCurrentElev(boolean showCurrentElev) {
		this.showCurrentElev = showCurrentElev;
		if (context instanceof TrackRecording) {
			lblElevCurrent = (TextView)((TrackRecording)context).findViewById(R.id.lblElevCurrent);
		} else {
			lblElevCurrent = (TextView)((TrackDetails)context).findViewById(R.id.lblElevCurrent);
		}
		if (context instanceof TrackRecording) {
			viwElevActVerticalLine = (View)((TrackRecording)context).findViewById(R.id.viwElevActVerticalLine);
		} else {
			viwElevActVerticalLine = (View)((TrackDetails)context).findViewById(R.id.viwElevActVerticalLine);
		}
		if (context instanceof TrackRecording) {
			viwElevActHorizontalLine = (View)((TrackRecording)context).findViewById(R.id.viwElevActHorizontalLine);
		} else {
			viwElevActHorizontalLine = (View)((TrackDetails)context).findViewById(R.id.viwElevActHorizontalLine);
		}
		if (context instanceof TrackRecording) {
			mapPointer = (ImageView)((TrackRecording)context).findViewById(R.id.mapPointer);
		} else {
			mapPointer = (ImageView)((TrackDetails)context).findViewById(R.id.mapPointer);
		}
	}
	
	/**
	 * Imperial when units is "mi" or the activity id is 9 or 11, whatever the units setting; it
	 * reads activ, so an activity must be set.
	 */
	public boolean unitsInImperial() {
		return ("mi".equals(units) 
			|| activ.getActivityId() == 9 
			|| activ.getActivityId() == 11
			);
	}
}
