/*
 * Launches the start screen and waits until the newest-acts list has a row. It then lays the
 * window out at 1080 by 1920 pixels, prints every visible text and saves a PNG of it. Last it
 * checks the search field and both buttons, and opens the first newest act.
 */
package com.cyvarel.prins;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvarel.prins.activity.reg.RegViewActActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 1, and the start command (README): launches the app as Android would, prints what the start
 * screen shows and writes a picture of it to target/start-screen.png.
 */
public class StartScreenTest extends PortalTest {

    @Test
    public void startScreenShowsSearchFormAndNewestActs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView newest = activity.findViewById(R.id.recyclerViewNewestActs);
        // The adapter alone is not enough, because rows exist only after the portal's answer is
        // bound, so the child count is checked too.
        waitUntil(() -> newest.getAdapter() != null && newest.getChildCount() > 0);

        View screen = activity.getWindow().getDecorView();
        // Exact measure specs give the decor view real bounds before drawing. Without layout the
        // bitmap would stay blank.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        List<String> texts = texts(screen);
        System.out.println("Start screen shows:");
        texts.forEach(text -> System.out.println("  " + text));
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist there.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.editText).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button2).getVisibility());
        assertTrue(newest.getAdapter().getItemCount() > 0);

        newest.getChildAt(0).performClick();
        next(activity, RegViewActActivity.class);
    }
}
