/*
 * Builds three ready-made photo filters. Each is a new Filter holding one tone-curve subfilter.
 * Its knot arrays remap brightness for all channels together and, where given, for red, green and
 * blue separately. A null array leaves that channel's curve unset, and every call returns a fresh
 * Filter.
 */
package com.jalnetec.sung.thort.FilterUtils;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;

public class FilterHelper {
    /**
     * Only the all-channel curve is set here; the other three are null.
     * Input 0 maps to 130 and input 130 maps to 255.
     */
    public static Filter customFilter2() {
        Point[] rgbKnots = {
                new Point(0, 130),
                new Point(130, 255)};



        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ToneCurveSubfilter(rgbKnots, null, null, null));
        return myFilter;
    }
    /**
     * The all-channel curve maps input 0 to 26 and keeps 255 at 255; the red curve then lifts 0 to
     * 27.
     */
    public static Filter customFilter1() {

        Point[] redKnots = {
                new Point(0, 27),
                new Point(255, 255)};
        // These knots darken the midtones: input 59 gives 35, 87 gives 65 and 157 gives 151.
        Point[] rgbKnots = {
                new Point(0, 26),
                new Point(157, 151),
                new Point(87, 65),
                new Point(59, 35),
                new Point(26, 9),
                new Point(255, 255)};
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ToneCurveSubfilter(rgbKnots, redKnots, null, null));
        return myFilter;
    }
    public static Filter customFilter3() {
        // Lifts the shadows (0 gives 25), slightly darkens the middle (128 gives 117) and reaches
        // 255 already at input 232.
        Point[] rgbKnots = {
                new Point(0, 25),
                new Point(128, 117),
                new Point(232, 255)};
        Point[] redKnots = {
                new Point(0, 0),
                new Point(100, 131),
                new Point(255, 255)};
        // Green starts at (38, 0), so dark greens are pulled down to 0. Input 99 then rises to
        // 123.
        Point[] greenKnots = {
                new Point(38, 0),
                new Point(99, 123),
                new Point(178, 198),
                new Point(255, 255)};
        // Blue is boosted through the low and middle range: 22 gives 50, 86 gives 129 and 150
        // gives 200.
        Point[] blueKnots = {
                new Point(0, 0),
                new Point(22, 50),
                new Point(86, 129),
                new Point(150, 200),
                new Point(255, 255)};
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ToneCurveSubfilter(rgbKnots, redKnots, greenKnots, blueKnots));
        return myFilter;
    }
}
