/*
 * Holds a frame's title, image URL and type as three strings. The constructor sets all three at
 * once, and each getter or setter reads or replaces a single field with no checks, so nulls are
 * stored as given.
 */
package com.jalnetec.sung.thort.Model;

public class FrameItemInStore {
    private String mFrameTitle;
    private String mFrameImageUrl;
    private String mFrameType;

    public FrameItemInStore(String mFrameTitle, String mFrameImageUrl, String mFrameType) {
        this.mFrameTitle = mFrameTitle;
        this.mFrameImageUrl = mFrameImageUrl;
        this.mFrameType = mFrameType;
    }

    public String getmFrameTitle() {
        return mFrameTitle;
    }

    public void setmFrameTitle(String mFrameTitle) {
        this.mFrameTitle = mFrameTitle;
    }

    public String getmFrameImageUrl() {
        return mFrameImageUrl;
    }

    public void setmFrameImageUrl(String mFrameImageUrl) {
        this.mFrameImageUrl = mFrameImageUrl;
    }

    public String getmFrameType() {
        return mFrameType;
    }

    public void setmFrameType(String mFrameType) {
        this.mFrameType = mFrameType;
    }
}
