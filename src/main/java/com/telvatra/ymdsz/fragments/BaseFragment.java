/*
 * Gives fragments a common base: it inflates a shared frame layout whose content_frame subclasses
 * fill, keeps a Gson set up for "yyyy-MM-dd HH:mm:ss" dates, and routes Handler messages back to
 * the fragment through a weakly held ActivityHandler. Subclasses override handleMessage and
 * onEventMainThread, both empty here, and post messages to getHandler(). The handler exists from
 * onCreate onward, while app, view and content are set only once onCreateView runs.
 */
package com.telvatra.ymdsz.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.app.AppContext;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zhy.autolayout.AutoFrameLayout;

import java.lang.ref.WeakReference;

import z.sye.space.library.PageStateLayout;

public class BaseFragment extends Fragment {

    /**
     * Date fields read or written through this instance use this pattern; a string in another
     * format fails to parse into a Date.
     */
    protected Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    protected ActivityHandler mHandler;
    protected PageStateLayout mLayout;
    protected AutoFrameLayout content;
    protected View view;

    protected AppContext app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new ActivityHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        app=AppContext.getInstance();
        view = inflater.inflate(R.layout.fragment_base, container, false);
        content = (AutoFrameLayout) view.findViewById(R.id.content_frame);
        return view;
    }

    public void onEventMainThread(BaseEvents baseEvents) {

    }

    /**
     * Returns null if called before onCreate, because mHandler is assigned there.
     */
    public Handler getHandler() {
        return mHandler;
    }

    public void handleMessage(Message msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static class ActivityHandler extends Handler {

        /**
         * The weak reference lets the fragment be garbage-collected even while messages for it are
         * still queued.
         */
        WeakReference<BaseFragment> reference;

        public ActivityHandler(BaseFragment baseFragment) {
            reference = new WeakReference<BaseFragment>(baseFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment baseActivity = reference.get();
            // A message that arrives after the fragment has been collected is dropped silently.
            if (baseActivity != null) {
                baseActivity.handleMessage(msg);
            }
        }
    }
}
