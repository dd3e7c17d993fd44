package com.jalnetec.sung.thort;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.sung.thort.Activities.FrameDetail;
import com.jalnetec.sung.thort.Activities.SearchResultsActivity;
import com.jalnetec.sung.thort.Activities.StoreActivity;
import com.jalnetec.sung.thort.Adapter.BannerSlidePagerAdapter;
import com.jalnetec.sung.thort.Adapter.RecyclerAllFrameAdapter;
import com.jalnetec.sung.thort.Adapter.RecyclerRecommendFrameAdapter;
import com.jalnetec.sung.thort.Fragements.SlideBannerFragemnt;
import com.jalnetec.sung.thort.Fragements.StoreFragment;
import com.jalnetec.sung.thort.Model.Frame;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.future.SimpleFuture;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Loader;
import com.koushikdutta.ion.Loader.LoaderEmitter;
import com.koushikdutta.ion.loader.SimpleLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSearchManager;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreTest.DeviceSearchService.class, qualifiers = "h900dp")
public class StoreTest {

    @Before
    public void site() {
        // SiteServer.posts() dates a post that has no date by the last-modified time of its pack
        // folder. Touching Ocean's folder therefore makes that post today's, and the ribbon checks
        // rely on this.
        new File("stubs/site/packs/Ocean").setLastModified(System.currentTimeMillis());
        SiteStandIn.start();
    }

    @Test
    public void storeHomeListsFramesAndBannersAndOpensFrameDetail() throws Exception {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        final RecyclerView all = (RecyclerView) store.findViewById(R.id.rcAllFrames);
        final RecyclerView paid = (RecyclerView) store.findViewById(R.id.rcRecommendFrame);
        final ViewPager banners = (ViewPager) store.findViewById(R.id.storebannerViewPager);
        // Five banner pages, a recommended list with a real height and a second row in the full
        // list together mean that the slideshow and the post list have both been loaded and bound.
        waitFor("frames and banners shown", new Callable<Boolean>() {
            public Boolean call() {
                return banners.getAdapter().getCount() == 5 && paid.getHeight() > 0 && row(all, 1) != null;
            }
        });
        // The full list holds two frames and the recommended list holds one. Row 0 of the full
        // list has no ribbon image, while row 1 (Ocean) has one, which matches the folder dated
        // today in site().
        assertEquals(2, all.getAdapter().getItemCount());
        assertEquals(1, paid.getAdapter().getItemCount());
        assertEquals("Golden Classic", text(row(paid, 0), R.id.frameTitle));
        assertEquals("Spring Flowers", text(row(all, 0), R.id.txtTitleFramePrevInStore));
        assertEquals("Free", text(row(all, 0), R.id.txtFrameTypeInStore));
        assertNull(((ImageView) row(all, 0).findViewById(R.id.imgFramePrevOverlayInStore)).getDrawable());
        assertEquals("Ocean Waves", text(row(all, 1), R.id.txtTitleFramePrevInStore));
        assertEquals("Free", text(row(all, 1), R.id.txtFrameTypeInStore));
        assertNotNull(((ImageView) row(all, 1).findViewById(R.id.imgFramePrevOverlayInStore)).getDrawable());

        // Without smooth scrolling the jump to page 0 happens at once. The click then goes to the
        // banner image of the fragment the adapter gives for page 0.
        banners.setCurrentItem(0, false);
        ((BannerSlidePagerAdapter) banners.getAdapter()).getItem(0).getView()
                .findViewById(R.id.imgBannerSliderStore).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so the call after the
        // row click sees only that click's intent.
        Frame banner = clickedFrame(shadowOf(store).getNextStartedActivity());
        assertEquals("Spring", banner.getmTitle());
        assertEquals("https://framestore.example/wp-content/files_mf/Spring.zip", banner.getmZipThumnail());

        row(all, 1).performClick();
        Frame frame = clickedFrame(shadowOf(store).getNextStartedActivity());
        assertEquals("Ocean", frame.getmTitle());
        assertEquals("https://framestore.example/wp-content/files_mf/Ocean.zip", frame.getmZipThumnail());
    }

    @Test
    public void toolbarSearchSendsQueryAndListsOnlyFrames() throws Exception {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // Running the queued main-looper work first lets posted set-up, such as the toolbar menu,
        // finish before the query is submitted.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) store.findViewById(R.id.mainToolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("spring", true);
        // Submitting with setQuery(..., true) makes SearchView start the activity named by the
        // searchable info. Here that info comes from DeviceSearchService, because without it no
        // intent would be sent.
        Intent sent = shadowOf(store).getNextStartedActivity();
        assertNotNull("no search sent", sent);
        assertEquals(Intent.ACTION_SEARCH, sent.getAction());
        assertEquals(SearchResultsActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("spring", sent.getStringExtra(SearchManager.QUERY));

        // The results activity is built from the very intent the store sent, so it reads the query
        // extra checked above.
        SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, sent).setup().get();
        final RecyclerView list = (RecyclerView) results.findViewById(R.id.rcSearchResultItem);
        waitFor("search results shown", new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Spring Flowers", text(list.getChildAt(0), R.id.txtTitleFramePrevInStore));
        assertEquals(View.GONE, results.findViewById(R.id.txtSearchResultNotFound).getVisibility());
        list.getChildAt(0).performClick();
        assertEquals("Spring", clickedFrame(shadowOf(results).getNextStartedActivity()).getmTitle());
    }

    @Test
    public void searchWithNoHitsShowsNotFoundAndANewSearchReplacesIt() throws Exception {
        ActivityController<SearchResultsActivity> controller =
                Robolectric.buildActivity(SearchResultsActivity.class, search("zzznothing")).setup();
        SearchResultsActivity results = controller.get();
        final View notFound = results.findViewById(R.id.txtSearchResultNotFound);
        waitFor("not-found text shown", new Callable<Boolean>() {
            public Boolean call() {
                return notFound.getVisibility() == View.VISIBLE;
            }
        });
        final RecyclerView list = (RecyclerView) results.findViewById(R.id.rcSearchResultItem);
        assertEquals(View.GONE, list.getVisibility());

        // newIntent hands the new search to the activity that is already running, the way a second
        // search made while it is open arrives, instead of building another activity.
        controller.newIntent(search("spring"));
        waitFor("matches shown after no hits", new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        assertEquals(View.GONE, notFound.getVisibility());
        // After a search with hits, the next search must replace the list, not add to it. The wait
        // ends only when Ocean Waves is the first row, and the count of one then shows that the
        // spring match was dropped.
        controller.newIntent(search("ocean"));
        waitFor("only the new matches listed", new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 0 && "Ocean Waves".equals(text(list.getChildAt(0), R.id.txtTitleFramePrevInStore));
            }
        });
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void leavingHomeTakesItsSlideshowAlongAndComingBackShowsBannersAgain() throws Exception {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        Fragment home = null;
        // The StoreFragment found here is the home tab. It is kept so that its private timer can
        // be checked after the tab has left the screen.
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoreFragment) home = f;
        }
        waitFor("banners shown", bannerShown(store));
        ViewPager pages = (ViewPager) store.findViewById(R.id.viewPager);
        // Jumping straight to the third tab takes the home tab away without animation. After that,
        // no banner slide fragment may stay registered with the activity.
        pages.setCurrentItem(2, false);
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            assertFalse("banner left behind", f instanceof SlideBannerFragemnt);
        }
        // Reflection reads StoreFragment's private timer field. Timer.schedule throws
        // IllegalStateException once the timer has been cancelled, so reaching fail() means the
        // slideshow timer is still live.
        Field field = StoreFragment.class.getDeclaredField("timer");
        field.setAccessible(true);
        try {
            ((Timer) field.get(home)).schedule(new TimerTask() {
                public void run() {
                }
            }, 1000);
            fail("the slideshow timer still runs");
        } catch (IllegalStateException cancelled) {
        }
        pages.setCurrentItem(0, false);
        // Returning to home must start a slideshow again and show a banner on its current page.
        waitFor("banners shown again", bannerShown(store));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void leavingHomeBeforeItsFramesArriveKeepsTheStoreGoing() throws Exception {
        // The post list is held back until the home tab is gone.
        final Object[] held = new Object[3];
        // This loader is put first in Ion's list, so it sees each request before the HTTP loader.
        // It keeps only the first post-list request and answers that one with a future that never
        // completes, which leaves the store waiting.
        Loader hold = new SimpleLoader() {
            @Override
            public Future<DataEmitter> load(Ion ion, AsyncHttpRequest request, FutureCallback<LoaderEmitter> callback) {
                // Returning null leaves every other request, and any later post-list request, to
                // the loaders after this one.
                if (held[0] != null || !request.getUri().toString().equals("https://framestore.example/?json=1")) return null;
                held[0] = ion;
                held[1] = request;
                held[2] = callback;
                return new SimpleFuture<DataEmitter>();
            }
        };
        // Ion.getDefault gives the shared instance that the app also uses, so the added loader
        // affects the app's own requests. The finally block removes it so that later tests are not
        // held up.
        final Ion ion = Ion.getDefault(RuntimeEnvironment.getApplication());
        ion.configure().getLoaders().add(0, hold);
        try {
            final StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
            ((ViewPager) store.findViewById(R.id.viewPager)).setCurrentItem(2, false);
            // The held request goes to the real HTTP loader only now, after the tab switch, so its
            // answer arrives when the home tab is already gone.
            ion.configure().getHttpLoader().load(ion, (AsyncHttpRequest) held[1], (FutureCallback<LoaderEmitter>) held[2]);
            // waitFor keeps running the main looper until Ion reports no pending request for the
            // activity, which means the late answer has been handled.
            waitFor("frames arrived", new Callable<Boolean>() {
                public Boolean call() {
                    return ion.getPendingRequestCount(store) == 0;
                }
            });
        } finally {
            ion.configure().getLoaders().remove(hold);
        }
    }

    /** The banner pager's current page shows its banner. */
    private static Callable<Boolean> bannerShown(final StoreActivity store) {
        return new Callable<Boolean>() {
            public Boolean call() {
                ViewPager banners = (ViewPager) store.findViewById(R.id.storebannerViewPager);
                // The pager is looked up again on every call because the home tab's views come and
                // go. A missing pager counts as not shown.
                for (int i = 0; banners != null && i < banners.getChildCount(); i++) {
                    View page = banners.getChildAt(i);
                    // ViewPager places page i at left = i × page width, so only the current page
                    // matches. For example, with current item 2 and pages 1080 px wide, the page
                    // at left 2160 is checked. A width of 0 means the page has not been laid out
                    // yet.
                    if (page.getWidth() > 0 && page.getLeft() == banners.getCurrentItem() * page.getWidth()
                            && ((ImageView) page.findViewById(R.id.imgBannerSliderStore)).getDrawable() != null) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    @Test
    public void reboundRowsShowTheNewRibbonOnlyForTodaysFrames() {
        Context app = RuntimeEnvironment.getApplication();
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        RecyclerAllFrameAdapter all = new RecyclerAllFrameAdapter(app);
        RecyclerRecommendFrameAdapter paid = new RecyclerRecommendFrameAdapter(app);
        // Today is formatted in the same pattern as the frames' dates. The first frame added to
        // each adapter therefore carries today's date and the second a past date.
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{all, paid}) {
            // The ribbon image has a different id in the rows of each adapter.
            int ribbon = adapter == all ? R.id.imgFramePrevOverlayInStore : R.id.imgFrameClsPrevOverlay;
            for (String date : new String[]{today, "2019-03-21 09:30:00"}) {
                Frame frame = new Frame("https://framestore.example/wp-content/files_mf/OceanN.png", "Ocean",
                        "zzzfree", "", "Frames", date, "", "Ocean Waves");
                if (adapter == all) all.addItem(frame); else paid.addItem(frame);
            }
            // One holder is bound twice, first to today's frame and then to the older one. The
            // second assertion therefore checks that rebinding a reused row clears a ribbon set
            // earlier.
            RecyclerView.ViewHolder row = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(row, 0);
            assertNotNull(((ImageView) row.itemView.findViewById(ribbon)).getDrawable());
            adapter.bindViewHolder(row, 1);
            assertNull(((ImageView) row.itemView.findViewById(ribbon)).getDrawable());
        }
    }

    private static Intent search(String query) {
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }

    @Test
    public void aboutTabShowsAboutText() {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        TabLayout tabs = (TabLayout) store.findViewById(R.id.tabLayout);
        View pager = store.findViewById(R.id.viewPager);
        String about = store.getString(R.string.about_text);
        // shows walks only visible views, so the about text must not be found under the pager
        // before its tab is picked.
        assertFalse(shows(pager, about));
        assertEquals("About", tabs.getTabAt(2).getText());
        // Selecting the third tab, labelled About, and then running the looper brings its page's
        // text into the visible tree.
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(pager, about));
    }

    /**
     * Polls up to 400 times. Each round runs the main-looper work due within the next 25 ms of
     * simulated time, then sleeps 25 ms of real time so that network threads can post their
     * answers, about ten seconds at most. A condition that is already true costs no round, and the
     * final check turns a timeout into an assertion failure that carries the given description.
     */
    private static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 400 && !cond.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(what, cond.call());
    }

    private static View row(RecyclerView list, int position) {
        // findViewByPosition gives null for a position the layout manager has not laid out, which
        // is why callers first wait for row(list, 1).
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shows(View v, String text) {
        // Depth-first search for a text view with exactly this text. A view that is not visible
        // hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static Frame clickedFrame(Intent intent) {
        // Every click in these tests is expected to open FrameDetail with the frame serialized
        // under ClickedFrame.
        assertEquals(FrameDetail.class.getName(), intent.getComponent().getClassName());
        return (Frame) intent.getSerializableExtra("ClickedFrame");
    }

    /**
     * The device's search service. Robolectric's own ShadowSearchManager answers null for every activity, so
     * SearchView would send nothing; this one reads the activity's android.app.searchable meta-data as the
     * platform's Searchables does.
     */
    @Implements(SearchManager.class)
    public static class DeviceSearchService extends ShadowSearchManager {
        @Implementation
        @Override
        protected SearchableInfo getSearchableInfo(ComponentName name) {
            // getActivityMetaData is a hidden static method of SearchableInfo, so it is called by
            // reflection. It reads the searchable XML named by the activity's meta-data, and the
            // trailing 0 is the user id. Any failure, including a missing activity or method,
            // becomes an IllegalStateException.
            try {
                Context app = RuntimeEnvironment.getApplication();
                ActivityInfo info = app.getPackageManager().getActivityInfo(name, PackageManager.GET_META_DATA);
                return (SearchableInfo) SearchableInfo.class.getMethod("getActivityMetaData", Context.class,
                        ActivityInfo.class, int.class).invoke(null, app, info, 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
