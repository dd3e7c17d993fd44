/*
 * Describes one frame item as a serializable set of strings plus a thumbnail flag, so an instance
 * can be passed wherever a Serializable is accepted. The constructors fall into two groups: those
 * taking an image path and directory, and those taking an image URL with type, tag, description,
 * date or zip-thumbnail data. Any field a constructor skips stays null, or false for the flag. No
 * serialVersionUID is declared, so Java derives one from the class shape, and adding or renaming
 * fields changes it.
 */
package com.jalnetec.sung.thort.Model;

import java.io.Serializable;

public class Frame implements Serializable {
    /**
     * These fields are package-private, so classes in this package can read or write them directly
     * and bypass the setters.
     */
    String mTitle;
    String mImageUrl;
    String mFrameTag;
    String mCategory;
    String mImagePath;
    boolean mThumnail;
    String dirPath;
    String mFrameType;
    String mDesc;
    String mDate;
    String mZipThumnail;

    String mTitleToShow;

    public String getmFrameType() {
        return mFrameType;
    }

    public void setmFrameType(String mFrameType) {
        this.mFrameType = mFrameType;
    }

    public String getmTitleToShow() {
        return mTitleToShow;
    }

    public void setmTitleToShow(String mTitleToShow) {
        this.mTitleToShow = mTitleToShow;
    }

    public String getmZipThumnail() {
        return mZipThumnail;
    }

    public void setmZipThumnail(String mZipThumnail) {
        this.mZipThumnail = mZipThumnail;
    }

    public String getmDesc() {
        return mDesc;
    }

    public void setmDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    /**
     * This getter uses the boolean "is" prefix, so the accessor pair is ismThumnail and
     * setmThumnail.
     */
    public boolean ismThumnail() {
        return mThumnail;
    }

    public void setmThumnail(boolean mThumnail) {
        this.mThumnail = mThumnail;
    }

    public String getmImagePath() {
        return mImagePath;
    }

    public void setmImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }

    public String getmCategory() {
        return mCategory;
    }

    public void setmCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    public String getmFrameTag() {
        return mFrameTag;
    }

    public void setmFrameTag(String mFrameTag) {
        this.mFrameTag = mFrameTag;
    }

    /**
     * Path-based form: sets path, title, category, directory and flag, while mImageUrl, mFrameType
     * and mFrameTag stay null.
     */
    public Frame(String mImagePath, String mTitle, String mFrameCateg, String dirPath, boolean mThumnail) {
        this.mImagePath = mImagePath;
        this.mTitle = mTitle;
        this.mThumnail = mThumnail;
        this.dirPath = dirPath;
        this.mCategory = mFrameCateg;
    }

    /**
     * Same as the path-based form but also stores mTitleToShow.
     */
    public Frame(String mImagePath, String mTitle, String mFrameCateg, String dirPath, boolean mThumnail, String mTitleToShow) {
        this.mImagePath = mImagePath;
        this.mTitle = mTitle;
        this.mThumnail = mThumnail;
        this.dirPath = dirPath;
        this.mCategory = mFrameCateg;
        this.mTitleToShow = mTitleToShow;
    }

    /**
     * URL-based form without category: mCategory, mImagePath and dirPath stay null and mThumnail
     * stays false.
     */
    public Frame(String mImageUrl, String mTitle, String mFrameType, String mFrameTag) {
        this.mImageUrl = mImageUrl;
        this.mTitle = mTitle;
        this.mFrameType = mFrameType;
        this.mFrameTag = mFrameTag;
    }

    /**
     * Same as the four-argument URL form, with mCategory also set.
     */
    public Frame(String mImageUrl, String mTitle, String mFrameType, String mFrameTag , String mCategory){
        this.mTitle = mTitle;
        this.mImageUrl = mImageUrl;
        this.mFrameType = mFrameType;
        this.mCategory = mCategory;
        this.mFrameTag = mFrameTag;
    }

    /**
     * Stores the description argument in mDesc; mFrameTag is not set here, so getmFrameTag returns
     * null.
     */
    public Frame(String mImageUrl, String mTitle, String mFrameType, String mFrameDesc, String mCategory,String mDate, String mZipThumnail) {
        this.mImageUrl = mImageUrl;
        this.mTitle = mTitle;
        this.mFrameType = mFrameType;
        this.mDesc = mFrameDesc;
        this.mCategory = mCategory;
        this.mDate = mDate;
        this.mZipThumnail = mZipThumnail;
    }

    /**
     * Identical to the seven-argument form, plus mTitleToShow.
     */
    public Frame(String mImageUrl, String mTitle, String mFrameType, String mFrameDesc, String mCategory, String mDate, String mZipThumnail, String mTitleToShow) {
        this.mImageUrl = mImageUrl;
        this.mTitle = mTitle;
        this.mFrameType = mFrameType;
        this.mDesc = mFrameDesc;
        this.mCategory = mCategory;
        this.mDate = mDate;
        this.mZipThumnail = mZipThumnail;
        this.mTitleToShow = mTitleToShow;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmImageUrl() {
        return mImageUrl;
    }

    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }
}
