/*
 * Defines two distinct public integer constants, 1 and 2, that serve as event codes.
 */
package com.telvatra.fiflibrary.events;

public class EventsConfig {
    public static final int KILL_ALL_ACTIVITY = 1;
    public static final int CHANGE_STATUS = 2;
}
