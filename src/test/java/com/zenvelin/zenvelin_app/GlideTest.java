/*
 * Checks that an image file goes through the app's Glide setup. Glide.with must yield
 * GlideRequests, and loading a small PNG must end with a drawable on the view.
 */
package com.zenvelin.zenvelin_app;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlideTest {

    @Test
    public void imageFileLoadsThroughTheAppsGlideRequests() throws Exception {
        VerificarCorreo activity = Robolectric.buildActivity(VerificarCorreo.class).setup().get();
        // A real 4x4 PNG in the cache dir gives Glide a file it can decode. The matching 4x4
        // layout params give the target a size, which Glide waits for before it decodes.
        File file = new File(activity.getCacheDir(), "imagen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(4, 4));

        GlideRequests requests = (GlideRequests) Glide.with(activity);
        GlideRequest<?> request = requests.load(file);
        request.into(view);

        // Glide decodes off the main thread and posts the result back to it. The loop therefore
        // sleeps and idles up to 500 times, about 5 seconds at 10 ms each, and stops as soon as a
        // drawable appears.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }
}
