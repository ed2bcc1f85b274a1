/*
 * Loads the recommended book list and a book's chapter list for the view; results come back on the
 * Android main thread, and each subscription goes to addDisposable. getRecommendList concatenates
 * a disk-cache observable with a network observable keyed by the user's chosen sex, so cached data
 * can appear before fresh data. getTocList chooses its path from BookManager's source number. With
 * source 2 and a KS id it uses a separate chapter request; source 1 uses one mix-toc request; any
 * other case concatenates two requests. Chapters are gathered into a local list, cached under the
 * toc key, and shown on completion.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import android.content.Context;

import com.weltalio.xiaoshuowu.R;
import com.weltalio.xiaoshuowu.ReaderApplication;
import com.weltalio.xiaoshuowu.api.BookApi;
import com.weltalio.xiaoshuowu.base.RxPresenter;
import com.weltalio.xiaoshuowu.bean.BookAtoc;
import com.weltalio.xiaoshuowu.bean.BookSource;
import com.weltalio.xiaoshuowu.bean.Recommend;
import com.weltalio.xiaoshuowu.bean.RecommendBooks;
import com.weltalio.xiaoshuowu.manager.BookManager;
import com.weltalio.xiaoshuowu.manager.CacheManager;
import com.weltalio.xiaoshuowu.manager.KSBookManager;
import com.weltalio.xiaoshuowu.manager.SettingManager;
import com.weltalio.xiaoshuowu.ui.contract.RecommendContract;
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

public class RecommendPresenter extends RxPresenter<RecommendContract.View>
        implements RecommendContract.Presenter<RecommendContract.View> {
    private BookApi bookApi;
    private Context mContext;

    @Inject
    public RecommendPresenter(Context mContext, BookApi bookApi) {
        this.mContext = mContext;
        this.bookApi = bookApi;
    }

    @Override
    public void getRecommendList() {
        // The key combines a fixed prefix with the chosen sex, so each choice keeps its own cached
        // list.
        String key = StringUtils.creatAcacheKey("recommend-list", SettingManager.getInstance().getUserChooseSex());
        Observable<Recommend> fromNetWork = bookApi.getRecommend(SettingManager.getInstance()
                .getUserChooseSex()).compose(RxUtil.<Recommend>rxCacheListHelper(key));

        // concat subscribes to the network observable only after the disk one completes, so
        // showRecommendList can be called twice: first with cached data, then with fresh data.
        Disposable disposable = Observable.concat(RxUtil.<Recommend>rxCreateDiskObservable(
                key, Recommend.class), fromNetWork)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Recommend>() {
                    @Override
                    public void accept(Recommend recommendBooks) {
                        if (recommendBooks != null) {
                            List<RecommendBooks> recommendBooksList = recommendBooks.books;
                            // Null or empty lists are skipped, so showRecommendList is only called
                            // with at least one book.
                            if (recommendBooksList != null && !recommendBooksList.isEmpty()
                                    && mView != null) {
                                mView.showRecommendList(recommendBooksList);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("onError: " + throwable);
                        // An error from either stage ends the concat. A network failure after a
                        // cached emission therefore still calls showError, and complete is not
                        // called.
                        mView.showError();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        mView.complete();
                    }
                });

        addDisposable(disposable);
    }

    /**
     * Fetches the chapter list for bookId and delivers it through showBookToc and then complete;
     * the VPN check returns early with showError before any request is made.
     */
    public void getTocList(final String bookId) {
        if (NetworkManager.isVPNConnected
                (ReaderApplication.getsInstance())) {
            ToastUtils.showLongToast(ReaderApplication.getsInstance()
                    .getString(R.string.turn_off_vpn_message));
            mView.showError();
            return;
        }


        final Observable<BookAtoc> observable;
        final String key = CacheManager.getInstance().getTocListKey(bookId);
        final int bookSource = BookManager.getInstance().getBookSource(bookId);

        final String ksBookId = KSBookManager.getInstance().getKSBookId(bookId);

        // The KS path needs a non-empty KS id and source 2; source 2 without a KS id falls through
        // to the switch's default path.
        if (ksBookId!=null&& ksBookId.length()>0&&bookSource == 2){
            //快迅书源
            getKSBookChapter(bookId,ksBookId);
            return;
        }

        switch (bookSource) {
            // Source 1 makes a single request, so resultChapters simply becomes whatever that
            // request returns.
            case 1:
                //zxs
                observable = bookApi.getZXSBookMixToc(bookId, "Book id");

                break;
            // The default case covers source 0 and every other value, including 2 without a KS id.
            default:
                Observable<BookAtoc> zqsKanshuFromNetWork = bookApi.getBookSource("summary",bookId)
                        .flatMap(new Function<List<BookSource>, Observable<BookAtoc>>() {
                            @Override
                            public Observable<BookAtoc> apply(List<BookSource> bookSources) throws Exception {
                                String id = "";

                                // Picks the first source whose trimmed name matches either of the
                                // two accepted names. With no match it takes the second entry when
                                // there are several, or else the only one. For example, sources
                                // [A, B, C] with no match give B's id.
                                if (bookSources != null && bookSources.size() > 0) {
                                    for (int i = 0; i < bookSources.size(); i++) {
                                        BookSource source = bookSources.get(i);
                                        if (source.source.trim().equalsIgnoreCase("xbiquge") || source.source.trim().equalsIgnoreCase("my176")) {
                                            id = source._id;
                                            break;
                                        }
                                    }

                                    if (id.length() == 0) {
                                        if (bookSources.size() > 1) {
                                            BookSource source = bookSources.get(1);
                                            id = source._id;
                                        } else {
                                            BookSource source = bookSources.get(0);
                                            id = source._id;
                                        }
                                    }
                                }

                                // With a null or empty source list, id stays empty and the toc
                                // request is still made with it.
                                return bookApi.getBookAToc(id, "chapters");
                            }
                        });
                Observable<BookAtoc> mixTocFromNetWork
                        = bookApi.getBookMixToc(bookId, "Book id");
                // The mix toc runs first and the source-based toc starts after it completes; both
                // emissions pass through the same consumer.
                observable = Observable.concat(mixTocFromNetWork,zqsKanshuFromNetWork);
                break;

        }
        // Shared by the callbacks of this one subscription; after observeOn they all run on the
        // main thread in emission order.
        final List<BookAtoc.ChaptersBean> resultChapters = new ArrayList<>();
        Disposable disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BookAtoc>() {
                    @Override
                    public void accept(BookAtoc bookAtoc) {
                        List<BookAtoc.ChaptersBean> tChapters = new ArrayList<>();
                        if (bookAtoc != null
                                && bookAtoc.chapters != null) {
                            // The copy lets VIP chapters be removed from tChapters without
                            // changing bookAtoc.chapters, and bookAtoc is what is later passed to
                            // the cache helper.
                            tChapters = new ArrayList(bookAtoc.chapters);
                        }

                        //检查是否有vip,是的话清除章节
                        if (tChapters != null && tChapters.size() > 0) {
                            // bookAtoc is non-null here, because tChapters can only be non-empty
                            // if it was copied from bookAtoc; source must also be non-null.
                            if (bookAtoc.source.equalsIgnoreCase("zhuishuvip")) {
                                for (int i = 0; i < tChapters.size(); i++) {
                                    if (tChapters.get(i).isVip) {
                                        // Stepping i back after remove keeps the chapter that
                                        // shifted into slot i from being skipped. For example,
                                        // with VIP chapters at 2 and 3, removing 2 sets i back to
                                        // 2, so the old 3 is checked next.
                                        tChapters.remove(i);
                                        i--;
                                    }
                                }

                            }
                            else if (bookAtoc.source.equalsIgnoreCase("shuhaha")){
                                //copy回来的书源地址带有文件名
                                //去掉"Index.html"
                                for (int i = 0; i < tChapters.size(); i++) {
                                    // String.replace changes every occurrence, so ".../Index.html"
                                    // becomes ".../"; the chapter objects are shared with
                                    // bookAtoc.chapters, so they change there too.
                                    tChapters.get(i).link = tChapters.get(i).link.replace("/Index.html","/");
                                }
                            }
                        }

                        //混合书源只要数量多的
                        if (bookSource == 0) {
                            // For source 0 an emission replaces the result only if it has at least
                            // as many chapters. Mix 120 then source 118 keeps 120, and 118 then
                            // 120 keeps 120; a tie goes to the later emission.
                            if (resultChapters.size() <= tChapters.size()) {
                                resultChapters.clear();
                                resultChapters.addAll(tChapters);
                                RxUtil.rxCacheListHelper(bookAtoc, key);
                            }
                        } else {
                            // Non-zero sources take every emission unconditionally, so on the
                            // concatenated default path the last list wins.
                            resultChapters.clear();
                            resultChapters.addAll(tChapters);
                            RxUtil.rxCacheListHelper(bookAtoc, key);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is shown only if no chapters were collected yet; else the
                        // chapters collected before the error are shown, as completion would.
                        if (resultChapters.size() == 0) {
                            ToastUtils.showLongToast(throwable.getMessage());
                            mView.showError();
                        } else {
                            mView.showBookToc(bookId, resultChapters);
                            mView.complete();
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // resultChapters is final and never null, so only mView is really being
                        // checked; if no chapters arrived, an empty list is still shown.
                        if (resultChapters != null && mView != null) {
                            mView.showBookToc(bookId,resultChapters);
                        }
                        mView.complete();
                    }
                });

        addDisposable(disposable);

    }

    /**
     * Gets chapters from the KS source and caches them under the same toc key that getTocList
     * uses, so both paths share one cache entry.
     */
    private void getKSBookChapter(final String bookId,String ksBookId) {
        final String key = CacheManager.getInstance().getTocListKey(bookId);

        final Observable<BookAtoc> observable = bookApi.getKSBookChapter(bookId,ksBookId);

        final List<BookAtoc.ChaptersBean> resultChapters = new ArrayList<>();
        Disposable disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(),true)
                .subscribe(new Consumer<BookAtoc>() {
                    @Override
                    public void accept(BookAtoc bookAtoc) {
                        List<BookAtoc.ChaptersBean> tChapters = new ArrayList<>();
                        if (bookAtoc != null
                                && bookAtoc.chapters != null) {
                            tChapters = new ArrayList(bookAtoc.chapters);
                        }

                        resultChapters.clear();
                        resultChapters.addAll(tChapters);
                        RxUtil.rxCacheListHelper(bookAtoc, key);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Unlike getTocList, an error that comes after chapters arrived shows
                        // nothing and never calls showBookToc or complete.
                        if (resultChapters.size() == 0) {
                            ToastUtils.showLongToast(throwable.getMessage());
                            mView.showError();
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        if (resultChapters != null && mView != null) {
                            mView.showBookToc(bookId,resultChapters);
                        }
                        mView.complete();
                    }
                });

        addDisposable(disposable);
    }

}
