/*
 * Runs queued file and video downloads one at a time inside a service, driven by Bundle commands
 * sent with startService, and reports to an optional DownImp listener and to the event bus.
 * Commands add a DownVO to the tail of mTaskList, pause one entry or stop everything. startDown
 * always works on the list head; the Netroid listener pops that head on success or error and then
 * starts the next one from onFinish. Each started download keeps its controller in
 * controllerHashMap under the item's "id/userName" key, so a paused item that is queued again
 * resumes instead of restarting. isdown records whether a transfer is running, so that new
 * additions don't start a second one.
 */
package com.telvatra.ymdsz.downloadcenter.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.request.FileDownloadRequest;
import com.duowan.mobile.netroid.toolbox.FileDownloader;
import com.telvatra.fiflibrary.app.AppConstants;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.events.EventsConfig;
import com.telvatra.fiflibrary.utils.LogUtil;
import com.telvatra.ymdsz.app.AppContext;
import com.telvatra.ymdsz.downloadcenter.Netroid;
import com.telvatra.ymdsz.downloadcenter.imp.DownImp;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.models.DownVO;
import com.telvatra.ymdsz.utils.EFileUtil;
import com.greendao.CourseingVO;
import com.greendao.VideoingVO;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class DownService extends Service {
    private static final String TAG = DownService.class.getSimpleName();
    private DownVO currentDownVO;
    private FileDownloader mDownloder;
    /**
     * True from onPreExecute (or a resume) until the transfer ends or is paused; adding a task
     * starts the queue only while it is false, and progress is forwarded only while it is true.
     */
    private Boolean isdown = false;
    /**
     * Controllers of started downloads keyed by userRescourse; entries are removed on success or
     * error but kept on pause, so startDown can resume them.
     */
    private HashMap<String, FileDownloader.DownloadController> controllerHashMap;
    /**
     * Pending downloads in arrival order; the head is the one in progress, and it stays in the
     * list until onSuccess or onError pops it.
     */
    private LinkedList<DownVO> mTaskList;

    /**
     * Set by a bound client through SimpleBinder; while it is null, listener callbacks are
     * skipped.
     */
    private DownImp downImp;

    public void setDownImp(DownImp downImp) {
        this.downImp = downImp;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 1).创建下载请求队列
        RequestQueue queue = Netroid.newRequestQueue(getApplicationContext(), null);
        // 2).创建文件下载器，并传入请求队列和并发线程数
        mDownloder = new FileDownloader(queue, 1) {
            // The downloader runs with one concurrent thread, matching the head-only processing of
            // mTaskList; every request it builds gets the header below.
            @Override
            public FileDownloadRequest buildRequest(String storeFilePath, String url) {
                return new FileDownloadRequest(storeFilePath, url) {
                    @Override
                    public void prepare() {
                        // Set before super.prepare() so the header is present when the base
                        // request is prepared; identity asks the server not to compress the file.
                        addHeader("Accept-Encoding", "identity");
                        super.prepare();
                    }
                };
            }
        };
        mTaskList = new LinkedList<>();
        controllerHashMap = new HashMap<>();
        // Registration lets onEventMainThread receive the close-service event; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, and all of them point at this same service instance.
        return new SimpleBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle;
        // A null intent makes getBundleExtra throw; the command is then logged and ignored.
        try {
            bundle = intent.getBundleExtra("bundle");
        } catch (NullPointerException e) {
            LogUtil.debug(TAG, e.toString());
            return super.onStartCommand(intent, flags, startId);
        }
        // A missing Flag reads as 0, which only logs; any exception inside the switch is logged
        // and swallowed by the outer catch.
        int flag = bundle.getInt("Flag", 0);
        try {
            switch (flag) { //0是 大开 下载线程，1，2 是添加下载消息，3,是暂停消息  4是全部取消
                case 0:
                    LogUtil.debug(TAG, "启动下载进程");
                    break;
                case 1:
                case 2:
                    DownVO downVO = bundle.getParcelable("ItemDownVO");
                    LogUtil.debug(TAG, "添加一个下载进程   文件 为 " + downVO.getName());
                    // The key joins the id and the user logged in at queue time, e.g. id "12" and
                    // user "u1" give "12/u1"; pause commands rebuild the same key to find the
                    // entry, and startDown reads the user back from it.
                    downVO.setUserRescourse(downVO.getId() + "/" + AppContext.getInstance().getUserModel().getUserName());
                    mTaskList.add(downVO);
                    // If a transfer is already running, the item only waits; onFinish starts it
                    // when it reaches the head.
                    if (!isdown) startDown();
                    break;

                case 3: //暂停下载
                    DownVO pausedownVO = bundle.getParcelable("ItemDownVO");
                    // Matching works only if the same user is logged in as when the item was
                    // queued, because the key is rebuilt from the current login.
                    pausedownVO.setUserRescourse(pausedownVO.getId() + "/" + AppContext.getInstance().getUserModel().getUserName());
                    LogUtil.debug(TAG, "Service 收到暂停下载的消息  " + pausedownVO.getName());
                    LogUtil.debug(TAG, "开始在 link中查找  ");
                    for (int i = 0; i < mTaskList.size(); i++) {
                        if (pausedownVO.getUserRescourse().equals(mTaskList.get(i).getUserRescourse())) {
                            LogUtil.debug(TAG, "找到要停止下载文件 第" + i + "文件");
                            LogUtil.debug(TAG, "停止下载文件 ");
                            FileDownloader.DownloadController controller = controllerHashMap.get(pausedownVO.getUserRescourse());
                            // An item that has not started yet has no controller, so for it only
                            // the queue removal and callback happen.
                            if (controller != null) controller.pause();
                            isdown = false;
                            LogUtil.debug(TAG, "移除数据 ");
                            // The controller stays in controllerHashMap, so queuing the same item
                            // again resumes its transfer rather than starting over.
                            mTaskList.remove(i);

                            if (downImp != null) {
                                LogUtil.debug(TAG, "暂停回调更改状态 ");
                                downImp.onDownStop(pausedownVO.getUserRescourse());
                            }
                            break;
                        }
                    }
                    // Whatever is now at the head is started, or resumed if it already has a
                    // controller.
                    if (mTaskList.size() > 0) {
                        LogUtil.debug(TAG, "开始下一个下载 ");
                        startDown();
                    }
                    break;
                case 4:

                    // Pauses only the current item's transfer and empties the queue; its
                    // controller stays mapped for a later resume.
                    FileDownloader.DownloadController pcontroller = controllerHashMap.get(currentDownVO.getUserRescourse());
                    pcontroller.pause();
                    mTaskList.clear();
                    isdown = false;
                    if (downImp != null) {
                        LogUtil.debug(TAG, "暂停回调更改状态 ");
                        downImp.onDownStop(currentDownVO.getUserRescourse());
                    }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e.toString());
        }

        return super.onStartCommand(intent, flags, startId);
    }


    private void startDown() {
        // The head is read but not removed; success and error pop it.
        currentDownVO = mTaskList.getFirst();
        // 加入队列时已记下下载者（轮到它时可能已退出登录）
        String userName = currentDownVO.getUserRescourse().substring(currentDownVO.getUserRescourse().indexOf("/") + 1);
        LogUtil.debug(TAG, "文件 " + currentDownVO.getName() + " 开始下载");
        // A head that was paused earlier resumes through its stored controller, and isdown is set
        // directly here.
        if (controllerHashMap.containsKey(currentDownVO.getUserRescourse())) {
            LogUtil.debug(TAG, "暂停中的有此线程,恢复下载");
            isdown = true;
            FileDownloader.DownloadController controller = controllerHashMap.get(currentDownVO.getUserRescourse());
            controller.resume();

        } else {
            String link;
            if (currentDownVO.getFiletype() == 0) {
                // The file name joins id and user name with no separator, e.g. "12u1" for a video,
                // so each user keeps a separate copy; other types add "." and the suffix EFileUtil
                // parses from the URL.
                link = AppConstants.VIDEO_DOWNLOAD_PATH + File.separator + currentDownVO.getId() + userName;
            } else {
                link = AppConstants.FILE_DOWNLOAD_PATH + File.separator + currentDownVO.getId() + userName + "." + EFileUtil.parseSuffix(currentDownVO.getUrl());
            }
            //3).设置文件下载监听器
            FileDownloader.DownloadController controller = mDownloder.add(link, currentDownVO.getUrl(), new Listener<Void>() {


                @Override
                public void onPreExecute() {
                    LogUtil.debug(TAG, "onPreExecute  准备开始下载   " + currentDownVO.getName());

                    isdown = true;
                    super.onPreExecute();
                }

                @Override
                public void onSuccess(Void response) {
                    // The controller is discarded rather than kept, so queuing the same item later
                    // starts a fresh download; pop drops the head, which is this item.
                    isdown = false;
                    LogUtil.debug(TAG, "onSuccess  文件下载完成   " + currentDownVO.getName());
                    LogUtil.debug(TAG, "删除数据  controllerLinkedList 和  mTaskList ");
                    controllerHashMap.remove(currentDownVO.getUserRescourse()).discard();
                    mTaskList.pop();


                    if (downImp != null) {
                        LogUtil.debug(TAG, "调用接口 onDownFinish 修改状态");
                        downImp.onDownFinish(currentDownVO.getUserRescourse());
                    }
                }

                @Override
                public void onProgressChange(long fileSize, long downloadedSize) {
                    // Progress stops being forwarded once isdown clears, for example after a
                    // pause.
                    if (isdown && downImp != null) {
                        downImp.onDownProgressChange(currentDownVO.getUserRescourse(), fileSize, downloadedSize);
                    }
                }

                // Runs after onSuccess or onError. It stores the finished record for a video (type
                // 0) or a course file (type 1), posts FILE_DOWNLOAD_SUCCESS for any non-video
                // type, and then moves on to the next head.
                @Override
                public void onFinish() {
                    isdown = false;
                    LogUtil.debug(TAG, "完成当前 下载任务 onFinish");
                    if (currentDownVO != null) {
                        if (currentDownVO.getFiletype() == 0) {
                            AppContext.getInstance().dbManager.deleteAndInsertVideoVO(Integer.parseInt(currentDownVO.getId()));
                        } else {
                            if (currentDownVO.getFiletype() == 1) {
                                AppContext.getInstance().dbManager.deleteAndInsertCoursedVO(Integer.parseInt(currentDownVO.getId()));
                            }
                            //通知课件已经下载完成
                            EventBus.getDefault().post(new BaseEvents(MEventsConfig.FILE_DOWNLOAD_SUCCESS, Integer.parseInt(currentDownVO.getId())));
                        }


                        // Cleared once the record is stored; the next startDown sets it again from
                        // the new head.
                        currentDownVO = null;
                    }
                    // 失败时 onError 已把 currentDownVO 置空，也要接着下载下一个
                    LogUtil.debug(TAG, "查看是否可以下载 下一个文件");
                    if (mTaskList.size() > 0) {
                        startDown();
                    }
                }

                // Drops the failed item's controller and queue entry, marks its in-progress
                // database row with DownVO.Pause, and posts a video or file error event carrying
                // the numeric id.
                @Override
                public void onError(NetroidError error) {
                    isdown = false;
                    LogUtil.debug(TAG, error.getMessage() + error.getCause() + error.getLocalizedMessage() + currentDownVO.getName());
                    LogUtil.debug(TAG, "onError  文件下载失败   " + currentDownVO.getName());
                    LogUtil.debug(TAG, "删除数据  controllerLinkedList 和  mTaskList ");
                    controllerHashMap.remove(currentDownVO.getUserRescourse()).discard();
                    mTaskList.pop();
                    if (currentDownVO.getFiletype() == 0) {

                        List<VideoingVO> list = AppContext.getInstance().dbManager.queryVideoingResourceId(Integer.parseInt(currentDownVO.getId()));
                        // Only the first matching row is updated; when there is none, only the
                        // event is posted.
                        if (list.size() > 0) {
                            VideoingVO videoingVO = list.get(0);
                            videoingVO.setStates(DownVO.Pause);
                            AppContext.getInstance().dbManager.updateVideoingVO(videoingVO);
                        }

                        //通知视频下载失败
                        EventBus.getDefault().post(new BaseEvents(MEventsConfig.VIDEO_DOWNLOAD_ERROR, Integer.parseInt(currentDownVO.getId())));
                    } else {
                        if (currentDownVO.getFiletype() == 1) {
                            List<CourseingVO> list = AppContext.getInstance().dbManager.queryCourseingResourceId(Integer.parseInt(currentDownVO.getId()));
                            if (list.size() > 0) {
                                CourseingVO courseingVO = list.get(0);
                                courseingVO.setStates(DownVO.Pause);
                                AppContext.getInstance().dbManager.updateCourseingVO(courseingVO);
                            }
                        }
                        //通知课件下载失败
                        EventBus.getDefault().post(new BaseEvents(MEventsConfig.FILE_DOWNLOAD_ERROR, Integer.parseInt(currentDownVO.getId())));
                    }
                    currentDownVO = null;
                    super.onError(error);
                }
            });
            controllerHashMap.put(currentDownVO.getUserRescourse(), controller);
        }
    }

    /**
     * Called by EventBus on the main thread; KILL_ALL_ACTIVITY stops the service, and its
     * onDestroy then unregisters it.
     */
    public void onEventMainThread(BaseEvents events) {
        switch (events.getType()) {
            case EventsConfig.KILL_ALL_ACTIVITY://关闭服务
                LogUtil.debug(TAG, "关闭DownService服务  onEventMainThread");
                stopSelf();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debug(TAG, "关闭DownService服务  onDestroy");
        EventBus.getDefault().unregister(this);
    }

    /**
     * 用于获取当前服务实例的Binder
     */
    public class SimpleBinder extends Binder {
        /**
         * Gives a bound component this service instance, for example so it can call setDownImp.
         */
        public DownService getService() {
            return DownService.this;
        }
    }
}
