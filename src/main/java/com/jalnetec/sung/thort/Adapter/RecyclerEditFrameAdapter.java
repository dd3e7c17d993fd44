/*
 * Lays out a frame picker with a fixed "none" cell at position 0, one cell per Frame after it, and
 * a store cell after the last frame, so the item count is always the frame count plus two.
 * getItemViewType picks the cell kind from the position, and onCreateViewHolder inflates the
 * matching layout. On binding, the none cell clears the frameOverlay image under the root view
 * passed to the constructor, and the store cell starts StoreActivity. A frame cell loads its image
 * and reports taps with an index that leaves out the header.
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

public class RecyclerEditFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type codes returned by getItemViewType; onCreateViewHolder maps each one to its layout,
     * and any other value would give a null holder.
     */
    public static final int TYPE_ITEM =1 ;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_STORE = 2;

    /**
     * List indexes are one less than adapter positions because position 0 is the none cell; e.g.
     * the frame at index 2 sits at position 3.
     */
    List<Frame> frameThumnailsList = new ArrayList<>();
    /**
     * The root view must contain a view with the frameOverlay id, because the none cell's click
     * handler looks it up there.
     */
    private View root;

    Context ctxpost;

    private listenerCameraPrevFrame rcFrameMainListener;

    public interface listenerCameraPrevFrame{
        void onClick(int pos,Frame frame);
    }
    public void setRcFrameMainListener(listenerCameraPrevFrame listener){
        rcFrameMainListener = listener;
    }

    public static class headItemHolder extends RecyclerView.ViewHolder{
        ImageButton btnNoneFrame;
        public headItemHolder(View itemView) {
            super(itemView);

            btnNoneFrame = (ImageButton)itemView.findViewById(R.id.cv_imgNone);
        }
    }

    public static class footerItemHolder extends RecyclerView.ViewHolder{
        ImageButton btnStore;
        public footerItemHolder(View itemView) {
            super(itemView);
            btnStore = (ImageButton)itemView.findViewById(R.id.cv_imgBtnStore);
        }
    }

    public static class frameItemHolder extends RecyclerView.ViewHolder{

        CardView cv;
        private ImageView  frameThumbnail;
        private TextView  frameTitle;
        public frameItemHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cvFrameClsprev);
            frameThumbnail = (ImageView)cv.findViewById(R.id.imgFrameClsPrev);
            frameTitle = (TextView)cv.findViewById(R.id.frameTitle);


        }


    }



    public RecyclerEditFrameAdapter(Context ctx, View root){

        this.root = root;
        ctxpost = ctx;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if(viewType == RecyclerEditFrameAdapter.TYPE_NONE){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.none_view,parent,false);

            holder = new RecyclerEditFrameAdapter.headItemHolder(v);
        }else if(viewType == RecyclerEditFrameAdapter.TYPE_STORE){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_view,parent,false);
            holder = new RecyclerEditFrameAdapter.footerItemHolder(v);
        }else if(viewType == RecyclerEditFrameAdapter.TYPE_ITEM){
            View  v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_cardview1,parent,false);
            holder = new RecyclerEditFrameAdapter.frameItemHolder(v);
        }


        return holder;
    }

    /**
     * Takes a list index, not an adapter position, so callers subtract one first.
     */
    private Frame getItem(int pos){
        return frameThumnailsList.get(pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if(holder instanceof RecyclerEditFrameAdapter.headItemHolder){
            RecyclerEditFrameAdapter.headItemHolder itemHolder = (RecyclerEditFrameAdapter.headItemHolder)holder;
            // Setting resource 0 clears whatever frame image the overlay is showing.
            itemHolder.btnNoneFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ImageView)root.findViewById(R.id.frameOverlay)).setImageResource(0);
                }
            });
        }else if(holder instanceof RecyclerEditFrameAdapter.footerItemHolder){
            RecyclerEditFrameAdapter.footerItemHolder itemholder = (RecyclerEditFrameAdapter.footerItemHolder)holder;
            itemholder.btnStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                        Intent intent = new Intent(ctxpost,StoreActivity.class);
                    ctxpost.startActivity(intent);
                }
            });
        }else if(holder instanceof frameItemHolder){
            final frameItemHolder itemholder = (frameItemHolder)holder;

            // position 0 is the "none" header, so frames start at index 1
            final Frame item = getItem(position-1);

            // FIT_XY stretches the frame image to fill the thumbnail exactly and ignores its
            // aspect ratio.
            itemholder.frameThumbnail.setAdjustViewBounds(true);
            itemholder.frameThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(ctxpost).load(frameThumnailsList.get(position-1).getmImagePath())
                    .into(itemholder.frameThumbnail);

            itemholder.frameTitle.setText(item.getmTitleToShow());
            itemholder.cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Both the shake animation and the callback happen only when a listener is
                    // set.
                    if(rcFrameMainListener !=null)
                    {
                        final Animation shake = AnimationUtils.loadAnimation(ctxpost,R.anim.shake);
                        itemholder.cv.startAnimation(shake);
                        // The current adapter position minus one turns the first frame's position
                        // 1 into index 0, which matches frameThumnailsList.
                        rcFrameMainListener.onClick(itemholder.getAdapterPosition()-1,item);
                    }
                }
            });

        }




    }



    @Override
    public int getItemViewType(int position) {
       // With 3 frames, position 0 is TYPE_NONE, 4 is TYPE_STORE and 1 to 3 are TYPE_ITEM; with no
       // frames, position 0 is none and 1 is store.
       return  isPostionNone(position) ? TYPE_NONE:(isPostionStore(position)?TYPE_STORE:TYPE_ITEM);

    }

    @Override
    public int getItemCount() {

        // The two fixed cells remain even with no frames, so the list always shows at least none
        // and store.
        return frameThumnailsList.size()+2;
    }


    public void addItem(Frame thumnail){
        frameThumnailsList.add(thumnail);
        // After the add, the list size equals the new frame's adapter position, since position is
        // index plus one; e.g. the first frame lands at index 0 and position 1, and the store cell
        // moves to position 2.
        notifyItemInserted(frameThumnailsList.size());
    }

    private boolean isPostionNone(int pos){
        return pos ==0;
    }
    private boolean isPostionStore(int pos){
        return pos ==frameThumnailsList.size()+1;
    }

    /**
     * Only the frames are cleared; the none and store cells remain because getItemCount adds two.
     */
    public void clearAll() {
        if (frameThumnailsList != null) {
            frameThumnailsList.clear();
            notifyDataSetChanged();
        }
    }


}
