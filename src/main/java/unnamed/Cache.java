package unnamed;

import android.graphics.Bitmap;

/**
 * A cache which stores images by key.
 */
public interface Cache {
    /**
     * Retrieve an image for the specified {@code key} or {@code null}.
     */
    Bitmap get(String key);

    /**
     * Store an image in the cache for the specified {@code key}.
     */
    void put(String key, Bitmap bitmap);

    /**
     * Returns the current size of the cache.
     */
    int size();

    /**
     * Returns the maximum size that the cache can hold.
     */
    int maxSize();

    /**
     * A cache which does neither store nor retrieve images.
     */
    Cache NONE = new Cache() {
        // Every get misses, put discards the bitmap, and both sizes report 0, so all loads bypass
        // caching.
        @Override
        public Bitmap get(String key) {
            return null;
        }

        @Override
        public void put(String key, Bitmap bitmap) {
        }

        @Override
        public int size() {
            return 0;
        }

        @Override
        public int maxSize() {
            return 0;
        }
    };
}
