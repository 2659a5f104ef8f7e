/*
 * Integer codes 1 to 4 for video quality levels, used as plain int constants.
 */
package com.telvatra.ymdsz.utils;

public class VideoType {
    /**
     * 标清
     */
    public static final int Hd = 1;

    /**
     * 高清
     */
    public static final int High = 2;

    /**
     * 超清
     */
    public static final int Medium = 3;

    /**
     * 极清
     */
    public static final int Low = 4;
}
