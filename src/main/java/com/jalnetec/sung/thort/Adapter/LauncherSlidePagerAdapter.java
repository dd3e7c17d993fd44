/*
 * Supplies a view pager with one launcher banner fragment per added SlideBanner, built from the
 * banner's URL alone. AddBannerItem appends the fragment and notifies the pager, and getItem and
 * getCount read that same list, so pages keep the order in which banners were added.
 */
package com.jalnetec.sung.thort.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalnetec.sung.thort.Fragements.SlideLauncherBannerFragement;
import com.jalnetec.sung.thort.Model.SlideBanner;

import java.util.ArrayList;
import java.util.List;

public class LauncherSlidePagerAdapter extends FragmentStatePagerAdapter{

    List<Fragment> mFrags = new ArrayList<>();
    public LauncherSlidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    private ArrayList<SlideBanner> bannerList = new ArrayList<>();
    public void AddBannerItem(SlideBanner banner){
        bannerList.add(banner);

        mFrags.add(SlideLauncherBannerFragement.newInstance(banner.getmBannerUrl()));
        notifyDataSetChanged();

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
