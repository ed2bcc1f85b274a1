/*
 * A Service that clients cannot bind to, since onBind returns null.
 */
package com.weltalio.xiaoshuowu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 书籍下载服务
 */
public class DownloadBookService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 取消下载：这个版本没有进行中的下载
     */
    public static void cancel() {
    }
}
