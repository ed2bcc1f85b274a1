/*
 * Periodically checks the books on the user's shelf for new chapters and refreshes remote
 * settings, running as a started service that clients in the same process can also bind to. A
 * dedicated thread loops: it starts a shelf sync, blocks on a shared monitor until the RxJava
 * callbacks signal the end or an hour passes, sleeps half an hour, then fetches remote config. The
 * shelf sync sends the shelf's ids to the book API and writes each returned last chapter and
 * update time into ObjectBox. When a chapter has changed, it also posts a notification converted
 * to the user's Chinese script. The remote config fetch saves three values into preferences.
 * onDestroy disposes the subscriptions and interrupts the thread to end the loop, and removing the
 * task schedules a restart one second later.
 */
package com.weltalio.xiaoshuowu.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.weltalio.xiaoshuowu.R;
import com.weltalio.xiaoshuowu.ReaderApplication;
import com.weltalio.xiaoshuowu.api.BookApi;
import com.weltalio.xiaoshuowu.bean.RecommendBooks;
import com.weltalio.xiaoshuowu.bean.RecommendBooks_;
import com.weltalio.xiaoshuowu.bean.UpdatedBook;
import com.weltalio.xiaoshuowu.manager.CollectionsManager;
import com.weltalio.xiaoshuowu.manager.SettingManager;
import com.weltalio.xiaoshuowu.manager.SharedPreferencesStorage;
import com.weltalio.xiaoshuowu.ui.activity.SplashActivity;
import com.weltalio.xiaoshuowu.utils.LogUtils;
import com.weltalio.xiaoshuowu.utils.SharedPreferencesUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

import io.objectbox.Box;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class BackgroundService extends Service {

    /**
     * Longest time the sync thread waits for the shelf sync callbacks, in milliseconds: 60*60*1000
     * = 3,600,000, one hour.
     */
    private int WAIT_TIME = 60 * 60 * 1000;  //60*60*1000
    /**
     * Pause after each wait: 30*60*1000 = 1,800,000 ms, so a round takes roughly 30 to 90 minutes
     * depending on how fast the sync signals.
     */
    private int INTERVAL = 30 * 60 * 1000;  //30*60*1000
    /**
     * Holds the shelf-sync subscriptions; its disposed state is also the sync thread's loop
     * condition.
     */
    private CompositeDisposable compositeDisposable;
    private BookApi bookApi;
    private final IBinder mBinder = new LocalBinder();

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Monitor shared by the sync thread and the Rx callbacks; isSyncDone is read and written only
     * while holding it.
     */
    private Object blocker;
    /**
     * Set true by whichever outcome ends a sync (completion, error or empty shelf); checked before
     * waiting so a result that lands before the wait is not missed.
     */
    private boolean isSyncDone;
    private Thread syncThread;

    private Timer mTimer;

    private TimerTask timerTask;
    private Handler mTimerHandler;

    private int startId;

    /**
     * Set when setLastChapterAndLatelyUpdate finds a changed chapter; cleared only in onCreate.
     */
    private boolean isLastSyncUpdated;
    private boolean isTaskRemove = false;

    /**
     * Lets a client bound in the same process call the service's public methods directly on the
     * instance.
     */
    public class LocalBinder extends Binder {
        public BackgroundService getService() {
            return BackgroundService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
    	super.onCreate();
        isLastSyncUpdated = false;
        mTimerHandler = new Handler();
        compositeDisposable = new CompositeDisposable();
        bookApi = BookApi.getInstance();
        blocker = new Object();

        syncThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // onDestroy disposes compositeDisposable and interrupts this thread
                while (!compositeDisposable.isDisposed()) {
                    // Each round starts the shelf sync, waits for its signal, sleeps, then
                    // refreshes remote config; any exception is logged and the next round begins.
                    try {
                        synchronized (blocker) {
                            isSyncDone = false;
                        }
                        // Returns right after subscribing; the sync itself finishes later through
                        // the callbacks.
                        syncBookShelf();
                        // wait until the shelf sync signals completion, or the timeout passes
                        synchronized (blocker) {
                            if (!isSyncDone) {
                                // wait releases blocker so a callback can enter and notifyAll; an
                                // interrupt from onDestroy throws InterruptedException to the
                                // outer catch, after which the loop sees the disposed composite
                                // and exits.
                                blocker.wait(WAIT_TIME);
                            }
                        }
                        Thread.sleep(INTERVAL);
                        try {
                            syncRemoteConfig();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        // The thread's first syncRemoteConfig call comes only after the INTERVAL sleep, by which
        // time firebaseRemoteConfig below has assigned mFirebaseRemoteConfig.
        syncThread.start();

        // FirebaseApp must be initialised before FirebaseRemoteConfig.getInstance is called in
        // firebaseRemoteConfig.
        FirebaseApp.initializeApp(this);
        firebaseRemoteConfig();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request triggers a fetch; onCreate has already run, so mFirebaseRemoteConfig
        // is set.
        try {
            syncRemoteConfig();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.startId = startId;
        // START_STICKY asks the system to recreate the service after it is killed, then calling
        // onStartCommand with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            // Disposing cancels pending shelf requests and makes the loop condition false.
            compositeDisposable.dispose();
        }
        if (syncThread != null) {
            // The interrupt wakes the thread out of wait or sleep so it can observe the disposal.
            syncThread.interrupt();
        }
    }

    public void syncRemoteConfig() {
        fetchData();
    }

    private void firebaseRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        fetchData();
    }

    private void fetchData() {
        // Maximum age, in seconds, of cached values before fetch goes back to the service.
        long cacheExpiration = 3600L; // 1 hour in seconds.
        // In developer mode, or while no package URL is stored yet, cacheExpiration is set to 0,
        // so the fetch will retrieve values from the service.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ||
                SharedPreferencesStorage.getStringValue(this, "PACKAGE_URL", "").length() == 0) {
            cacheExpiration = 0;
        }
        // The fetch is asynchronous; both listeners run later, and only a successful result
        // changes stored settings.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception ex) {
                        // There has been an error fetching the config
                        ex.printStackTrace();
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Fetch succeeded
                            mFirebaseRemoteConfig.activateFetched();
                            String blockNovel =  mFirebaseRemoteConfig.getString("block_novel");
                            String novelAppId =  mFirebaseRemoteConfig.getString("xiao_shuo_wu_google_id");
                            String packageUrl =  mFirebaseRemoteConfig.getString("package_url");
                            SettingManager.getInstance().saveBlockNovel(BackgroundService.this, blockNovel);
                            SettingManager.getInstance().saveNovelAppId(BackgroundService.this, novelAppId);
                            SharedPreferencesStorage.setStringValue(BackgroundService.this, "PACKAGE_URL", packageUrl);
                        }
                    }
                });
    }

    public void syncBookShelf() {
        List<RecommendBooks> recommendBooksList = CollectionsManager.getInstance().getCollectionList(true);
        if (recommendBooksList != null && recommendBooksList.size() > 0) {
            // Builds a comma-separated id list: shelf ids a, b, c give "a,b,c", since a comma goes
            // before every id but the first.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < recommendBooksList.size(); i++) {
                RecommendBooks collBookBean = recommendBooksList.get(i);
                if (sb.length() > 0)
                    sb.append(",");
                sb.append(collBookBean._id);
            }
            // The request runs on the io scheduler and results arrive on the main thread, so the
            // ObjectBox writes and notifications below happen there.
            Disposable disposable = bookApi
                    .getUpdatedBookList(sb.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<UpdatedBook>>() {
                        @Override
                        public void accept(List<UpdatedBook> books) {
                            for (int i = 0; i < books.size(); i++) {
                                UpdatedBook updateBook = books.get(i);
                                String lastChapter = updateBook.lastChapter;
                                Box<RecommendBooks> recommendBooksBox = ReaderApplication.getBoxStore().boxFor(RecommendBooks.class);
                                // Each updated book is matched to its stored shelf entry by _id;
                                // updates whose id is not found are skipped.
                                RecommendBooks collBookBean = recommendBooksBox.query().equal(RecommendBooks_._id, updateBook._id)
                                        .build().findFirst();
                                if (collBookBean != null) {
                                    // A notification goes out only when the stored last chapter
                                    // differs and the update-notification setting is on; the
                                    // stored fields are rewritten either way.
                                    if (!collBookBean.lastChapter.equals(lastChapter)) {
                                        if(SettingManager.getInstance().isUpdateNotification()) {
                                            // Show notification
                                            showNotification(getString(R.string.new_chapter_available,
                                                    collBookBean.title),
                                                    getString(R.string.last_chapter, lastChapter),
                                                    new Random().nextInt(1000));
                                        }
                                    }
                                    collBookBean.lastChapter = lastChapter;
                                    collBookBean.updated = updateBook.updated;
                                    recommendBooksBox.put(collBookBean);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("onError: " + throwable);
                            //resume the looper thread
                            synchronized (blocker) {
                                isSyncDone = true;
                                blocker.notifyAll();
                            }
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            //resume the looper thread
                            synchronized (blocker) {
                                isSyncDone = true;
                                blocker.notifyAll();
                            }
                        }
                    });
            compositeDisposable.add(disposable);
        } else {
            //resume the looper thread
            synchronized (blocker) {
                isSyncDone = true;
                blocker.notifyAll();
            }
        }
    }

    /**
     * Synchronized on the service instance, so concurrent callers run one at a time; only the
     * first book with a matching id is handled, and here the notification is posted whenever its
     * chapter differs.
     */
    public synchronized void setLastChapterAndLatelyUpdate(String bookId, String lastChapter, String latelyUpdate) {
        List<RecommendBooks> collBookBeans = CollectionsManager.getInstance().getCollectionList(true);
        if (collBookBeans != null) {
            for (RecommendBooks bean : collBookBeans) {
                if (TextUtils.equals(bean._id, bookId)) {
                    if (!bean.lastChapter.equals(lastChapter)) {
                        isLastSyncUpdated = true;
                        // Show notification
                        showNotification(getString(R.string.new_chapter_available, bean.title),
                                getString(R.string.last_chapter, lastChapter),
                                new Random().nextInt(1000));
                    }
                    bean.lastChapter = lastChapter;
                    bean.updated = latelyUpdate;
                    // Persisting goes through CollectionsManager; the assignments above change
                    // only the bean in the list just fetched.
                    CollectionsManager.getInstance().setLastChapterAndLatelyUpdate(bookId, lastChapter, latelyUpdate);
                    break;
                }
            }
        }
    }

    private void showNotification(String title, String message, int notifyId) {
        boolean isTraditionalLocale = true;
        // Only a stored SIMPLIFIED_CHINESE (any case) selects T2S conversion; the default and
        // every other value select S2T.
        String strLocale = SharedPreferencesUtil.getInstance().getString("language", "TRADITIONAL_CHINESE");
        if (strLocale.equalsIgnoreCase("SIMPLIFIED_CHINESE")) {
            isTraditionalLocale = false;
        }
        Intent intent = new Intent(this, SplashActivity.class);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification from this service
        // shares one PendingIntent that opens SplashActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSound(soundUri)
                .setLights(Color.BLUE, 500, 1000)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        mBuilder.setContentTitle(ChineseConverter.convert(title, isTraditionalLocale ? ConversionType.S2T : ConversionType.T2S, this));
        mBuilder.setContentText(ChineseConverter.convert(message, isTraditionalLocale ? ConversionType.S2T : ConversionType.T2S, this));
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notifyId, mBuilder.build());
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        isTaskRemove = true;
        // schedule a restart of this service shortly after the task is removed
        Intent restartServiceTask = new Intent(getApplicationContext(), this.getClass());
        restartServiceTask.setPackage(getPackageName());
        // FLAG_ONE_SHOT lets this PendingIntent fire only once; request code 1 keeps it apart from
        // the notification intent.
        PendingIntent restartPendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceTask, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager myAlarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot but does not wake the device, so the restart fires one
        // second later or at the next wake-up.
        myAlarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartPendingIntent);
        super.onTaskRemoved(rootIntent);
    }

}
