/*
 * Shows downloaded frames as rows with a title, an image that Glide loads from the frame's image
 * path, and a delete button. The delete button opens a Yes/No dialog. On Yes, the row's current
 * position and the frame's directory path go to the IDeleteItemFromRecyclerView listener, and the
 * list itself is left unchanged. Items enter and leave the list only through AddItem, removeAt and
 * clearAll, and each of these sends the matching change notification.
 */
package com.jalnetec.sung.thort.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetec.sung.thort.Model.Frame;
import com.jalnetec.sung.thort.R;

import java.util.ArrayList;

public class RecyclerDownloadFramesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private View view;
    private int pos;
    private ArrayList<Frame> itemList = new ArrayList<>();
    /**
     * Used both to inflate rows and to build the AlertDialog, which needs a themed Activity
     * context to show.
     */
    private Context ctx;
    private IDeleteItemFromRecyclerView listener;

    public RecyclerDownloadFramesAdapter(Context ctx){
        this.ctx = ctx;
    }

    public interface IDeleteItemFromRecyclerView{
        void deleteItemAtPosition(int pos,String dirPath);
    }

    public void setIDelteItemListener(IDeleteItemFromRecyclerView listener){
        this.listener = listener;
    }



    private static class DownloadFrameViewHolder extends RecyclerView.ViewHolder{
        private TextView txtDownloadedFrameTitle;
        private ImageView imgDownloadedImageThumnail;
        private ImageButton btnDeleteDownloadedItem;
        public DownloadFrameViewHolder(View itemView) {
            super(itemView);
            txtDownloadedFrameTitle = (TextView)itemView.findViewById(R.id.txtDownloadedFrameTitle);
            imgDownloadedImageThumnail = (ImageView)itemView.findViewById(R.id.imgDownloadedFrameThumnail);
            btnDeleteDownloadedItem = (ImageButton)itemView.findViewById(R.id.imgBtnDeleteDownloadedItem);

        }
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(ctx).inflate(R.layout.downloaded_item_row,parent,false);
        return new DownloadFrameViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      final  DownloadFrameViewHolder viewhoder = (DownloadFrameViewHolder)holder;
        viewhoder.txtDownloadedFrameTitle.setText(itemList.get(position).getmTitleToShow());
        Log.d("TestGetttingData", "onBindViewHolder: "+itemList.get(position).getmImagePath() +" "+itemList.get(position).getmTitleToShow());
        Glide.with(ctx).load(itemList.get(position).getmImagePath())
                .into(viewhoder.imgDownloadedImageThumnail);
        viewhoder.btnDeleteDownloadedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        ctx);
                alertDialogBuilder.setMessage("Are you sure to delete this item?");
                alertDialogBuilder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                if(listener !=null)
                                {
                                    // getAdapterPosition is read when Yes is pressed rather than
                                    // at bind time, so the reported index reflects rows removed
                                    // after this one was bound.
                                    listener.deleteItemAtPosition(viewhoder.getAdapterPosition(),itemList.get(viewhoder.getAdapterPosition()).getDirPath());
                                }
                            }
                        });

                // The No handler is empty: the dialog closes and nothing is reported.
                alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        Log.d("SizeoflIst", "getItemCount: "+itemList.size());
        return itemList.size();
    }



    public void AddItem(Frame item){
        itemList.add(item);
        notifyItemInserted(itemList.size() - 1);
    }

    /**
     * position must be between 0 and size minus 1 or ArrayList.remove throws. notifyItemRemoved
     * animates the row out, and notifyItemRangeChanged rebinds the rows from position onward so
     * they show the data at their shifted indexes; e.g. removing index 1 of 4 leaves 3 items and
     * rebinds from index 1.
     */
    public void removeAt(int position) {
        itemList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, itemList.size());
    }

    /**
     * Empties the list and refreshes every row; on an empty list it only triggers the refresh.
     */
    public void clearAll() {
        if (itemList != null) {
            itemList.clear();
            notifyDataSetChanged();
        }
    }
}
