package com.syterio.in.android.hydrauliccylinder.Adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads thumbnails off the main thread and sets each on its ImageView when it arrives. Rows are
 * recycled, so a view remembers the last address it was bound to, and an older download that
 * finishes later is dropped. Loaded bitmaps are kept for the next bind of the same address.
 */
public class ImageDownloader {
    private static final ExecutorService loader = Executors.newFixedThreadPool(2);
    private final Map<String, Bitmap> cache = new HashMap<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public void download(final String url, final ImageView imageView) {
        imageView.setTag(url);
        Bitmap cached = cache.get(url);
        imageView.setImageBitmap(cached);
        if (cached != null || url == null) return;
        loader.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // The row keeps its empty image.
                }
                final Bitmap loaded = bitmap;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) cache.put(url, loaded);
                        if (url.equals(imageView.getTag())) imageView.setImageBitmap(loaded);
                    }
                });
            }
        });
    }
}
