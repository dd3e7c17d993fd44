/*
 * Shows one banner image of the store slider and, when the image is tapped, opens the detail
 * screen for the frame that banner stands for. newInstance stores nine strings in the argument
 * Bundle, and onCreate copies them into fields. onCreateView loads the banner URL into the image
 * with Glide and, on each click, builds a Frame from the fields and passes it to FrameDetail under
 * the "ClickedFrame" extra. Because the values travel as arguments rather than constructor
 * parameters, the framework restores them when it recreates the fragment.
 */
package com.jalnetec.sung.thort.Fragements;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalnetec.sung.thort.Activities.FrameDetail;
import com.jalnetec.sung.thort.Model.Frame;
import com.jalnetec.sung.thort.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SlideBannerFragemnt#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SlideBannerFragemnt extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_BANNER_URL = "param1";
    /**
     * Each key names a separate Bundle entry. Keys must stay distinct, because two keys with the
     * same value would overwrite each other's data.
     */
    private static final String ARG_TITLE = "param2";
    private static final String ARG_FRAME_TYPE = "param3";
    private static final String ARG_FRAME_THUMBNAIL = "param4";
    private static final String ARG_FRAME_DESC = "param5";
    private static final String ARG_TYPE="param6";
    private static final String ARG_FRAME_DATE="param7";
    private static final String ARG_ZIP="param8";
    private static final String ARG_TITLE_TO_SHOW="param9";

    private String mParamUrl,mParamType;
    private String mParamTitle,mParamFrameDate;
    private String mParamFrameType,mParamZip;
    private String mParamFrameThumnail,mParamTitleToShow;


    private String mParamFrameDesc;

    public SlideBannerFragemnt()
    {
        // Required empty public constructor

    }


    /**
     * Any argument may be null: the Bundle stores the null and getString later returns it, so the
     * matching field and the Frame slot it feeds are then null.
     */
    public static SlideBannerFragemnt newInstance(String bannerUrl,String slugTitle,String mFrameType,String frameThunmail
    ,String mFrameDesc,String mType,String mFrameDate,String mZip,String titleShow){
        SlideBannerFragemnt fragmnt = new SlideBannerFragemnt();
        Bundle args=new Bundle();
        args.putString(ARG_BANNER_URL,bannerUrl);
        args.putString(ARG_TITLE,slugTitle);
        args.putString(ARG_FRAME_TYPE,mFrameType);
        args.putString(ARG_FRAME_THUMBNAIL,frameThunmail);
        args.putString(ARG_FRAME_DESC,mFrameDesc);
        args.putString(ARG_TYPE,mType);
        args.putString(ARG_FRAME_DATE,mFrameDate);
        args.putString(ARG_ZIP,mZip);
        args.putString(ARG_TITLE_TO_SHOW,titleShow);

        // The arguments are attached before the fragment is returned, so onCreate can read them
        // and the framework can restore them when it recreates the fragment through the empty
        // constructor.
        fragmnt.setArguments(args);

        return fragmnt;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are missing only when the fragment is created without newInstance. In that
        // case every field stays null, and a click builds a Frame made only of nulls.
        if(getArguments()!=null)
        {
            mParamUrl=getArguments().getString(ARG_BANNER_URL);
            Log.d("ParamTick", "onCreate: "+mParamTitle+" "+mParamUrl);
            mParamTitle=getArguments().getString(ARG_TITLE);
            mParamFrameType=getArguments().getString(ARG_FRAME_TYPE);
            mParamFrameThumnail=getArguments().getString(ARG_FRAME_THUMBNAIL);
            mParamFrameDesc=getArguments().getString(ARG_FRAME_DESC);
            mParamType=getArguments().getString(ARG_TYPE);
            mParamFrameDate=getArguments().getString(ARG_FRAME_DATE);
            mParamZip=getArguments().getString(ARG_ZIP);
            mParamTitleToShow = getArguments().getString(ARG_TITLE_TO_SHOW);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.bannerslider_fragement,container,false);
        ImageView sliderImg= (ImageView) view.findViewById(R.id.imgBannerSliderStore);
        // The banner URL, not the frame thumbnail, is what the slider shows. Glide loads it
        // asynchronously and centre-crops it to fill the view.
        Glide.with(getContext()).load(getmParamUrl())
                .centerCrop()
                .into(sliderImg);
        sliderImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("TestSlugTitle", "onClick: Title="+getmParamTitle()+" "+getmParamFrameThumnail()+getmParamFrameDate());
                // The slots are thumbnail, title, frame type, description, type, date, zip and
                // title to show, in the same order StoreFragment uses for price and category. The
                // frame-type field therefore carries whatever the caller passed in its price
                // position.
                Frame m= new Frame(getmParamFrameThumnail(),getmParamTitle()
                        ,getmParamFrameType(),getmParamFrameDesc(),getType()
                        ,getmParamFrameDate(),getmParamZip(),getmParamTitleToShow());
                Intent intent = new Intent(getContext(), FrameDetail.class);
                // This putExtra overload only accepts Frame if it is Serializable or Parcelable,
                // so FrameDetail receives a copy of the object, not the same instance.
                intent.putExtra("ClickedFrame",m);

                startActivity(intent);
            }
        });
        return view;
    }

    public String getmParamUrl() {
        return mParamUrl;
    }

    public String getmParamTitle() {
        return mParamTitle;
    }

    public String getmParamFrameType() {
        return mParamFrameType;
    }

    public String getmParamFrameThumnail() {
        return mParamFrameThumnail;
    }

    public String getmParamFrameDate() {
        return mParamFrameDate;}

    public String getmParamFrameDesc() {
        return mParamFrameDesc;
    }

    public String getmParamZip() {
        return mParamZip;
    }

    public String getmParamTitleToShow() {
        return mParamTitleToShow;
    }

    public String getType() {
        return mParamType;
    }
}
