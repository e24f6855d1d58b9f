/*
 * Loads asset images for views and keeps decoded ones in a process-wide LRU cache. getBitmap
 * returns a hit at once. A miss returns null and queues a decode on one background thread, whose
 * bitmap is wrapped, cached and handed to its ImageLoadRequest on the main thread. decodeAsset,
 * the synchronous decode, is also called directly.
 */
package com.calnenix.wallpaperhd.uut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

// --------------------------------------------------------------------------
// ImageCache
//
// One cache of decoded asset images per process. A miss is decoded off the
// main thread and handed to its ImageLoadRequest on the main thread.
// --------------------------------------------------------------------------

public class ImageCache {
    private static ImageCache instance = null;

    private final Context context;
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Budgeted at an eighth of the heap limit in bytes, the same unit as sizeOf's counts: a 256 MB
     * limit keeps 32 MB of bitmaps before the least recently used are evicted.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String filename, BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount();
        }
    };

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the process-wide instance keeps no activity
            // alive.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    static Bitmap decodeAsset(Context context, String filename) throws IOException {
        InputStream inputStream = context.getAssets().open(filename);
        try {
            // Yields null for data BitmapFactory can't decode; the stream is closed either way.
            return BitmapFactory.decodeStream(inputStream);
        } finally {
            inputStream.close();
        }
    }

    // Returns the cached image, or null after starting to load it for the request.
    public BitmapDrawable getBitmap(final String filename, final ImageLoadRequest request) {
        BitmapDrawable cached = cache.get(filename);
        if (cached != null) {
            return cached;
        }
        // No record of pending loads is kept, so a second miss for the same file before the first
        // load lands decodes it again.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    bitmap = decodeAsset(context, filename);
                } catch (IOException exception) {
                    exception.printStackTrace();
                    return;
                }
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                            // The put comes before onLoaded in the same runnable, so once a lookup
                            // hits, that load's request has been answered.
                            cache.put(filename, drawable);
                            request.onLoaded(drawable);
                        }
                    });
                }
            }
        });
        return null;
    }
}
