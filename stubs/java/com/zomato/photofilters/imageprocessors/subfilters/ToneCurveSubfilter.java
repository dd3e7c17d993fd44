// Stand-in for the photofilters library's ToneCurveSubfilter (com.zomato:androidphotofilters, not served by any registry here): maps the channels through tone curves linear between their knots.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.SubFilter;

import java.util.Arrays;
import java.util.Comparator;

public class ToneCurveSubfilter implements SubFilter {
    private final int[] rgb;
    private final int[] red;
    private final int[] green;
    private final int[] blue;

    public ToneCurveSubfilter(Point[] rgbKnots, Point[] redKnots, Point[] greenKnots, Point[] blueKnots) {
        rgb = curve(rgbKnots);
        red = curve(redKnots);
        green = curve(greenKnots);
        blue = curve(blueKnots);
    }

    /**
     * 256-entry table, linear between the knots sorted by x, flat beyond the end knots; null when
     * knots is null.
     */
    private static int[] curve(Point[] knots) {
        if (knots == null) {
            return null;
        }
        Point[] sorted = Arrays.copyOf(knots, knots.length);
        Arrays.sort(sorted, new Comparator<Point>() {
            @Override
            public int compare(Point a, Point b) {
                return Float.compare(a.x, b.x);
            }
        });
        int[] table = new int[256];
        int k = 0;
        for (int i = 0; i < 256; i++) {
            float y;
            if (i <= sorted[0].x) {
                y = sorted[0].y;
            } else if (i >= sorted[sorted.length - 1].x) {
                y = sorted[sorted.length - 1].y;
            } else {
                while (sorted[k + 1].x < i) {
                    k++;
                }
                Point p0 = sorted[k];
                Point p1 = sorted[k + 1];
                // The segments between knots are straight here, while the library draws its curves
                // through the knots as Bézier splines, so in-between values differ.
                y = p0.y + (p1.y - p0.y) * (i - p0.x) / (p1.x - p0.x);
            }
            table[i] = Math.max(0, Math.min(255, Math.round(y)));
        }
        return table;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
        int[] pixels = new int[width * height];
        inputImage.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            if (rgb != null) {
                r = rgb[r];
                g = rgb[g];
                b = rgb[b];
            }
            if (red != null) {
                r = red[r];
            }
            if (green != null) {
                g = green[g];
            }
            if (blue != null) {
                b = blue[b];
            }
            pixels[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
        }
        inputImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return inputImage;
    }
}
