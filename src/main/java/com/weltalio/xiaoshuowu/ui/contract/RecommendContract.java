/*
 * MVP contract for recommendations. The presenter fetches a list of RecommendBooks, and the view
 * receives that list and, separately, a book's chapter list keyed by its id.
 */
package com.weltalio.xiaoshuowu.ui.contract;

import com.weltalio.xiaoshuowu.base.BaseContract;
import com.weltalio.xiaoshuowu.bean.BookAtoc;
import com.weltalio.xiaoshuowu.bean.RecommendBooks;

import java.util.List;

public interface RecommendContract {

    interface View extends BaseContract.BaseView {
        void showRecommendList(List<RecommendBooks> list);

        void showBookToc(String bookId, List<BookAtoc.ChaptersBean> list);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getRecommendList();
    }
}
