/*
 * Each ThumbnailItem becomes a square ImageView built in code, with no layout file. The item's
 * picture is bound as its image. A tap passes the item's filter to the callback, which decides
 * what happens next. The list and callback are kept as given.
 */
package com.jalnetec.sung.thort.FilterUtils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * One square ImageView per ThumbnailItem; a tap hands the item's Filter to the callback.
 */
public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.ThumbnailHolder> {

    private List<ThumbnailItem> items;
    private ThumbnailCallback callback;

    public ThumbnailsAdapter(List<ThumbnailItem> items, ThumbnailCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        // Thumbnails are 64 dp square with 2 dp padding. At density 2.0 that gives a 128 px cell
        // and 4 px padding, and the image is centre-cropped to fill the cell.
        int size = (int) (64 * density);
        int pad = (int) (2 * density);
        ImageView img = new ImageView(parent.getContext());
        img.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        img.setPadding(pad, pad, pad, pad);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ThumbnailHolder(img);
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        // The listener captures the item bound at this moment. A recycled view gets a new listener
        // on each bind, so a tap reports the item that view is showing now.
        final ThumbnailItem item = items.get(position);
        holder.thumbnail.setImageBitmap(item.image);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onThumbnailClick(item.filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ThumbnailHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            // This cast holds because onCreateViewHolder makes the ImageView itself the item view.
            thumbnail = (ImageView) itemView;
        }
    }
}
