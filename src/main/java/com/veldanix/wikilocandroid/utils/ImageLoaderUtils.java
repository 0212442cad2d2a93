package com.veldanix.wikilocandroid.utils;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.b.a.b.a.b;
import com.b.a.b.d_2;
import com.b.a.b.f.a_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.veldanix.wikilocandroid.Utils;

/**
 * Every public overload routes through one private loadImage. That method picks one of three
 * prebuilt option sets by CacheType and, when a spinner is given, attaches a listener that drives
 * it.
 */
public class ImageLoaderUtils {

	/**
	 * The three option sets differ only in their first two boolean flags. Their names tie them to
	 * the cache types chosen in loadImage.
	 */
	public static final d_2 displayImageOptionsCachedMemoryDisc = new f_2()
    .b(true).c(true).e(true).a(false).a(2130837796).a();
	private static final d_2 displayImageOptionsNoCache = new f_2()
    .b(false).c(false).e(true).a(false).a(2130837796).a();
	private static final d_2 displayImageOptionsCachedMemory = new f_2()
    .b(true).c(false).e(true).a(false).a(2130837796).a();

	public enum CacheType {
		NO_CACHE, ONLY_MEMORY, MEMORY_AND_DISC
	}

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
	 * For these overloads, false still keeps the memory cache. Only the cacheDir overloads can
	 * select NO_CACHE.
	 */
	public static void loadImage(String uri, ImageView imageView, boolean diskCache) {
		loadImage(uri, imageView, (diskCache) ? CacheType.MEMORY_AND_DISC : CacheType.ONLY_MEMORY, null, null);
	}

	public static void loadImage(String uri, ImageView imageView, boolean diskCache, ProgressBar spinner) {
		loadImage(uri, imageView, (diskCache) ? CacheType.MEMORY_AND_DISC : CacheType.ONLY_MEMORY, spinner, null);
	}

    public static void loadImage(String uri, ImageView imageView, boolean diskCache, ProgressBar spinner,
            View removeSpinnerParent) {
    	loadImage(uri, imageView, (diskCache) ? CacheType.MEMORY_AND_DISC : CacheType.ONLY_MEMORY, spinner, removeSpinnerParent);
    }

    private static void loadImage(String uri, ImageView imageView, CacheType cacheType, ProgressBar spinner,
            View hideOnSuccessView) {

    	d_2 displayImageOptions;
    	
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
			// Falls back to memory-only caching.
			default:
				displayImageOptions = displayImageOptionsCachedMemory;
				break;
		}

    	// Without a spinner, no listener is attached at all.
    	if (spinner != null) {
    		a_2 imageLoadingListener;
    		if (hideOnSuccessView == null) {
    			imageLoadingListener = newShowHideSpinnerListener(spinner);
    		} else {
    			imageLoadingListener = newShowHideSpinnerListener(spinner, hideOnSuccessView);
    		}
    		g_2.a().a(uri, imageView, displayImageOptions, imageLoadingListener);
    	} else {
    		g_2.a().a(uri, imageView, displayImageOptions);
    	}
    }
    
    private static a_2 newShowHideSpinnerListener(final ProgressBar spinner) {
    	return new a_2() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The spinner is shown at start and hidden on every end state: complete, failed or
				// cancelled.
				spinner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, b failReason) {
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
     * Unlike the single-view listener, this one does not log failures. hideOnSuccessView stays
     * visible after a failure or a cancel; only a completed load hides it.
     */
    private static a_2 newShowHideSpinnerListener(final ProgressBar spinner, final View hideOnSuccessView) {
    	return new a_2() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				spinner.setVisibility(View.VISIBLE);
				hideOnSuccessView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, b failReason) {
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
