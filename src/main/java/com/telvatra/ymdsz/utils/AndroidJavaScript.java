/*
 * Lets script in a WebView call into the app through the @JavascriptInterface methods. Each call
 * either starts an activity from the held Context, posts an event on the default EventBus, or
 * reads login data from the AppContext singleton.
 */
package com.telvatra.ymdsz.utils;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.ymdsz.activitys.LoginActivity;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

public class AndroidJavaScript {

    private Context context;

    public AndroidJavaScript(Context context) {
        this.context = context;
    }


    /**
     * 触发登录界面
     */
    @JavascriptInterface
    public void toLogin() {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 返回调用
     */
    @JavascriptInterface
    public void toBack() {
        // Nothing is returned to the page; the subscriber that handles MEventsConfig.BACK decides
        // what going back means.
        EventBus.getDefault().post(new BaseEvents(MEventsConfig.BACK));
    }

    /**
     * 是否android环境
     */
    @JavascriptInterface
    public boolean isAndroid() {
        return true;
    }

    /**
     * 获取token
     */
    @JavascriptInterface
    public String getToken() {
        return AppContext.getInstance().getToken();
    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public String getUserInfo() {
        // The user record is serialized with Gson, so the page receives a JSON string.
        return new Gson().toJson(AppContext.getInstance().dbManager.getLoginUser());
    }
}
