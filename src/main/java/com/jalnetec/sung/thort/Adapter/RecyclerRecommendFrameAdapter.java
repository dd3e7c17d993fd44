/*
 * Lists recommended frames loaded from their image URLs and marks those dated today with a "new"
 * ribbon. Each bind compares the first ten characters of the frame's date with today's date
 * formatted as yyyy-MM-dd, so stored dates must start in that form. Taps pass the position and
 * Frame to an optional IDoClickRecommendFrame listener. Frames are appended through addItem, and
 * getAllItem returns the backing list itself.
 */
package com.jalnetec.sung.thort.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetec.sung.thort.Model.Frame;
import com.jalnetec.sung.thort.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecyclerRecommendFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    IDoClickRecommendFrame listener;
    /**
     * Adapter position equals list index; this adapter has no header or footer rows.
     */
    ArrayList<Frame> frameThumnailsList = new ArrayList<>();

    Context ctxpost;
    public static interface IDoClickRecommendFrame {
        void recommendFrameClick(int pos, Frame recommendFrame);
    }

    public RecyclerRecommendFrameAdapter(Context ctx){
        ctxpost = ctx;
    }

    public void setListener(IDoClickRecommendFrame listener){
        this.listener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_cardview, parent, false);
        recommendFrameItemHolder itemHolder = new recommendFrameItemHolder(v);
        return itemHolder;
    }

    private Frame getItem(int pos){
        return frameThumnailsList.get(pos);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {
        final Frame item = getItem(position);
        recommendFrameItemHolder itemholder = (recommendFrameItemHolder)holder;
        itemholder.frameThumbnail.setAdjustViewBounds(true);
        // CENTER_CROP fills the thumbnail view and trims overflow, keeping the aspect ratio.
        itemholder.frameThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in the device's default time zone, always ten characters in yyyy-MM-dd
        // form.
        String currenDate = df.format(c.getTime());
        // getmDate must be at least ten characters, otherwise substring throws
        // StringIndexOutOfBoundsException; any time part after the date is dropped before
        // comparing.
        String s = item.getmDate().substring(0,10);
        Log.d("CurrentData", "onBindViewHolder:"+ s +" "+currenDate );

        // frames dated today get the "new" ribbon
        if (s.equals(currenDate)){
            itemholder.frameOverlayRibbon.setImageResource(R.drawable.recendnew);
        }else{
            // a recycled card may still show the ribbon of a frame dated today
            itemholder.frameOverlayRibbon.setImageDrawable(null);
        }

        // Unlike the frame-choice adapters, this loads from the frame's URL.
        Glide.with(ctxpost).load(frameThumnailsList.get(position).getmImageUrl()).into(itemholder.frameThumbnail);
        itemholder.frameTitle.setText(item.getmTitleToShow());
        itemholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!= null) {
                    // Reports the position captured when this row was bound, not one read at tap
                    // time.
                    listener.recommendFrameClick(position,item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return frameThumnailsList.size();
    }

    public void addItem(Frame thumnail){
        frameThumnailsList.add(thumnail);
        // The new frame is last, at index size-1; a fourth frame notifies position 3.
        notifyItemInserted(frameThumnailsList.size() - 1);
    }

    public List<Frame> getAllItem (){
        // Hands out the live list, not a copy; adding to it directly skips notifyItemInserted, so
        // the RecyclerView is not told of the change.
        return frameThumnailsList;
    }

    /**
     * Holder for the frame_cardview layout; the ribbon ImageView sits over the thumbnail and is
     * set or cleared on every bind.
     */
    public static class recommendFrameItemHolder extends RecyclerView.ViewHolder {
        private ImageView frameThumbnail;
        private ImageView frameOverlayRibbon;
        private TextView frameTitle;

        public recommendFrameItemHolder(View itemView) {
            super(itemView);
            frameThumbnail = (ImageView) itemView.findViewById(R.id.imgFrameClsPrev);
            frameOverlayRibbon = (ImageView)itemView.findViewById(R.id.imgFrameClsPrevOverlay);
            frameTitle = (TextView)itemView.findViewById(R.id.frameTitle);
        }

    }
}
