/*
 * Robolectric tests for ThortActivity's gallery and camera tabs, followed through cropping to the
 * preview screen. The PhotoCamera shadow makes takePicture return a prepared JPEG. The MediaRows
 * provider, registered under the MediaStore authority, returns one row per test image file. thort
 * points the provider at the given files and opens ThortActivity on a tab. crop then runs
 * UCropActivity for real and feeds its result back, and preview checks the PreviewFrameActivity
 * intent and returns its CroppedImage path. The static jpeg and images fields must be set before
 * the activity uses them.
 */
package com.jalnetec.sung.thort;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.jalnetec.sung.thort.Activities.LauncherActivity;
import com.jalnetec.sung.thort.Activities.PreviewFrameActivity;
import com.jalnetec.sung.thort.Activities.StoreActivity;
import com.jalnetec.sung.thort.Activities.ThortActivity;
import com.jalnetec.sung.thort.Helper.ActivityConstatnts;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

import java.io.FileOutputStream;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoInTest.PhotoCamera.class)
public class PhotoInTest {

    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Bytes handed back as the captured JPEG. The field is static because the shadow instance
         * is created by Robolectric, not by the test.
         */
        static byte[] jpeg;

        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpegCb) {
            // Only the JPEG callback is invoked, synchronously, with a null Camera. The shutter
            // and raw callbacks are ignored.
            if (jpegCb != null) jpegCb.onPictureTaken(jpeg, null);
        }
    }

    public static class MediaRows extends ContentProvider {
        /**
         * Files the provider lists. The thort helper sets this before registering the provider.
         */
        static File[] images;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns take the caller's projection names but are filled by position: the file path
            // first, then "Camera". MatrixCursor.addRow throws if the projection does not have
            // exactly two columns.
            MatrixCursor rows = new MatrixCursor(projection);
            for (File f : images) rows.addRow(new Object[]{f.getPath(), "Camera"});
            return rows;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void galleryPickCropsSquareAndOpensPreview() throws Exception {
        File red = image(200, 100, Color.RED, "red.png", Bitmap.CompressFormat.PNG);
        // The expected result is a 100 by 100 crop of the 200 by 100 red image. The square side is
        // the shorter edge, min(200, 100) = 100, and the centre pixel stays red.
        File blue = image(60, 60, Color.BLUE, "blue.jpg", Bitmap.CompressFormat.JPEG);
        ThortActivity thort = thort(1, red, blue);

        RecyclerView grid = (RecyclerView) thort.findViewById(R.id.rcvGallaryFragment);
        // MediaRows returns two rows, one per file, giving two grid cells.
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        thort.findViewById(R.id.imgBtnGallaryDone).performClick();
        crop(thort);

        Bitmap crop = BitmapFactory.decodeFile(preview(thort, ActivityConstatnts.CROP_ACTIVITY));
        assertEquals(100, crop.getWidth());
        assertEquals(100, crop.getHeight());
        assertColour(Color.RED, crop.getPixel(50, 50));
    }

    @Test
    public void undecodableImageGivesCropErrorToast() throws Exception {
        // The file holds text rather than image data. Done still starts the crop, but the result
        // must produce the "Error Saving Photo" toast and no preview.
        File bad = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bad.jpg");
        FileOutputStream out = new FileOutputStream(bad);
        out.write("not an image".getBytes());
        out.close();
        ThortActivity thort = thort(1, bad);

        thort.findViewById(R.id.imgBtnGallaryDone).performClick();
        crop(thort);

        assertEquals("Error Saving Photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(thort).getNextStartedActivity());
    }

    @Test
    public void doneWithNoImagesStartsNoCrop() {
        // With an empty cursor, Done must not start the crop activity at all.
        ThortActivity thort = thort(1);
        thort.findViewById(R.id.imgBtnGallaryDone).performClick();
        assertNull(shadowOf(thort).getNextStartedActivityForResult());
    }

    @Test
    public void cameraCaptureOpensPreviewWithSquarePhoto() throws Exception {
        // Registers camera 0 so the camera tab finds a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        // A 300 by 200 green photo stored as lossy JPEG, which is why assertColour allows some
        // drift.
        photo.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        PhotoCamera.jpeg = jpeg.toByteArray();
        ThortActivity thort = thort(2);

        thort.findViewById(R.id.imgBtnCapture).performClick();

        Bitmap shot = BitmapFactory.decodeFile(preview(thort, ActivityConstatnts.CAMERA_ACTIVITY));
        // The square side is the shorter edge, min(300, 200) = 200, with the centre still green.
        assertEquals(200, shot.getWidth());
        assertEquals(200, shot.getHeight());
        assertColour(Color.GREEN, shot.getPixel(100, 100));
    }

    @Test
    public void cameraStripSetsClearsFrameAndOpensStore() throws Exception {
        // The launcher's first run installs the default pack.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        ThortActivity thort = thort(2);
        RecyclerView strip = (RecyclerView) thort.findViewById(R.id.rcCameraFrames);
        ImageView overlay = (ImageView) thort.findViewById(R.id.frameOverlay);
        // Four strip items. The clicks below use index 0 for the clear control, index 1 for a
        // default-pack frame and index 3 for the store control.
        assertEquals(4, strip.getAdapter().getItemCount());

        strip.getChildAt(1).performClick();
        assertNotNull(overlay.getDrawable());
        // The overlay is matched to default1F.png by comparing its decoded width with the
        // drawable's intrinsic width.
        assertEquals(BitmapFactory.decodeFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Thort/default/default1F.png").getPath()).getWidth(),
                overlay.getDrawable().getIntrinsicWidth());
        strip.getChildAt(0).findViewById(R.id.cv_imgNone).performClick();
        assertNull(overlay.getDrawable());
        strip.getChildAt(3).findViewById(R.id.cv_imgBtnStore).performClick();
        assertEquals(StoreActivity.class.getName(),
                shadowOf(thort).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Writes a solid-colour bitmap of the given size at quality 100 into the files dir and returns
     * that file.
     */
    private static File image(int w, int h, int colour, String name, Bitmap.CompressFormat format) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(format, 100, out);
        out.close();
        return f;
    }

    /**
     * The rows are set before the provider is registered so its queries return these files;
     * passing no files gives an empty cursor. The final idle() lets loads posted during setup
     * finish.
     */
    private static ThortActivity thort(int tab, File... images) {
        MediaRows.images = images;
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        ThortActivity thort = Robolectric.buildActivity(ThortActivity.class,
                new Intent().putExtra("selectedTab", tab)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return thort;
    }

    /**
     * Checks that ThortActivity asked UCropActivity for REQUEST_CROP. It then clears the started
     * queue so later pops see only what follows the result. UCropActivity is built with that
     * intent, and its result code and data are delivered back through receiveResult.
     */
    private static void crop(ThortActivity thort) {
        ShadowActivity.IntentForResult started = shadowOf(thort).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, started.requestCode);
        shadowOf(thort).clearNextStartedActivities();
        Activity crop = Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get();
        shadowOf(thort).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /**
     * Pops the next started intent and checks that the calling-act extra names the expected
     * caller. It returns the CroppedImage path for decoding.
     */
    private static String preview(ThortActivity thort, int caller) {
        Intent next = shadowOf(thort).getNextStartedActivity();
        assertEquals(PreviewFrameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(caller, next.getIntExtra("calling-act", 0));
        return next.getStringExtra("CroppedImage");
    }

    /**
     * Each of the red, green and blue channels may differ by less than 24, and alpha is ignored.
     * The failure message shows the actual colour in hex.
     */
    private static void assertColour(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }
}
