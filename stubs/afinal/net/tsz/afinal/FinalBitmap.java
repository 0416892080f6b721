// Working replacement for the afinal library's FinalBitmap (not served by any registry): downloads
// an image URL on a background thread, keeps it in a memory LruCache keyed by URL and shows it on
// the view from the main thread. No disk cache.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FinalBitmap {

    private static final Executor EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "FinalBitmap");
        t.setDaemon(true);
        return t;
    });

    private final Handler main = new Handler(Looper.getMainLooper());
    /** The URL each view should show last; a finished download for an older URL is dropped. */
    private final Map<View, String> wanted = new WeakHashMap<View, String>();
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private FinalBitmap() {
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    /** No disk cache here: the path is accepted and not used. */
    public FinalBitmap configDiskCachePath(String path) {
        return this;
    }

    /** No disk cache here: the size is accepted and not used. */
    public FinalBitmap configDiskCacheSize(int size) {
        return this;
    }

    /** Memory cache as a share of the VM's maximum heap. */
    public FinalBitmap configMemoryCachePercent(float percent) {
        cache.resize(Math.max(1, (int) (Runtime.getRuntime().maxMemory() * percent)));
        return this;
    }

    /** Memory cache size in megabytes. */
    public FinalBitmap configMemoryCacheSize(int size) {
        cache.resize(Math.max(1, size * 1024 * 1024));
        return this;
    }

    /** Bitmaps are never recycled here, so the flag has nothing to change. */
    public FinalBitmap configRecycleImmediately(boolean recycleImmediately) {
        return this;
    }

    public void display(View view, String url) {
        display(view, url, 0, 0);
    }

    /** width/height > 0 downsample the decoded image to about that size. */
    public void display(final View view, final String url, final int width, final int height) {
        if (view == null || url == null || url.length() == 0) {
            return;
        }
        wanted.put(view, url);
        Bitmap cached = cache.get(url);
        if (cached != null) {
            show(view, cached);
            return;
        }
        EXECUTOR.execute(() -> {
            Bitmap bitmap = download(url, width, height);
            if (bitmap == null) {
                return;
            }
            cache.put(url, bitmap);
            main.post(() -> {
                if (url.equals(wanted.get(view))) {
                    show(view, bitmap);
                }
            });
        });
    }

    public void clearCache(String url) {
        cache.remove(url);
    }

    private static void show(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    private static Bitmap download(String url, int width, int height) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() >= 300) {
                return null;
            }
            byte[] data = FinalHttp.readAll(conn.getInputStream());
            BitmapFactory.Options opts = new BitmapFactory.Options();
            if (width > 0 && height > 0) {
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                int sample = 1;
                while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
                opts = new BitmapFactory.Options();
                opts.inSampleSize = sample;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (Exception e) {
            return null;
        }
    }
}
