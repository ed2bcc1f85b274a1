/*
 * MVP contract for search. The presenter takes a query string, and the view receives the matching
 * books as BooksByCats.BooksBean items.
 */
package com.weltalio.xiaoshuowu.ui.contract;

import com.weltalio.xiaoshuowu.base.BaseContract;
import com.weltalio.xiaoshuowu.bean.BooksByCats;

import java.util.List;

public interface SearchContract {

    interface View extends BaseContract.BaseView {
        void showSearchResultList(List<BooksByCats.BooksBean> list);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getSearchResultList(String query);
    }
}
