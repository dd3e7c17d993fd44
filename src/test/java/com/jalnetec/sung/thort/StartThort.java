/*
 * Runs the launcher on Robolectric's simulated device with native graphics, alternating
 * main-looper runs with real sleeps until the first banner page holds an image, then renders the
 * decor view to a PNG file and walks the view tree to print what is on screen.
 */
package com.jalnetec.sung.thort;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.sung.thort.Activities.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn test -Dtest=StartThort): Robolectric plays the phone. It starts
 * the site stand-in, opens the launcher, waits for its network loads, writes target/launcher.png
 * and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartThort {
    @Test
    public void start() throws Exception {
        SiteStandIn.start();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ViewPager pager = (ViewPager) launcher.findViewById(R.id.view_pager);
        // At most 200 rounds of 50 ms, about ten seconds. Each round runs the work queued on the
        // main looper, such as callbacks posted from loader threads, and the sleep gives those
        // threads time to finish. No assertion follows, so a timeout still leads to a screenshot
        // of whatever has loaded.
        for (int i = 0; i < 200 && !bannerShown(pager); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View screen = launcher.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File("target/launcher.png");
        FileOutputStream out = new FileOutputStream(png);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen: " + png.getAbsolutePath());
        print(screen);
    }

    private static boolean bannerShown(ViewPager pager) {
        // There is no banner to check before the adapter is set or before its first page is
        // attached, and only page 0's image is checked.
        if (pager.getAdapter() == null || pager.getChildCount() == 0) return false;
        ImageView banner = (ImageView) pager.getChildAt(0).findViewById(R.id.imgBannerSliderStore);
        return banner != null && banner.getDrawable() != null;
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        // App resource ids carry package id 0x7f, so framework ids and generated ids are skipped,
        // and getResourceEntryName is only asked about ids that have an entry.
        if (v.getId() != View.NO_ID && v.getId() > 0x7f000000) {
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            System.out.println(v.getClass().getSimpleName() + " " + v.getResources().getResourceEntryName(v.getId()) + text);
        }
        // Each child is visited after its parent in drawing order, so the printout is a
        // depth-first listing of the visible tree.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
