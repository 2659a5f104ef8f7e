/*
 * Builds Volley requests and queues them on the shared queue app.appVolley, each with the caller's
 * tag, a retry policy and logging wrappers around the caller's listeners. String GET and POST
 * responses are inspected first. A JSON status of 8001 sends the request through autoLogin, which
 * posts the stored user name and password to the login endpoint, stores the returned token and
 * replays the original request with it. When no user is stored or re-login fails, the app logs out
 * and opens LoginActivity. JSON-object GETs and multipart uploads pass responses through without
 * the status check.
 */
package com.telvatra.ymdsz.managers;

import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.telvatra.fiflibrary.utils.LogUtil;
import com.telvatra.ymdsz.activitys.LoginActivity;
import com.telvatra.ymdsz.app.AppContext;
import com.greendao.UserVO;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley网络请求管理类
 */
public class VolleyManager {
    private static final String TAG = VolleyManager.class.getSimpleName();
    /**
     * Shared application object; every method relies on its request queue, and autoLogin also uses
     * its database manager, token and platform.
     */
    private AppContext app;

    public VolleyManager(){
        app = AppContext.getInstance();
    }

    /**
     * Get请求,获取字符串
     *
     * @param tag
     * @param url
     * @param mListener
     * @param errorListener
     */
    public void stringGetRequest(final Object tag, final String url, final Response.Listener<String> mListener
            , final Response.ErrorListener errorListener) {
        LogUtil.debug(TAG, "StringRequest get", url);
        StringRequest stringRequest;
        // The form of StringRequest that takes only a URL and listeners issues a GET.
        stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.debug(TAG,response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message;
                    // getString throws JSONException when status or message is missing or the body
                    // isn't a JSON object, and the catch below then hands the raw body to the
                    // caller unchanged.
                    final String statu = jsonObject.getString("status");
                    message = jsonObject.getString("message");
                    // Status 8001 is the only value intercepted; the caller's listener isn't
                    // called here and instead receives the response of the replayed request after
                    // autoLogin succeeds.
                    if (statu.equals("8001")) {
                        autoLogin(true, tag, url, null, mListener, errorListener);
                    } else {
                        mListener.onResponse(response);
                    }
                } catch (JSONException e) {
                    mListener.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.debug(TAG, error.getMessage(), error.toString());
                errorListener.onErrorResponse(error);
            }
        });
        stringRequest.setTag(tag);
        // 30000 ms timeout with one retry and multiplier 1.0: Volley grows the timeout by timeout
        // times multiplier on each retry, so the attempts wait 30 s and then 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1, 1.0f));
        app.appVolley.add(stringRequest);

    }

    /**
     * Post请求,获取字符串
     *
     * @param tag
     * @param url
     * @param mListener
     * @param errorListener
     */
    public void stringPostRequest(final Object tag, final String url, final Map<String, String> maps, final Response.Listener<String> mListener
            , final Response.ErrorListener errorListener) {
        LogUtil.debug(TAG, "StringRequest post", url);
        // platformId is written into the caller's own map, and only when the caller didn't set one
        // and a platform is known.
        if (!maps.containsKey("platformId") && app.getPlatformVO() != null) {
            maps.put("platformId", app.getPlatformVO().getId());
        }
        StringRequest stringRequest;
        stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.debug(TAG,response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message;
                    final String statu = jsonObject.getString("status");
                    message = jsonObject.getString("message");
                    if (statu.equals("8001")) {
                        autoLogin(false, tag, url, maps, mListener, errorListener);
                    } else {
                        mListener.onResponse(response);
                    }
                } catch (JSONException e) {
                    mListener.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.debug(TAG, error.getMessage(), error.toString());
                errorListener.onErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> newMap = new HashMap<>();
                for (Map.Entry<String, String> entry : maps.entrySet()) {
                    // values are not logged, they may hold the password or token
                    LogUtil.debug(TAG, "StringRequest post params ", "key= " + entry.getKey());
                    newMap.put(entry.getKey(), entry.getValue());
                }
                return newMap;
            }
        };
        stringRequest.setTag(tag);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1, 1.0f));
        app.appVolley.add(stringRequest);

    }

    /**
     * Get请求,获取jsonObject
     *
     * @param tag
     * @param url
     * @param mListener
     * @param errorListener
     */
    public void jsonObjectGetRequest(final Object tag, String url, final Response.Listener<JSONObject> mListener
            , final Response.ErrorListener errorListener) {
        LogUtil.debug(TAG, "jsonObjectRequest get", url);
        JsonObjectRequest jsonObjectRequest;
        // No 8001 check is done here; any JSON object Volley parses is handed to the caller as is.
        jsonObjectRequest = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.debug(TAG,response.toString());
                mListener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.debug(TAG, error.getMessage(), error.toString());
                errorListener.onErrorResponse(error);
            }
        });
        jsonObjectRequest.setTag(tag);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1, 1.0f));
        app.appVolley.add(jsonObjectRequest);

    }

    /**
     * 响应时间setting
     * @return
     */
    public RetryPolicy getRetryPolicy() {
        // 5000 ms timeout, no retries, multiplier 1.0.
        return new DefaultRetryPolicy(5000,
                0, 1.0f);
    }

    /**
     * 自动重新登录
     * @param isget
     * @param tag
     * @param url
     * @param maps
     * @param mListener
     * @param errorListener
     */
    private void autoLogin(final boolean isget, final Object tag, final String url, final Map<String, String> maps, final Response.Listener<String> mListener
            , final Response.ErrorListener errorListener) {
        // Re-login needs the stored user; without one the session is ended and the login screen
        // opened, and neither of the caller's listeners is called.
        UserVO userVO = app.dbManager.getLoginUser();
        if (userVO == null){
            app.Logout();
            Intent i = new Intent(app, LoginActivity.class);
            // NEW_TASK is set because the activity is started from app rather than from an
            // Activity context, which Android requires for such starts.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(i);
        }else {
            Map<String, String> map = new HashMap<>();
            map.put("userName", userVO.getUsername());
            map.put("passWord", userVO.getPassword());
            map.put("platformId", app.getPlatformVO().getId());
            // The login goes through stringPostRequest, so it gets the same tag, retry policy and
            // platformId handling as any other POST.
            stringPostRequest(tag, "https://learn.example:8088/user/login", map, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        final String statu = jsonObject.getString("status");
                        final String message = jsonObject.getString("message");
                        if (statu.equals("200")) {
                            String token = jsonObject.getJSONObject("data").getString("token");
                            // The old token is read before updateUserInfo so it can still be found
                            // and replaced in a GET URL.
                            String oldtoken = app.getToken();
                            // A UserVO carrying only the new token is passed to updateUserInfo.
                            UserVO userVO = new UserVO();
                            userVO.setToken(token);
                            app.updateUserInfo(userVO);
                            if (isget) {
                               // A GET carries the token inside the URL, so the old token's text
                               // is replaced by the new one; a URL without that text is resent
                               // unchanged.
                               stringGetRequest(tag, url.replace(oldtoken, token), mListener, errorListener);
                            } else {
                                // A POST carries the token as a parameter, so the same map is
                                // reused with its token entry overwritten.
                                maps.put("token", token);
                                stringPostRequest(tag, url, maps, mListener, errorListener);
                            }
                        } else {
                            // A login answer other than 200 logs out and opens the login screen
                            // without notifying the caller's listeners.
                            LogUtil.error(TAG, "autoLogin", message);
                            app.Logout();
                            Intent i = new Intent(app, LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            app.startActivity(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (ArrayIndexOutOfBoundsException ex){
                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.debug(TAG, error.getMessage(), error.toString());
                    app.Logout();
                    Intent i = new Intent(app, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(i);
                    // Only a transport-level login failure reaches the caller's error listener,
                    // after the logout.
                    errorListener.onErrorResponse(error);
                }
            });
        }
    }

    /**
     * 图片上传请求
     * @param url
     * @param fileName
     * @param file
     * @param maps
     * @param mListener
     * @param errorListener
     */
    public void fileUploadRequest(String url,String fileName, File file, final Map<String,String> maps,final Response.Listener<String> mListener, final Response.ErrorListener errorListener){
        LogUtil.debug(TAG,"image upload",url);
        // MultipartRequest takes the error listener before the success listener, the reverse of
        // the other requests here.
        MultipartRequest multipartRequest = new MultipartRequest(url, fileName, file, maps, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.debug(TAG,"fileUploadRequest",volleyError.toString());
                errorListener.onErrorResponse(volleyError);
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
               mListener.onResponse(s);
            }
        });
        multipartRequest.setTag(android.R.attr.tag);
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
        1, 1.0f));
        app.appVolley.add(multipartRequest);

    }

}
