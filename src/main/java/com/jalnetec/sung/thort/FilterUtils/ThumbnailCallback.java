/*
 * Callback that receives the Filter of a thumbnail the user clicks.
 */
package com.jalnetec.sung.thort.FilterUtils;

import com.zomato.photofilters.imageprocessors.Filter;

public interface ThumbnailCallback {
    public void onThumbnailClick(Filter filter);
}
