/*
 * Callback that receives taps from a title bar's left and right controls.
 */
package com.telvatra.ymdsz.actionbar;

/**
 * actionbar回调接口
 */
public interface BaseTopBarImp {

    void left();

    void right();
}
