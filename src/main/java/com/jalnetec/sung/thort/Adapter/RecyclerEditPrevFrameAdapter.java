/*
 * Backs a RecyclerView of frame choices bracketed by two fixed rows: a "none" row at adapter
 * position 0 that clears the preview overlay, and a store row after the last frame that opens
 * StoreActivity. getItemViewType picks the row kind from the position, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder wires each holder's click. Frame rows load
 * their thumbnail with Glide and, when tapped, shake the card and hand the list index and Frame to
 * the registered listener. addItem and clearAll change the backing list and notify the
 * RecyclerView.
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

public class RecyclerEditPrevFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Holds only the frames; the two fixed rows are not stored here, so a frame row at adapter
     * position p reads list index p-1.
     */
    List<Frame> frameThumnailsList = new ArrayList<>();
    /**
     * The one listener that frame taps reach; while it is null a tap on a frame card does nothing,
     * not even the shake animation.
     */
    private listenerEditPrevFrame rcEditFramePrevLis;
    /**
     * Must contain the ImageView with id frameOverlayEditPrev, because the none row looks it up
     * here on every tap.
     */
    private View root;
    /**
     * Used for Glide loads, the shake animation and starting StoreActivity.
     */
    Context ctxpost;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_STORE = 2;

    public interface listenerEditPrevFrame {
        void onClick(int position, Frame frame);
    }

    public RecyclerEditPrevFrameAdapter(Context ctx, View root) {
        this.root = root;
        ctxpost = ctx;
    }
    /**
     * Writes the same field as setEditPrevFrameListener, so the two setters are interchangeable
     * and whichever runs last wins.
     */
    public void setRcFrameMainListener(listenerEditPrevFrame rcFrameMainListener) {
        this.rcEditFramePrevLis = rcFrameMainListener;
    }
    public void setEditPrevFrameListener(listenerEditPrevFrame listenerEditPrev){
        this.rcEditFramePrevLis = listenerEditPrev;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the three constants, and getItemViewType
        // never returns another.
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
                    ImageView imgPrevFrame = (ImageView) root.findViewById(R.id.frameOverlayEditPrev);
                    // Resource id 0 removes the drawable, leaving the preview with no frame
                    // overlay.
                    imgPrevFrame.setImageResource(0);
                }
            });
        } else if (holder instanceof footerItemHolder) {
            final footerItemHolder itemholder = (footerItemHolder) holder;
            itemholder.btnStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctxpost, StoreActivity.class);
                    // NEW_TASK lets startActivity succeed even when ctxpost is not an Activity
                    // context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctxpost.startActivity(intent);
                }
            });
        } else if (holder instanceof frameItemHolder){
            // adapter position 0 is the "none" row, so list indices are shifted by one
            final Frame item = getItem(position-1);
            final frameItemHolder itemholder = (frameItemHolder)holder;
            itemholder.frameThumbnail.setAdjustViewBounds(true);
            // FIT_XY stretches the thumbnail to fill the card without keeping its aspect ratio.
            itemholder.frameThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            // Loads from the frame's local image path rather than a URL.
            Glide.with(ctxpost).load(frameThumnailsList.get(position-1).getmImagePath()).into(itemholder.frameThumbnail);
            itemholder.frameTitle.setText(item.getmTitleToShow());
            itemholder.cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rcEditFramePrevLis != null) {
                        Animation myAnim = AnimationUtils.loadAnimation(ctxpost, R.anim.shake);
                        itemholder.cv.startAnimation(myAnim);
                        // The position is read when the tap happens, not taken from bind time, so
                        // it stays correct after rows shift; subtracting 1 removes the none row
                        // and gives the list index.
                        rcEditFramePrevLis.onClick(itemholder.getAdapterPosition()-1, item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 frames, position 0 is TYPE_NONE, positions 1 to 3 are TYPE_ITEM for list indices
        // 0 to 2, and position 4 is TYPE_STORE; an empty list yields only positions 0 (none) and 1
        // (store).
        return (isPostionNone(position)) ? TYPE_NONE : (isPostionStore(position) ? TYPE_STORE : TYPE_ITEM);
    }

    @Override
    public int getItemCount() {
        // frames plus the leading "none" row and the trailing store row
        return frameThumnailsList.size()+2;
    }

    public void addItem(Frame thumnail){
        frameThumnailsList.add(thumnail);
        // The new frame lands at list index size-1, which is adapter position size because of the
        // leading none row; adding a third frame notifies position 3 and pushes the store row to
        // 4.
        notifyItemInserted(frameThumnailsList.size());
    }

    private boolean isPostionNone(int pos) {
        return pos == 0;
    }

    private boolean isPostionStore(int pos){
        return pos ==  frameThumnailsList.size()+1;
    }

    public void clearAll(){
        if (frameThumnailsList != null){
            frameThumnailsList.clear ( );
            // Afterwards only the none and store rows remain on screen.
            notifyDataSetChanged ( );
        }
    }

    /**
     * Holder for the trailing store row; its button opens StoreActivity.
     */
    public static class footerItemHolder extends RecyclerView.ViewHolder {
        ImageButton btnStore;
        public footerItemHolder(View itemView) {
            super(itemView);
            btnStore = (ImageButton) itemView.findViewById(R.id.cv_imgBtnStore);
        }

    }

    /**
     * Holder for the leading none row; its button clears the overlay.
     */
    public static class headItemHolder extends RecyclerView.ViewHolder {
        ImageButton btnNoneFrame;
        public headItemHolder(View itemView) {
            super(itemView);
            btnNoneFrame = (ImageButton) itemView.findViewById(R.id.cv_imgNone);
        }

    }

    /**
     * Holder for one frame card; the thumbnail and title are looked up inside the CardView.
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
