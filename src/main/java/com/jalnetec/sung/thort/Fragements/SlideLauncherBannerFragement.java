/*
 * newInstance stores the banner URL in the fragment's arguments, and onCreate reads it back under
 * the same key. Arguments are restored by the framework when it recreates the fragment, so the URL
 * survives that too. onCreateView inflates the banner layout and has Glide load the URL into its
 * image view.
 */
package com.jalnetec.sung.thort.Fragements;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalnetec.sung.thort.R;

/**
 * One launcher banner page: shows the banner image only, with no click.
 */
public class SlideLauncherBannerFragement extends Fragment {
    /**
     * newInstance and onCreate both use this key to pass the URL.
     */
    private static final String ARG_BANNER_URL = "param1";

    private String mParamUrl;

    public SlideLauncherBannerFragement() {
        // Required empty public constructor
    }

    public static SlideLauncherBannerFragement newInstance(String bannerUrl) {
        SlideLauncherBannerFragement fragment = new SlideLauncherBannerFragement();
        Bundle args = new Bundle();
        args.putString(ARG_BANNER_URL, bannerUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the public constructor and no arguments leaves mParamUrl null.
        if (getArguments() != null) {
            mParamUrl = getArguments().getString(ARG_BANNER_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bannerslider_fragement, container, false);
        ImageView sliderImg = (ImageView) view.findViewById(R.id.imgBannerSliderStore);
        // centerCrop fills the whole image view and trims whatever sticks out along one axis.
        Glide.with(getContext()).load(mParamUrl)
                .centerCrop()
                .into(sliderImg);
        return view;
    }
}
