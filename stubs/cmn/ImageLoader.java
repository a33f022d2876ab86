/*
 * Small working replacement for the AppBrain SDK's image loader, which can't be had. It reads the
 * image at a URL off the main thread, decodes it into a Bitmap and hands that to the callback on
 * the main thread. On failure it logs and calls nothing, so the caller's placeholder stays.
 */
package cmn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader {
    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadImage(Object tag, final String url, final ImageCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    if (bitmap == null) {
                        throw new IOException("not an image");
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoaded(bitmap);
                        }
                    });
                } catch (Exception e) {
                    Log.e("ImageLoader", "could not load " + url + ": " + e);
                }
            }
        }).start();
    }
}
