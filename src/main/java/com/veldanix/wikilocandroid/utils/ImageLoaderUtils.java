package com.veldanix.wikilocandroid.utils;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.R;

public class ImageLoaderUtils {

	/**
	 * Public and shared by every disk-cached load. All three option sets show the image_loading
	 * drawable while loading, apply EXIF orientation and do not clear the view first.
	 */
	public static final DisplayImageOptions displayImageOptionsCachedMemoryDisc = new DisplayImageOptions.Builder()
    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(false).showImageOnLoading(R.drawable.image_loading).build();
	private static final DisplayImageOptions displayImageOptionsNoCache = new DisplayImageOptions.Builder()
    .cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).resetViewBeforeLoading(false).showImageOnLoading(R.drawable.image_loading).build();
	private static final DisplayImageOptions displayImageOptionsCachedMemory = new DisplayImageOptions.Builder()
    .cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).resetViewBeforeLoading(false).showImageOnLoading(R.drawable.image_loading).build();

	/**
	 * Chooses which of the three shared option sets a load uses.
	 */
	public enum CacheType {
		NO_CACHE, ONLY_MEMORY, MEMORY_AND_DISC
	}

	/**
	 * For local files, false selects NO_CACHE rather than memory-only, so nothing is kept in
	 * either cache.
	 */
	public static void loadImage(String cacheDir, String url, ImageView imageView, boolean memoryCache) {
		loadImage("file://" + cacheDir + url, imageView, (memoryCache) ? CacheType.ONLY_MEMORY : CacheType.NO_CACHE, null, null);
	}
	
	public static void loadImage(String cacheDir, String url, ImageView imageView) {
		loadImage("file://" + cacheDir + url, imageView, CacheType.ONLY_MEMORY, null, null);
	}

	public static void loadImageWithoutCache(String cacheDir, String url, ImageView imageView) {
		loadImage("file://" + cacheDir + url, imageView, CacheType.NO_CACHE, null, null);
	}
	
	/**
	 * For this and the following URI overloads, false still caches in memory (ONLY_MEMORY); no
	 * overload here maps false to NO_CACHE.
	 */
	public static void loadImage(String uri, ImageView imageView, boolean diskCache) {
		loadImage(uri, imageView, (diskCache) ? CacheType.MEMORY_AND_DISC : CacheType.ONLY_MEMORY, null, null);
	}

	public static void loadImage(String uri, ImageView imageView, boolean diskCache, ProgressBar spinner) {
		loadImage(uri, imageView, (diskCache) ? CacheType.MEMORY_AND_DISC : CacheType.ONLY_MEMORY, spinner, null);
	}

    /**
     * The extra view is passed on as hideOnSuccessView: it is shown when loading starts and hidden
     * only after a successful load.
     */
    public static void loadImage(String uri, ImageView imageView, boolean diskCache, ProgressBar spinner,
            View removeSpinnerParent) {
    	loadImage(uri, imageView, (diskCache) ? CacheType.MEMORY_AND_DISC : CacheType.ONLY_MEMORY, spinner, removeSpinnerParent);
    }

    private static void loadImage(String uri, ImageView imageView, CacheType cacheType, ProgressBar spinner,
            View hideOnSuccessView) {

    	DisplayImageOptions displayImageOptions;
    	
    	// The default branch lets the compiler treat displayImageOptions as assigned; all three
    	// constants are handled above it.
    	switch (cacheType) {
			case NO_CACHE:
				displayImageOptions = displayImageOptionsNoCache;
				break;
			case ONLY_MEMORY:
				displayImageOptions = displayImageOptionsCachedMemory;
				break;
			case MEMORY_AND_DISC:
				displayImageOptions = displayImageOptionsCachedMemoryDisc;
				break;
			default:
				displayImageOptions = displayImageOptionsCachedMemory;
				break;
		}

    	// Without a spinner no listener is attached, so the extra view is ignored even when one is
    	// given.
    	if (spinner != null) {
    		ImageLoadingListener imageLoadingListener;
    		if (hideOnSuccessView == null) {
    			imageLoadingListener = newShowHideSpinnerListener(spinner);
    		} else {
    			imageLoadingListener = newShowHideSpinnerListener(spinner, hideOnSuccessView);
    		}
    		ImageLoader.getInstance().displayImage(uri, imageView, displayImageOptions, imageLoadingListener);
    	} else {
    		ImageLoader.getInstance().displayImage(uri, imageView, displayImageOptions);
    	}
    }
    
    /**
     * Shows the spinner on start and hides it on success, failure and cancel. Only this listener
     * logs the failure reason.
     */
    private static ImageLoadingListener newShowHideSpinnerListener(final ProgressBar spinner) {
    	return new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				spinner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				Utils.log(Log.WARN, "IMAGE_LOADER", "imageLoader - onLoadingFailed: " + imageUri + " - reason: " + failReason);
				spinner.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				spinner.setVisibility(View.GONE);
			}
		};
    }

    /**
     * Unlike the single-view listener, failure and cancel hide only the spinner and leave the
     * second view visible; failures are not logged.
     */
    private static ImageLoadingListener newShowHideSpinnerListener(final ProgressBar spinner, final View hideOnSuccessView) {
    	return new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				spinner.setVisibility(View.VISIBLE);
				hideOnSuccessView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				spinner.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);
				hideOnSuccessView.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				spinner.setVisibility(View.GONE);
			}
		};
    }
}
