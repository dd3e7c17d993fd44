/*
 * Pairs an Android Typeface with a name string in one mutable holder; the constructor sets both,
 * and each getter or setter reads or replaces one field.
 */
package com.jalnetec.sung.thort.Model;

import android.graphics.Typeface;

public class CustomFontType {
    private Typeface mFontType;
    private String mFontName;

    public CustomFontType(Typeface mFontType, String mFontName) {
        this.mFontType = mFontType;
        this.mFontName = mFontName;
    }

    public Typeface getmFontType() {
        return mFontType;
    }

    public void setmFontType(Typeface mFontType) {
        this.mFontType = mFontType;
    }

    public String getmFontName() {
        return mFontName;
    }

    public void setmFontName(String mFontName) {
        this.mFontName = mFontName;
    }
}
