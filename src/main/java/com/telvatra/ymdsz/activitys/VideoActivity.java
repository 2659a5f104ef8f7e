/*
 * Plays a course's videos next to a chapter list and makes the viewer watch them in order.
 * onCreate reads the course ids from the intent. initUI may start a downloaded video at once,
 * while loadData fetches the chapters and requestSubSection fills one chapter's rows into the
 * flattened list and into videoPlayVOs. play starts a video, reloads the question times that the
 * handler checks every second, and starts a timer that reports progress every minute. Finishing a
 * video reports completion, and updateList unlocks chapters. Clicks arrive as EventBus events in
 * onEventMainThread, which checks the play order before playVideoResourceId is called.
 */
package com.telvatra.ymdsz.activitys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvatra.fiflibrary.app.AppConstants;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.utils.LogUtil;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.fragments.VideoClassFragment;
import com.telvatra.ymdsz.fragments.VideoDiscussFragment;
import com.telvatra.ymdsz.fragments.VideoNoteFragment;
import com.telvatra.ymdsz.models.VideoChapterVo;
import com.telvatra.ymdsz.models.VideoPlayVO;
import com.telvatra.ymdsz.models.VideoSubSectionVo;
import com.telvatra.ymdsz.models.VideoVO;
import com.greendao.VideoedVO;
import com.greendao.VideoingVO;
import com.ralviria.media.widget.IPowerStateListener;
import com.ralviria.media.widget.MediaPlayerLargeControllerView;
import com.ralviria.media.widget.MediaPlayerView;
import com.ralviria.media.widget.OnCompletionListener;
import com.ralviria.media.widget.data.MediaPlayerVideoQuality;
import com.zhy.autolayout.AutoFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

/**
 * The activity is set as the player callback in initUI. play and the downloaded-file path in
 * initUI then install anonymous callbacks that forward onPlay, onFinish and onQualityChanged back
 * here, so those three methods run in the activity for whichever video is playing.
 */
public class VideoActivity extends BaseActivity implements MediaPlayerView.PlayerViewCallback, MediaPlayerLargeControllerView.displayQuality {
    private static final String TAG = VideoActivity.class.getSimpleName();
    private MediaPlayerView playerView;
    private FragmentManager fragmentManager;
    private VideoClassFragment videoClassFragment;
    private VideoNoteFragment videoNoteFragment;
    private VideoDiscussFragment videoDiscussFragment;
    private FragmentTransaction fragmentTransaction;
    private AutoFrameLayout root_frame_layout;
    private AutoFrameLayout frameLayout;
    private VideoVO videoVO;
    /**
     * Flattened list shown by the class fragment. Each chapter is a GROUP row, and the CHILD rows
     * of every loaded chapter are inserted right after their group row. Positions sent with
     * VIDEO_CHANGE_SOURCE are indexes into this list.
     */
    private ArrayList<VideoSubSectionVo> allVideoSubSectionVos;
    /**
     * Playable entries in the order their chapters' subsections arrived. The list is only appended
     * to, so loading a second chapter adds its videos after the first chapter's. currentPlay
     * indexes into this list.
     */
    private ArrayList<VideoPlayVO> videoPlayVOs;
    private IPowerStateListener powerStateListener;
    private Timer timer;
    /**
     * Index into videoPlayVOs of the video started through playVideo or playVideoResourceId. It
     * stays -1 when the only video played is the downloaded file started in initUI, so onResume
     * and onPause skip their timer and pause-position work in that case.
     */
    private int currentPlay = -1;
    /**
     * Index in the flattened list of the row being played. onEventMainThread recomputes it from
     * resourceId before comparing it with the clicked position.
     */
    private int videoPlaying = 0;
    /**
     * Resource id of the current video; 0 means the intent named no resource. play overwrites it,
     * and the question requests, progress reports and quality lookups all use it.
     */
    private int resourceId;
    /**
     * Player position in milliseconds, saved in onPause. The handler divides it by 1000 so the
     * quiz screen does not reopen for the same second right after the user comes back from it.
     */
    private int pausePosition = -1;
    private String termId;
    private String courseId;
    private String courseImg;
    private String isCredit;
    private String isCertificate;
    /**
     * Question times in whole seconds for the current video, filled by requestSelectTime and
     * polled by the handler.
     */
    private List<Integer> selectTime;
    /**
     * Message 0 is a one-second poll that keeps rescheduling itself. Message 1, sent from
     * onDestroy, removes the pending poll and so ends the loop.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Any queued poll is dropped before the next one is scheduled, so only one
                    // poll is ever pending even if requestSelectTime also sends a 0.
                    handler.removeMessages(msg.what);

                    //每隔1000ms发送Message
                    Message msgNew = Message.obtain();
                    msgNew.what = 0;
                    msgNew.obj = selectTime;
                    // The next poll is scheduled before the early returns below, so polling goes
                    // on even while the time list is empty. A later requestSelectTime can then
                    // fill the list without restarting the loop.
                    handler.sendMessageDelayed(msgNew, 1000);


                    // Whole seconds, for example 125400 ms becomes 125, to match the second values
                    // in selectTime.
                    int currentPosition = playerView.getCurrentPosition() / 1000;
                    if (selectTime == null || selectTime.size() == 0)
                        return;
                    // A question time fires at most once per pass through that second. Because the
                    // poll runs every 1000 ms, one playback second is usually matched only once.
                    if (selectTime.contains(currentPosition)) {
                        //暂停时间 跟 当前播放位置是同一秒，不弹题
                        int pauseTime = pausePosition / 1000;
                        if (pauseTime == currentPosition)
                            return;
                        //跳到答题界面
                        Intent intent = new Intent(VideoActivity.this,
                                WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        // Type 3 and the course, term, resource and second extras tell
                        // WebViewActivity which quiz to load.
                        bundle.putInt("type", 3);
                        bundle.putString("courseId", String.valueOf(videoVO.getCourseId()));
                        bundle.putString("termId", String.valueOf(videoVO.getTermId()));
                        bundle.putString("resourceId", String.valueOf(resourceId));
                        bundle.putString("time", String.valueOf(currentPosition));
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                    break;
                case 1:
                    handler.removeMessages(0);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // getExtras() is used without a null check, so this activity has to be started with
        // extras. A missing resourceId falls back to 0, which means "no preselected video".
        termId = getIntent().getExtras().getString("termId");
        resourceId = getIntent().getExtras().getInt("resourceId", 0);
        courseId = getIntent().getExtras().getString("courseId");
        courseImg = getIntent().getExtras().getString("courseImg");
        isCredit = getIntent().getExtras().getString("isCredit");
        isCertificate = getIntent().getExtras().getString("isCertificate");
        LogUtil.debug("Hello", "4.视频页面获取地址  " + courseImg);
        videoPlayVOs = new ArrayList<>();
        initUI();
        loadData();
    }

    private void initUI() {
        // Created before any request is sent, because requestSelectTime and the handler both use
        // this list.
        selectTime = new ArrayList<>();
        registerPowerReceiver();
        playerView = (MediaPlayerView) findViewById(R.id.player_view);
        playerView.setPlayerViewCallback(this);
        // The player view itself receives the screen and lifecycle states. The receiver registered
        // just above needs this listener set before any broadcast arrives.
        setPowerStateListener(playerView);
        playerView.mMediaPlayerLargeControllerView.setdisplayQuality(this);
        root_frame_layout = (AutoFrameLayout) findViewById(R.id.root_frame_layout);
        View succeedView = LayoutInflater.from(this).inflate(R.layout.video_success_layout, null, false);
        // The page state layout wraps root_frame_layout and shows loading until a list response
        // calls onSucceed or onError.
        mLayout = new PageStateLayout(this);
        mLayout.setOnEmptyListener(mOnEmptyListener).setOnErrorListener(mOnErrorListener).load(root_frame_layout, succeedView);
        mLayout.onLoading();
        // When the intent names a resource that is already downloaded, the local file starts right
        // away, without waiting for the course list. currentPlay stays -1 on this path.
        if (resourceId != 0) {
            List<VideoedVO> list = app.dbManager.queryVideoedResourceId(resourceId);
            if (list.size() > 0) {

                final VideoedVO videoedVO = list.get(0);
                // The local file name is the download directory followed by the resource id and
                // the user name with no separator. play builds the same path, so both must be
                // changed together.
                String path = AppConstants.VIDEO_DOWNLOAD_PATH + videoedVO.getResourceId() + AppContext.getInstance().getUserModel().getUserName();
                LogUtil.debug(TAG, path);
                playerView.play(path, false);
                requestSelectTime(videoedVO.getResourceId());
                playerView.setPlayerViewCallback(new MediaPlayerView.PlayerViewCallback() {
                    @Override
                    public void hideViews() {

                    }

                    @Override
                    public void restoreViews() {

                    }

                    @Override
                    public void onPrepared() {
                        //这里定位时只定位到整数位置
                        playerView.seekTo(videoedVO.getStartTime() * 1000L);
                    }

                    @Override
                    public void onQualityChanged(int type) {
                        VideoActivity.this.onQualityChanged(type);
                    }

                    @Override
                    public void onFinish(int playMode) {
                        VideoActivity.this.onFinish(playMode);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onPlay() {
                        VideoActivity.this.onPlay();
                        // allowAdjust 1 lets the user drag the seek bar; any other value locks it.
                        if (videoedVO.getAllowAdjust() == 1) {
                            playerView.setSeek(true);
                        } else {
                            playerView.setSeek(false);
                        }
                    }
                });
                // Starts the once-a-minute progress report for this resource, using the downloaded
                // record's allowAdjust.
                setTimer(resourceId, videoedVO.getAllowAdjust());
                EventBus.getDefault().post(new BaseEvents(MEventsConfig.VIDEO_PLAY, videoedVO.getResourceId()));

                playerView.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion() {
                        // Completion always reports allowAdjust "1" and position "0", so startTime
                        // and timeLength are sent as 0 and updateList runs after the server
                        // accepts the report.
                        updateProgress(true, String.valueOf(resourceId), "1", "0");
                    }
                });
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void loadData() {
        // Without a network only the error page is shown. The error listener on the page layout is
        // expected to call loadData again.
        if (!Util.isWithNet(this)) {
            mLayout.onError();
        } else {
            // A reload first empties the flattened list so old rows are not shown twice. It is
            // rebuilt from scratch in the response below.
            if (allVideoSubSectionVos != null) {
                allVideoSubSectionVos.clear();
            }
            Map<String, String> map = new HashMap<>();
            map.put("token", app.getToken());
            map.put("termId", termId);
            map.put("courseId", courseId);
            app.volleyManager.stringPostRequest(TAG, "https://course-api.example:8088/courseResource/queryVideoList", map,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                // The status is compared as a string, so the server must send
                                // "200" (a numeric 200 also becomes "200" through getString).
                                if (json.getString("status").equals("200")) {
                                    JSONObject data = json.getJSONObject("data");
                                    mLayout.onSucceed();
                                    videoVO = new VideoVO();
                                    videoVO.setCourseName(data.getString("courseName"));
                                    videoVO.setTermId(data.getString("termId"));
                                    videoVO.setImg(courseImg);
                                    videoVO.setCourseId(data.getInt("courseId"));
                                    if (data.has("termName"))
                                        videoVO.setTermName(data.getString("termName"));
                                    videoVO.setSchoolName(data.getString("schoolName"));
                                    videoVO.setEndDate(data.getString("endDate"));
                                    JSONArray chapterVos = data.getJSONArray("chapterList");
                                    ArrayList<VideoChapterVo> videoChapterVos = new ArrayList<>();
                                    allVideoSubSectionVos = new ArrayList<>();
                                    // Each chapter becomes one GROUP row in the flattened list
                                    // plus a chapter object with an empty child list. The children
                                    // are filled later by requestSubSection.
                                    for (int i = 0; i < chapterVos.length(); i++) {

                                        JSONObject chapterVo = chapterVos.getJSONObject(i);
                                        VideoChapterVo videoChapterVo = new VideoChapterVo();
                                        videoChapterVo.setChapterId(chapterVo.getInt("chapterId"));
                                        videoChapterVo.setChapterName(chapterVo.getString("chapterName"));
                                        videoChapterVo.setSortLock(chapterVo.getInt("sortLock"));
                                        VideoSubSectionVo allVideoSubSectionVo = new VideoSubSectionVo();
                                        allVideoSubSectionVo.setChapterId(chapterVo.getInt("chapterId"));
                                        allVideoSubSectionVo.setChapterName(chapterVo.getString("chapterName"));
                                        allVideoSubSectionVo.setIsExistResource(chapterVo.getInt("isRes"));
                                        allVideoSubSectionVo.setIsHomework(chapterVo.getInt("isHomework"));
                                        allVideoSubSectionVo.setSortLock(chapterVo.getInt("sortLock"));
                                        allVideoSubSectionVo.setIsKj(chapterVo.getInt("isKj"));
                                        allVideoSubSectionVo.setType(VideoSubSectionVo.GROUP);
                                        allVideoSubSectionVos.add(allVideoSubSectionVo);
                                        ArrayList<VideoSubSectionVo> videoSubSectionVos = new ArrayList<>();
                                        videoChapterVo.setVideoSubSectionVos(videoSubSectionVos);
                                        videoChapterVos.add(videoChapterVo);
                                    }
                                    videoVO.setVideoChapterVos(videoChapterVos);
                                    videoVO.setVideoSubSectionVos(allVideoSubSectionVos);
                                    // Only the first chapter's subsections are requested here. If
                                    // chapterList is empty, get(0) throws
                                    // IndexOutOfBoundsException, which the catch below turns into
                                    // the error page.
                                    requestSubSection(videoChapterVos.get(0).getChapterId());
                                    // On API 18 and later, a response that arrives after the
                                    // activity has closed stops here instead of starting playback.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        if (isDestroyed() || isFinishing())
                                            return;
                                    }
                                    if (resourceId == 0) {
                                        // videoPlayVOs is still empty at this point unless an
                                        // earlier chapter load filled it, so this call usually
                                        // returns early. Real playback starts from the same call
                                        // in requestSubSection.
                                        playVideo(0);
                                    }
                                } else {
                                    mLayout.onError();
                                    ToastUtil.showErrorToast(VideoActivity.this, "网络异常！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mLayout.onError();
                                ToastUtil.showErrorToast(VideoActivity.this, "网络异常！");
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                                mLayout.onError();
                                ToastUtil.showErrorToast(VideoActivity.this, "网络异常！");
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            mLayout.onError();
                            ToastUtil.showErrorToast(VideoActivity.this, "网络异常！");
                        }
                    });
        }

    }

    /**
     * Fetches one chapter's subsections, appends them to videoPlayVOs, and splices them into the
     * flattened list after that chapter's GROUP row. It then refreshes the class tab. It is called
     * for the first chapter by loadData and for any chapter by VIDEO_CHANGE_SOURCE_CHAPTER.
     */
    private void requestSubSection(final int chapterId) {
        Map<String, String> subSectionMap = new HashMap<>();
        subSectionMap.put("token", app.getToken());
        subSectionMap.put("termId", termId);
        subSectionMap.put("courseId", courseId);
        subSectionMap.put("chapterId", String.valueOf(chapterId));
        app.volleyManager.stringPostRequest(TAG, "https://course-api.example:8088/courseResource/querySubsectionList", subSectionMap, new Response.Listener<String>() {


            @Override
            public void onResponse(String subsectionList) {
                // The fragment's visibility is set to GONE at the start of both the success and
                // the error callback, before the result is handled.
                if (videoClassFragment != null)
                    videoClassFragment.setVisible(View.GONE);
                try {
                    JSONObject json = new JSONObject(subsectionList);
                    if (json.getString("status").equals("200")) {
                        JSONObject data = json.getJSONObject("data");
                        mLayout.onSucceed();
                        ArrayList<VideoSubSectionVo> videoSubSectionVos = new ArrayList<>();
                        JSONArray subSectionVos = data.getJSONArray("dataList");
                        // Each entry is parsed twice, into a CHILD row for the list and into a
                        // VideoPlayVO for the player. The same resource therefore sits in both
                        // lists, and updateList must change allowAdjust in both.
                        for (int j = 0; j < subSectionVos.length(); j++) {
                            JSONObject subsectionVo = subSectionVos.getJSONObject(j);
                            VideoSubSectionVo videoSubSectionVo = new VideoSubSectionVo();
                            videoSubSectionVo.setSubsectionId(subsectionVo.getInt("subsectionId"));
                            videoSubSectionVo.setResourceId(subsectionVo.getInt("resourceId"));
                            videoSubSectionVo.setResourcePath(subsectionVo.getString("resourcePath"));
                            videoSubSectionVo.setSubsectionName(subsectionVo.getString("subsectionName"));
                            videoSubSectionVo.setVedioLow(subsectionVo.getString("resourceLow"));
                            videoSubSectionVo.setVedioMedium(subsectionVo.getString("resourceMedium"));
                            videoSubSectionVo.setVedioHigh(subsectionVo.getString("resourceHigh"));
                            videoSubSectionVo.setVedioHd(subsectionVo.getString("resourceHd"));
                            videoSubSectionVo.setStartTime(subsectionVo.getInt("startTime"));
                            videoSubSectionVo.setChapterId(chapterId);
                            videoSubSectionVo.setAllowAdjust(subsectionVo.getInt("allowAdjust"));
                            videoSubSectionVo.setIsExistResource(subsectionVo.getInt("isRes"));
                            videoSubSectionVo.setIsHomework(subsectionVo.getInt("isHomework"));
                            videoSubSectionVo.setIsVideo(subsectionVo.getInt("isVideo"));
                            videoSubSectionVo.setIsKj(subsectionVo.getInt("isKj"));

                            VideoPlayVO videoPlayVO = new VideoPlayVO();
                            videoPlayVO.setResourceId(subsectionVo.getInt("resourceId"));
                            videoPlayVO.setResourcePath(subsectionVo.getString("resourcePath"));
                            videoPlayVO.setSubsectionName(subsectionVo.getString("subsectionName"));
                            videoPlayVO.setVedioLow(subsectionVo.getString("resourceLow"));
                            videoPlayVO.setVedioMedium(subsectionVo.getString("resourceMedium"));
                            videoPlayVO.setVedioHigh(subsectionVo.getString("resourceHigh"));
                            videoPlayVO.setVedioHd(subsectionVo.getString("resourceHd"));
                            videoPlayVO.setStartTime(subsectionVo.getInt("startTime"));
                            videoPlayVO.setAllowAdjust(subsectionVo.getInt("allowAdjust"));
                            videoPlayVOs.add(videoPlayVO);
                            videoSubSectionVos.add(videoSubSectionVo);
                            videoSubSectionVo.setType(VideoSubSectionVo.CHILD);
                        }
                        // Finds the chapter's group row and inserts the children right after it.
                        // For example, with group rows [A, B, C] and chapterId equal to B's id, B
                        // is at index 1, so B's children go in from index 2 and C moves after
                        // them.
                        for (int i = 0; i < videoVO.getVideoSubSectionVos().size(); i++) {
                            if (videoVO.getVideoSubSectionVos().get(i).getChapterId() == chapterId) {
                                // If the list already holds this chapter's children from an
                                // earlier request, the new ones are inserted before them, so the
                                // rows appear twice.
                                allVideoSubSectionVos.addAll(i + 1, videoSubSectionVos);
                                break;
                            }
                        }
                        videoVO.setVideoSubSectionVos(allVideoSubSectionVos);
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (isDestroyed() || isFinishing())
                                return;
                        }
                        if (resourceId == 0) {
                            // Plays the first loaded video unless the intent named a resource.
                            // playVideo returns at once when currentPlay is already 0, so loading
                            // later chapters does not restart playback.
                            playVideo(0);
                        }
                        // Shows the class tab, creating the fragment on the first load and
                        // refreshing its adapter on later loads.
                        setSelect(0);
                    } else {
                        mLayout.onError();
                        ToastUtil.showErrorToast(VideoActivity.this, "网络异常！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mLayout.onError();
                    ToastUtil.showErrorToast(VideoActivity.this, "网络异常！");
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    mLayout.onError();
                    ToastUtil.showErrorToast(VideoActivity.this, "网络异常！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (videoClassFragment != null)
                    videoClassFragment.setVisible(View.GONE);
                mLayout.onError();
                ToastUtil.showErrorToast(VideoActivity.this, "网络异常！");
            }
        });
    }

    /**
     * Starts the video with the given resource id by searching videoPlayVOs. It does nothing if
     * that video is already current or nothing has loaded yet. Videos from chapters that have not
     * been requested are not in the list, so clicking them does nothing here.
     */
    private void playVideoResourceId(int _resourceid) {

        if (videoPlayVOs.size() == 0 || resourceId == _resourceid)
            return;
        for (int i = 0; i < videoPlayVOs.size(); i++) {
            VideoPlayVO videoPlayVO = videoPlayVOs.get(i);
            if (_resourceid == videoPlayVO.getResourceId()) {
                currentPlay = i;
                play(videoPlayVO);
                return;
            }

        }
    }

    private void playVideo(int currentplay) {
        LogUtil.debug(TAG, "准备播放第" + currentplay + "的视频");
        // Returns when nothing is loaded or the index is past the end. currentplay equal to the
        // size is not caught by this check, so get() below would throw for that value.
        if (videoPlayVOs.size() == 0 || currentplay > videoPlayVOs.size())
            return;
        // Starting the same index twice is ignored, so repeated playVideo(0) calls from chapter
        // loads do not restart the current video.
        if (currentPlay == currentplay)
            return;
        VideoPlayVO videoPlayVO = videoPlayVOs.get(currentplay);
        currentPlay = currentplay;
        play(videoPlayVO);
    }

    /**
     * Starts one video and resets everything tied to the previous one: the question times, the
     * completion flag, the callback that sets up seeking, the completion report and the minute
     * timer. The order matters because requestSelectTime uses the new id before resourceId is set.
     */
    private void play(final VideoPlayVO videoPlayVO) {
        if (playerView.isPlaying()) {
            playerView.stop();
        }
        // Clears the old question times and the pending poll before the new video starts, so the
        // previous video's quiz can't fire at the new video's timestamps.
        requestSelectTime(videoPlayVO.getResourceId());
        playerView.changeIsComplete();
        LogUtil.debug(TAG, "开始播放视频");
        resourceId = videoPlayVO.getResourceId();
        // A downloaded copy is preferred over streaming. The file path is built the same way as in
        // initUI.
        List<VideoedVO> list = app.dbManager.queryVideoedResourceId(videoPlayVO.getResourceId());
        if (list.size() > 0) {

            VideoedVO videoedVO = list.get(0);
            String path = AppConstants.VIDEO_DOWNLOAD_PATH + videoedVO.getResourceId() + AppContext.getInstance().getUserModel().getUserName();

            LogUtil.debug(TAG, path);
            playerView.play(path, false);
        } else {
            LogUtil.debug(TAG, videoPlayVO.getResourcePath());
            playerView.play(videoPlayVO.getResourcePath(), false);
        }
        // Replaces any earlier callback, so seek permission and the start-time seek always come
        // from the video being started.
        playerView.setPlayerViewCallback(new MediaPlayerView.PlayerViewCallback() {

            @Override
            public void onQualityChanged(int type) {
                VideoActivity.this.onQualityChanged(type);
            }

            @Override
            public void onPlay() {
                VideoActivity.this.onPlay();
                if (videoPlayVO.getAllowAdjust() == 1) {
                    playerView.setSeek(true);
                } else {
                    playerView.setSeek(false);
                }
            }

            @Override
            public void onFinish(int playMode) {
                VideoActivity.this.onFinish(playMode);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void hideViews() {

            }

            @Override
            public void onPrepared() {
                //这里定位时只定位到整数位置
                playerView.seekTo(videoPlayVO.getStartTime() * 1000L);
            }

            @Override
            public void restoreViews() {

            }

        });
        playerView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                updateProgress(true, String.valueOf(resourceId), "1", "0");  // 视频播放结束
            }
        });
        // The VIDEO_PLAY event carries the resource id, so listeners such as the list fragment can
        // mark the playing row.
        EventBus.getDefault().post(new BaseEvents(MEventsConfig.VIDEO_PLAY, videoPlayVO.getResourceId()));
        // Each new video restarts the one-minute report with its own resource id and allowAdjust.
        setTimer(videoPlayVO.getResourceId(), videoPlayVO.getAllowAdjust());

    }

    /**
     * 请求答题时间
     */
    private void requestSelectTime(int resourceId) {
        Map<String, String> map = new HashMap<>();
        map.put("resourceId", String.valueOf(resourceId));
        // The list is emptied at once, not when the response arrives. Until then the running poll
        // finds no times and returns early.
        selectTime.clear();
        handler.removeMessages(0);
        app.volleyManager.stringPostRequest(TAG, "https://course-api.example:8088/train/selectTime", map, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equals("200")) {
                        JSONObject data = object.getJSONObject("data");
                        JSONArray timeList = data.getJSONArray("timeList");
                        for (int i = 0; i < timeList.length(); i++) {
                            // Times are appended to the list object the handler already holds, so
                            // the running poll sees them without being told.
                            selectTime.add(timeList.getInt(i));
                        }

                        if (selectTime == null || selectTime.size() == 0) return;
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = selectTime;
                        // Starts or restarts the poll loop right away. The handler removes any
                        // queued message 0 first, so this does not create a second loop.
                        handler.sendMessage(msg);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.debug(TAG, error.getMessage());
            }
        });
    }

    /**
     * Cancels any earlier timer before creating a new one, so at most one report timer runs. The
     * first report comes 60 s after the start and then every 60 s at a fixed rate, on the Timer's
     * background thread.
     */
    private void setTimer(final int resId, final int AllowAdjust) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The position is read from the Timer thread and sent as milliseconds;
                // updateProgress turns it into seconds.
                updateProgress(false, String.valueOf(resId), String.valueOf(AllowAdjust), String.valueOf(playerView.getCurrentPosition()));
            }
        };
        timer = new Timer();
        long delay = 60000;
        long intervalPeriod = 60000;
        timer.scheduleAtFixedRate(task, delay, intervalPeriod);
    }

    /**
     * Reports progress for one resource. currentPosition must be a millisecond count in decimal;
     * "95400" is sent as startTime 95. For adjustable videos the same seconds value is also sent
     * as timeLength. On success it writes the seconds back to the downloaded and in-progress
     * database records, and after completion it also updates the in-memory unlock state.
     */
    private void updateProgress(final boolean isComplete, final String resId, String allowAdjust, final String currentPosition) {
        Map<String, String> maps = new HashMap<>();
        maps.put("resourceId", resId);
        maps.put("allowAdjust", allowAdjust);  // 是否可调节进度条显示
        // Integer.parseInt throws NumberFormatException for a non-numeric string. Both callers
        // pass a number (getCurrentPosition or "0").
        maps.put("startTime", String.valueOf(Integer.parseInt(currentPosition) / 1000));
        maps.put("token", app.getToken());
        if ("1".equals(allowAdjust)) {
            maps.put("timeLength", String.valueOf(Integer.parseInt(currentPosition) / 1000));
        }
        app.volleyManager.stringPostRequest(TAG, "https://course-api.example:8088/courseResource/manageRelateVideoUser", maps, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equals("200")) {
                        // updateList marks the current resourceId, not resId. The two match as
                        // long as no other video has started before the response arrives.
                        if (isComplete)
                            updateList();
                        List<VideoedVO> list = app.dbManager.queryVideoedResourceId(Integer.parseInt(resId));
                        if (list != null && list.size() > 0) {
                            // The stored resume point is in seconds, matching how onPrepared
                            // multiplies startTime by 1000.
                            list.get(0).setStartTime(Long.parseLong(currentPosition) / 1000);
                            app.dbManager.updateVideoedVO(list.get(0));
                        }
                        List<VideoingVO> listing = app.dbManager.queryVideoingResourceId(Integer.parseInt(resId));
                        if (listing != null && listing.size() > 0) {
                            listing.get(0).setStartTime(Long.parseLong(currentPosition) / 1000);
                            app.dbManager.updateVideoingVO(listing.get(0));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.debug(TAG, error.getMessage());
            }
        });
    }

    /**
     * The minute timer stops while the activity is not visible. onResume starts it again for
     * videos chosen through currentPlay.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * After a completed report, marks the current resource as finished (allowAdjust 1) in both the
     * flattened list and videoPlayVOs. If its chapter then counts as finished, the chapter's
     * sortLock is set to 0, which lets later chapters play in onEventMainThread.
     */
    private void updateList() {
        int chapterId = 0;
        LogUtil.debug(TAG, "更新播放进度成功,resourceId:" + String.valueOf(resourceId));
        if (videoVO == null)
            return;
        ArrayList<VideoSubSectionVo> videoSubSectionVos = videoVO.getVideoSubSectionVos();
        for (int i = 0; i < videoSubSectionVos.size(); i++) {
            if (videoSubSectionVos.get(i).getResourceId() == resourceId) {
                videoSubSectionVos.get(i).setAllowAdjust(1);
                // If no row matches, chapterId stays 0. The chapter loops below then look for
                // chapter id 0.
                chapterId = videoSubSectionVos.get(i).getChapterId();
                break;

            }
        }

        for (int i = 0; i < videoPlayVOs.size(); i++) {
            if (videoPlayVOs.get(i).getResourceId() == resourceId) {
                videoPlayVOs.get(i).setAllowAdjust(1);
                break;
            }
        }

        // Every row with this chapter id overwrites isFinish, so the result is the allowAdjust of
        // the last such row in list order. With children [1, 0, 1], for example, it ends true.
        boolean isFinish = false;
        for (int i = 0; i < videoSubSectionVos.size(); i++) {
            if (videoSubSectionVos.get(i).getChapterId() == chapterId) {
                if (videoSubSectionVos.get(i).getAllowAdjust() == 1) {
                    isFinish = true;
                } else {
                    isFinish = false;
                }
            }
        }
        for (int i = 0; i < videoVO.getVideoChapterVos().size(); i++) {
            if (videoVO.getVideoChapterVos().get(i).getChapterId() == chapterId && isFinish) {
                videoVO.getVideoChapterVos().get(i).setSortLock(0);
            }
        }
    }

    /**
     * Shows the tab at index 0 (class list), 1 (notes) or 2 (discussion) inside frame_layout. Each
     * fragment is created and added once, then hidden or shown on later calls. The fragments get
     * videoVO only when they are created.
     */
    private void setSelect(int index) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        switch (index) {
            case 0:
                if (videoClassFragment == null) {
                    videoClassFragment = new VideoClassFragment();
                    videoClassFragment.setVideoVO(videoVO, resourceId, isCredit, isCertificate);
                    fragmentTransaction.add(R.id.frame_layout, videoClassFragment);
                } else {
                    fragmentTransaction.show(videoClassFragment);
                }
                // Runs on every selection of tab 0, so new rows spliced in by requestSubSection
                // reach the list adapter.
                videoClassFragment.notifyAdapter();
                break;
            case 1:
                if (videoNoteFragment == null) {
                    videoNoteFragment = new VideoNoteFragment();
                    videoNoteFragment.setVideoVO(videoVO);
                    fragmentTransaction.add(R.id.frame_layout, videoNoteFragment);
                } else {
                    fragmentTransaction.show(videoNoteFragment);
                }
                break;
            case 2:
                if (videoDiscussFragment == null) {
                    videoDiscussFragment = new VideoDiscussFragment();
                    videoDiscussFragment.setVideoVO(videoVO);
                    fragmentTransaction.add(R.id.frame_layout, videoDiscussFragment);
                } else {
                    fragmentTransaction.show(videoDiscussFragment);
                }
                break;
            default:
                break;
        }
        try {
            // commit() can throw once the activity has saved its state, for example after a late
            // network response. The exception is logged and the tab change is dropped.
            fragmentTransaction.commit();
        } catch (Exception e) {
            LogUtil.debug(TAG, "VideoActivity  fragmentTransaction  异常");
        }
    }

    /**
     * Hides every fragment created so far, so only the one shown afterwards is visible.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (videoClassFragment != null) {
            transaction.hide(videoClassFragment);
        }
        if (videoNoteFragment != null) {
            transaction.hide(videoNoteFragment);
        }
        if (videoDiscussFragment != null) {
            transaction.hide(videoDiscussFragment);
        }
    }

    public void setPowerStateListener(IPowerStateListener powerStateListener) {
        this.powerStateListener = powerStateListener;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onEventMainThread(BaseEvents event) {
        super.onEventMainThread(event);
        switch (event.getType()) {
            case MEventsConfig.VIDEO_BOTTOM_CLICL:
                // The event data must be an Integer tab index 0 to 2; other values only hide all
                // fragments.
                int tabIndex = (int) event.getData();
                setSelect(tabIndex);
                break;

            case MEventsConfig.VIDEO_CHANGE_SOURCE:
                // The position is an index into the flattened list. Clicking the row already
                // playing does nothing.
                int position = (int) event.getData();
                for (int i = 0; i < videoVO.getVideoSubSectionVos().size(); i++) {
                    if (videoVO.getVideoSubSectionVos().get(i).getResourceId() == resourceId) {
                        videoPlaying = i;
                        break;
                    }
                }
                if (position != videoPlaying) {
                    VideoSubSectionVo videoSubSectionVo = videoVO.getVideoSubSectionVos().get(position);
                    // Rows with isVideo 0 have nothing to play. GROUP rows never get isVideo set
                    // from the response.
                    if (videoSubSectionVo.getIsVideo() == 0) {
                        Toast.makeText(VideoActivity.this, "没有可播放的资源", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ArrayList<VideoChapterVo> videoChapterVos = videoVO.getVideoChapterVos();
                    // Order rule: an unlocked chapter (sortLock 0) plays freely. In the first
                    // chapter, a row plays if it or the row above it is finished. In a later
                    // chapter, the previous chapter must be unlocked, and then the chapter's first
                    // child (the row above is its GROUP row) plays, as does any row that is
                    // finished or sits below a finished row.
                    for (int i = 0; i < videoChapterVos.size(); i++) {
                        if (videoSubSectionVo.getChapterId() == videoChapterVos.get(i).getChapterId()) {
                            if (videoChapterVos.get(i).getSortLock() == 0) {
                                videoPlaying = position;
                                playVideoResourceId(videoSubSectionVo.getResourceId());
                            } else {
                                if (i < 1) {
                                    // For the first child of the first chapter, position - 1 is
                                    // the chapter's GROUP row, so its allowAdjust value decides
                                    // together with the row's own value.
                                    if (videoVO.getVideoSubSectionVos().get(position - 1).getAllowAdjust() == 1 || videoVO.getVideoSubSectionVos().get(position).getAllowAdjust() == 1) {
                                        videoPlaying = position;
                                        playVideoResourceId(videoSubSectionVo.getResourceId());
                                    } else {
                                        ToastUtil.showNoticeToast(VideoActivity.this, "请按顺序播放");
                                    }
                                } else {
                                    if (videoChapterVos.get(i - 1).getSortLock() == 0) {
                                        // For example, with chapter 1 unlocked and chapter 2
                                        // locked, clicking the first row under chapter 2's group
                                        // row plays it. The second row under it plays only after
                                        // the first has been completed.
                                        if (videoVO.getVideoSubSectionVos().get(position - 1).getType() == VideoSubSectionVo.GROUP) {
                                            videoPlaying = position;
                                            playVideoResourceId(videoSubSectionVo.getResourceId());
                                        } else {
                                            if (videoVO.getVideoSubSectionVos().get(position - 1).getAllowAdjust() == 1 || videoVO.getVideoSubSectionVos().get(position).getAllowAdjust() == 1) {
                                                videoPlaying = position;
                                                playVideoResourceId(videoSubSectionVo.getResourceId());
                                            } else {
                                                ToastUtil.showNoticeToast(VideoActivity.this, "请按顺序播放");
                                            }
                                        }
                                    } else {
                                        ToastUtil.showNoticeToast(VideoActivity.this, "请按顺序播放");
                                    }
                                }
                            }
                        }
                    }
                }

                break;
            case MEventsConfig.VIDEO_CHANGE_SOURCE_CHAPTER:
                int chapterIndex = (int) event.getData();
                // The data is an index into the chapter list; that chapter's subsections are
                // fetched and spliced into the flattened list.
                requestSubSection(videoVO.getVideoChapterVos().get(chapterIndex).getChapterId());
                break;
            default:
                break;
        }
    }

    /**
     * 注册电源广播接收监听
     */
    public void registerPowerReceiver() {
        //Register receiver for screen on and off
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // Screen off, screen on and unlock are all received; onReceive maps them to player power
        // states.
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(mBatInfoReceiver, filter);
    }

    /**
     * 反注册电源广播接收监听
     */
    public void unregisterPowerReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is caught and logged here.
        if (mBatInfoReceiver != null) {
            try {
                unregisterReceiver(mBatInfoReceiver);
            } catch (Exception e) {
                Log.e("KSY_ANDROID_LOG", "unregisterReceiver mBatInfoReceiver failure :" + e.getCause());
            }
        }
    }

    /**
     * Sends power states to the player view: 0 for screen off, 1 for screen on and 2 for unlock,
     * the last two only while this app's task is on top. onResume and onPause send 3 and 4.
     */
    private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Log.d("KSY_ANDROID_LOG", "screen off");
                if (null != powerStateListener) {
                    powerStateListener.onPowerState(0);
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                Log.d("KSY_ANDROID_LOG", "screen on");
                if (null != powerStateListener && isAppOnForeground()) {
                    powerStateListener.onPowerState(1);
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                if (isAppOnForeground()) {
                    powerStateListener.onPowerState(2);
                }
            }
        }
    };

    public boolean isAppOnForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns the top task, and its top activity's package tells whether
        // this app is in front. This assumes the list is not empty.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        return !TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName());
    }

    @Override
    public void hideViews() {

    }

    @Override
    public void restoreViews() {

    }

    @Override
    public void onPrepared() {


    }

    /**
     * Playback position in milliseconds, saved when the quality changes. onPlay seeks back to it
     * once the new stream starts, then resets it to 0.
     */
    private long postion = 0;

    @Override
    public void onQualityChanged(int type) {
        LogUtil.debug(TAG, playerView.getCurrentPosition() + "");
        postion = playerView.getCurrentPosition();
        for (int i = 0; i < videoPlayVOs.size(); i++) {
            VideoPlayVO videoPlayVO = videoPlayVOs.get(i);
            if (videoPlayVO.getResourceId() == resourceId) {
                String url = "";
                switch (type) {

                    case 1:
                        if(videoPlayVO.getVedioHd().equals("")){
                            ToastUtil.showNoticeToast(this,"不存在超清视频");
                            break;
                        }
                        url = videoPlayVO.getVedioHd();
                        break;

                    case 2:
                        if(videoPlayVO.getVedioHigh().equals("")){
                            ToastUtil.showNoticeToast(this,"不存在高清视频");
                            break;
                        }
                        url = videoPlayVO.getVedioHigh();
                        break;

                    case 3:
                        // Quality 3 counts as available when either the medium URL or resourcePath
                        // is set, but only resourcePath is used as the URL to play.
                        if(videoPlayVO.getVedioMedium().equals("")&&videoPlayVO.getResourcePath().equals("")){
                            ToastUtil.showNoticeToast(this,"不存在标清视频");
                            break;
                        }

                        if(!videoPlayVO.getResourcePath().equals("")){
                            url = videoPlayVO.getResourcePath();
                        }
                        break;

                    case 4:
                        if(videoPlayVO.getVedioLow().equals("")){
                            ToastUtil.showNoticeToast(this,"不存在流畅视频");
                            break;
                        }
                        url = videoPlayVO.getVedioLow();
                        break;
                }
                if (!url.equals("")) {
                    playerView.stop();
                    LogUtil.debug(TAG, url);
                    playerView.play(url, false);
                }else{
                    playerView.mMediaPlayerLargeControllerView.updateVideoQualityState(MediaPlayerVideoQuality.MEDIUM);
                }
            }

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoClassFragment != null)
            videoClassFragment.hideMoreView();
    }

    @Override
    public void onPlay() {

        // A position of 0 means there is nothing to restore. Resetting it after the seek means
        // only the first onPlay after a quality change seeks.
        if (postion != 0) {
            playerView.seekTo(postion);
            postion = 0;
        }
    }

    @Override
    public void onFinish(int playMode) {
        Log.i("KSY_ANDROID_LOG", "activity on finish ===========");
        // Called by the player and forwarded from the anonymous callbacks, so the player's finish
        // signal closes the screen.
        finish();

    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    @Override
    protected void onResume() {
        // The resume state is sent before super.onResume. powerStateListener is set in initUI, so
        // it is never null here.
        powerStateListener.onPowerState(3);
        super.onResume();
        playerView.onResume();
        // Restarts the minute report only for videos started through currentPlay. A downloaded
        // file started in initUI keeps no timer after onStop.
        if (videoPlayVOs != null && currentPlay >= 0) {
            VideoPlayVO videoPlayVO = videoPlayVOs.get(currentPlay);
            setTimer(videoPlayVO.getResourceId(), videoPlayVO.getAllowAdjust());
        }
    }

    @Override
    protected void onPause() {
        powerStateListener.onPowerState(4);
        super.onPause();

        playerView.onPause();

        if (videoPlayVOs != null && currentPlay >= 0) {
            // Saved in milliseconds for the handler's same-second check when the user comes back
            // from the quiz screen.
            pausePosition = playerView.getCurrentPosition();
        }
    }

    @Override
    protected void onDestroy() {
        Log.d("KSY_ANDROID_LOG", "VideoActivity ....onDestroy()......");
        super.onDestroy();
        unregisterPowerReceiver();
        playerView.onDestroy();
        // Message 1 removes the pending poll, so the handler stops rescheduling itself and no
        // longer touches the player after it is destroyed.
        Message message = handler.obtainMessage();
        message.what = 1;
        handler.sendMessage(message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In fullscreen, back only returns the player to window mode and consumes the key.
            // Otherwise killActivity closes the screen.
            if (playerView.getPlayMode() == MediaPlayerView.PLAY_MODE_FULLSCREEN) {
                playerView.onRequestPlayMode(MediaPlayerView.PLAY_MODE_WINDOW);
                return handled;
            } else {
                killActivity(VideoActivity.this);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public Boolean[] getdisplayQuality() {
        Boolean[] displayQuality = {false, false, false, false};
        VideoPlayVO currentVideoPlayVO = null;
        // The loop has no break, so if the same resource appears twice, the last match decides.
        for (VideoPlayVO videoPlayVO : videoPlayVOs) {
            if (videoPlayVO.getResourceId() == resourceId)
                currentVideoPlayVO = videoPlayVO;
        }
        if (currentVideoPlayVO == null)
            return displayQuality;
        if (!currentVideoPlayVO.getVedioHd().equals("")) {
            displayQuality[0] = true;
        }
        if (!currentVideoPlayVO.getVedioHigh().equals("")) {
            displayQuality[1] = true;
        }
        if (!currentVideoPlayVO.getVedioMedium().equals("") || !currentVideoPlayVO.getResourcePath().equals("")) {
            displayQuality[2] = true;
        }
        if (!currentVideoPlayVO.getVedioLow().equals("")) {
            displayQuality[3] = true;
        }
        return displayQuality;
    }

    @Override
    public void destroy() {
        // Cancels the pending Volley requests tagged with TAG, so no late response reaches this
        // activity's views.
        app.appVolley.cancelAll(TAG);
    }

}
