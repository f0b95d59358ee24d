/*
 * Downloads an APK named by the "url" extra into the app's external Downloads folder on a worker
 * thread. It then hands the file to the system installer through a FileProvider URI. The service
 * enters the foreground with a download notification before the work starts. It stops itself after
 * the download, whether the download succeeded or failed.
 */
package com.lannoren.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;

import zf.tools.toolslibrary.connection.HttpConnection;
import zf.tools.toolslibrary.log.FLog;

/**
 * 下载新版本apk，交给系统安装程序
 */
public class UpdateService extends Service {

    private static final String CHANNEL_ID = "update";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 以startForegroundService启动，需立即进入前台
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not add a second channel, so repeat
            // starts are harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "更新", NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载新版本")
                .build();
        startForeground(NOTIFICATION_ID, notification);

        final String url = intent.getStringExtra("url");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name is fixed, so each download overwrites the previous update.apk.
                File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
                FLog.i("download " + url + " to " + apk.getPath());
                // loadWebImageToFile returns false on any failure, including a non-2xx reply. In
                // that case install is skipped, but the service still leaves the foreground and
                // stops.
                if (HttpConnection.loadWebImageToFile(url, apk.getPath())) {
                    install(apk);
                }
                stopForeground(true);
                stopSelf();
            }
        }).start();
        // The system will not restart this service after killing it, so an interrupted download is
        // not resumed.
        return START_NOT_STICKY;
    }

    private void install(File apk) {
        // The authority is the package name plus ".fileprovider". getUriForFile throws if no
        // provider has that authority or the file lies outside its configured paths.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required when starting an activity from a service. The read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
