package com.jalnetec.sung.thort.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Toast;

import com.jalnetec.sung.thort.Adapter.ThortFragmentPagerAdapter;
import com.jalnetec.sung.thort.Helper.ActivityConstatnts;
import com.jalnetec.sung.thort.R;
import com.yalantis.ucrop.UCrop;

/**
 * Hosts a two-page pager for image and camera, and forwards a cropped image's path to
 * PreviewFrameActivity.
 */
public class ThortActivity extends AppCompatActivity
{
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ThortFragmentPagerAdapter pagerAdapter;
    private String pathOfCropImage;
    /**
     * PREVIEW_ACTIVITY_CODE is the only request code whose OK result refreshes the pager.
     */
    private int tabIndex,PREVIEW_ACTIVITY_CODE=168;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate so the theme applies to the views inflated from the layout.
        setTheme(R.style.AppTheme_CameraFullScreenTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thort);

        //Retrieving index of the tab so it will be easier to set which thing will show first
        getSelectedTabIndex();

        //Instantiate the tab layout and view pager
        initTabLayoutAndViewPager();

        //Current tab
        setSelectedTab();

    }

    //Init toolbar
    private void initToolbar()
    {
        toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().hide();
        }
    }

    /**
     * Retrieving the start index of tab, so we will set the start page of first tab
     */
    private void getSelectedTabIndex()
    {

        // Defaults to 0 when the extra is absent. 0 leaves the pager on its first page.
        tabIndex = getIntent().getIntExtra("selectedTab",0);

        Log.d("selectedTab", "onCreate: "+tabIndex);
    }

    /**
     * Init tab layout and ViewPager
     */
    private void initTabLayoutAndViewPager()
    {
        //First, we will first initalise our tablayout
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //Second, initiate our view pager and set the adapter
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Two pages. setUpTabIcons accesses tabs 0 and 1 directly, so this count and that method
        // must agree.
        pagerAdapter = new ThortFragmentPagerAdapter(getSupportFragmentManager(), 2);
        viewPager.setAdapter(pagerAdapter);

           //We will let our tablayout to sync with our view pager in order to set icon on tab -> selected
        tabLayout.setupWithViewPager(viewPager);
        // Icons are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter, which would drop any earlier icons.
        setUpTabIcons();
    }

    /**
     * Set icon to tab layout
     */
    private void setUpTabIcons()
    {
        if (tabLayout != null)
        {
            tabLayout.getTabAt(0).setIcon(R.drawable.ic_image_black_24dp);
            tabLayout.getTabAt(0).setTag("image");
            tabLayout.getTabAt(1).setIcon(R.drawable.ic_photo_camera_black_24dp);
            tabLayout.getTabAt(1).setTag("camera");

        }

    }

    /**
     * Control which tab would be selected and set the current tab
     */
    private void setSelectedTab()
    {
        // The extra is 1-based: 1 selects page 0 and 2 selects page 1. Any other value keeps the
        // current page.
        switch (tabIndex){
            case 1:
                viewPager.setCurrentItem(0);
                break;
            case 2:
                viewPager.setCurrentItem(1);
                break;

        }
    }


    //After finished cropping the activity will re-get this on screen
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Intent intentOfPreviewFrame=null;

        //########## Handling result of UCrop ###############
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP )
        {

                //Have the intent to open the preview activity, so we can pass it with Uri URl to PreviewActvity
            Uri resultUri = UCrop.getOutput(data);
            Log.d("ResultURI", "onActivityResult: "+resultUri+" "+resultUri.getPath());

             intentOfPreviewFrame = new Intent(ThortActivity.this,PreviewFrameActivity.class);
            // The preview receives a file path string, not the Uri. calling-act CROP_ACTIVITY marks
            // this activity as the caller.
            intentOfPreviewFrame.putExtra("CroppedImage",resultUri.getPath());
            intentOfPreviewFrame.putExtra("calling-act",ActivityConstatnts.CROP_ACTIVITY);
            startActivity(intentOfPreviewFrame);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        else if (resultCode == UCrop.RESULT_ERROR)
        {

            final Throwable cropError = UCrop.getError(data);
            Log.d("Result", "onActivityResult: "+cropError);

            Toast.makeText(ThortActivity.this,"Error Saving Photo",Toast.LENGTH_SHORT).show();

        }

        if(requestCode==PREVIEW_ACTIVITY_CODE &&resultCode==RESULT_OK)
        {
            if(pagerAdapter!=null)
            {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshes the pages every time this screen returns to the front, not only after a
        // preview result.
        if(pagerAdapter!=null)
        {
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
