/*
 * Robolectric tests for the FrameDetail pack screen and the Downloaded tab of StoreActivity,
 * checked through both the UI and the real files under the app's Thort folder. open builds a Frame
 * with fixed fields plus the given title and zip URL, passes it in the SELECTEDFRAMEITEM extra,
 * and brings FrameDetail to the resumed state. Downloads and list loads finish on other threads,
 * so waitFor pumps the main looper until a view condition holds. Only the test that fetches over
 * HTTP starts SiteStandIn first. Several tests reopen the screen afterwards to check that the
 * state on disk is what the new instance shows.
 */
package com.jalnetec.sung.thort;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.jalnetec.sung.thort.Activities.FrameDetail;
import com.jalnetec.sung.thort.Activities.StoreActivity;
import com.jalnetec.sung.thort.Model.Frame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrameDetailTest {
    /**
     * Root folder that packs are unpacked into, one subfolder per frame title, as the checks on
     * Thort/Spring and Thort/Evil show.
     */
    private final File thort = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Thort");

    /**
     * The title argument becomes the pack's folder name, so "Spring" maps to Thort/Spring. The
     * last constructor argument is what txtFrameTitle shows.
     */
    private static FrameDetail open(String title, String zipUrl) {
        Frame frame = new Frame("https://framestore.example/wp-content/files_mf/SpringN.png", title, "zzzfree",
                "<p>Fresh</p>", "Frames", "2019-03-21 09:30:00", zipUrl, "Spring Flowers");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameDetail.class)
                .putExtra(FrameDetail.SELECTEDFRAMEITEM, frame);
        // setup() runs create, start and resume, so the views exist and any load started in
        // onCreate is already under way when the test reads them.
        return Robolectric.buildActivity(FrameDetail.class, intent).setup().get();
    }

    /**
     * Bounded poll of at most 400 rounds with a 25 ms sleep, about 10 seconds. Each round runs the
     * queued main-looper tasks so that callbacks posted from background work get delivered. On
     * timeout it returns without error, and the caller's next assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void showsPackDownloadsAndUnpacksIt() throws Exception {
        // The pack's item list and its zip are fetched over HTTP from the site, so the server must
        // be running before the activity opens.
        SiteStandIn.start();
        FrameDetail detail = open("Spring", "https://framestore.example/wp-content/files_mf/Spring.zip");
        assertEquals("Spring Flowers", ((TextView) detail.findViewById(R.id.txtFrameTitle)).getText().toString());
        final RecyclerView grid = (RecyclerView) detail.findViewById(R.id.rcFrameDetails);
        // The grid fills after an async fetch, so the test waits until three children are laid out
        // and then checks that the adapter agrees.
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, grid.getChildCount());

        final Button download = (Button) detail.findViewById(R.id.btnDownload);
        download.performClick();
        // The text changes to "Downloaded" only once the download and the unpack have both
        // finished. After that the button must also be disabled.
        waitFor(() -> "Downloaded".contentEquals(download.getText()));
        assertEquals("Downloaded", download.getText().toString());
        assertFalse(download.isEnabled());
        File pack = new File(thort, "Spring");
        // These are the files the unpack is expected to leave. The downloaded zip itself must be
        // gone afterwards.
        for (String name : new String[]{"SpringT.txt", "SpringN.png", "Spring1F.png", "Spring2F.png", "Spring1S.png"}) {
            assertTrue(name, new File(pack, name).isFile());
        }
        assertFalse(new File(pack, "Spring.zip").exists());

        // A fresh FrameDetail for the same title starts as "Downloaded" and disabled. The screen
        // therefore decides from what is on disk, not from the first instance.
        Button again = (Button) open("Spring", "https://framestore.example/wp-content/files_mf/Spring.zip")
                .findViewById(R.id.btnDownload);
        assertEquals("Downloaded", again.getText().toString());
        assertFalse(again.isEnabled());
    }

    @Test
    public void failedDownloadSaysSoAndLetsTheUserTryAgain() throws Exception {
        // SiteStandIn is not started here and the download is expected to fail. The button
        // becoming enabled again is the sign that the failure was handled.
        final Button download = (Button) open("Offline", "http://offline.example/Offline.zip").findViewById(R.id.btnDownload);
        download.performClick();
        waitFor(() -> download.isEnabled());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertEquals("Download", download.getText().toString());
        // A failed download must leave no pack folder. Because of that, the reopened screen offers
        // "Download" again.
        assertFalse(new File(thort, "Offline").exists());
        Button again = (Button) open("Offline", "http://offline.example/Offline.zip").findViewById(R.id.btnDownload);
        assertEquals("Download", again.getText().toString());
        assertTrue(again.isEnabled());
    }

    @Test
    public void downloadKeepsFilesInsideThort() throws Exception {
        // Builds a local zip holding one plain entry and one whose name starts with "../". It is
        // passed as a file: URI, so no server is needed.
        File zip = File.createTempFile("evil", ".zip");
        zip.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"Evil1F.png", "../Outside.png"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(new byte[]{1, 2, 3});
                out.closeEntry();
            }
        }
        final Button evil = (Button) open("Evil", zip.toURI().toString()).findViewById(R.id.btnDownload);
        evil.performClick();
        waitFor(() -> "Downloaded".contentEquals(evil.getText()));
        assertEquals("Downloaded", evil.getText().toString());
        // The plain entry lands in Thort/Evil. The "../" entry would resolve to Thort itself and
        // must not be written there.
        assertTrue(new File(thort, "Evil/Evil1F.png").isFile());
        assertFalse(new File(thort, "Outside.png").exists());

        // The title "../x" would make the pack folder a sibling of Thort. The click must change
        // nothing: same text, still enabled, and no x next to Thort. A single idle() is enough
        // because no async work is expected.
        Button outside = (Button) open("../x", zip.toURI().toString()).findViewById(R.id.btnDownload);
        String before = outside.getText().toString();
        outside.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, outside.getText().toString());
        assertTrue(outside.isEnabled());
        assertFalse(new File(thort.getParentFile(), "x").exists());
    }

    @Test
    public void downloadedTabListsPacksAndDeletesOnlyOnYes() throws Exception {
        // Seeds two packs straight onto disk. Spring has a title text and two images; default has
        // only an N image. The tab is expected to list Spring alone and to leave default in place
        // when Spring is deleted.
        File spring = new File(thort, "Spring"), def = new File(thort, "default");
        spring.mkdirs();
        def.mkdirs();
        Files.write(new File(spring, "SpringT.txt").toPath(), "Spring Flowers".getBytes(StandardCharsets.UTF_8));
        // A 4x4 bitmap saved as PNG gives decodable image files for the list's thumbnails.
        Bitmap png = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (File f : new File[]{new File(spring, "SpringN.png"), new File(spring, "Spring1F.png"), new File(def, "defaultN.png")}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                png.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        ViewPager pager = (ViewPager) store.findViewById(R.id.viewPager);
        // Page 1 of the store pager is the Downloaded tab.
        assertEquals("Downloaded", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        final RecyclerView list = (RecyclerView) store.findViewById(R.id.rcDownloadedItems);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Spring Flowers",
                ((TextView) list.getChildAt(0).findViewById(R.id.txtDownloadedFrameTitle)).getText().toString());

        list.getChildAt(0).findViewById(R.id.imgBtnDeleteDownloadedItem).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(spring.isDirectory());

        list.getChildAt(0).findViewById(R.id.imgBtnDeleteDownloadedItem).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getChildCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(spring.exists());
        assertTrue(def.isDirectory());
    }
}
