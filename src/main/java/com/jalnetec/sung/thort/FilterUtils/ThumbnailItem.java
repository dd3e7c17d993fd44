/*
 * Pairs a preview bitmap with a filter; each item starts with no image and an empty Filter.
 */
package com.jalnetec.sung.thort.FilterUtils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image;
    public Filter filter;

    public ThumbnailItem() {
        image = null;
        filter = new Filter();
    }
}
