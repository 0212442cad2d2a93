/*
 * Wraps a Mapsforge MapView in a ViewGroup that can draw the map rotated by a bearing in degrees.
 * When rotation is on, the child is measured as a square whose side is the view's diagonal and is
 * centred, so it still covers the view at any angle. dispatchDraw rotates the canvas by minus the
 * bearing, and dispatchTouchEvent turns each touch back into the child's frame. That same method
 * tracks two pointers in a MapGestureState: a two-finger twist feeds angle changes to
 * onGestureChanged, and a short two-finger tap calls onGestureStarted, which zooms out one level.
 * loadMapFile builds a tile cache sized to the screen, in memory with an optional file cache, and
 * adds a tile renderer layer whose theme is chosen by screen density.
 */
package com.veldanix.wikilocandroid.view.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.StatFs;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.misc.RotationAnimator;

import app.maps.ArrowLocationLayer;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

import java.io.File;
import java.util.logging.Logger;

import org.mapsforge.core.graphics.Cap;
import org.mapsforge.core.graphics.Join;
import org.mapsforge.core.graphics.Paint;
import org.mapsforge.core.graphics.Style;
import org.mapsforge.core.util.Parameters;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.rendertheme.AssetsRenderTheme;
import org.mapsforge.map.android.util.AndroidUtil;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.cache.FileSystemTileCache;
import org.mapsforge.map.layer.cache.InMemoryTileCache;
import org.mapsforge.map.layer.cache.TileCache;
import org.mapsforge.map.layer.cache.TwoLevelTileCache;
import org.mapsforge.map.layer.renderer.TileRendererLayer;
import org.mapsforge.map.model.FrameBufferModel;
import org.mapsforge.map.reader.MapFile;
import org.mapsforge.map.rendertheme.XmlRenderTheme;

public class RotableMapsforgeMap extends ViewGroup implements MapGestureState.GestureListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Degrees; changed only through setBearing, including the gesture path.
     */
    public  float                 bearing         = 0.0f;
    public  MapView          mapView;
    public  boolean               rotable         = true;
    public  String                mapFilePath;
    public  MapGestureState       rotationTracker;
    public  RotationAnimator      bearingRotator;
    public  ArrowLocationLayer    overlayLayer;
    /**
     * Reused for every touch event so no matrix is allocated per event.
     */
    public  final Matrix          rotationMatrix  = new Matrix();

    public RotableMapsforgeMap(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.initMapView();
    }

    /**
     * Builds a stroke-only paint with round caps and joins; a null dashPattern gives a solid line.
     */
    public static Paint createPaint(final int color, final int strokeWidth, final float[] dashPattern) {
        final Paint paint = AndroidGraphicFactory.INSTANCE.createPaint();
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Style.STROKE);
        paint.setStrokeCap(Cap.ROUND);
        paint.setStrokeJoin(Join.ROUND);
        if (dashPattern != null) {
            paint.setDashPathEffect(dashPattern);
        }
        return paint;
    }

    @Override
    public void onGestureStarted() {
        // zoom(-1) lowers the zoom level by one, so a quick two-finger tap zooms out.
        this.mapView.getModel().mapViewPosition.zoom((byte)(-1));
    }

    @Override
    public void onGestureChanged(final MapGestureState state) {
        // angleDelta holds the rotation since the previous move, not since the gesture began, so
        // the bearing accumulates deltas.
        this.setBearing(this.getBearing() + state.angleDelta);
    }

    @Override
    public final void dispatchDraw(final Canvas canvas) {
        if (this.rotable) {
            canvas.save();
            // Rotating around the view's centre matches the centred child from onLayout, so the
            // map turns about the middle of the screen.
            canvas.rotate(-this.bearing, this.getWidth() * 0.5f, this.getHeight() * 0.5f);
            super.dispatchDraw(canvas);
            canvas.restore();
        }
        else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        final float rotation = -this.bearing;
        final int width = this.getWidth();
        final int height = this.getHeight();
        MotionEvent newEvent = null;
        // Touches are mapped into the frame of the rotated child before dispatching
        if (this.rotable && rotation != 0.0f) {
            // The matrix rotates by +bearing, the inverse of the drawing rotation, so a touch
            // lands on the map point drawn under the finger.
            this.rotationMatrix.setRotate(-rotation, width / 2, height / 2);
            // A copy is transformed so the caller's event stays unchanged; each finally block
            // recycles only that copy.
            newEvent = MotionEvent.obtain(event);
            newEvent.transform(this.rotationMatrix);
        } else {
            newEvent = event;
        }
        MapGestureState mapGestureState = this.rotationTracker;
        // Other actions dispatch and return immediately.
        switch (newEvent.getActionMasked()) {
            default: {
                try {
                    return super.dispatchTouchEvent(newEvent);
                } finally {
                    if (newEvent != event) {
                        newEvent.recycle();
                    }
                }
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // With the second id cleared, ACTION_MOVE stops measuring rotation until another
                // pointer goes down.
                mapGestureState.secondPointerId  = -1;
                break;
            }
            // Start positions of both pointers are taken here, so rotation is measured from the
            // moment the second finger touches.
            case MotionEvent.ACTION_POINTER_DOWN: {
                mapGestureState.secondPointerId  = newEvent.getPointerId(newEvent.getActionIndex());
                final int findPointerIndex = newEvent.findPointerIndex(mapGestureState.firstPointerId);
                if (findPointerIndex >= 0 && findPointerIndex < newEvent.getPointerCount()) {
                    mapGestureState.firstStartX  = newEvent.getX(findPointerIndex);
                    mapGestureState.firstStartY  = newEvent.getY(findPointerIndex);
                    mapGestureState.secondStartX  = newEvent.getX(newEvent.findPointerIndex(mapGestureState.secondPointerId));
                    mapGestureState.secondStartY  = newEvent.getY(newEvent.findPointerIndex(mapGestureState.secondPointerId));
                } else {
                    // If the first pointer is no longer in the event, clearing its id keeps
                    // ACTION_MOVE from reading it.
                    mapGestureState.firstPointerId  = -1;
                }
                // Only a second pointer makes a tap candidate; ACTION_DOWN sets it false.
                mapGestureState.isTap  = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                mapGestureState.firstPointerId  = -1;
                mapGestureState.secondPointerId  = -1;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mapGestureState.firstPointerId != -1 && mapGestureState.secondPointerId != -1) {
                    final float firstMoveX = newEvent.getX(newEvent.findPointerIndex(mapGestureState.firstPointerId));
                    final float firstMoveY = newEvent.getY(newEvent.findPointerIndex(mapGestureState.firstPointerId));
                    final float secondMoveX = newEvent.getX(newEvent.findPointerIndex(mapGestureState.secondPointerId));
                    final float secondY = newEvent.getY(newEvent.findPointerIndex(mapGestureState.secondPointerId));
                    if (mapGestureState.rotationEnabled) {
                        // Both angles are taken from the vector between the pointers, first to
                        // second, in radians from atan2.
                        final float startVector = (float)Math.atan2(mapGestureState.secondStartY - mapGestureState.firstStartY, mapGestureState.secondStartX - mapGestureState.firstStartX);
                        final float moveVector = (float)Math.atan2(secondY - firstMoveY, secondMoveX - firstMoveX);
                        // The degree difference goes through % 360 and is then folded into
                        // -180..180. For example, 350 becomes -10, and -200 becomes 160.
                        float angle = (float)Math.toDegrees(startVector - moveVector) % 360.0f;
                        if (angle < -180.0f) {
                            angle += 360.0f;
                        }
                        if (angle > 180.0f) {
                            angle -= 360.0f;
                        }
                        // angle is reset only on ACTION_DOWN, so the delta is the change since the
                        // previous move. For example, moving from -20 to -30 gives -10, and the
                        // bearing drops by 10.
                        mapGestureState.angleDelta = angle - mapGestureState.angle;
                        mapGestureState.angle = angle;
                    }
                    // Once the total twist passes 1 degree, the gesture is no longer a tap and the
                    // listener gets each move.
                    if (mapGestureState.rotationEnabled && mapGestureState.listener != null && Math.abs(mapGestureState.angle) > 1.0f) {
                        mapGestureState.isTap = false;
                        mapGestureState.listener.onGestureChanged(mapGestureState);
                        break;
                    }
                    // Only the horizontal travel of the two pointers is combined here. For
                    // example, moves of 8 and 6 pixels give exactly 10, which still counts as a
                    // tap.
                    if (mapGestureState.isTap && Math.hypot(secondMoveX - mapGestureState.secondStartX, firstMoveX - mapGestureState.firstStartX) > 10.0) {
                        mapGestureState.isTap = false;
                    }
                    break;
                } else {
                    break;
                }
            }
            case MotionEvent.ACTION_UP: {
                // A tap must also end within 500 ms of the first finger going down.
                if (mapGestureState.isTap && mapGestureState.listener != null && System.currentTimeMillis() - mapGestureState.downTime < 500L) {
                    mapGestureState.listener.onGestureStarted();
                }
                mapGestureState.firstPointerId  = -1;
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                mapGestureState.firstPointerId  = newEvent.getPointerId(newEvent.getActionIndex());
                // Every new gesture starts with no rotation and no tap.
                mapGestureState.angleDelta = 0.0f;
                mapGestureState.angle = 0.0f;
                mapGestureState.isTap = false;
                mapGestureState.downTime = System.currentTimeMillis();
                break;
            }
        }
        try {
            return super.dispatchTouchEvent(newEvent);
        } finally {
            if (newEvent != event) {
                newEvent.recycle();
            }
        }
    }

    public void initMapView() {
        // Built before the map view is added, so the tracker exists before any touch reaches
        // dispatchTouchEvent.
        this.rotationTracker = new MapGestureState(this);
        this.addView(this.mapView = new MapView(this.getContext()));
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.mapView.setClickable(true);
        this.mapView.getMapScaleBar().setVisible(false);
        this.mapView.setBuiltInZoomControls(false);
        // The same 3 to 19 zoom range is set on the view position in loadMapFile.
        this.mapView.getMapZoomControls().setZoomLevelMin((byte)3);
        this.mapView.getMapZoomControls().setZoomLevelMax((byte)19);
    }

    public final void removeOverlayLayer() {
        // A layer that is absent from the layer list is left alone, so calling this twice does no
        // harm.
        if (this.overlayLayer != null && this.mapView.getLayerManager().getLayers().contains(this.overlayLayer)) {
            this.mapView.getLayerManager().getLayers().remove(this.overlayLayer);
        }
    }

    public final void loadMapFile(final String mapFile) throws Exception {
        final Context ctx = this.getContext();
        final int tileSize = this.mapView.getModel().displayModel.getTileSize();
        // The cache folder name comes from the file name up to its first dot. For example,
        // ".../spain.map" with 256-pixel tiles gives "mapCache_256spain"; a name that starts with
        // a dot is kept whole.
        final String mapName = mapFile.substring(mapFile.lastIndexOf(File.separator) + 1);
        final int dpos = mapName.indexOf(".");
        String file;
        if (dpos > 0) {
            file = mapName.substring(0, dpos);
        }
        else {
            file = mapName;
        }
        final String tileCacheFolder = "mapCache_" + tileSize + file;
        final FrameBufferModel mapViewModel = this.mapView.getModel().frameBufferModel;
        final double scaleFactor = mapViewModel.getOverdrawFactor();
        final Display display = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point screenSize = new Point();
        display.getSize(screenSize);
        final int height = screenSize.y;
        final int width = screenSize.x;
        if (width < 0) {
            throw new IllegalArgumentException("width must not be negative: " + width);
        }
        if (height < 0) {
            throw new IllegalArgumentException("height must not be negative: " + height);
        }
        // The screen is scaled by the model's scale factor. When Parameters.SQUARE_FRAME_BUFFER is set, both sides take
        // the larger value.
        int w = (int)(width * scaleFactor);
        // Example: a 1080x1920 screen with an overdraw factor of 1.2 gives 1296x2304, or 2304x2304
        // if square.
        int h = (int)(height * scaleFactor);
        if (Parameters.SQUARE_FRAME_BUFFER) {
            h = (w = Math.max(w, h));
        }
        if (w < 0) {
            throw new IllegalArgumentException("width must not be negative: " + w);
        }
        if (h < 0) {
            throw new IllegalArgumentException("height must not be negative: " + h);
        }
        // This is the number of tiles across times tiles down, each with a margin of 2, and never
        // under 4. For example, 2304x2304 with 256-pixel tiles gives 9+2 squared, which is 121.
        final int inMemoryTiles = (int)Math.max(4.0f, 1.0f * (w / tileSize + 2) * (h / tileSize + 2));
        final File externalCacheDir = ctx.getExternalCacheDir();
        final Logger log = Logger.getLogger(AndroidUtil.class.getName());
        log.info("TILECACHE INMEMORY SIZE: " + Integer.toString(inMemoryTiles));
        final TileCache cache = new InMemoryTileCache(inMemoryTiles);
        TileCache tileCache = cache;
        // Without an external cache directory, only the in-memory cache is used.
        if (externalCacheDir != null) {
            final String pathDirectory = externalCacheDir.getAbsolutePath() + File.separator + tileCacheFolder;
            File cacheDirectory = new File(pathDirectory);
            boolean isDir = cacheDirectory.exists();
            if (!isDir) {
                isDir = cacheDirectory.mkdirs();
            }
            TileCache folderCache = cache;
            if (isDir) {
                final long availableBytes = new StatFs(pathDirectory).getAvailableBytes();
                // Assumes 4 bytes per pixel, so a 256-pixel tile is 262144 bytes; the file cache
                // holds at most 2000 tiles or as many as the free space allows.
                final int expectedTileFileSize = tileSize * 4 * tileSize;
                int cacheSize = (int)Math.min(2000L, availableBytes / expectedTileFileSize);
                // A disk cache smaller than the memory cache is turned off, and the tile cache
                // stays in memory only.
                if (inMemoryTiles > cacheSize) {
                    cacheSize = 0;
                }
                if (cacheDirectory.canWrite()) {
                    if (cacheSize > 0) {
                        try {
                            log.info("TILECACHE FILE SIZE: " + Integer.toString(cacheSize));
                            folderCache = new TwoLevelTileCache(cache, new FileSystemTileCache(cacheSize, cacheDirectory, AndroidGraphicFactory.INSTANCE));
                        }
                        catch (IllegalArgumentException e) {
                            log.warning(e.getMessage());
                            folderCache = cache;
                        }
                    }
                }
            }
            tileCache = folderCache;
        }
        this.mapView.getModel().mapViewPosition.setZoomLevelMax((byte)19);
        this.mapView.getModel().mapViewPosition.setZoomLevelMin((byte)3);
        // Opening the map file can throw, which is passed on through the method's throws clause.
        final MapFile mapDataStore = new MapFile(new File(mapFile));
        final XmlRenderTheme renderTheme = this.getRenderTheme();
        final TileRendererLayer tileRendererLayer = new TileRendererLayer(tileCache, mapDataStore, this.mapView.getModel().mapViewPosition, AndroidGraphicFactory.INSTANCE);
        tileRendererLayer.setXmlRenderTheme(renderTheme);
        // Labels on the map are drawn at one and a half times their normal size.
        tileRendererLayer.setTextScale(1.5f);
        this.mapView.getLayerManager().getLayers().add(tileRendererLayer);
        this.mapFilePath = mapFile;
        // The overlay layer is taken out after the new tile layer is added.
        this.removeOverlayLayer();
    }

    public XmlRenderTheme getRenderTheme() {
        XmlRenderTheme themeFile = null;
        try {
            final float density = this.getResources().getDisplayMetrics().density;
            // Example: a density of 3.0 picks the xxhdpi theme, 2.0 the default theme, and 1.0 the
            // ldpi theme.
            if (density > 2.0f) {
                themeFile = new AssetsRenderTheme(this.getContext().getApplicationContext().getAssets(), "", "Veldanix_xxhdpi/Veldanix.xml");
            }
            else if (density > 1.0f) {
                themeFile = new AssetsRenderTheme(this.getContext().getApplicationContext().getAssets(), "", "Veldanix/Veldanix.xml");
            }
            else {
                themeFile = new AssetsRenderTheme(this.getContext().getApplicationContext().getAssets(), "", "Veldanix_ldpi/Veldanix.xml");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            AndroidUtils.reportException(e, true);
        }
        return themeFile;
    }

    @Override
    public final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int myWidth = this.getWidth();
        final int myHeight = this.getHeight();
        for (int childCount = this.getChildCount(), i = 0; i < childCount; ++i) {
            final View child = this.getChildAt(i);
            final int width = child.getMeasuredWidth();
            final int height = child.getMeasuredHeight();
            // When rotation is on, the child is larger than the view, so its offsets are negative.
            // For example, 1080x1920 with a 2202-pixel child gives a left of -561 and a top of
            // -141.
            final int childLeft = (myWidth - width) / 2;
            final int childTop = (myHeight - height) / 2;
            child.layout(childLeft, childTop, width + childLeft, height + childTop);
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = View.getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = View.getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
        int childCount = this.getChildCount();
        if (this.rotable) {
            // The child is a square with the view's diagonal as its side, so it covers the view at
            // any angle. For example, 1080x1920 gives 2202.
            width = View.MeasureSpec.makeMeasureSpec((int)Math.hypot(width, height), View.MeasureSpec.EXACTLY);
            for (int i = 0; i < childCount; ++i) {
                this.getChildAt(i).measure(width, width);
            }
        }
        else {
            width = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            height = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            for (int j = 0; j < childCount; ++j) {
                this.getChildAt(j).measure(width, height);
            }
        }
        // The view itself keeps the size from its own specs; only the children get the enlarged
        // measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRotable(final boolean rotable) {
        this.rotable = rotable;
        // Rotation changes the child's measured size, so a new layout is needed.
        this.requestLayout();
    }

    public float getBearing() {
        return this.bearing;
    }

    public String getMapFilePath() {
        return this.mapFilePath;
    }

    public void setBearing(final float angle) {
        // Only stores the value; dispatchDraw and dispatchTouchEvent read it the next time they
        // run.
        this.bearing = angle;
    }

}
