// Stand-in for the photofilters library's SubFilter (com.zomato:androidphotofilters, not served by any registry here): one step of a Filter.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    Bitmap process(Bitmap inputImage);
}
