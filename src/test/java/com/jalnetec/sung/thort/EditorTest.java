/*
 * Robolectric tests of the editor with native graphics, so bitmaps hold real pixels and the
 * asserted colours come from actual filtering and drawing. Each test opens the editor on a 100×100
 * photo of one colour, after the launcher has installed the default pack. The tests then tap cells
 * in the frame, filter and font strips and check the overlay, the photo's pixels, the text
 * typeface, the final bitmap and the next activity started. cell forces a strip to bind a given
 * position, and photoPixel reads the photo's current centre pixel. finalBitmap is static, so it is
 * cleared before and after each test.
 */
package com.jalnetec.sung.thort;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalnetec.sung.thort.Activities.LauncherActivity;
import com.jalnetec.sung.thort.Activities.PreviewFrameActivity;
import com.jalnetec.sung.thort.Activities.ShareJalnetecActivity;
import com.jalnetec.sung.thort.Activities.StoreActivity;
import com.jalnetec.sung.thort.Helper.ActivityConstatnts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import java.io.FileOutputStream;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * A single colour, so one pixel stands for the whole filtered photo. The channels are chosen
     * to land on the curve segments worked out below.
     */
    private static final int PHOTO = Color.rgb(128, 64, 100);
    // customFilter5: 128 is a knot (150); 64 lies on (40,20)-(88,80): 20+60*24/48 = 50;
    // 100 lies on (88,80)-(128,150): 80+70*12/40 = 101.
    private static final int FILTER5 = Color.rgb(150, 50, 101);
    /**
     * The colours the tests expect on the left edge of the frames at strip positions 1 and 2.
     */
    private static final int RED_FRAME = 0xFFE53935;
    private static final int BLUE_FRAME = 0xFF1E88E5;

    private PreviewFrameActivity editor;

    @Before
    public void openEditor() throws Exception {
        // Cleared so that a bitmap left by an earlier test cannot satisfy the assertNotNull.
        PreviewFrameActivity.finalBitmap = null;
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // The launcher's first run installs the default pack.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        File cropped = new File(files, "cropped.png");
        FileOutputStream out = new FileOutputStream(cropped);
        // PNG is lossless, so the colour decodes exactly. A lossy format could shift channels and
        // break the exact pixel asserts.
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        editor = Robolectric.buildActivity(PreviewFrameActivity.class, new Intent()
                .putExtra("CroppedImage", cropped.getPath()).putExtra("calling-act", ActivityConstatnts.CROP_ACTIVITY)).setup().get();
        // Runs work posted to the main thread, so the strips are set up before the tests tap them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void clearFinal() {
        PreviewFrameActivity.finalBitmap = null;
    }

    @Test
    public void frameStripSetsClearsOverlayAndOpensStore() {
        ImageView overlay = (ImageView) editor.findViewById(R.id.frameOverlayEditPrev);
        // Four cells, used by the clicks below: 0 is none, 1 and 2 are frames, 3 is the store
        // button.
        assertEquals(4, strip(R.id.rcFramesEditPrev).getAdapter().getItemCount());

        cell(R.id.rcFramesEditPrev, 1).findViewById(R.id.cvFrameClsprev).performClick();
        assertNotNull(overlay.getDrawable());
        assertEquals(RED_FRAME, ((BitmapDrawable) overlay.getDrawable()).getBitmap().getPixel(5, 150));
        cell(R.id.rcFramesEditPrev, 0).findViewById(R.id.cv_imgNone).performClick();
        // The none cell clears the overlay instead of setting an empty image.
        assertNull(overlay.getDrawable());
        cell(R.id.rcFramesEditPrev, 3).findViewById(R.id.cv_imgBtnStore).performClick();
        assertEquals(StoreActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filterTapRedrawsPhotoByCurveWithoutStackingAndPlainRestores() {
        // 19 = the plain item + 15 CustomFilter + 3 FilterHelper.
        assertEquals(19, strip(R.id.rcFiltersEditPrev).getAdapter().getItemCount());

        cell(R.id.rcFiltersEditPrev, 5).performClick();
        assertEquals(FILTER5, photoPixel());
        cell(R.id.rcFiltersEditPrev, 5).performClick();
        // A second tap gives the same colour. Filtering the already filtered photo would move 150
        // further along the curve.
        assertEquals(FILTER5, photoPixel());

        // customFilter9, blue only: 100 lies on (40,50)-(125,165): 50+115*60/85 = 131.
        cell(R.id.rcFiltersEditPrev, 9).performClick();
        // This filter leaves red and green unchanged.
        assertEquals(Color.rgb(128, 64, 131), photoPixel());

        // FilterHelper.customFilter1: all channels, then red. 128 -> 115 on (87,65)-(157,151), then
        // 27+228*115/255 = 130; 64 -> 35+30*5/28 = 40; 100 -> 65+86*13/70 = 81.
        cell(R.id.rcFiltersEditPrev, 16).performClick();
        assertEquals(Color.rgb(130, 40, 81), photoPixel());
        // FilterHelper.customFilter2, all channels on (0,130)-(130,255): 130+125*v/130.
        cell(R.id.rcFiltersEditPrev, 17).performClick();
        // 128 gives 130 + 123.1, which is 253; 64 gives 130 + 61.5, which rounds to 192; 100 gives
        // 130 + 96.2, which is 226.
        assertEquals(Color.rgb(253, 192, 226), photoPixel());

        cell(R.id.rcFiltersEditPrev, 0).performClick();
        // The plain item brings back the untouched colour.
        assertEquals(PHOTO, photoPixel());
    }

    @Test
    public void fontTapSetsTextTypeface() {
        EditText text = (EditText) editor.findViewById(R.id.edtTextEditPrev);
        cell(R.id.rcFontsEditPrev, 4).performClick();
        // assertSame holds because the strip passes the Typeface constants themselves.
        assertSame(Typeface.MONOSPACE, text.getTypeface());
        cell(R.id.rcFontsEditPrev, 3).performClick();
        assertSame(Typeface.SERIF, text.getTypeface());
    }

    @Test
    public void nextDrawsPhotoFilterFrameAndTextThenOpensShare() {
        ((EditText) editor.findViewById(R.id.edtTextEditPrev)).setText("HELLO THORT");
        cell(R.id.rcFiltersEditPrev, 5).performClick();
        // Position 2 is the blue frame, which the left-edge check below relies on.
        cell(R.id.rcFramesEditPrev, 2).findViewById(R.id.cvFrameClsprev).performClick();

        editor.findViewById(R.id.btnNextEditPrev).performClick();

        Bitmap out = PreviewFrameActivity.finalBitmap;
        assertNotNull(out);
        int w = out.getWidth(), h = out.getHeight();
        // A point in the upper middle, where the filtered photo is expected to show through the
        // frame.
        assertEquals(FILTER5, out.getPixel(w / 2, h / 4));
        assertEquals(BLUE_FRAME, out.getPixel(5, h / 2));
        boolean white = false;
        // Any white pixel on the middle row counts as the typed text.
        for (int x = 0; x < w && !white; x++) white = out.getPixel(x, h / 2) == Color.WHITE;
        assertTrue("text drawn", white);
        assertEquals(ShareJalnetecActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    private RecyclerView strip(int id) {
        return (RecyclerView) editor.findViewById(id);
    }

    private View cell(int id, int position) {
        RecyclerView rv = strip(id);
        // Scrolling, idling, measuring and laying out force the holder to be bound.
        // findViewHolderForAdapterPosition gives null for a position that has not been laid out.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private int photoPixel() {
        ImageView photo = (ImageView) editor.findViewById(R.id.imgPhotoEditPrev);
        // The centre of the 100×100 photo. Since the photo is one colour, any pixel would do.
        return ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(50, 50);
    }
}
