/*
 * Finds the launcher activity named in the manifest, builds it under Robolectric, waits for its
 * grid's thumbnails, prints the title and photo count, and renders the decor view into
 * target/screen.png. finishThumbnails alternates idling the main looper with short sleeps while
 * the background decodes finish. GalleryTest uses it as well.
 */
package com.ObviVex.GirlyWallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher would, with Robolectric as its host: the README's start command
 * runs it. It prints the title and the grid's photo count and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /** Runs the main looper until every thumbnail task has shown its photo. */
    static void finishThumbnails(RecyclerView grid) throws InterruptedException {
        // 500 rounds of about 10 ms each give the decodes about five seconds before the test
        // fails.
        for (int i = 0; i < 500; i++) {
            // Runs the main-thread work posted so far, including onPostExecute of tasks that have
            // finished. The decoding itself runs on real threads, hence the sleep below.
            shadowOf(Looper.getMainLooper()).idle();
            boolean waiting = false;
            for (int child = 0; child < grid.getChildCount(); child++)
                waiting |= ((ImageView) grid.getChildAt(child).findViewById(R.id.thumbnail)).getDrawable() == null;
            if (!waiting)
                return;
            Thread.sleep(10);
        }
        throw new AssertionError("the thumbnails were never shown");
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry, so the run follows whichever
        // activity the manifest names.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        finishThumbnails(grid);

        System.out.println("Title: " + activity.getTitle());
        System.out.println("Photos in the grid: " + grid.getAdapter().getItemCount());

        View screen = activity.getWindow().getDecorView();
        // The decor view was measured and laid out by setup(), so its width and height size the
        // bitmap. NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is resolved against the working directory; if no target folder exists there,
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
