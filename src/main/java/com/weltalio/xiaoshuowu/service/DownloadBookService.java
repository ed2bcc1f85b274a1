package com.weltalio.xiaoshuowu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 书籍下载服务
 */
public class DownloadBookService extends Service {

    public static boolean canceled = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void cancel() {
        canceled = true;
    }
}
