/*
 * Callbacks that DownService makes on a registered listener, each keyed by the "id/userName"
 * string that identifies a queued download.
 */
package com.telvatra.ymdsz.downloadcenter.imp;

public abstract interface DownImp {
    public void onDownStop(String link);

    // 下载完成
    public void onDownFinish(String link);

    // 下载进度改变
    public void onDownProgressChange(String link, long fileSize, long downloadedSize);

    public void onDownWait(String link);
}
