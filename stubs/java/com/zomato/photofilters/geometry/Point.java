// Stand-in for the photofilters library's Point (com.zomato:androidphotofilters, not served by any registry here): a knot (input x, output y) of a tone curve.
package com.zomato.photofilters.geometry;

public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
