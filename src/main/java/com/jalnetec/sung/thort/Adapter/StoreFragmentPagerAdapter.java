/*
 * Supplies a view pager with three fixed pages and their tab titles. Position 0 is the store page,
 * 1 the downloaded list and 2 the about page. getCount reports whatever count the constructor
 * received, while titles and fragments exist only for positions 0 to 2, so any other position
 * yields null from both getPageTitle and getItem.
 */
package com.jalnetec.sung.thort.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalnetec.sung.thort.Fragements.AboutFragment;
import com.jalnetec.sung.thort.Fragements.DownloadedFragment;
import com.jalnetec.sung.thort.Fragements.StoreFragment;

public class StoreFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Page count reported to the pager; set once in the constructor and never changed.
     */
    int mNumOfTabs;

    public StoreFragmentPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position){
            case 0 : title = "Home";
                break;
            case 1: title = "Downloaded";
                break;
            case 2: title = "About";
                break;
        }
        return title;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment instance is built on each call; the state pager adapter decides when to
        // ask again.
        Fragment fragment = null;
        switch (position){
            case 0 : fragment = new StoreFragment();
                break;
            case 1: fragment = new DownloadedFragment();
                break;
            case 2: fragment = new AboutFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
