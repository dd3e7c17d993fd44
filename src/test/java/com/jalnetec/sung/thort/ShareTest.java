/*
 * Robolectric tests for ShareJalnetecActivity's save, share and more-apps actions. The image comes
 * from the static PreviewFrameActivity.finalBitmap. setUp fills it with a 40 by 30 red bitmap and
 * tearDown clears it so no other test sees it. pick opens a bottom-sheet dialog from a button and
 * clicks one grid position. onlySaved and chosen then check the single PNG in Pictures/Thort and
 * the ACTION_SEND intent wrapped in a chooser.
 */
package com.jalnetec.sung.thort;

import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.facebook.FacebookActivity;
import com.jalnetec.sung.thort.Activities.LauncherActivity;
import com.jalnetec.sung.thort.Activities.PreviewFrameActivity;
import com.jalnetec.sung.thort.Activities.ShareJalnetecActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /**
     * Set by open(), which each test must call before the helpers below use this field.
     */
    private ShareJalnetecActivity share;

    @Before
    public void setUp() {
        Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.RED);
        PreviewFrameActivity.finalBitmap = bm;
    }

    @After
    public void tearDown() {
        PreviewFrameActivity.finalBitmap = null;
    }

    private ShareJalnetecActivity open() {
        share = Robolectric.buildActivity(ShareJalnetecActivity.class).setup().get();
        return share;
    }

    private void pick(int button, int item) {
        share.findViewById(button).performClick();
        // The first idle() lets the dialog show. The second lets work posted by the item click run
        // before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
        GridView list = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_gridview);
        // In the share sheet, positions are 0 Facebook, 1 Instagram and 2 More, per the tests
        // below.
        list.performItemClick(list.getChildAt(item), item, list.getItemIdAtPosition(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File onlySaved() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Thort");
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        // There must be exactly one file, named IMG_ then 8 digits, an underscore, 6 digits and
        // .png. A test that saves twice must delete the first file in between.
        assertTrue(files[0].getName().matches("IMG_\\d{8}_\\d{6}\\.png"));
        return files[0];
    }

    private Intent chosen() {
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // EXTRA_STREAM must be the file: URI of the saved PNG, so sharing saves the image before
        // sending it.
        assertEquals(Uri.fromFile(onlySaved()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        return send;
    }

    @Test
    public void saveWritesPngThenDoneReturnsToLauncher() {
        open();
        View save = share.findViewById(R.id.imgbtnSave);
        View done = share.findViewById(R.id.imgbtnDone);
        // Done stays hidden until a save succeeds. Afterwards Save is disabled, so only one file
        // is written.
        assertEquals(View.GONE, done.getVisibility());
        save.performClick();

        Bitmap png = BitmapFactory.decodeFile(onlySaved().getPath());
        assertEquals(40, png.getWidth());
        assertEquals(30, png.getHeight());
        assertEquals(Color.RED, png.getPixel(20, 15));
        assertFalse(save.isEnabled());
        assertEquals(View.VISIBLE, done.getVisibility());

        done.performClick();
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void moreSharesSavedImageThroughChooser() {
        open();
        pick(R.id.imgbtnInShare, 2);
        // With no package set, the chooser may offer any app that handles the send.
        assertNull(chosen().getPackage());
    }

    @Test
    public void instagramSharesOnlyToInstalledInstagram() {
        open();
        addSendApp("com.example.mail");
        // With only a mail app able to receive images, picking Instagram starts nothing, though
        // the image is still saved. That file is deleted before the second try so onlySaved finds
        // one file again.
        pick(R.id.imgbtnInShare, 1);
        assertNull(shadowOf(share).getNextStartedActivity());

        assertTrue(onlySaved().delete());
        addSendApp("com.instagram.android");
        pick(R.id.imgbtnInShare, 1);
        assertEquals("com.instagram.android", chosen().getPackage());
    }

    private void addSendApp(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".ShareActivity";
        shadowOf(share.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), info);
    }

    @Test
    public void facebookWithoutAppOpensFacebookActivityWithError() {
        open();
        // Checks that FacebookInitProvider is registered, since acquireContentProviderClient
        // returns null for an unknown authority. With no Facebook app installed, the share must
        // fall back to FacebookActivity carrying an error description.
        ContentProviderClient init = share.getContentResolver().acquireContentProviderClient("com.jalnetec.sung.thort.FacebookInitProvider");
        assertNotNull(init);
        init.close();
        pick(R.id.imgbtnInShare, 0);
        Intent fb = shadowOf(share).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), fb.getComponent().getClassName());
        Bundle args = fb.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
        assertTrue(args.getString("error_description").startsWith("Unable to show the provided content"));
    }

    @Test
    public void moreAppsOpenTheirStorePages() {
        open();
        // Listed in grid order. Each id, including its "&hl=en" suffix, is appended verbatim to
        // the store details URL.
        List<String> ids = Arrays.asList("com.example.apps.roubthort", "com.example.apps.topreviewforAmazon",
                "com.example.apps.sokpheap&hl=en", "com.example.apps.chongphow&hl=en");
        for (int i = 0; i < ids.size(); i++) {
            pick(R.id.imgbtnMoreApp, i);
            Intent view = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=" + ids.get(i), view.getDataString());
        }
    }
}
