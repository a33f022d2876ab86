/*
 * Checks LoadingDrawable, which shows a color placeholder at level 1 while it loads an image from
 * a URI, then switches to the bitmap at level 10. The drawable keeps its own level: setLevel from
 * outside moves it neither way, as 5 before and 1 after show. Native graphics mode makes the PNG
 * round-trip keep real pixels.
 */
package com.appbrain.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadingDrawableTest {
    @Test
    public void showsThePlaceholderThenTheLoadedImage() throws Exception {
        Bitmap image = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        File file = File.createTempFile("ad-image", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        LoadingDrawable drawable = new LoadingDrawable(RuntimeEnvironment.getApplication(), file.toURI().toString());
        drawable.setLevel(5);
        assertEquals(1, drawable.getLevel());
        assertTrue(drawable.getCurrent() instanceof ColorDrawable);

        // Polls up to 250 × 20 ms, about 5 s of real time, idling the main looper on each pass so
        // that the loaded bitmap posted back to the main thread can be applied.
        for (int i = 0; i < 250 && drawable.getLevel() == 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(10, drawable.getLevel());
        Bitmap shown = ((BitmapDrawable) drawable.getCurrent()).getBitmap();
        assertEquals(4, shown.getWidth());
        // Pixel (3, 2) is the bottom-right corner of the 4×3 image, red as drawn.
        assertEquals(Color.RED, shown.getPixel(3, 2));
        drawable.setLevel(1);
        assertEquals(10, drawable.getLevel());
    }
}
