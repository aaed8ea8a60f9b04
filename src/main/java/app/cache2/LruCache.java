package app.cache2;

import java.util.LinkedHashMap;

public final class LruCache
{
	public final LinkedHashMap<Object, Object> entries;

	/**
	 * Mode 1 selects access order. Every other mode keeps insertion order.
	 */
	public LruCache(int mode) {
		switch (mode) {
			case 1:
				// access order: iteration runs from least to most recently used
				entries = new LinkedHashMap<Object, Object>(0, 0.75F, true);
				break;
			default:
				entries = new LinkedHashMap<Object, Object>();
				break;
		}
	}
}
