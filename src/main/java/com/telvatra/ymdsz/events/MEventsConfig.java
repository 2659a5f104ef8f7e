/*
 * Declares the integer type codes for this app's events, adding to those inherited from
 * EventsConfig; a receiver compares an event's type against them, as the fragments'
 * onEventMainThread methods switch on BaseEvents.getType(). The values fall into bands: 513–517
 * for video, 769–777 for personal and bottom-dialog items, 1025–1033 for deletions and notes,
 * 1281–1286 for downloads, and 1537–1538, 2305, 2561 and 2817–2826 for course screens. Every value
 * in this class is distinct, so check a new code against this list and the inherited one.
 */
package com.telvatra.ymdsz.events;

import com.telvatra.fiflibrary.events.EventsConfig;

public class MEventsConfig extends EventsConfig {

    public static final int PERSONAL_INFO = 772;

    public static final int PERSONAL_SCHOOL = 773;

    public static final int PERSONAL_HEAD = 774;

    public static final int PERSONAL_NAME = 775;

    public static final int LOGIN_SUCCEED_HEAD = 776;

    public static final int LOGIN_OUT_HEAD = 777;

    public static final int VIDEO_BOTTOM_CLICL = 513;

    public static final int VIDEO_DOWNLOAD_SUCCESS = 514;

    public static final int VIDEO_CHANGE_SOURCE = 515;

    public static final int VIDEO_DOWNLOAD_ERROR = 516;

    public static final int VIDEO_PLAY = 517;

    public static final int DIALOG_BOTTOM_CLASS = 770;

    public static final int DIALOG_BOTTOM_GRADE = 771;

    /**
     * DIALOG_BOTTOM_SEX takes 769, one below the other two dialog codes, so that band runs 769–771
     * out of declaration order.
     */
    public static final int DIALOG_BOTTOM_SEX = 769;

    public static final int CATEGORY = 1537;

    public static final int COURSE_ENTER_SUCCESS = 2561;

    public static final int BACK = 2305;

    public static final int EDIT_OR_CANCEL = 2817;

    public static final int CHECKED_NO_NULL = 2818;

    public static final int CHECKED_NULL = 2819;

    public static final int DELETE_COURSE = 2820;

    public static final int DO_DELETE = 2821;

    public static final int MY_COURSE_LIST_NULL = 2822;

    public static final int MY_COURSE_LIST_NOT_NULL = 2823;

    public static final int MY_COURSE_EXIT_EDIT_MODE = 2824;

    public static final int MY_COURSE_UNDERWAY_LIST = 2825;

    public static final int MY_COURSE_OVER_LIST = 2826;

    public static final int DELETE_VIDEOED_SUCCESS = 1025;

    public static final int DELETE_VIDEOING_SUCCESS = 1026;

    /**
     * NOTE_DELETE is 1028 and NOTE_UPDATE is 1027, so declaration order here does not follow value
     * order; search by value before reusing a number.
     */
    public static final int NOTE_DELETE = 1028;

    public static final int NOTE_UPDATE = 1027;

    public static final int POSTING_UPDATE = 1029;

    public static final int NOTE_COLLECTION = 1030;

    public static final int NOTE_UNCOLLECTION = 1031;

    public static final int NOTE_FLAG_UN = 1032;

    public static final int NOTE_FLAG = 1033;

    public static final int FILE_DOWNLOAD_SUCCESS = 1281;
    public static final int DELETE_COURSED_SUCCESS = 1282;
    public static final int DELETE_COURSEING_SUCCESS = 1283;
    public static final int FILE_DOWNLOAD_ERROR = 1284;
    public static final int NEW_DOWNLOAD_VIDEO = 1285;
    public static final int UPDATE_SD_SIZE = 1286;

    /**
     * 1538 follows CATEGORY's 1537 in value, though it is declared apart from it.
     */
    public static final int VIDEO_CHANGE_SOURCE_CHAPTER = 1538;
}
