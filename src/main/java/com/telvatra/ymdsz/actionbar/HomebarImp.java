/*
 * Callback for the home bar's head, search and scan icons.
 */
package com.telvatra.ymdsz.actionbar;

public interface HomebarImp {

    void login();

    void rightClick();

    void scan();

}
