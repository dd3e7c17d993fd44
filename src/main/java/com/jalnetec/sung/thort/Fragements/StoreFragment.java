/*
 * Builds the store screen from two chained JSON requests, but only when a network connection is
 * active. The first request parses every post into a Frame. Each Frame goes by its price tag into
 * the horizontal recommended list or the vertical all-frames list, and is also kept in
 * frameArrayList. When that parse finishes, the slide page is requested, and each of its five
 * slides is matched by title against frameArrayList to fill a SlideBanner for the pager. A Timer
 * on a background thread posts page changes to the UI thread until the fifth slide has shown, and
 * onDestroyView cancels it.
 */
package com.jalnetec.sung.thort.Fragements;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.jalnetec.sung.thort.Activities.FrameDetail;
import com.jalnetec.sung.thort.Adapter.BannerSlidePagerAdapter;
import com.jalnetec.sung.thort.Adapter.RecyclerAllFrameAdapter;
import com.jalnetec.sung.thort.Adapter.RecyclerRecommendFrameAdapter;
import com.jalnetec.sung.thort.Model.Frame;
import com.jalnetec.sung.thort.Model.FrameItemFromServer;
import com.jalnetec.sung.thort.Model.SlideBanner;
import com.jalnetec.sung.thort.R;
import com.jalnetec.sung.thort.Utils.FixedScrollViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A simple {@link Fragment} subclass.
 */
public class StoreFragment extends Fragment {
    private RecyclerView rcRecommendFrames, rcAllFrames;
    private RecyclerRecommendFrameAdapter rcmRecommendFrameAdapter;
    private LinearLayoutManager verticalLayout, horizontalLayout;
    private RecyclerAllFrameAdapter rcmAllFrameAdapter;
    private View root;
    /**
     * Filled only by the frames callback and read by the banner callback. The banner request
     * starts at the end of the frames callback, so matching always runs against a fully parsed
     * list.
     */
    private ArrayList<Frame> frameArrayList = new ArrayList<>();
    private ViewPager storeBannerSlideViewPager;
    private BannerSlidePagerAdapter bannerSlidePagerAdapter;

    private ArrayList<SlideBanner> bannersList = new ArrayList<>();
    /**
     * Holds the index of the next slide to show. It is read and advanced only on the UI thread.
     */
    int page = 0;//Current Item Of View Pager
    /**
     * The loop number 1 to 5 is appended to these prefixes, giving keys from slide_1/title_1 up to
     * slide_5/title_5.
     */
    private String jsonTagSlide = "slide_";
    private String jsonTagTitle = "title_";

    //Auto Slider View Pager
    private Timer timer;

    public StoreFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment



        root = inflater.inflate(R.layout.fragment_store, container, false);
        // When offline, nothing is set up: the adapters, pager and timer stay null and the
        // inflated layout is returned empty. That is why onDestroyView checks timer for null.
        if (detectIfInternetAvailable()) {
            // The list adapters must exist before the frames callback calls addItem on them, so
            // both lists are set up before the request is started.
            initRecyclerViewRecommendFrame(root);
            initRecyclerViewAllFrame(root);
            loadAllFramesFromServer();
            // The pager adapter is used only in the banner callback, which starts from the frames
            // callback, and pageSwitcher and SlowDownViewPager both read the pager. This call must
            // therefore stay ahead of those two.
            initBannerViewPager(root);
            // Three seconds becomes a 3000 ms period. Ticks do nothing until the banner adapter
            // has items.
            pageSwitcher(3);
            SlowDownViewPager();
        }


        return root;
    }

    /**
     * Change the viewpager scrolling speed
     */
    private void SlowDownViewPager() {
        // The field comes from ViewPager's private members through reflection. Any of the three
        // caught exceptions leaves the default scroller in place without any message.
        Field mScroller = null;
        try {
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new AccelerateInterpolator();
            // The replacement scroller applies AccelerateInterpolator, so slide changes begin
            // slowly and speed up.
            FixedScrollViewPager scroller = new FixedScrollViewPager(storeBannerSlideViewPager.getContext(), sInterpolator);
            mScroller.set(storeBannerSlideViewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * Check Connection
     *
     * @return true if a network connection is active
     */
    private boolean detectIfInternetAvailable() {
        // getActivity is not null here because this runs from onCreateView, while the fragment is
        // attached.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when the system reports an active network that is connected. No request is
        // made to check that the server can be reached.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    //InitRecyclerviewAllFrame
    private void initRecyclerViewAllFrame(View view) {
        rcAllFrames = view.findViewById(R.id.rcAllFrames);
        verticalLayout = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // Fixed size tells the RecyclerView that its own bounds do not depend on adapter contents,
        // so adding items does not force a new layout of the parent.
        rcAllFrames.setHasFixedSize(true);
        rcAllFrames.setLayoutManager(verticalLayout);
        rcmAllFrameAdapter = new RecyclerAllFrameAdapter(getContext());
        rcAllFrames.setAdapter(rcmAllFrameAdapter);
        //Interface with All Recyclerview allFrame
        rcmAllFrameAdapter.setdoClickOnAllFrameListener(new RecyclerAllFrameAdapter.IdoClickAllFrame() {
            @Override
            public void doClickOnClick(int pos, Frame item) {
                Intent intent = new Intent(getContext(), FrameDetail.class);
                intent.putExtra("ClickedFrame", item);
                startActivity(intent);
            }
        });

    }

    //InitRecyclerReCommendFrame
    private void initRecyclerViewRecommendFrame(View view) {

        // The recommended list scrolls horizontally, while the all-frames list above scrolls
        // vertically.
        rcRecommendFrames = view.findViewById(R.id.rcRecommendFrame);
        horizontalLayout
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rcRecommendFrames.setHasFixedSize(true);
        rcRecommendFrames.setLayoutManager(horizontalLayout);
        rcmRecommendFrameAdapter = new RecyclerRecommendFrameAdapter(getContext());
        rcRecommendFrames.setAdapter(rcmRecommendFrameAdapter);
        //Set clickListener
        rcmRecommendFrameAdapter.setListener(new RecyclerRecommendFrameAdapter.IDoClickRecommendFrame() {
            @Override
            public void recommendFrameClick(int pos, Frame item) {
                Intent intent = new Intent(getContext(), FrameDetail.class);
                intent.putExtra("ClickedFrame", item);
                startActivity(intent);
            }
        });


    }

    //Load All Frames From The Server
    private ArrayList<Frame> loadAllFramesFromServer() {
        //Load All Frames Info From The Server
        final ArrayList<Frame> frames = new ArrayList<>();

        // The callback receives either a result or an exception. Only a non-null result is parsed.
        // On failure both lists stay empty and the banner request is never made.
        Ion.with(getContext())
                .load("https://framestore.example/?json=1")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (result != null) {
                            JsonArray posts = result.getAsJsonArray("posts");

                            // Each post gets a fresh FrameItemFromServer that gathers its fields
                            // before any Frame is built from it.
                            for (int i = 0; i < posts.size(); i++) {
                                FrameItemFromServer neededData = new FrameItemFromServer();

                                JsonObject object = posts.get(i).getAsJsonObject();

                                //Get the title
                                String s = object.get("title").getAsString();
                                neededData.setmTitleToShow(s);
                                //Get The Date
                                neededData.setmDate(object.get("date").getAsString());

                                //Get The Desc
                                neededData.setmDesc(object.get("content").getAsString());

                                //GetCategory under this tag
                                JsonArray category = object.getAsJsonArray("categories");
                                // Category titles are passed to setmCategory in order until one is
                                // "Frames", so a post in several categories keeps "Frames".
                                for (int k = 0; k < category.size() && !"Frames".equals(neededData.getmCategory()); k++) {
                                    //Get the category
                                    neededData.setmCategory(category.get(k).getAsJsonObject().get("title").getAsString());
                                }

                                // The order of tags matters. Index 0 supplies the zip thumbnail
                                // (its description) and the frame title, and index 1 supplies the
                                // price title. JsonArray.get throws IndexOutOfBoundsException for
                                // a post with fewer than two tags.
                                JsonArray tags = object.getAsJsonArray("tags");

                                //Get the tags for each post
                                JsonObject jsonObjectTag = tags.get(1).getAsJsonObject();
                                JsonObject jsonObjectZip = tags.get(0).getAsJsonObject();

                                //Get the Zip Thumnail Url
                                neededData.setmZipThumnail(jsonObjectZip.get("description").getAsString());

                                //Get The Frame Title
                                neededData.setmFrameTitle(jsonObjectZip.get("title").getAsString());
                                //Get The Frame's Price
                                neededData.setmTag(jsonObjectTag.get("title").getAsString());

                                // This reads the same tag as jsonObjectTag, so mTag and mPrice end
                                // up holding the same string.
                                JsonObject jsonObjectPrice = tags.get(1).getAsJsonObject();
                                String price = jsonObjectPrice.get("title").getAsString();
                                Log.d("GETPRICE", "onCompleted: " + price);

                                neededData.setmPrice(jsonObjectPrice.get("title").getAsString());

                                //Get The Frame Thumnail
                                neededData.setmMainFrameThumnail(object.get("thumbnail").getAsString());


                                // custom_fields holds arrays image_1 to image_8. The first element
                                // of each is a file name: empty names are skipped and the rest are
                                // prefixed with the upload path in order. A post therefore ends up
                                // with 0 to 8 sub-images.
                                JsonObject subFrame = object.getAsJsonObject("custom_fields");
                                for (int m = 1; m <= 8; m++) {

                                    JsonArray sub = subFrame.getAsJsonArray("image_" + m);
                                    String mImage = sub.get(0).getAsString();

                                    if (!mImage.equals("")) {
                                        neededData.AddSubItem("https://framestore.example/wp-content/files_mf/" + mImage);
                                    }

                                }

                                //Show subframe for test
                                for (int m = 0; m < neededData.GetmSubItemSize(); m++) {
                                    Log.d("TestGetFrameData", "onCompleted: " + neededData.GetSubItemAtIndex(m));
                                }

                                // Only posts whose category resolved to "Frames" are kept. The
                                // price "zzzfree" sends a Frame to the all-frames list, "zzzpaid"
                                // sends it to the recommended list, and any other price shows in
                                // neither list.
                                if (neededData.getmCategory().equals("Frames")) {

                                    if (neededData.getmPrice().equals("zzzfree")) {
                                        Log.d("mTagPrice", "onCompleted: " + neededData.getmPrice());
                                        // The argument order is main thumbnail, frame title,
                                        // price, description, category, date, zip thumbnail and
                                        // title to show. SlideBannerFragemnt rebuilds Frame in the
                                        // same slot order.
                                        rcmAllFrameAdapter.addItem(new Frame(neededData.getmMainFrameThumnail()
                                                , neededData.getmFrameTitle(), neededData.getmPrice(),
                                                neededData.getmDesc(),
                                                neededData.getmCategory(), neededData.getmDate(),
                                                neededData.getmZipThumnail(), neededData.getmTitleToShow()));
                                    } else if (neededData.getmPrice().equals("zzzpaid")) {
                                        rcmRecommendFrameAdapter.addItem(new Frame(neededData.getmMainFrameThumnail()
                                                , neededData.getmFrameTitle(), neededData.getmPrice(),
                                                neededData.getmDesc(),
                                                neededData.getmCategory(), neededData.getmDate(),
                                                neededData.getmZipThumnail(), neededData.getmTitleToShow()));
                                        Log.d("GetZipThumnail", "onCompleted: " + neededData.getmZipThumnail());
                                    }

                                    // Every "Frames" post is added here whatever its price, so a
                                    // banner can match a free, paid or other frame.
                                    frameArrayList.add(new Frame(neededData.getmMainFrameThumnail()
                                            , neededData.getmFrameTitle(), neededData.getmPrice(),
                                            neededData.getmDesc(),
                                            neededData.getmCategory(), neededData.getmDate(),
                                            neededData.getmZipThumnail(), neededData.getmTitleToShow()));

                                    Log.d("ArrayListSize", "onCompleted: " + frameArrayList.size() + frames.size());
                                }


                            }

                            //for data of all frames is loaded completely
                            //Now lunch the banner slide parser
                            loadBannerSlideFromServer();
                        }

                    }
                });


        return frames;

    }

    //Load the data of banner slide
    private void loadBannerSlideFromServer() {
        // The fragment may have been removed while the frames loaded.
        if (getContext() == null) {
            return;
        }
        // A second request, made only after all frames have been parsed, fetches the page holding
        // the slide images and their titles.
        Ion.with(getContext())
                .load("https://framestore.example/store-slide/?json=1")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (result != null) {
                            // Both the slide_N and title_N arrays sit under page.custom_fields,
                            // each with its value in element 0.
                            JsonObject mainBanner = result.getAsJsonObject("page");

                            JsonObject customField = mainBanner.getAsJsonObject("custom_fields");

                            // The number of banners is fixed at five. For example, j = 0 reads
                            // "slide_1" and "title_1", and j = 4 reads "slide_5" and "title_5".
                            for (int j = 0; j < 5; j++) {
                                SlideBanner banner = new SlideBanner();
                                JsonArray jsonSlide = customField.getAsJsonArray(jsonTagSlide + (j + 1));
                                JsonArray jsonTitle = customField.getAsJsonArray(jsonTagTitle + (j + 1));
                                String s = "https://framestore.example/wp-content/files_mf/" + jsonSlide.get(0).getAsString();


                                Log.d("SlideShow", "onCompleted: " + s + " " + frameArrayList.size());
                                banner.setmBannerUrl("https://framestore.example/wp-content/files_mf/" + jsonSlide.get(0).getAsString());
                                banner.setmSlugTitle(jsonTitle.get(0).getAsString());
                                Log.d("TitleBanner", "onCompleted: " + banner.getmSlugTitle());

                                // Linear scan comparing the slide title with each Frame's title,
                                // which is the frame title from tag 0. If several frames match,
                                // the last one overwrites the earlier ones. If none match, the
                                // banner keeps only its URL and slug title.
                                for (int i = 0; i < frameArrayList.size(); i++) {
                                    if (banner.getmSlugTitle().equals(frameArrayList.get(i).getmTitle())) {
                                        banner.setmSlugPrice(frameArrayList.get(i).getmFrameType());
                                        banner.setmSlugThumnailUrl(frameArrayList.get(i).getmImageUrl());
                                        banner.setmDesc(frameArrayList.get(i).getmDesc());
                                        banner.setmDate(frameArrayList.get(i).getmDate());
                                        banner.setmZip(frameArrayList.get(i).getmZipThumnail());
                                        banner.setmTitleToShow(frameArrayList.get(i).getmTitleToShow());
                                        Log.d("TestCompleted", "onCompleted: test" + banner.getmBannerUrl() + " "
                                                + banner.getmDesc() + " " + banner.getmSlugPrice());
                                    }
                                }

                                // Each banner is appended in slide order, so pager index 0 is
                                // slide_1 and index 4 is slide_5, which is the range the timer
                                // walks.
                                bannerSlidePagerAdapter.AddBannerItem(banner);

                            }





                        }
                    }
                });

    }

    //InitViewPager
    private void initBannerViewPager(View root) {
        storeBannerSlideViewPager = root.findViewById(R.id.storebannerViewPager);

        // The child fragment manager is used because the pager's pages are fragments nested inside
        // this one, so they are tied to its lifecycle.
        bannerSlidePagerAdapter = new BannerSlidePagerAdapter(getChildFragmentManager());

        storeBannerSlideViewPager.setAdapter(bannerSlidePagerAdapter);


    }

    //Timer Class of viewPager

    public void pageSwitcher(int seconds) {
        // Each Timer runs its tasks on its own background thread, which is why RemindTask has to
        // post UI work to the activity.
        timer = new Timer(); // At this line a new Thread will be created
        // With a delay of 0, the first tick fires at once. The period is seconds × 1000, for
        // example 3 → 3000 ms.
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000); // delay in milliseconds
    }

    @Override
    public void onDestroyView() {
        // A cancelled Timer cannot be scheduled again. Cancelling here stops ticks from reaching a
        // destroyed view, and the next onCreateView creates a fresh timer.
        super.onDestroyView();
        // onCreateView starts a new timer when the view comes back.
        if (timer != null) {
            timer.cancel();
        }
    }

    // this is an inner class...
    class RemindTask extends TimerTask {

        /**
         * Runs on the timer thread. Once the fragment is detached, getActivity returns null and
         * the tick does nothing.
         */
        @Override
        public void run() {

            // As the TimerTask run on a seprate thread from UI thread we have
            // to call runOnUiThread to do work on UI thread.

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        // page is read and changed only on the UI thread. Ticks wait for the banners;
                        // the post-increment then shows page 0 first and page 4 four ticks later. The
                        // tick after that cancels the timer, so the slideshow plays once and does not
                        // wrap.
                        if (page > 4) { // In my case the number of pages are 5
                            // Cancelling from inside a task is allowed: the current run finishes
                            // and no later ticks fire.
                            timer.cancel();
                        } else if (bannerSlidePagerAdapter.getCount() > 0) {
                            // setCurrentItem must run on the UI thread, which is why it sits
                            // inside runOnUiThread. The getCount check keeps page at 0 until the
                            // banner callback has added slides.
                            storeBannerSlideViewPager.setCurrentItem(page++);
                        }
                    }
                });
            }

        }
    }




}
