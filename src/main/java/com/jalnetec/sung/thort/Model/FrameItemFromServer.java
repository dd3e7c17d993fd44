/*
 * Holds one frame entry's text fields, set through setters, plus an ordered list of sub-item
 * strings. No constructor is declared, so every String field starts null. The list is created
 * empty with the object, so AddSubItem, GetmSubItemSize and GetSubItemAtIndex work before any
 * setter is called.
 */
package com.jalnetec.sung.thort.Model;

import java.util.ArrayList;

public class FrameItemFromServer {
    private String mFrameTitle;
    private String mTag;
    private String mDesc;
    private String mMainFrameThumnail;
    private String mCategory;
    private String mPrice;


    private ArrayList<String > mSubItems = new ArrayList<String>();

    private String mDate;
    private String mZipThumnail;

    private String mTitleToShow;

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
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

    /**
     * Returns the live list, not a copy, so changes made by the caller alter this object's
     * sub-items.
     */
    public ArrayList<String> getmSubItems() {
        return mSubItems;
    }

    /**
     * Stores the caller's list itself; passing null makes later AddSubItem and size calls throw
     * NullPointerException.
     */
    public void setmSubItems(ArrayList<String> mSubItems) {
        this.mSubItems = mSubItems;
    }

    public void AddSubItem(String subItem) {
        this.mSubItems.add(subItem);
    }

    public int GetmSubItemSize() {
        return this.mSubItems.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index below 0 or at least GetmSubItemSize().
     */
    public String GetSubItemAtIndex(int index) {
        return mSubItems.get(index);
    }

    public String getmFrameTitle() {
        return mFrameTitle;
    }

    public void setmFrameTitle(String mFrameTitle) {
        this.mFrameTitle = mFrameTitle;
    }

    public String getmTag() {
        return mTag;
    }

    public void setmTag(String mTag) {
        this.mTag = mTag;
    }

    public String getmDesc() {
        return mDesc;
    }

    public void setmDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public String getmMainFrameThumnail() {
        return mMainFrameThumnail;
    }

    public void setmMainFrameThumnail(String mMainFrameThumnail) {
        this.mMainFrameThumnail = mMainFrameThumnail;
    }

    public String getmCategory() {
        return mCategory;
    }

    public void setmCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    public String getmPrice() {
        return mPrice;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }
}
