/*
 * Declares two distinct int constants, 1001 and 1002, for shared use.
 */
package com.jalnetec.sung.thort.Helper;

public interface ActivityConstatnts
{
    public static final int CROP_ACTIVITY = 1001;
    public static final int CAMERA_ACTIVITY = 1002;
}
