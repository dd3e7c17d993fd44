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
import android.support.v4.view.ViewPager;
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
import com.jalnetec.sung.thort.Model.Frame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSearchManager;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreTest.DeviceSearchService.class, qualifiers = "h900dp")
public class StoreTest {

    @Before
    public void site() {
        new File("stubs/site/packs/Ocean").setLastModified(System.currentTimeMillis());
        SiteStandIn.start();
    }

    @Test
    public void storeHomeListsFramesAndBannersAndOpensFrameDetail() throws Exception {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        final RecyclerView all = (RecyclerView) store.findViewById(R.id.rcAllFrames);
        final RecyclerView paid = (RecyclerView) store.findViewById(R.id.rcRecommendFrame);
        final ViewPager banners = (ViewPager) store.findViewById(R.id.storebannerViewPager);
        waitFor("frames and banners shown", new Callable<Boolean>() {
            public Boolean call() {
                return banners.getAdapter().getCount() == 5 && paid.getHeight() > 0 && row(all, 1) != null;
            }
        });
        assertEquals(2, all.getAdapter().getItemCount());
        assertEquals(1, paid.getAdapter().getItemCount());
        assertEquals("Golden Classic", text(row(paid, 0), R.id.frameTitle));
        assertEquals("Spring Flowers", text(row(all, 0), R.id.txtTitleFramePrevInStore));
        assertEquals("Free", text(row(all, 0), R.id.txtFrameTypeInStore));
        assertNull(((ImageView) row(all, 0).findViewById(R.id.imgFramePrevOverlayInStore)).getDrawable());
        assertEquals("Ocean Waves", text(row(all, 1), R.id.txtTitleFramePrevInStore));
        assertEquals("Free", text(row(all, 1), R.id.txtFrameTypeInStore));
        assertNotNull(((ImageView) row(all, 1).findViewById(R.id.imgFramePrevOverlayInStore)).getDrawable());

        banners.setCurrentItem(0, false);
        ((BannerSlidePagerAdapter) banners.getAdapter()).getItem(0).getView()
                .findViewById(R.id.imgBannerSliderStore).performClick();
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
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) store.findViewById(R.id.mainToolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("spring", true);
        Intent sent = shadowOf(store).getNextStartedActivity();
        assertNotNull("no search sent", sent);
        assertEquals(Intent.ACTION_SEARCH, sent.getAction());
        assertEquals(SearchResultsActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("spring", sent.getStringExtra(SearchManager.QUERY));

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
    public void searchWithNoHitsShowsNotFound() throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "zzznothing");
        SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
        final View notFound = results.findViewById(R.id.txtSearchResultNotFound);
        waitFor("not-found text shown", new Callable<Boolean>() {
            public Boolean call() {
                return notFound.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, results.findViewById(R.id.rcSearchResultItem).getVisibility());
    }

    @Test
    public void aboutTabShowsAboutText() {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        TabLayout tabs = (TabLayout) store.findViewById(R.id.tabLayout);
        View pager = store.findViewById(R.id.viewPager);
        String about = store.getString(R.string.about_text);
        assertFalse(shows(pager, about));
        assertEquals("About", tabs.getTabAt(2).getText());
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(pager, about));
    }

    private static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 400 && !cond.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(what, cond.call());
    }

    private static View row(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static Frame clickedFrame(Intent intent) {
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
