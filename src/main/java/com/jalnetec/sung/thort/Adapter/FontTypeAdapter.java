/*
 * Shows a list of fonts in a RecyclerView, where each row draws a fixed sample text in that font
 * beside the font's name. A tap on a row passes that row's typeface to an optional IFontInterface
 * listener. The constructor keeps the caller's list object itself, so any later changes the caller
 * makes to it appear only after the adapter is notified.
 */
package com.jalnetec.sung.thort.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetec.sung.thort.Model.CustomFontType;
import com.jalnetec.sung.thort.R;

import java.util.ArrayList;

public class FontTypeAdapter extends RecyclerView.Adapter{

    /**
     * The empty list is replaced by the constructor argument, which must not be null because
     * getItemCount calls size on it.
     */
    private ArrayList<CustomFontType> fontarr = new ArrayList<>();
    private IFontInterface fontListener;
    private Context ctx;

    /**
     * The listener may stay unset; row taps then do nothing.
     */
    public void setIFontListener(IFontInterface listener){
        this.fontListener = listener;
    }

    public interface IFontInterface{
        void setFont(Typeface font);
    }
    public FontTypeAdapter(Context ctx, ArrayList<CustomFontType> fonts){
        this.ctx = ctx;
        this.fontarr = fonts;
    }
    public static class FontTypeViewHolder extends RecyclerView.ViewHolder{
        private TextView txtFontPreview,txtFontName;
        public FontTypeViewHolder(View itemView) {
            super(itemView);
            txtFontPreview = (TextView)itemView.findViewById(R.id.txtFontPrev);
            txtFontName = (TextView)itemView.findViewById(R.id.txtfontName);
            itemView.setClickable(true);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.font_row_layout,parent,false);
        return new FontTypeViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontTypeViewHolder viewholder = (FontTypeViewHolder)holder;
        // The font is read at the holder's adapter position and captured as final, so the click
        // listener below reports the font that was bound to this row.
        final CustomFontType tf = fontarr.get(holder.getAdapterPosition());

        viewholder.txtFontPreview.setText("THORT PHOTO EDITOR");
        viewholder.txtFontPreview.setTypeface(tf.getmFontType());
        viewholder.txtFontName.setText(tf.getmFontName());

        // Each rebind of a recycled row replaces its click listener, so a tap reports the row's
        // current font and not one from an earlier binding.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fontListener !=null)
                {
                    fontListener.setFont(tf.getmFontType());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return fontarr.size();
    }



}
