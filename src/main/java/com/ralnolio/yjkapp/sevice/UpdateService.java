/*
 * Downloads an APK from the URL given in the start intent, shows progress in a status-bar
 * notification, and opens the package installer when the download finishes. onStartCommand picks
 * the target file under the storage directory, builds the notification (with a channel on Android
 * O and later) and starts a worker thread running updateRunnable. That thread streams the response
 * into the file through downloadUpdateFile, which pushes percentage updates to notification id 0.
 * It then posts a success or failure message to updateHandler. The handler runs on the thread that
 * created the service; it rewrites the notification, records the file name in preferences and
 * stops the service, and on success it also calls install.
 */
package com.ralnolio.yjkapp.sevice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.ui.MainActivity;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.SdCardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
    /**
     * Values for Message.what that updateRunnable sends and that updateHandler switches on.
     */
    private final int DOWNLOAD_COMPLETE = 0;
    private final int DOWNLOAD_FAIL = 1;
    /**
     * Assigned in onStartCommand before the worker starts, then read by the worker thread,
     * updateHandler and install.
     */
    private File updateFile;
    private NotificationManager updateNotificationManager = null;
    private Notification.Builder updateNotification = null;
    // 通知栏跳转Intent
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;
    /**
     * Title used by progress updates; getAppName builds it from a fixed prefix plus appName.
     */
    private String content;
    private String uploadName;
    private String appName = "";
    private String url = "";

    public UpdateService() {
        updateFile = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        appName = getResources().getString(R.string.app_name);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent carries no URL, so the service stops this start id and asks not to be
        // restarted.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        url = intent.getStringExtra("url");
        getAppName();
        updateFile = new File(SdCardUtil.getStorageDir(this), appName + ".apk");
        uploadName = appName + ".apk";
        // Clears the stored file name so that it names the apk only after a finished download; the
        // success branch writes it back.
        PreUtils.getInstance().putString2("updateFileName", "");

        updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // 更新的通知栏消息
        updateIntent = new Intent(this, MainActivity.class);
        // During the download, tapping the notification opens MainActivity; the completion branch
        // replaces this with an installer intent.
        updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);

        // From Android O every notification needs a channel, so a low-importance channel is
        // created and the builder is bound to its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(getResources().getString(R.string.software_update_id),
                    getResources().getString(R.string.software_update_name), NotificationManager.IMPORTANCE_LOW);

            updateNotificationManager.createNotificationChannel(mChannel);
            updateNotification = new Notification.Builder(this, getResources().getString(R.string.software_update_id));
            updateNotification.setTicker("开始下载").
                    setContentTitle(appName).
                    setContentText("下载进度0%").
                    setSmallIcon(R.mipmap.icon_push_small).
                    setAutoCancel(true).
                    setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).
                    setContentIntent(updatePendingIntent);
        } else {
            updateNotification = new Notification.Builder(this);
            updateNotification.setSmallIcon(R.mipmap.ic_launcher). // 设置顶部状态栏的小图标
                    setTicker("开始下载").
                    setContentTitle(appName).
                    setContentText("下载进度0%").
                    setAutoCancel(true)
                    .setContentIntent(updatePendingIntent);
        }

        // 发出通知
        Notification updateNotificationMBuild = updateNotification.build();
        // Every notify and cancel in this service uses id 0, so each update replaces the same
        // notification.
        updateNotificationManager.notify(0, updateNotificationMBuild);

        // Network I/O stays off the main thread; the worker reports back only through
        // updateHandler.
        new Thread(new updateRunnable()).start();// 这个是下载的重点，是下载的过程
        return super.onStartCommand(intent, flags, startId);

    }

    class updateRunnable implements Runnable {
        /**
         * The message is obtained when the runnable is constructed in onStartCommand, and it is
         * sent at most once.
         */
        Message message = updateHandler.obtainMessage();

        public void run() {
            message.what = DOWNLOAD_COMPLETE;
            try {
                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                }
                // An exception from file creation or the download lands in the catch, which sets
                // what to DOWNLOAD_FAIL; a size of zero or less sends nothing.
                long downloadSize = downloadUpdateFile(url, updateFile);
                if (downloadSize > 0) {
                    // 下载成功
                    updateHandler.sendMessage(message);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                message.what = DOWNLOAD_FAIL;
                // 下载失败
                updateHandler.sendMessage(message);
            }
        }
    }

    /**
     * 下载文件
     */
    public long downloadUpdateFile(String urlStr, File file) throws Exception {
        // Last percentage shown, so the notification is rebuilt only when the whole-number percent
        // changes.
        int oldProgress = 0;
        HttpURLConnection urlConn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            URL url = new URL(urlStr);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestMethod("GET");
            urlConn.setDoOutput(false);
            urlConn.setConnectTimeout(10 * 1000);
            urlConn.setReadTimeout(10 * 1000);
            urlConn.setRequestProperty("Connection", "Keep-Alive");
            urlConn.setRequestProperty("Charset", "UTF-8");
            // Asking for identity encoding keeps the body uncompressed, so the reported length
            // matches the bytes read and the progress math holds.
            urlConn.setRequestProperty("Accept-Encoding", "identity");
            urlConn.connect();
            // getContentLength returns -1 when the server sends no length; the loop then writes
            // data but skips progress.
            long bytetotal = urlConn.getContentLength();
            long bytesum = 0;
            int byteread = 0;
            in = urlConn.getInputStream();
            out = new FileOutputStream(updateFile);
            byte[] buffer = new byte[1024 * 10];
            while ((byteread = in.read(buffer)) != -1) {
                bytesum += byteread;
                out.write(buffer, 0, byteread);
                // 服务器未返回文件长度时不计算进度
                if (bytetotal <= 0) {
                    continue;
                }
                // Example: with 2,000,000 total bytes, one 10,240-byte read gives 1,024,000 /
                // 2,000,000 = 0 and nothing is posted; after the second read, 2,048,000 /
                // 2,000,000 = 1 and the notification shows 1%. The multiplication is done in long,
                // so large files do not overflow.
                int progress = (int) (bytesum * 100 / bytetotal);

                if (progress != oldProgress) {
                    updateProgress(progress);
                }
                oldProgress = progress;
            }
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
        // Reaching this line means the stream hit end of input, because errors leave by exception,
        // so the caller's positive-size check passes.
        return 1L;
    }

    /**
     * 打开下载文件
     */
    public void install() {

        // NEW_TASK is needed because the activity is started from a service context rather than
        // from an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
//        判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.ralnolio.yjkapp.FileProvider", updateFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(updateFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private void updateProgress(int progress) {
        // content was set by getAppName before the thread started, so during the download the
        // title reads as the downloading message.
        updateNotification.setContentTitle(content)
                .setContentText("下载进度" + progress + "%").setContentIntent(updatePendingIntent);
        updateNotification.setDefaults(8);
        updateNotificationManager.notify(0, updateNotification.build());
        LogUtils.logDebug("UpdateService", progress + "");
    }

    /**
     * 下载完成通知 安装文件的方法
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:

                    // 取消通知

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On O and later the progress notification is removed before the
                        // completion notice is posted under the same id.
                        updateNotificationManager.cancel(0);
                    }
                    Uri uri;

                    Intent updateIntent = new Intent(Intent.ACTION_VIEW);
                    // 判断是否是AndroidN以及更高的版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(UpdateService.this, "com.ralnolio.yjkapp.FileProvider", updateFile);
                        updateIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(updateFile);
                    }
                    updateIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // Tapping the completion notification opens the installer on the same file
                    // that install uses.
                    updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, updateIntent, 0);

                    updateNotification.setContentTitle(appName).setContentText("下载完成,点击安装").setContentIntent(updatePendingIntent);
                    updateNotificationManager.notify(0, updateNotification.build());
                    // Stores the apk name only on success, pairing with the clear in
                    // onStartCommand.
                    PreUtils.getInstance().putString2("updateFileName", uploadName);
                    UpdateService.this.stopSelf();
                    // install still runs after stopSelf, because it needs only the context and
                    // updateFile.
                    install();
                    break;
                case DOWNLOAD_FAIL:
                    // The tap target stays as it was, so on failure the notification opens
                    // MainActivity.
                    updateNotification.setContentTitle(appName).setContentText("下载失败。").setContentIntent(updatePendingIntent);
                    updateNotificationManager.notify(0, updateNotification.build());
                    UpdateService.this.stopSelf();
                    break;
                default:
                    UpdateService.this.stopSelf();
                    break;
            }
        }
    };

    /**
     * 获取当前的应用名称
     */
    private void getAppName() {
        // Called on every start command, so both appName and the progress title are set before the
        // worker thread reads them.
        appName = getResources().getString(R.string.app_name);
        content = "正在下载" + appName;
    }
}
