/*
 * Callback pair for a download: one method reports the response text, the other a failure message.
 */
package com.telvatra.ymdsz.net;

public interface DownloadFileInterface {

    public void onSuccess(String response);
    public void onFailure(String message);
}
