package com.ellezo.sightread;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets the main thread run as the host would, and draws a view the way the screen shows it.
 */
public class Screens {

    /**
     * Lets the main thread run for the given time as on a device: tasks, frames and animations
     * run as the clock reaches them. A view that redraws on every frame (the staff while "+1"
     * texts float) would keep Robolectric's idle() busy forever, so tasks run one at a time.
     */
    public static void idle(int millis) {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        while (true) {
            Duration next = looper.getNextScheduledTaskTime();
            if (next.isZero() && looper.isIdle() || next.toMillis() > end) break;
            looper.runOneTask();
        }
        if (SystemClock.uptimeMillis() < end) ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
    }

    public static void idle() {
        idle(20);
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
