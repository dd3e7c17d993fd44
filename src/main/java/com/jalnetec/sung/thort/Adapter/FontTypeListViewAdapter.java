/*
 * Feeds a ListView with one row per font, inflating the row layout only when no recycled view is
 * passed in and then filling in its preview and name text. Font names that start with "KH" get a
 * Khmer-script sample and are shown without those two letters; all other names get a Latin sample
 * and appear in full. In both cases the preview is drawn in the font's typeface.
 */
package com.jalnetec.sung.thort.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnetec.sung.thort.Model.CustomFontType;
import com.jalnetec.sung.thort.R;

import java.util.ArrayList;

public class FontTypeListViewAdapter extends ArrayAdapter {

    private ArrayList<CustomFontType> fontlist;
    private Context ctx;

    /**
     * Only the three-argument constructor sets fontlist, which getCount, getItem and getView all
     * read.
     */
    public FontTypeListViewAdapter(Context context, int resource) {
        super(context, resource);
    }

    public FontTypeListViewAdapter(Context context, int resource, ArrayList<CustomFontType> objects) {
        super(context, resource, objects);
        this.fontlist = objects;
        this.ctx = context;
    }

    @Override
    public int getCount() {
        return fontlist.size();
    }

    @Override
    public Object getItem(int position) {
        return fontlist.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if(v == null){
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.font_row_listlayout, null);
        }

        CustomFontType tf = (CustomFontType)getItem(position);

        TextView txtFontPreview = (TextView)v.findViewById(R.id.txtFontPrev);
        TextView txtFontName = (TextView)v.findViewById(R.id.txtfontName);

        // Names need at least two characters for substring(0,2); e.g. "KHSample" shows "Sample"
        // under the Khmer sample, while "Serif" shows unchanged under "THORT PHOTO EDITOR".
        if(tf.getmFontName().substring(0,2).equals("KH")){
            txtFontPreview.setText("កម្មវិធីថត");
            String fontNameTemp = tf.getmFontName().substring(2,tf.getmFontName().length());
            txtFontName.setText(fontNameTemp);
        }else{
            txtFontPreview.setText("THORT PHOTO EDITOR");
            txtFontName.setText(tf.getmFontName());
        }

        txtFontPreview.setTypeface(tf.getmFontType());


        return v;
    }
}
