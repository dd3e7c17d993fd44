/*
 * Builds image filters, each from a single tone-curve subfilter of the Zomato photofilters
 * library. Every static method creates a new Filter on each call, so callers can keep or change
 * one result without affecting another. The ToneCurveSubfilter arguments are knot arrays for the
 * combined RGB curve, then red, green and blue, and a null slot leaves that channel's curve
 * unchanged. Each Point maps an input level (x, 0–255) to an output level (y), and the library
 * fills in the values between knots.
 */
package com.jalnetec.sung.thort.Helper;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;

public class CustomFilter {

    /**
     * Lifts shadows and caps highlights: black (0) becomes 30 and near-white 254 becomes 242, so
     * the output spans a narrower, faded range.
     */
    public static Filter customFilter1() {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ToneCurveSubfilter(new Point[]{
                new Point(0, 30),
                new Point(85, 110),
                new Point(125, 170),
                new Point(221, 232),
                new Point(254, 242)}, null, null, null));

        return myFilter;
    }

    /**
     * Raises shadows strongly (30 becomes 70) while keeping 233 and 255 fixed, which brightens
     * darks and mids but leaves whites untouched.
     */
    public static Filter customFilter2() {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ToneCurveSubfilter(new Point[]{
                new Point(0, 25),
                new Point(30, 70),
                new Point(130,192),
                new Point(170, 200),
                new Point(233, 233),
                new Point(255,255)}, null, null, null));
        return myFilter;
    }

    /**
     * Lifts black to 20 and pulls white down to 240, while midtones gain about 34 levels (128
     * becomes 162) for a flatter, brighter look.
     */
    public static Filter customFilter3() {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ToneCurveSubfilter(new Point[]{
                new Point(0, 20),
                new Point(50, 80),
                new Point(85, 120),
                new Point(128, 162),
                new Point(228, 224),
                new Point(255, 240)}, null, null, null));
        return myFilter;
    }

    /**
     * A similar lift with seven knots: 48 becomes 88 and 130 becomes 180, while the top ends at
     * 245 instead of 255.
     */
    public static Filter customFilter4() {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ToneCurveSubfilter(new Point[]{
                new Point(0, 10),
                new Point(48, 88),
                new Point(105, 155),
                new Point(130, 180),
                new Point(190, 212),
                new Point(232, 234),
                new Point(255, 245)}, null, null, null));
        return myFilter;
    }




    /**
     * Darkens shadows (40 becomes 20) but brightens mids and highlights (128 becomes 150, 230
     * becomes 245), which steepens contrast while keeping pure black and white fixed.
     */
    public static Filter customFilter5() {

        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ToneCurveSubfilter(new Point[]{
                new Point(0, 0),
                new Point(40, 20),
                new Point(88, 80),
                new Point(128, 150),
                new Point(170, 200),
                new Point(230, 245),
                new Point(255, 255)}, null, null, null));

        return myFilter;
    }

    /**
     * Brightens across most of the range, for example 85 becomes 135, with black raised to 25 and
     * white kept at 255.
     */
    public static Filter customFilter6() {

        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ToneCurveSubfilter(new Point[]{
                new Point(0, 25),
                new Point(45, 80),
                new Point(85, 135),
                new Point(120, 180),
                new Point(230, 240),
                new Point(255, 255)}, null, null, null));

        return myFilter;
    }

    /**
     * Stays close to identity: shadows drop slightly (40 to 35) and upper mids rise slightly (145
     * to 155), giving a mild contrast boost.
     */
    public static Filter customFilter7(){
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ToneCurveSubfilter(new Point[]{
                new Point(0, 0),
                new Point(40, 35),
                new Point(90, 92),
                new Point(145, 155),
                new Point(235, 230),
                new Point(255, 255)}, null, null, null));

        return myFilter;
    }

    /**
     * Gives the strongest shadow lift in this class: black maps to 120, so the output is confined
     * to 120–255 and the image looks washed out.
     */
    public static Filter customFilter8() {

        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ToneCurveSubfilter(new Point[]{
                new Point(0, 120),
                new Point(50, 160),
                new Point(105, 198),
                new Point(145, 215),
                new Point(190, 230),
                new Point(255, 255)}, null, null, null));

        return myFilter;
    }

    /**
     * Changes only the blue channel: dark blues are raised (0 to 35) and 175 becomes 230, which
     * shifts shadows and mids toward blue.
     */
    public static Filter customFilter9() {

        Filter myFilter = new Filter();
        // curve applies to the blue channel only
        myFilter.addSubFilter(new ToneCurveSubfilter(null, null, null, new Point[]{
                new Point(0, 35),
                new Point(40, 50),
                new Point(125, 165),
                new Point(175, 230),
                new Point(255, 255)}));

        return myFilter;
    }

    /**
     * Keeps near-black close to the input (40 becomes 44) but boosts mids sharply, with 122
     * becoming 180.
     */
    public static Filter customFilter10() {

        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ToneCurveSubfilter(new Point[]{
                new Point(0, 12),
                new Point(40, 44),
                new Point(85, 125),
                new Point(122, 180),
                new Point(170, 220),
                new Point(255, 255)}, null, null, null));

        return myFilter;
    }

    /**
     * Applies a gentle blue S-curve: 60 dips to 55 while 130 rises to 155, and both ends stay
     * unchanged.
     */
    public static Filter customFilter11() {

        Filter myFilter = new Filter();
        // curve applies to the blue channel only
        myFilter.addSubFilter(new ToneCurveSubfilter(null, null, null, new Point[]{
                new Point(0, 0),
                new Point(60, 55),
                new Point(130, 155),
                new Point(255, 255)}));

        return myFilter;
    }

    /**
     * Crushes shadows (30 becomes 5, 58 becomes 25) while mapping 112 up to 140, with black and
     * white fixed.
     */
    public static Filter customFilter12() {

        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ToneCurveSubfilter(new Point[]{
                new Point(0, 0),
                new Point(30, 5),
                new Point(58, 25),
                new Point(83, 85),
                new Point(112, 140),
                new Point(190, 120),
                new Point(255, 255)}, null, null, null));

        return myFilter;
    }

    /**
     * Compresses the whole range into 75–230: black lifts to 75 and white drops to 230, which
     * lowers contrast.
     */
    public static Filter customFilter13() {

        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ToneCurveSubfilter(new Point[]{
                new Point(0, 75),
                new Point(75, 125),
                new Point(145, 200),
                new Point(190, 220),
                new Point(255, 230)}, null, null, null));

        return myFilter;
    }

    /**
     * Brightens mids hard (110 becomes 185) and flattens the top, since both 235 and 255 map to
     * 245.
     */
    public static Filter customFilter14(){
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ToneCurveSubfilter(new Point[]{
                new Point(0, 0),
                new Point(60, 102),
                new Point(110, 185),
                new Point(150, 220),
                new Point(235, 245),
                new Point(255, 245)}, null, null, null));

        return myFilter;

    }

    /**
     * Applies a simple four-knot midtone lift (97 becomes 146, 167 becomes 217) with black and
     * white held fixed.
     */
    public static Filter customFilter15() {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ToneCurveSubfilter(new Point[]{
                new Point(0,0),
                new Point(97, 146),
                new Point(167, 217),
                new Point(255, 255)
        }, null, null, null));
        return myFilter;
    }
}
