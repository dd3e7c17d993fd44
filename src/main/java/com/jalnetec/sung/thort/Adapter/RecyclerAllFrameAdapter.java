/*
 * Lists store frames in a RecyclerView. addItem appends a Frame and announces the insertion.
 * Binding a row loads the frame's thumbnail with Glide, shows its title and a type label taken
 * from the frame type string, and puts an overlay image on frames dated today. A tap passes the
 * row position and the Frame to an optional IdoClickAllFrame listener.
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

public class RecyclerAllFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Within this class only addItem changes this list; getAllItem hands the same list object to
     * callers.
     */
    ArrayList<Frame> frameThumnailsList = new ArrayList<>();

    Context ctxpost;

    private IdoClickAllFrame listener;

    public RecyclerAllFrameAdapter(Context ctx){
        ctxpost = ctx;
    }

    public void setdoClickOnAllFrameListener(IdoClickAllFrame listener){
        this.listener = listener;
    }
    public interface IdoClickAllFrame{
        void doClickOnClick(int pos,Frame frame);
    }
    public static class recommendFrameItemHolder extends RecyclerView.ViewHolder{

    private ImageView  frameThumbnail,frameOverlay;
    private TextView  frameTitle,frameType;
        public recommendFrameItemHolder(View itemView) {
            super(itemView);
            frameThumbnail = (ImageView)itemView.findViewById(R.id.imgFramePrevInStore);
            frameTitle = (TextView)itemView.findViewById(R.id.txtTitleFramePrevInStore);
            frameType = (TextView)itemView.findViewById(R.id.txtFrameTypeInStore);
            frameOverlay = (ImageView)itemView.findViewById(R.id.imgFramePrevOverlayInStore);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

            View  v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_view_in_store,parent,false);
            holder = new recommendFrameItemHolder(v);

        return holder;
    }

    private Frame getItem(int pos){
        return frameThumnailsList.get(pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final Frame item = getItem(position);
            recommendFrameItemHolder itemholder = (recommendFrameItemHolder)holder;
            // Today's date is formatted as yyyy-MM-dd in the default time zone and compared with
            // the first ten characters of the frame's date, so frame dates must begin with a
            // yyyy-MM-dd value and be at least ten characters long.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String currenDate = df.format(c.getTime());
            String s = item.getmDate().substring(0,10);
        Log.d("CurrentData", "onBindViewHolder:" +s+" "+currenDate);
            if(s.equals(currenDate))
            {

                itemholder.frameOverlay.setImageResource(R.drawable.recendnew);
            }
            else
            {
                // a recycled row may still show the overlay of a frame dated today
                itemholder.frameOverlay.setImageDrawable(null);
            }

            Glide.with(ctxpost).load(frameThumnailsList.get(position).getmImageUrl())
                    .into(itemholder.frameThumbnail);

            itemholder.frameTitle.setText(item.getmTitleToShow());
            // Drops the first three characters of the frame type and capitalises the next one;
            // e.g. "abcfree" becomes "free" and then "Free". The type therefore needs at least
            // four characters.
            String sPrice = item.getmFrameType().substring(3,item.getmFrameType().length());
            String upperString = sPrice.substring(0,1).toUpperCase() + sPrice.substring(1);
            itemholder.frameType.setText(upperString);
            // The listener reports the position captured when this row was bound, together with
            // that row's Frame.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener !=null)
                    {
                        listener.doClickOnClick(position,item);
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
        // After the add, the new item's index is size minus one; e.g. the third frame is announced
        // at index 2.
        notifyItemInserted(frameThumnailsList.size() - 1);
    }


    public List<Frame> getAllItem(){
        return frameThumnailsList;
    }
}
