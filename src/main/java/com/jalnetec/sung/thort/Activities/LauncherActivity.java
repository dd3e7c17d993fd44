/*
 * Sets up the launcher screen with four buttons that open other activities, a runtime permission
 * request, and a private Thort folder whose default frames subfolder is filled from bundled assets
 * when it is missing. Only when a network is connected does it also show a banner pager fed from a
 * JSON slide feed. onCreate fixes the order of these steps: createDirForThort must set mainDir
 * before CheckIfFrameExist reads it, and initViewPagers must bind the pager before the
 * asynchronous feed callback sets its adapter. A Timer then advances the pager on the UI thread
 * through RemindTask, which shares the page counter and mAdapter with the activity, and onDestroy
 * cancels the Timer.
 */
package com.jalnetec.sung.thort.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.jalnetec.sung.thort.Fragements.SlideLauncherBannerFragement;
import com.jalnetec.sung.thort.Model.SlideBanner;
import com.jalnetec.sung.thort.R;
import com.jalnetec.sung.thort.Utils.FixedScrollViewPager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LauncherActivity extends AppCompatActivity {
    // Launcher Activity Banner Switcher


    static class CustomSlidePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds one banner fragment per slide, built once in the constructor; getItem and getCount
         * both read this list, so the pager shows the slides in the order they were given.
         */
        List<Fragment> mFrags = new ArrayList<Fragment>();

        /**
         * Builds the fragments eagerly from each slide's banner URL, so slides added to the list
         * afterwards do not reach this adapter; it has to be created after the list is filled, as
         * the feed callback does.
         */
        public CustomSlidePagerAdapter(FragmentManager fm, ArrayList<SlideBanner> slides) {
            super(fm);
            for (int i = 0; i < slides.size(); i++){
                mFrags.add(SlideLauncherBannerFragement.newInstance(slides.get(i).getmBannerUrl()));
            }

        }
        @Override
        public Fragment getItem(int position) {
            return mFrags.get(position);
        }

        @Override
        public int getCount() {
            return mFrags.size();
        }

    }


    private ViewPager launchScreenViewPager;
    private CustomSlidePagerAdapter mAdapter;

    private ImageButton imgBtnAbtUs;
    private ImageButton imgBtnStore;
    private ImageButton imgBtnGallary;
    private ImageButton imgBtnCamera;
    /**
     * Created by pageSwitcher only when a network was found at startup, so it can still be null
     * when onDestroy runs.
     */
    private Timer timer;



    /**
     * Name of the frames subfolder under mainDir; copyAssets also appends "frames" to it to get
     * the asset folder name.
     */
    private  String defaultFramefileName = "default";
    private  String mainThortDirName = "Thort";
     /**
      * Set by createDirForThort and null until then, so CheckIfFrameExist, which builds its path
      * from it, must run afterwards.
      */
     private File mainDir;
    private File defaultFrameDir;
    /**
     * Next pager index for RemindTask; it is read and incremented only inside the Runnable posted
     * with runOnUiThread.
     */
    int page = 0;

    private ArrayList<SlideBanner> bannerList =  new ArrayList<SlideBanner>(); //Loaded From Server

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_activity);

        initAboutUsImageBtn();
        initGalaryImageButton();
        initCameraImageButton();
        initStoreImageButton();

        // The permission request does not block, so the folder and asset steps below run before
        // any answer arrives; they work under getFilesDir.
        requestRuntimePermissions();

        createDirForThort();
        CheckIfFrameExist();
        // Without a connected network the pager gets no adapter and no timer is started.
        if(detectIfInternetAvailable()){
            initViewPagers();
            LoadViewPagerSlideItemsFromServer();
            // Ticks can fire before the feed answers; RemindTask skips those ticks without moving
            // page because mAdapter is still null.
            pageSwitcher(3);
            // Must follow initViewPagers, because it writes into launchScreenViewPager.
            SlowDownViewPager();
        }

    }

    /**
     * Returns true only when an active network exists and is connected; a null NetworkInfo gives
     * false.
     */
    private boolean detectIfInternetAvailable() {
 ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
 NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
 boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        return isConnected;
    }


    /**
     * Requests the slide feed as JSON and, on completion, builds the banners and hands them to a
     * new adapter; the exception argument is not read, so a failed request shows up only as a null
     * result.
     */
    private void LoadViewPagerSlideItemsFromServer() {
        Ion.with(getApplicationContext()).load("http://photoframes.example/slide-show/?json=1").asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // The adapter is set even when result is null or has no page, with whatever
                // bannerList holds at that point.
                JsonObject mainJsonObj = result == null ? null : result.getAsJsonObject("page");
                if(mainJsonObj!=null && mainJsonObj.has("custom_fields")) {
                    mainJsonObj = mainJsonObj.getAsJsonObject("custom_fields");
                    // Up to five slides are read, from keys slide_1..slide_5 and slug_1..slug_5,
                    // stopping at the first missing pair. Only the first array element of each is
                    // used. RemindTask's five pages match this count.
                    for (int j=0;j<5;j++){
                        SlideBanner banner = new SlideBanner();
                        JsonArray  jsonSlide = mainJsonObj.getAsJsonArray("slide_"+(j+1));
                        JsonArray  jsonTitle = mainJsonObj.getAsJsonArray("slug_"+(j+1));
                        if (jsonSlide == null || jsonTitle == null) {
                            break;
                        }
                        // The first array value is a file name appended to a fixed upload path, so
                        // a value a.jpg becomes that path followed by a.jpg.
                        String url = "http://photoframes.example/wp-content/files_mf/"+jsonSlide.get(0).getAsString();
                        Log.d("SlideShow", "onCompleted: "+url);
                        banner.setmBannerUrl("http://photoframes.example/wp-content/files_mf/"+jsonSlide.get(0).getAsString());
                        banner.setmSlugTitle(jsonTitle.get(0).getAsString());
                        bannerList.add(banner);
                    }
                }
                //this add for viewpager conversions
                mAdapter = new CustomSlidePagerAdapter(getSupportFragmentManager(), bannerList);
                // The slides appear only once this adapter is set, after the loop has filled
                // bannerList.
                launchScreenViewPager.setAdapter(mAdapter);
                Log.d("IsItCompleted", "onCompleted: ONcom");
            }
        });
    }

    /**
     * Request codes for the permission dialog; requestRuntimePermissions sends
     * MY_PERMISSIONS_WRITE_EXTERNAL for the whole batch of five permissions.
     */
    public static final int MY_PERMISSIONS_WRITE_EXTERNAL = 0;
    public static final int MY_PERMISSIONS_READ_EXTERNAL = 1;
    public static final int MY_PERMISSIONS_CAMERA = 2;

    private void requestRuntimePermissions() {
        // The check looks at write storage alone; when that is already granted, no request is made
        // for the other permissions.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.INTERNET},MY_PERMISSIONS_WRITE_EXTERNAL
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0], the answer for the first permission in the request array, decides
        // whether the toast shows; an empty array shows nothing.
        switch (requestCode) {
            case MY_PERMISSIONS_WRITE_EXTERNAL: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,"Permission Granted",Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case MY_PERMISSIONS_READ_EXTERNAL: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,"Permission Granted",Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case MY_PERMISSIONS_CAMERA: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,"Permission Granted",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    private void initStoreImageButton(){
        imgBtnStore = (ImageButton) findViewById(R.id.btnStore);
        imgBtnStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LauncherActivity.this,StoreActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Replaces the ViewPager's private mScroller field by reflection with a FixedScrollViewPager
     * using an accelerating interpolator; if the field is missing or cannot be set, the exception
     * is swallowed and the default scroller stays.
     */
    private void SlowDownViewPager() {
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            Interpolator interpolator = new AccelerateInterpolator();
            FixedScrollViewPager scroller = new FixedScrollViewPager(launchScreenViewPager.getContext(), interpolator);
            mScroller.set(launchScreenViewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }
    /**
     * Only binds the pager view; its adapter is set later by the feed callback.
     */
    private void initViewPagers(){
        //initializing variables
        launchScreenViewPager = (ViewPager) findViewById(R.id.view_pager);


    }
    private void initCameraImageButton(){
        imgBtnCamera = (ImageButton) findViewById(R.id.btnCamera);
        imgBtnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera button and the gallery button open the same ThortActivity and differ
                // only in the selectedTab extra, 2 here and 1 for the gallery.
                Intent intent = new Intent(LauncherActivity.this,ThortActivity.class);
                intent.putExtra("selectedTab",2);
                startActivity(intent);
            }
        });
    }
    private void initGalaryImageButton(){
        imgBtnGallary = (ImageButton) findViewById(R.id.btnGallary);
        imgBtnGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LauncherActivity.this,ThortActivity.class);
                intent.putExtra("selectedTab",1);
                startActivity(intent);
            }
        });
    }
    private void initAboutUsImageBtn(){
        imgBtnAbtUs = (ImageButton) findViewById(R.id.aboutJalnetecImag);
        imgBtnAbtUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LauncherActivity.this,AboutJalnetecActivity.class);
                startActivity(intent);
            }
        });
    }

    //This is called if timer reminds viewpager
    public void pageSwitcher(int seconds) {
        timer = new Timer(); // At this line a new Thread will be created
        // There is no initial delay and the period is seconds times 1000 ms, so pageSwitcher(3)
        // gives ticks at 0, 3000, 6000 ms and so on; each tick runs on the timer thread and posts
        // its work to the UI thread.
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000); // period
    }


    // Extracts the zip into path, then deletes the zip
    private boolean unpackZip(String path, String zipname)
    {
        // path must end with a separator, because names are joined by plain concatenation; each
        // entry is written to path plus its entry name, and if that file cannot be opened, for
        // example because its parent folder does not exist, the IOException ends the whole unpack
        // with false.
        InputStream is;
        ZipInputStream zis;
        try
        {
            String filename;
            is = new FileInputStream(path + zipname);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            while ((ze = zis.getNextEntry()) != null)
            {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                filename = ze.getName();
                FileOutputStream fout = new FileOutputStream(path + filename);
                while ((count = zis.read(buffer)) != -1)
                {
                    // Each chunk goes through baos and is written out before reset, so at most one
                    // 1024-byte read is held in memory at a time.
                    baos.write(buffer, 0, count);
                    byte[] bytes = baos.toByteArray();
                    fout.write(bytes);
                    baos.reset();
                }

                fout.close();
                zis.closeEntry();
            }

            zis.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return false;
        }
        // The result is that of deleting the zip, so true means both extraction and deletion
        // worked; after an IOException the zip is left in place.
        return new File(path + zipname).delete();
    }


    /**
     * The asset copy runs only when the default folder does not exist; once the folder has been
     * created, later launches copy nothing, even if it is empty.
     */
    private void CheckIfFrameExist() {
       File frameFolder =  new File(mainDir.getPath()+File.separator+defaultFramefileName);
        if(frameFolder.exists()){
            Log.d("Hey","CheckIfFrameExist: Not Exist");
        }else{
            Log.d("Hey","CheckIfFrameExist: Exist");
            frameFolder.mkdirs();
            copyAssets(frameFolder);
        }
    }
    /**
     * Copies each file from the assets folder named defaultFramefileName plus "frames" into
     * frameFolder, then unpacks that copy in place, which deletes it; a failure on one file is
     * logged and the loop moves on to the next.
     */
    private void  copyAssets(File frameFolder) {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list(defaultFramefileName+"frames");
        } catch (Exception e) {
            Log.e("Tag", e.getMessage());
        }

        for(String filename : files) {
            System.out.println("Files=>"+filename);
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(defaultFramefileName+"frames/" + filename);
                out = new FileOutputStream(frameFolder.getPath()+File.separator+filename);
                copyFiles(in, out);
                in.close();
                out.flush();
                out.close();
                Log.d("Extracting","copyAssets: SuccessFully");
                if(unpackZip(frameFolder.getPath()+File.separator,filename)){
                    Log.d("Extracting","copyAssets: SuccessFully");
                }
            } catch(Exception e) {
                Log.e("Tag", e.getMessage());
            }
        }
    }
    /**
     * Streams in 1024-byte chunks until read returns -1; neither stream is closed here, so the
     * caller closes them.
     */
    private void copyFiles(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }
    /**
     * Expects the zip to be in frameFolder already, named defaultFramefileName plus ".zip".
     */
    private void loadDefaultFrames(File frameFolder) {
        if(unpackZip(frameFolder.getPath()+File.separator,defaultFramefileName+".zip")){
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null when no network was found at startup, because pageSwitcher never ran.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void createDirForThort() {
        // The path sits under getFilesDir, the app's internal storage, so creating it does not
        // depend on the storage permissions requested earlier.
        mainDir = new File(getApplicationContext().getFilesDir()+File.separator+mainThortDirName);
        if(!mainDir.exists()){
            mainDir.mkdirs();
        }
    }

    /**
     * Timer task that moves to the UI thread before touching the pager, the page counter or
     * mAdapter.
     */
    class RemindTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {

                    if (this != null) {
                        // Once the banners are in, ticks show pages 0 to 4 once each, and the next
                        // tick cancels the timer, so the banner does not wrap. The post-increment
                        // means page 0 is set first.
                        if (page > 4) { // the banner has five pages
                            timer.cancel();
                        } else if (mAdapter != null && mAdapter.getCount() > 0) {
                            launchScreenViewPager.setCurrentItem(page++);
                        }
                    }
                }
            });
        }

    }

}
