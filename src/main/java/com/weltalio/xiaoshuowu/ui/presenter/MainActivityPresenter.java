/*
 * Drives the main screen's login and bookshelf sync: each method starts a BookApi request on the
 * io scheduler, receives the result on the Android main thread, and passes the subscription to
 * addDisposable from RxPresenter. syncBookShelf joins the ids of all collected books into one
 * comma-separated query and compares each returned lastChapter with the stored RecommendBooks
 * record before CollectionsManager overwrites it. It then picks its completion toast from the
 * static isLastSyncUpdateed flag, which it resets before each request.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.R;
import com.weltalio.xiaoshuowu.ReaderApplication;
import com.weltalio.xiaoshuowu.api.BookApi;
import com.weltalio.xiaoshuowu.base.RxPresenter;
import com.weltalio.xiaoshuowu.bean.RecommendBooks;
import com.weltalio.xiaoshuowu.bean.RecommendBooks_;
import com.weltalio.xiaoshuowu.bean.UpdatedBook;
import com.weltalio.xiaoshuowu.bean.user.Login;
import com.weltalio.xiaoshuowu.manager.CollectionsManager;
import com.weltalio.xiaoshuowu.ui.contract.MainContract;
import com.weltalio.xiaoshuowu.utils.LogUtils;
import com.weltalio.xiaoshuowu.utils.NetworkManager;
import com.weltalio.xiaoshuowu.utils.ToastUtils;

import io.objectbox.Box;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class MainActivityPresenter extends RxPresenter<MainContract.View>
        implements MainContract.Presenter<MainContract.View> {
    /**
     * Static, so every presenter instance shares it; the sync consumer sets it when any stored
     * last chapter differs from the server's, and the completion action reads it to choose the
     * toast.
     */
    public static boolean isLastSyncUpdateed = false;
    private BookApi bookApi;
    /**
     * MainActivityPresenter_Factory calls this with the provided BookApi and then runs member
     * injection on the result.
     */
    @Inject
    public MainActivityPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    /**
     * Calls loginSuccess only when the response is non-null, ok is true and a view is attached;
     * errors are only logged and the completion action is empty, so the view gets no callback on
     * failure.
     */
    @Override
    public void login(String uid,String token,String platform) {
        Disposable disposable = bookApi.login(uid,token,platform)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Login>() {
                    @Override
                    public void accept(Login data) {
                        if (data != null && mView != null && data.ok ) {
                            mView.loginSuccess();
                            // Relies on data.user being non-null whenever ok is true.
                            LogUtils.e(data.user.toString());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("onError: " + throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

        addDisposable(disposable);
    }

    @Override
    public void syncBookShelf() {
        // While a VPN is connected the method shows a long toast and the error state, then returns
        // before any request is made and before the flag is reset.
        if (NetworkManager.isVPNConnected
                (ReaderApplication.getsInstance())) {
            ToastUtils.showLongToast(ReaderApplication.getsInstance()
                    .getString(R.string.turn_off_vpn_message));
            mView.showError();
            return;
        }
        // 获取所有的收藏书籍
        List<RecommendBooks> collectionList = CollectionsManager.getInstance().getCollectionList(false);

        // 是否存在书籍
        if (collectionList != null && collectionList.size() > 0) {
            // 拼接书籍 id，逗号分隔
            StringBuffer stringBuffer = new StringBuffer();
            // Ids a, b, c become "a,b,c": a comma goes before every id except the first, because
            // the buffer is still empty at that point.
            for (int i =0;i < collectionList.size();i++){
                RecommendBooks recommendBooks = collectionList.get(i);
                if (stringBuffer.length()>0){
                    stringBuffer.append(",");
                }
                stringBuffer.append(recommendBooks._id);
            }

            // Reset before the request so a change found by an earlier sync does not carry over
            // into this sync's toast.
            isLastSyncUpdateed = false;

            Disposable disposable = bookApi.getUpdatedBookList(stringBuffer.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<UpdatedBook>>() {
                        @Override
                        public void accept(List<UpdatedBook> updatedBooks) {
                            // Each returned book is matched to its local record by _id, and the
                            // stored chapter is read before setLastChapterAndLatelyUpdate
                            // overwrites it, so the comparison must stay ahead of the store call.
                            for (int i = 0; i < updatedBooks.size(); i++) {
                                UpdatedBook book = updatedBooks.get(i);
                                String lastChapter = book.lastChapter;


                                //check last local lastChapter
                                Box<RecommendBooks> recommendBooksBox = ReaderApplication.getBoxStore().boxFor(RecommendBooks.class);
                                // findFirst gives null for an id with no local record; such a book
                                // cannot set the flag, but its chapter is still saved below.
                                RecommendBooks recommendBook = recommendBooksBox.query().equal(RecommendBooks_._id,book._id).build().findFirst();
                                if (recommendBook != null){
                                    // A single mismatch is enough to make the whole sync report an
                                    // update; the stored lastChapter must be non-null for equals
                                    // to be called on it.
                                    if(!recommendBook.lastChapter.equals(lastChapter)) {
                                        isLastSyncUpdateed = true;
                                    }

                                }

                                // 存储书籍的最新章节
                                CollectionsManager.getInstance().setLastChapterAndLatelyUpdate
                                        (book._id, lastChapter, book.updated);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // After an error the completion action does not run, so neither
                            // syncBookShelfCompleted nor a result toast follows; the view only
                            // gets showError.
                            LogUtils.e("onError: " + throwable);
                            mView.showError();
                        }
                    }, new Action() {
                        // Runs only after the whole list has been processed, so the flag reflects
                        // every returned book.
                        @Override
                        public void run() throws Exception {
                            // 更新完成
                            mView.syncBookShelfCompleted();

                            if (isLastSyncUpdateed){
                                ToastUtils.showSingleToast(ReaderApplication.getsInstance()
                                        .getString(R.string.book_updated));
                            }
                            else{
                                ToastUtils.showSingleToast(ReaderApplication.getsInstance()
                                        .getString(R.string.book_no_update_found));
                            }
                        }
                    });

            addDisposable(disposable);
        } else {
            // 更新完成
            mView.syncBookShelfCompleted();
            // This branch runs when the collection is null or empty: no request is made, the view
            // has already been marked complete, and this toast gives the reason.
            ToastUtils.showSingleToast(ReaderApplication.getsInstance()
                    .getString(R.string.no_book_found));
        }

    }
}
