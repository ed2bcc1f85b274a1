/*
 * Loads a book's table of contents and chapter texts for the reader view, combining a disk cache
 * with one or more network requests and delivering results to the attached view on the main
 * thread. getBookAToc picks a path from bookSource. Value 2 with a non-empty ksBookId goes to
 * getKSBookChapter; value 1 reads the cache, then one network list; any other value reads the
 * cache, then a mixed list, then a list from a chosen source. getChapterRead routes the same way
 * to getKSBookChapterDetails or the generic chapter endpoint. Every subscription is passed to
 * addDisposable so the base presenter can dispose it.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import android.content.Context;

import com.weltalio.xiaoshuowu.R;
import com.weltalio.xiaoshuowu.ReaderApplication;
import com.weltalio.xiaoshuowu.api.BookApi;
import com.weltalio.xiaoshuowu.base.RxPresenter;
import com.weltalio.xiaoshuowu.bean.BookAtoc;
import com.weltalio.xiaoshuowu.bean.BookMixAToc;
import com.weltalio.xiaoshuowu.bean.BookSource;
import com.weltalio.xiaoshuowu.bean.ChapterRead;
import com.weltalio.xiaoshuowu.manager.CacheManager;
import com.weltalio.xiaoshuowu.ui.contract.BookReadContract;
import com.weltalio.xiaoshuowu.utils.LogUtils;
import com.weltalio.xiaoshuowu.utils.NetworkManager;
import com.weltalio.xiaoshuowu.utils.RxUtil;
import com.weltalio.xiaoshuowu.utils.StringUtils;
import com.weltalio.xiaoshuowu.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The view is reached through mView, inherited from RxPresenter, and may be detached while a
 * request is still running.
 */
public class BookReadPresenter extends RxPresenter<BookReadContract.View>
        implements BookReadContract.Presenter<BookReadContract.View> {
    private Context mContext;
    /**
     * API client that every load in this presenter goes through.
     */
    private BookApi bookApi;

    /**
     * Built by Dagger through BookReadPresenter_Factory, which supplies both arguments.
     */
    @Inject
    public BookReadPresenter(Context mContext, BookApi bookApi) {
        this.mContext = mContext;
        this.bookApi = bookApi;
    }

    /**
     * Emits the cached mixed table of contents first, then the network copy, which
     * rxCacheBeanHelper handles under the same key.
     */
    @Override
    public void getBookMixAToc(String bookId, String viewChapters) {
        // The key is built from the "book-toc" prefix, bookId and viewChapters, so each
        // combination of these has its own cache entry.
        String key = StringUtils.creatAcacheKey("book-toc", bookId, viewChapters);
        Observable<BookMixAToc.mixToc> fromNetWork = bookApi.getBookMixAToc(bookId, viewChapters)
                .map(new Function<BookMixAToc, BookMixAToc.mixToc>() {
                    @Override
                    public BookMixAToc.mixToc apply(BookMixAToc data) throws Exception {
                        return data.mixToc;
                    }
                })
                .compose(RxUtil.<BookMixAToc.mixToc>rxCacheBeanHelper(key));

        // concat subscribes to the network source only after the disk source completes, so a
        // cached value is always emitted before a fresh one. An error from the disk source ends
        // the stream before the network is tried.
        Disposable disposable = Observable.concat(
                RxUtil.<BookMixAToc.mixToc>rxCreateDiskObservable(key, BookMixAToc.mixToc.class),
                fromNetWork)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BookMixAToc.mixToc>() {
                               @Override
                               public void accept(BookMixAToc.mixToc data) {
                                   List<BookMixAToc.mixToc.Chapters> list = data.chapters;
                                   if (list != null && !list.isEmpty() && mView != null) {
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.e("onError: " + throwable);
                                mView.netError(0);
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {
                            }
                        });
        addDisposable(disposable);
    }

    /**
     * Loads the chapter list for a book and shows it once the stream completes or fails.
     */
    @Override
    public void getBookAToc(String bookId, String ksBookId, String viewChapters, int bookSource, boolean isChangingBookSource) {
        // An active VPN stops the load before any request is made; the user gets a toast and the
        // view gets netError(0).
        if (NetworkManager.isVPNConnected(ReaderApplication.getsInstance())) {
            ToastUtils.showLongToast(ReaderApplication.getsInstance().getString(R.string.turn_off_vpn_message));
            mView.netError(0);
        } else if (ksBookId != null && ksBookId.length() > 0 && bookSource == 2) {
            getKSBookChapter(bookId, ksBookId, viewChapters, isChangingBookSource);
        } else {
            // getKSBookChapter uses the same key, so both paths read and write one cache entry per
            // bookId.
            final String key = CacheManager.getInstance().getTocListKey(bookId);
            // Final so the anonymous consumers can capture it. It holds the latest accepted list
            // across all emissions and is what the view receives on completion or error.
            final List<BookAtoc.ChaptersBean> resultChapters = new ArrayList<>();
            Observable<BookAtoc> mixTocFromNetWork;
            Observable<BookAtoc> bookTocFromNetWork;

            Observable<BookAtoc> observable;
            switch (bookSource) {
                // A single network list. When changing source, the disk cache is skipped so only
                // the fresh list is emitted.
                case 1:
                    bookTocFromNetWork = bookApi.getZXSBookMixToc(bookId, "Book id");
                    if (isChangingBookSource) {
                        observable = bookTocFromNetWork;
                    } else {
                        observable = Observable.concat(
                                RxUtil.<BookAtoc>rxCreateDiskObservable(key, BookAtoc.class),
                                bookTocFromNetWork);
                    }
                    break;
                default:
                    // Fetches the book's source list, picks one source id, then requests that
                    // source's chapters.
                    bookTocFromNetWork = bookApi.getBookSource("summary",bookId).flatMap(new Function<List<BookSource>, Observable<BookAtoc>>() {

                        @Override
                        public Observable<BookAtoc> apply(List<BookSource> bookSources) throws Exception {
                            // This local shadows the method's bookId; from here it holds the
                            // chosen source id, not the book id.
                            String bookId = "";
                            if (null != bookSources && bookSources.size() > 0) {
                                for (int index = 0; index < bookSources.size(); index++) {
                                    BookSource bookSource = bookSources.get(index);
                                    // The first source whose trimmed name equals xbiquge or my176,
                                    // ignoring case, wins.
                                    if (bookSource.source.trim().equalsIgnoreCase("xbiquge") || bookSource.source.trim().equalsIgnoreCase("my176")) {
                                        bookId = bookSource._id;
                                        break;
                                    }
                                }
                                // If no named source matched, the second entry is used when there
                                // are several, otherwise the only one. For sources [A, B, C] with
                                // no match, B's _id is chosen; for [A], A's _id is chosen.
                                if (bookId.length() == 0) {
                                    if (bookSources.size() > 1) {
                                        BookSource bookSource = bookSources.get(1);
                                        bookId = bookSource._id;
                                    } else {
                                        BookSource bookSource = bookSources.get(0);
                                        bookId = bookSource._id;
                                    }
                                }
                            }
                            return bookApi.getBookAToc(bookId, "chapters");
                        }
                    });
                    mixTocFromNetWork = bookApi.getBookMixToc(bookId, "Book id");
                    // When changing source, the cache is skipped, and the mixed list and then the
                    // source list arrive in that order.
                    if (isChangingBookSource) {
                        observable = Observable.concat(mixTocFromNetWork, bookTocFromNetWork);
                    } else {
                        observable = Observable.concat(
                                RxUtil.<BookAtoc>rxCreateDiskObservable(key, BookAtoc.class),
                                mixTocFromNetWork,
                                bookTocFromNetWork);
                    }
                    break;
            }

            // Work runs on the io scheduler. delayError true makes an error wait until items
            // already queued for the main thread are delivered, so a failing network request does
            // not drop an earlier cached list.
            Disposable disposable = observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread(), true)
                    .subscribe(
                            new Consumer<BookAtoc>() {
                                @Override
                                public void accept(BookAtoc bookAtoc) {
                                    // Starts empty, so a missing chapter list counts as zero
                                    // chapters in the size comparison below.
                                    List<BookAtoc.ChaptersBean> remoteChapters = new ArrayList<>();

                                    if (bookAtoc != null && bookAtoc.chapters != null) {
                                        // A copy, so VIP removals do not shrink bookAtoc.chapters.
                                        // The ChaptersBean objects are still shared, so the link
                                        // rewrite below also changes the objects in the bookAtoc
                                        // that is cached.
                                        remoteChapters = new ArrayList<>(bookAtoc.chapters);
                                    }
                                    //去掉VIP
                                    if (remoteChapters != null && remoteChapters.size() > 0) {
                                        // For zhuishuvip, chapters flagged isVip are dropped.
                                        // index-- after a removal re-checks the slot the next
                                        // element moved into: [vip, vip, free] removes index 0
                                        // twice and ends as [free].
                                        if (bookAtoc.source.equalsIgnoreCase("zhuishuvip")) {
                                            for (int index = 0; index < remoteChapters.size(); index++) {
                                                if(remoteChapters.get(index).isVip) {
                                                    remoteChapters.remove(index);
                                                    index--;
                                                }
                                            }
                                        } else if(bookAtoc.source.equalsIgnoreCase("shuhaha"))
                                            for(int i=0;i<remoteChapters.size();i++) {
                                                // For shuhaha, "/Index.html" in each link becomes
                                                // "/", e.g. ".../12/Index.html" becomes ".../12/".
                                                remoteChapters.get(i).link = remoteChapters.get(i).link.replace("/Index.html", "/");
                                            }
                                    }
                                    // For bookSource 0, a list replaces the current one only if it
                                    // is at least as long. With cache 120, mix 118 and source 125,
                                    // the view ends with 125; the 118 list is ignored. Any other
                                    // bookSource value replaces the list on every emission. Each
                                    // accepted emission, including the one read from disk, is
                                    // written back to the cache.
                                    if (bookSource == 0) {
                                        if (resultChapters.size() <= remoteChapters.size()) {
                                            resultChapters.clear();
                                            resultChapters.addAll(remoteChapters);
                                            //缓存
                                            RxUtil.rxCacheListHelper(bookAtoc, key);
                                        }
                                    } else {
                                        resultChapters.clear();
                                        resultChapters.addAll(remoteChapters);
                                        //缓存
                                        RxUtil.rxCacheListHelper(bookAtoc, key);
                                    }
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // On error the view still receives whatever was accepted
                                    // before it, possibly an empty list.
                                    if (resultChapters != null && mView != null) {
                                        mView.showBookToc(resultChapters);
                                    }
                                }
                            },
                            new Action() {
                                @Override
                                public void run() throws Exception {
                                    // onComplete and onError are exclusive, so the view receives
                                    // the table of contents exactly once per call through this
                                    // path.
                                    if (resultChapters != null && mView != null) {
                                        mView.showBookToc(resultChapters);
                                    }
                                }
                            });
            addDisposable(disposable);
        }
    }

    /**
     * Loads one chapter's text and passes the caller's chapter index back with the result or
     * failure.
     */
    @Override
    public void getChapterRead(String url, String ksBookId, String ksChapterId, final int chapter, int bookSource) {
        // The KS path needs bookSource 2 and both ksBookId and ksChapterId non-empty; otherwise
        // the generic url request is used.
        if (ksBookId != null && ksBookId.length() > 0 && ksChapterId != null && ksChapterId.length() > 0 && bookSource == 2) {
            getKSBookChapterDetails(ksBookId, ksChapterId, chapter);
        } else {
            Disposable disposable = bookApi.getChapterRead(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread(), true)
                    .subscribe(new Consumer<ChapterRead>() {
                                   @Override
                                   public void accept(ChapterRead data) {
                                       if (data.chapter != null && mView != null) {
                                           // Marker phrases are checked in order and only the
                                           // first match applies. The first two swap the body for
                                           // cpContent; the third replaces it with a fixed
                                           // message.
                                           if (data.chapter.body.contains("请安装最新版追书")) {
                                               data.chapter.body = data.chapter.cpContent;
                                           } else if (data.chapter.body.contains("请更新到最新版APP阅读本作品")) {
                                               data.chapter.body = data.chapter.cpContent;
                                           } else if (data.chapter.body.contains("您当前使用的版本过低")) {
                                               data.chapter.body = "章節整理中，請稍後再試。";
                                           }
                                           mView.showChapterRead(data.chapter, chapter);
                                       } else {
                                           // A response without a chapter is reported as a failure
                                           // of that chapter index.
                                           mView.netError(chapter);
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogUtils.e("onError: " + throwable);
                                    mView.netError(chapter);
                                }
                            },
                            new Action() {
                                @Override
                                public void run() throws Exception {
                                }
                            });

            addDisposable(disposable);
        }
    }

    /**
     * Unlike the default path, every emission replaces the list and is shown immediately. A cached
     * list and a network list therefore each reach the view, and completion shows the final list
     * once more.
     */
    private void getKSBookChapter(String bookId, String ksBookId, String viewChapters, boolean isChangingBookSource) {
        final String key = CacheManager.getInstance().getTocListKey(bookId);

        Observable<BookAtoc> fromNetWorkKS = bookApi.getKSBookChapter(bookId, ksBookId);

        // The cache-then-network stream is built first and then replaced by the network alone when
        // the source is being changed.
        Observable<BookAtoc> observable = Observable.concat(RxUtil.<BookAtoc>rxCreateDiskObservable(key, BookAtoc.class),
                fromNetWorkKS);
        if (isChangingBookSource) {
            observable = fromNetWorkKS;
        }
        final List<BookAtoc.ChaptersBean> resultChapters = new ArrayList<>();
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(
                        new Consumer<BookAtoc>() {
                            @Override
                            public void accept(BookAtoc bookAtoc) {
                                List<BookAtoc.ChaptersBean> remoteChapters = new ArrayList<>();
                                if (bookAtoc != null && bookAtoc.chapters != null) {
                                    remoteChapters = new ArrayList<>(bookAtoc.chapters);
                                }
                                resultChapters.clear();
                                resultChapters.addAll(remoteChapters);
                                //缓存
                                RxUtil.rxCacheListHelper(bookAtoc, key);
                                mView.showBookToc(resultChapters);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // After logging, the error is handled like completion: the last
                                // accepted list, possibly empty, is shown.
                                throwable.printStackTrace();
                                if (resultChapters != null && mView != null) {
                                    mView.showBookToc(resultChapters);
                                }
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                if (resultChapters != null && mView != null) {
                                    mView.showBookToc(resultChapters);
                                }
                            }
                        });
        addDisposable(disposable);
    }

    /**
     * Fetches one chapter from the KS endpoint. The result goes straight to the view with no
     * marker-phrase substitution.
     */
    private void getKSBookChapterDetails(String ksBookId, String ksChapterId, final int chapter) {
        Disposable disposable = bookApi.getKSBookChapterDetails(ksBookId, ksChapterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChapterRead>() {
                               @Override
                               public void accept(ChapterRead data) {
                                   if (data.chapter != null && mView != null) {
                                       mView.showChapterRead(data.chapter, chapter);
                                   } else {
                                       // A response without a chapter is reported as a failure of
                                       // that chapter index, as in getChapterRead.
                                       mView.netError(chapter);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.e("onError: " + throwable);
                                mView.netError(chapter);
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {
                            }
                        });

        addDisposable(disposable);
    }
}
