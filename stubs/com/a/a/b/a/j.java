/*
 * Stand-in for Universal Image Loader's MemoryCacheUtils under the shrunk name that the app calls:
 * hands on to the served library.
 */
package com.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class j {
	/** Removes every cached size of the image at uri */
	public static void a(String uri, MemoryCache cache) {
		MemoryCacheUtils.removeFromCache(uri, cache);
	}
}
