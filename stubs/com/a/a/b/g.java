/*
 * Stand-in for Universal Image Loader's ImageLoader under the shrunk name that the app calls:
 * hands on to the served library (universal-image-loader 1.9.5), initialised on first display.
 */
package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class g {
	private static final g instance = new g();
	private final ImageLoader loader = ImageLoader.getInstance();

	/** The shared instance */
	public static g a() {
		return instance;
	}

	/** Displays the image at uri in view */
	public void a(String uri, ImageView view) {
		if (!loader.isInited()) {
			loader.init(new ImageLoaderConfiguration.Builder(view.getContext().getApplicationContext())
					.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).build())
					.build());
		}
		loader.displayImage(uri, view);
	}

	/** The memory cache */
	public MemoryCache b() {
		return loader.getMemoryCache();
	}
}
