/*
 * Supplies a two-page pager: position 0 is the gallery picker and position 1 the camera page,
 * built through CustomCameraFragment.newInstance. Titles follow the same positions, and other
 * positions yield null.
 */
package com.jalnetec.sung.thort.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalnetec.sung.thort.Fragements.CustomCameraFragment;
import com.jalnetec.sung.thort.Fragements.GallaryFragment;

public class ThortFragmentPagerAdapter extends FragmentStatePagerAdapter {

    int mNumOfTabs;

    public ThortFragmentPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position){
            case 0 : title = "Gallary";
                break;
            case 1: title = "Camera";
                break;
        }
        return title;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position){
            case 0 : fragment = new GallaryFragment();
                break;
            case 1: fragment = CustomCameraFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    /**
     * Returning POSITION_NONE marks every live fragment as stale. Each notifyDataSetChanged
     * therefore makes the pager destroy its pages and request fresh ones from getItem, instead of
     * keeping the existing fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
