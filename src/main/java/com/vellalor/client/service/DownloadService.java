/*
 * Downloads an APK through the system DownloadManager and then starts its installation. Binding
 * the service starts the work: onBind reads the URL, app name and title extras and enqueues the
 * download, registering a content observer for progress polling and a broadcast receiver for
 * completion. Progress and outcome reach the client as Messages on downLoadHandler, which forwards
 * them to the OnProgressListener a client sets through the binder; until a listener is set, those
 * messages are handled but dropped. On completion the saved path goes to SharedPreferences and the
 * file is handed to the installer, and onDestroy releases the receiver, observer, executor and
 * pending messages.
 */
package com.vellalor.client.service;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.vellalor.client.tools.APPUtil;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 直接弹出APK原生安装
 */

public class DownloadService extends Service{
    private static final String TAG = DownloadService.class.getSimpleName();

    /**
     * Intent extra keys read in onBind; the app name also becomes the saved file name, appName +
     * ".apk" in the external Download folder.
     */
    public static final String BUNDLE_KEY_DOWNLOAD_URL = "download_url";// 下载链接:String
    public static final String APP_NAME = "app_name";// app名字:String
    public static final String TITLE = "title";// 通知的Title:String

    /**
     * Values for Message.what on downLoadHandler; HANDLE_FAIL and HANDLE_ERR both end in
     * onComplete(false, ...) and differ only in the message text carried in obj.
     */
    public static final int HANDLE_DOWNLOAD = 0x001;// 处理更新
    public static final int HANDLE_SUCCESS = 0x002;// 下载完成
    public static final int HANDLE_FAIL = 0x003;// 下载失败
    public static final int HANDLE_ERR = 4;//出现错误

    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue; progress queries filter by it, and the completion receiver ignores
     * broadcasts carrying any other id.
     */
    private long downloadId;
    private String downloadUrl;
    private String title;
    private String appName;
    private Activity activity;

    private DownloadChangeObserver downloadObserver;
    private BroadcastReceiver downLoadBroadcast;

    /**
     * Created in DownloadChangeObserver's constructor, so it exists only after downloadApk has
     * run; close shuts it down, which also stops every scheduled poll.
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Created once in onCreate and returned by every onBind call.
     */
    private DownloadBinder binder;
    /**
     * 下载监听回调
     */
    public interface OnProgressListener {
        /**
         * Receives downloaded/total as a fraction from 0 to 1.
         */
        void onProgress(float progress);

        /**
         * hasCompleted is true only for HANDLE_SUCCESS; message is the text carried in the Message
         * obj.
         */
        void onComplete(boolean hasCompleted, String message);
    }

    private OnProgressListener onProgressListener;

    public class DownloadBinder extends Binder {

        /**
         * Lets a bound client reach this instance, mainly to call setOnProgressListener.
         */
        public DownloadService getService() {
            return DownloadService.this;
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new DownloadBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every onBind call enqueues a new download using the extras of the Intent it receives.
        downloadUrl = intent.getStringExtra(BUNDLE_KEY_DOWNLOAD_URL);
        appName = intent.getStringExtra(APP_NAME);
        title = intent.getStringExtra(TITLE);
        LogUtil.showILog(TAG, "Apk下载路径传递成功：" + downloadUrl);
        //调用下载
        downloadApk(getApplicationContext(), downloadUrl, title, appName);
        return binder;
    }

    /**
     * 下载apk
     */
    private void downloadApk(Context context, String downloadUrl, String title, String appName) {

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The observer must exist before registration, and its constructor creates the executor
        // that the progress polls run on.
        downloadObserver = new DownloadChangeObserver();//下载状态监听器
        registerContentObserver();

        //创建请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

        //设置允许使用的网络类型，这里是移动网络和wifi都可以
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // The system notification stays visible while downloading and after completion, so the
        // user can open the file from it.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Mobile data is allowed, but not while roaming.
        request.setAllowedOverRoaming(false);

        //下载显示
        request.setVisibleInDownloadsUi(true);

        // The receiver rebuilds this same path as a fallback when the reported file is empty, so
        // the two must stay in step.
        File saveFile = new File(Environment.getExternalStorageDirectory() + "/Download", appName+".apk");
        request.setDestinationUri(Uri.fromFile(saveFile));

        request.setTitle(title);
        request.setDescription("下载完成后点击打开");

        //加入下载队列
        downloadId = downloadManager.enqueue(request);
        // Registered after enqueue so the receiver can compare broadcasts against the stored
        // downloadId.
        registerBroadcast();
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        /** 注册service 广播 1.任务完成时 2.进行中的任务被点击*/
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The click action is registered, but the receiver's switch handles only
        // ACTION_DOWNLOAD_COMPLETE, so clicks do nothing here.
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);

        // Kept in a field so unregisterBroadcast can remove it; only onDestroy unregisters it, not
        // close.
        registerReceiver(downLoadBroadcast = new DownLoadBroadcast(), intentFilter);

    }

    private void unregisterBroadcast() {
        if (downLoadBroadcast != null) {
            unregisterReceiver(downLoadBroadcast);
            // Cleared so a second call does nothing.
            downLoadBroadcast = null;
        }
    }

    private void registerContentObserver() {
        /** 注册service 内容观察者 */
        if (downloadObserver != null) {
            // Passing false means only changes to this exact URI notify the observer, not changes
            // to its descendants.
            getContentResolver().registerContentObserver(Uri
                    .parse("content://downloads/my_downloads"), false, downloadObserver);
        }

    }

    private void unregisterContentObserver() {
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
    }


    /**
     * Stops progress polling but leaves the completion receiver registered.
     * removeCallbacksAndMessages(null) also drops every queued message, which is why the receiver
     * calls close before it sends the outcome message.
     */
    private void close() {
        unregisterContentObserver();
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }

        if (downLoadHandler != null) {
            downLoadHandler.removeCallbacksAndMessages(null);
        }
    }

    private void updateProgress() {
        int[] bytesAndStatus = getBytesAndStatus(downloadId);
        // Runs on the executor thread and posts to downLoadHandler: arg1 is bytes downloaded, arg2
        // is the total, and obj is the boxed status, which the handler does not read.
        downLoadHandler.sendMessage(downLoadHandler.obtainMessage(HANDLE_DOWNLOAD, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }

    /***
     * 通过query查询下载状态及下载字节大小，包括下载失败，下载进行中，下载完成
     *
     * @return {bytes downloaded, bytes total, status}
     */
    private int[] getBytesAndStatus(long downloadId) {
        // Defaults returned when no row matches; a total of -1 fails the handler's arg2 > 0 check,
        // so no progress is reported.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            // Closed in finally so the cursor is released even if a column lookup throws.
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * 监听Service下载任务的状态
     */
    public Handler downLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (onProgressListener != null) {
                switch (msg.what) {
                    case HANDLE_DOWNLOAD:
                        // update progress bar, Current/Total
                        if (msg.arg1 >= 0 && msg.arg2 > 0) {
                            onProgressListener.onProgress((float) msg.arg1 / msg.arg2);
                        }
                        break;
                    case HANDLE_SUCCESS:
                        onProgressListener.onComplete(true, (String) msg.obj);
                        break;
                    case HANDLE_FAIL:
                        onProgressListener.onComplete(false, (String) msg.obj);
                        break;
                    case HANDLE_ERR:
                        onProgressListener.onComplete(false, (String) msg.obj);
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /***
     * 定期刷新进度
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    // 监听下载内容变化, 每2秒刷新一次进度
    private class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            // The handler passed to super is where onChange notifications are delivered.
            super(downLoadHandler);
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            // Each change notification schedules another fixed-rate task that runs updateProgress
            // at once and then every 2 seconds, until close shuts the executor down.
            scheduledExecutorService.scheduleAtFixedRate(progressRunnable, 0, 2, TimeUnit.SECONDS);
        }
    }

    /**
     * 接受下载完成广播
     * 接收下载完成的广播，系统会在下载完成的时候发出
     */
    private class DownLoadBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to -1 when the extra is missing, and the check below rejects that value.
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            switch (intent.getAction()) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    if (downloadId == downId && downId != -1 && downloadManager != null) {
                        // DownloadManager returns null here when the download did not succeed,
                        // which selects the HANDLE_FAIL branch below.
                        Uri downIdUri = downloadManager.getUriForDownloadedFile(downloadId);
                        // 下载完成清除相应资源
                        close();
                        if (downIdUri != null) {
                            if (downLoadHandler != null) {
                                Message message = new Message();
                                message.what = HANDLE_SUCCESS;
                                message.obj = "下载完成";
                                downLoadHandler.sendMessage(message);
                            }

                            LogUtil.showILog(TAG, "广播监听下载完成，APK存储路径为 ：" + downIdUri.getPath());

                            File file = new File(downIdUri.getPath());
                            // File.length() is 0 for a missing file, so an unusable URI path falls
                            // back to the fixed destination built in downloadApk.
                            if(file.length()<=0){
                                file = new File(Environment.getExternalStorageDirectory() + "/Download/" + appName + ".apk");
                            }
                            LogUtil.showILog(TAG, "广播监听下载完成，file.getPath() ：" + file.getPath());
                            LogUtil.showILog(TAG, "广播监听下载完成，file.length() ：" + file.length());

                            // The path is saved even when the file is still empty, so later
                            // readers must check the file themselves.
                            FutileUtils.saveValue(context,Constants.SP_DOWNLOAD_PATH,file.getPath());
                            // Installs only a non-empty file; otherwise the listener gets
                            // HANDLE_ERR, asking the user to open the file from the notification.
                            if(file.length()>0){
                                //直接安装
                                APPUtil.setPermission(file.getPath());
                                APPUtil.installNormal(context, file.getPath());
                            }else{
                                if (downLoadHandler != null) {
                                    Message message = new Message();
                                    message.what = HANDLE_ERR;
                                    message.obj = "文件打开失败,请在通知栏手动打开";
                                    downLoadHandler.sendMessage(message);
                                }
                            }

                        } else {
                            if (downLoadHandler != null) {
                                Message message = new Message();
                                message.what = HANDLE_FAIL;
                                message.obj = "下载失败";
                                downLoadHandler.sendMessage(message);
                            }
                        }
                    }

                    break;
            }
        }
    }

    public void setTargetActivity(Activity mActivity) {
        this.activity = mActivity;
    }

    /**
     * Set after binding; messages handled before this point reach no listener.
     */
    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver, which close leaves in place, then releases the observer,
        // executor and queued messages.
        unregisterBroadcast();
        close();
        LogUtil.showILog(TAG, "下载任务服务销毁");
    }


}
