package com.jalnetec.sung.thort.Fragements;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetec.sung.thort.R;

/**
 * The store's About tab: the same page as AboutJalnetecActivity, without its toolbar.
 */
public class AboutFragment extends Fragment {

    public AboutFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.about_jalnetec, container, false);
        // The store activity has its own toolbar.
        root.findViewById(R.id.mainToolbar).setVisibility(View.GONE);
        return root;
    }
}
