package com.jalnetec.sung.thort.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalnetec.sung.thort.Model.Frame;
import com.jalnetec.sung.thort.R;

import java.util.ArrayList;
import java.util.List;

/**
 * FrameDetail's grid of a pack's images, one card per added Frame, loaded from getmImageUrl.
 */
public class RecyclerStickerAndFrameAdapter extends RecyclerView.Adapter<RecyclerStickerAndFrameAdapter.itemHolder> {
    List<Frame> frameList = new ArrayList<>();
    Context ctxpost;

    public RecyclerStickerAndFrameAdapter(Context ctx) {
        ctxpost = ctx;
    }

    @Override
    public itemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_categsticker, parent, false);
        return new itemHolder(v);
    }

    @Override
    public void onBindViewHolder(itemHolder holder, int position) {
        Glide.with(ctxpost).load(frameList.get(position).getmImageUrl()).centerCrop().into(holder.frameImage);
    }

    @Override
    public int getItemCount() {
        return frameList.size();
    }

    public void addItem(Frame frame) {
        frameList.add(frame);
        notifyItemInserted(frameList.size() - 1);
    }

    public static class itemHolder extends RecyclerView.ViewHolder {
        CardView cv;
        private ImageView frameImage;

        public itemHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.card_view);
            frameImage = (ImageView) cv.findViewById(R.id.imgCardViewGallaryFragment);
        }
    }
}
