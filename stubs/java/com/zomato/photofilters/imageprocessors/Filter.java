// Stand-in for the photofilters library's Filter (com.zomato:androidphotofilters, not served by any registry here): runs its subfilters in order on a bitmap.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<SubFilter>();

    public Filter() {
    }

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /**
     * Changes the pixels of inputImage in place when it is mutable, else of a mutable copy.
     */
    public Bitmap processFilter(Bitmap inputImage) {
        Bitmap outputImage = inputImage.isMutable()
                ? inputImage : inputImage.copy(Bitmap.Config.ARGB_8888, true);
        for (SubFilter subFilter : subFilters) {
            outputImage = subFilter.process(outputImage);
        }
        return outputImage;
    }
}
