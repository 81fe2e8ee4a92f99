package com.ellezo.sightread;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets the main thread run as the host would, and draws a view the way the screen shows it.
 */
public class Screens {

    /**
     * Runs what the main thread has due, so transactions commit and views lay out. Animations
     * end at once: the staff starts one on every answer and Robolectric's clock only moves when
     * told to.
     */
    public static void idle() {
        ValueAnimator.setDurationScale(0f);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws the view, as the host does on each frame, and writes it to target/screens/name.png.
     */
    public static Bitmap shot(View view, String name) throws Exception {
        idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        idle();
        return bitmap;
    }
}
