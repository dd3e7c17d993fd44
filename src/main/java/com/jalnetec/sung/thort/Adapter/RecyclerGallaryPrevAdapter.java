/*
 * Shows user images in cards, loading each string source with Glide, and reports the tapped
 * position to one optional listener. Images are appended one at a time through addItem, which
 * notifies the RecyclerView of that single insertion.
 */
package com.jalnetec.sung.thort.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalnetec.sung.thort.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerGallaryPrevAdapter extends RecyclerView.Adapter<RecyclerGallaryPrevAdapter.picItemHolder>{
    /**
     * Image sources in display order; adapter position equals list index, with no extra rows.
     */
    List<String> userImages = new ArrayList<>();
    Context ctxpost;
    private listener listener;

    public interface listener {
        void onClick(int position);
    }
    
    public RecyclerGallaryPrevAdapter(Context ctx) {
        ctxpost = ctx;
    }

    public void setListener(RecyclerGallaryPrevAdapter.listener listener) {
        this.listener = listener;
    }

    @Override
    public picItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_categsticker, parent, false);
        picItemHolder postitemholder= new picItemHolder(v);
        return postitemholder;
    }

    @Override
    public void onBindViewHolder(final picItemHolder holder, final int position) {
        // centerCrop fills the card and trims what overflows while keeping the aspect ratio.
        Glide.with(ctxpost).load(userImages.get(position)).centerCrop().into(holder.userImage);

        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Read when the tap happens, so the position matches the list even after later
                    // insertions.
                    listener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return userImages.size();
    }

    public void addItem(String imageFiles){
        userImages.add(imageFiles);
        // The new image is last, at index size-1; adding a third image notifies position 2.
        notifyItemInserted(userImages.size() - 1);
    }

    public static class picItemHolder extends RecyclerView.ViewHolder {
        CardView cv;
        private ImageView userImage;

        public picItemHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.card_view);
            userImage = (ImageView) cv.findViewById(R.id.imgCardViewGallaryFragment);

        }
    }
}
