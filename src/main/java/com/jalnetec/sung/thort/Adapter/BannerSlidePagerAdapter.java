/*
 * Builds one slide fragment per banner for a view pager. AddBannerItem creates the fragment from
 * the banner's fields and notifies the pager, and getItem and getCount both read the same fragment
 * list, so page order is the order in which banners were added.
 */
package com.jalnetec.sung.thort.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalnetec.sung.thort.Fragements.SlideBannerFragemnt;
import com.jalnetec.sung.thort.Model.SlideBanner;

import java.util.ArrayList;
import java.util.List;

public class BannerSlidePagerAdapter extends FragmentStatePagerAdapter{


    public BannerSlidePagerAdapter(FragmentManager fm) {
        super(fm);

    }
    /**
     * One fragment per added banner, in insertion order; getItem and getCount read only this list,
     * while bannerList is only appended to.
     */
    List<Fragment> mFrags = new ArrayList<>();

    private ArrayList<SlideBanner> bannerList = new ArrayList<>();
    public void AddBannerItem(SlideBanner banner){
        bannerList.add(banner);

        mFrags.add(SlideBannerFragemnt.newInstance(banner.getmBannerUrl()
                ,banner.getmSlugTitle()
                ,banner.getmSlugPrice(),banner.getmSlugThumnailUrl(),
                banner.getmDesc() ,"Frames",banner.getmDate(),banner.getmZip(),banner.getmTitleToShow()));
        // Without this call the pager keeps its old page count and does not show the new page.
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
