/*
 * Holds the data for one banner entry: a banner URL plus slug title, thumbnail URL, price, date,
 * description, display title and zip strings. The constructors set growing subsets of the first
 * six fields. mTitleToShow and mZip can be set only through setters, and any field a constructor
 * skips stays null.
 */
package com.jalnetec.sung.thort.Model;

public class SlideBanner {
    /**
     * These fields are package-private, so other classes in this package can read and write them
     * directly.
     */
    String mBannerUrl;
    String mSlugTitle;
    String mSlugThumnailUrl;
    String mSlugPrice;
    String mDate;
    String mDesc;
    String mTitleToShow;
    String mZip;

    public String getmZip() {
        return mZip;
    }

    public void setmZip(String mZip) {
        this.mZip = mZip;
    }

    public String getmTitleToShow() {
        return mTitleToShow;
    }

    public void setmTitleToShow(String mTitleToShow) {
        this.mTitleToShow = mTitleToShow;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmDesc() {
        return mDesc;
    }

    public void setmDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    /**
     * Leaves every field null, so all values must come from setters.
     */
    public SlideBanner() {
    }

    /**
     * Despite its parameter name, this constructor stores the argument as mBannerUrl, and every
     * other field stays null.
     */
    public SlideBanner(String mImageUrl) {
        this.mBannerUrl = mImageUrl;
    }

    public SlideBanner(String mBannerUrl, String mSlugTitle) {
        this.mBannerUrl = mBannerUrl;
        this.mSlugTitle = mSlugTitle;
    }

    /**
     * Six-field form: same as the four-argument constructor plus date and description.
     */
    public SlideBanner(String mBannerUrl, String mSlugTitle, String mSlugThumnailUrl, String mSlugPrice, String mDate, String mDesc) {
        this.mBannerUrl = mBannerUrl;
        this.mSlugTitle = mSlugTitle;
        this.mSlugThumnailUrl = mSlugThumnailUrl;
        this.mSlugPrice = mSlugPrice;
        this.mDate = mDate;
        this.mDesc = mDesc;
    }

    public SlideBanner(String mBannerUrl, String mSlugTitle, String mSlugThumnailUrl, String mSlugPrice) {
        this.mBannerUrl = mBannerUrl;
        this.mSlugTitle = mSlugTitle;
        this.mSlugThumnailUrl = mSlugThumnailUrl;
        this.mSlugPrice = mSlugPrice;
    }

    public String getmSlugThumnailUrl() {
        return mSlugThumnailUrl;
    }

    public void setmSlugThumnailUrl(String mSlugThumnailUrl) {
        this.mSlugThumnailUrl = mSlugThumnailUrl;
    }

    public String getmSlugPrice() {
        return mSlugPrice;
    }

    public void setmSlugPrice(String mSlugPrice) {
        this.mSlugPrice = mSlugPrice;
    }

    public String getmBannerUrl() {
        return mBannerUrl;
    }

    public void setmBannerUrl(String mBannerUrl) {
        this.mBannerUrl = mBannerUrl;
    }

    public String getmSlugTitle() {
        return mSlugTitle;
    }

    public void setmSlugTitle(String mSlugTitle) {
        this.mSlugTitle = mSlugTitle;
    }

}
