/*
 * Robolectric tests for LauncherActivity. They cover the one-time unpack of the default pack, the
 * banner slideshow loaded from the site, how that slideshow copes with no network or short slide
 * data, and the buttons that start other screens. NATIVE graphics mode lets real images decode, so
 * banners get drawables. A network test either starts SiteStandIn or puts its own loader at the
 * front of Ion's default loader list. That list is shared by the whole process, which is why the
 * loader is removed in finally. bannerShown and scroller only read the pager's state.
 */
package com.jalnetec.sung.thort;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.sung.thort.Activities.AboutJalnetecActivity;
import com.jalnetec.sung.thort.Activities.LauncherActivity;
import com.jalnetec.sung.thort.Activities.StoreActivity;
import com.jalnetec.sung.thort.Activities.ThortActivity;
import com.jalnetec.sung.thort.Utils.FixedScrollViewPager;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Loader;
import com.koushikdutta.ion.Loader.LoaderEmitter;
import com.koushikdutta.ion.loader.SimpleLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherActivityTest {

    @Test
    public void firstRunUnpacksDefaultPackOnce() {
        // The first launch must leave exactly these four files, in sorted order, with a non-empty
        // image.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        File pack = new File(launcher.getFilesDir(), "Thort/default");
        String[] names = pack.list();
        Arrays.sort(names);
        assertEquals(Arrays.asList("default1F.png", "default2F.png", "defaultN.png", "defaultT.txt"), Arrays.asList(names));
        assertTrue(new File(pack, "default1F.png").length() > 0);

        // After one file is deleted, a second launch must not restore it, so the unpack does not
        // run again. No default.zip may be left behind either.
        assertTrue(new File(pack, "defaultT.txt").delete());
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertFalse(new File(pack, "defaultT.txt").exists());
        assertFalse(new File(pack, "default.zip").exists());
    }

    @Test
    public void slideshowShowsFiveBannersWithFixedScroller() throws Exception {
        SiteStandIn.start();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ViewPager pager = (ViewPager) launcher.findViewById(R.id.view_pager);
        // Polls up to 200 rounds of 25 ms, about 5 seconds, until page 0's banner has a drawable.
        for (int i = 0; i < 200 && !bannerShown(pager); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(bannerShown(pager));
        // The launcher is expected to swap ViewPager's private scroller for a FixedScrollViewPager
        // once the slideshow is set up.
        assertTrue(scroller(pager) instanceof FixedScrollViewPager);
    }

    @Test
    public void slidePageWithoutPageOrWithFewerSlidesShowsWhatItHas() throws Exception {
        // Cache file whose contents the loop below replaces before each launch.
        final File page = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slide-show.json");
        // The site's answer for the slide page is read from that file instead.
        Loader site = new SimpleLoader() {
            @Override
            public Future<DataEmitter> load(Ion ion, AsyncHttpRequest request, FutureCallback<LoaderEmitter> callback) {
                // Requests without "/slide-show/" get null, so Ion moves on to its next loader.
                // Matching requests are answered with a GET of the file's URI through Ion's own
                // file loader, so the activity parses the file's body.
                return !request.getUri().toString().contains("/slide-show/") ? null : ion.configure().getFileLoader()
                        .load(ion, new AsyncHttpRequest(Uri.fromFile(page), "GET"), callback);
            }
        };
        List<Loader> loaders = Ion.getDefault(RuntimeEnvironment.getApplication()).configure().getLoaders();
        // Index 0 puts this loader ahead of the defaults so it is asked first.
        loaders.add(0, site);
        try {
            // The loop index is also the expected page count. "{}" has no page and must give 0
            // banners; one slide_1/slug_1 pair must give 1. The wait is for a non-null adapter, so
            // the activity must set one even with zero slides.
            String[] bodies = {"{}", "{\"page\":{\"custom_fields\":{\"slide_1\":[\"unused.png\"],\"slug_1\":[\"spring-flowers\"]}}}"};
            for (int count = 0; count < bodies.length; count++) {
                Files.write(page.toPath(), bodies[count].getBytes(StandardCharsets.UTF_8));
                ViewPager pager = (ViewPager) Robolectric.buildActivity(LauncherActivity.class).setup().get()
                        .findViewById(R.id.view_pager);
                for (int i = 0; i < 200 && pager.getAdapter() == null; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(25);
                }
                assertEquals(count, pager.getAdapter().getCount());
            }
        } finally {
            // The loader list belongs to the default Ion instance used by every test, so this
            // loader is removed even when an assertion fails.
            loaders.remove(site);
        }
    }

    @Test
    public void withoutNetworkPagerStaysEmpty() throws Exception {
        // The network state is set before setup(), so onCreate already sees a disconnected Wi-Fi
        // network.
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class);
        ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ViewPager pager = (ViewPager) controller.setup().get().findViewById(R.id.view_pager);
        shadowOf(Looper.getMainLooper()).idle();
        // Without a network no adapter is set, and the scroller keeps ViewPager's own type.
        assertNull(pager.getAdapter());
        assertFalse(scroller(pager) instanceof FixedScrollViewPager);
    }

    @Test
    public void buttonsOpenTheirScreens() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(launcher);
        // getNextStartedActivity pops one started intent per click, in order. Gallery and camera
        // both open ThortActivity and are told apart by selectedTab 1 and 2.
        launcher.findViewById(R.id.aboutJalnetecImag).performClick();
        assertEquals(AboutJalnetecActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        launcher.findViewById(R.id.btnStore).performClick();
        assertEquals(StoreActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        launcher.findViewById(R.id.btnGallary).performClick();
        Intent gallery = shadow.getNextStartedActivity();
        assertEquals(ThortActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("selectedTab", -1));
        launcher.findViewById(R.id.btnCamera).performClick();
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(ThortActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(2, camera.getIntExtra("selectedTab", -1));
    }

    @Test
    public void aboutPageShowsAppName() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        launcher.findViewById(R.id.aboutJalnetecImag).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // The intent captured from the click is used to build AboutJalnetecActivity, so the test
        // covers what the launcher actually sends.
        AboutJalnetecActivity about = Robolectric.buildActivity(AboutJalnetecActivity.class, intent).setup().get();
        String name = about.getString(R.string.app_name);
        ArrayList<View> found = new ArrayList<View>();
        // The search can also return views whose text merely contains the name. The loop therefore
        // requires a shown TextView whose whole text equals it.
        about.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        boolean shown = false;
        for (View v : found) {
            shown |= v instanceof TextView && name.equals(((TextView) v).getText().toString()) && v.isShown();
        }
        assertTrue(shown);
    }

    /**
     * Stays false until an adapter is set, page 0 is laid out and its banner ImageView holds a
     * drawable, that is, until the image has loaded.
     */
    private static boolean bannerShown(ViewPager pager) {
        if (pager.getAdapter() == null || pager.getChildCount() == 0) return false;
        ImageView banner = (ImageView) pager.getChildAt(0).findViewById(R.id.imgBannerSliderStore);
        return banner != null && banner.getDrawable() != null;
    }

    /**
     * Reads ViewPager's declared mScroller field by reflection, because no public getter exposes
     * it.
     */
    private static Object scroller(ViewPager pager) throws Exception {
        Field f = ViewPager.class.getDeclaredField("mScroller");
        f.setAccessible(true);
        return f.get(pager);
    }
}
