/*
 * Backs a RecyclerView that offers frames for the camera preview, placing a "none" row at position
 * 0 that clears the frameOverlay view under root and a store row after the last frame that opens
 * StoreActivity. getItemViewType maps each position to one of the three row kinds, and
 * onCreateViewHolder and onBindViewHolder build and wire the matching holder. A tapped frame card
 * shakes and reports its list index and Frame to rcFrameMainListener. Frames are appended through
 * addItem, which accounts for the leading row when notifying.
 */
package com.jalnetec.sung.thort.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetec.sung.thort.Activities.StoreActivity;
import com.jalnetec.sung.thort.Model.Frame;
import com.jalnetec.sung.thort.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Frames only; adapter position p of a frame row corresponds to list index p-1.
     */
    List<Frame> frameThumnailsList = new ArrayList<>();
    /**
     * Receives frame taps; when it is null, tapping a card neither animates nor reports anything.
     */
    private listenerCameraPrevFrame rcFrameMainListener;
    private listenerEditPrevFrame rcEditFramePrevLis;
    Context ctxpost;
    /**
     * Must contain the ImageView with id frameOverlay, which the none row clears.
     */
    private View root;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_STORE = 2;

    public interface listenerCameraPrevFrame {
        void onClick(int position, Frame frame);
    }
    public interface listenerEditPrevFrame {
        void onClick(int position, Frame frame);
    }

    public RecyclerFrameAdapter(Context ctx, View root) {
        this.root = root;
        ctxpost = ctx;
    }
    public void setRcFrameMainListener(listenerCameraPrevFrame rcFrameMainListener) {
        this.rcFrameMainListener = rcFrameMainListener;
    }
    /**
     * Stores the second listener kind; the frame card taps wired in onBindViewHolder go to
     * rcFrameMainListener instead.
     */
    public void setEditPrevLis(listenerEditPrevFrame listenerEditPrev){
        this.rcEditFramePrevLis = listenerEditPrev;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Null is returned only for an unknown view type, which getItemViewType never produces.
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_NONE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.none_view, parent, false);
            holder = new headItemHolder(v);
        }
        else if (viewType == TYPE_STORE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_view, parent, false);
            holder = new footerItemHolder(v);
        }
        else if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_cardview1, parent, false);
            holder = new frameItemHolder(v);
        }

        return holder;
    }

    private Frame getItem(int pos){
        return frameThumnailsList.get(pos);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {

        if (holder instanceof headItemHolder) {
            final headItemHolder itemHolder = (headItemHolder) holder;
            itemHolder.btnNoneFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView imgPrevFrame = (ImageView) root.findViewById(R.id.frameOverlay);
                    // Resource id 0 clears the overlay drawable, so the preview shows no frame.
                    imgPrevFrame.setImageResource(0);
                }
            });
        } else if (holder instanceof footerItemHolder) {
            final footerItemHolder itemholder = (footerItemHolder) holder;
            itemholder.btnStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctxpost, StoreActivity.class);
                    // No NEW_TASK flag is added here, so this relies on ctxpost being an Activity
                    // context.
                    ctxpost.startActivity(intent);
                }
            });
        } else if (holder instanceof frameItemHolder){
            // adapter position 0 is the "none" row, so list indices are shifted by one
            final Frame item = getItem(position-1);
            final frameItemHolder itemholder = (frameItemHolder)holder;
            itemholder.frameThumbnail.setAdjustViewBounds(true);
            // FIT_XY stretches the image to the card's bounds, ignoring its aspect ratio.
            itemholder.frameThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            // The thumbnail comes from the frame's local image path.
            Glide.with(ctxpost).load(frameThumnailsList.get(position-1).getmImagePath()).into(itemholder.frameThumbnail);
            itemholder.frameTitle.setText(item.getmTitleToShow());
            itemholder.cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rcFrameMainListener != null) {
                        Animation myAnim = AnimationUtils.loadAnimation(ctxpost, R.anim.shake);
                        itemholder.cv.startAnimation(myAnim);
                        // The adapter position is taken when the tap happens, so inserts after
                        // binding don't skew it; the -1 removes the none row.
                        rcFrameMainListener.onClick(itemholder.getAdapterPosition()-1, item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 2 frames: 0 is TYPE_NONE, 1 and 2 are TYPE_ITEM, 3 is TYPE_STORE.
        return (isPostionNone(position)) ? TYPE_NONE : (isPostionStore(position) ? TYPE_STORE : TYPE_ITEM);
    }

    @Override
    public int getItemCount() {
        // frames plus the leading "none" row and the trailing store row
        return frameThumnailsList.size()+2;
    }

    public void addItem(Frame thumnail){
        frameThumnailsList.add(thumnail);
        // The frame's adapter position is its list index plus one, which equals the new size; a
        // first frame notifies position 1 and moves the store row to 2.
        notifyItemInserted(frameThumnailsList.size());
    }

    private boolean isPostionNone(int pos) {
        return pos == 0;
    }

    private boolean isPostionStore(int pos){
        // The store row always follows the last frame, so with no frames it sits at position 1.
        return pos ==  frameThumnailsList.size()+1;
    }

    public static class footerItemHolder extends RecyclerView.ViewHolder {
        ImageButton btnStore;
        public footerItemHolder(View itemView) {
            super(itemView);
            btnStore = (ImageButton) itemView.findViewById(R.id.cv_imgBtnStore);
        }

    }

    public static class headItemHolder extends RecyclerView.ViewHolder {
        ImageButton btnNoneFrame;
        public headItemHolder(View itemView) {
            super(itemView);
            btnNoneFrame = (ImageButton) itemView.findViewById(R.id.cv_imgNone);
        }

    }

    /**
     * Frame card holder; views are found inside the CardView cvFrameClsprev.
     */
    public static class frameItemHolder extends RecyclerView.ViewHolder {
        CardView cv;
        private ImageView frameThumbnail;
        private TextView frameTitle;

        public frameItemHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cvFrameClsprev);
            frameThumbnail = (ImageView) cv.findViewById(R.id.imgFrameClsPrev);
            frameTitle = (TextView)cv.findViewById(R.id.frameTitle);
        }

    }
}
