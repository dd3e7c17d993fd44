package com.jalnetec.sung.thort.Adapter;

import android.content.Context;

import com.jalnetec.sung.thort.Model.Frame;

/**
 * FrameDetail's grid of a pack's images: the gallery's image cards, one per added Frame, loaded
 * from getmImageUrl.
 */
public class RecyclerStickerAndFrameAdapter extends RecyclerGallaryPrevAdapter {

    public RecyclerStickerAndFrameAdapter(Context ctx) {
        super(ctx);
    }

    public void addItem(Frame frame) {
        addItem(frame.getmImageUrl());
    }
}
