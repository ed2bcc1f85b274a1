/*
 * MVP contract for the reading screen. The presenter loads a chapter list, mixed or for a given
 * book source, and the text of single chapters. The view receives the chapter list, a chapter's
 * content with its number, or a network error carrying the chapter number that failed.
 */
package com.weltalio.xiaoshuowu.ui.contract;

import com.weltalio.xiaoshuowu.base.BaseContract;
import com.weltalio.xiaoshuowu.bean.BookAtoc;
import com.weltalio.xiaoshuowu.bean.ChapterRead;

import java.util.List;

public interface BookReadContract {

    interface View extends BaseContract.BaseView {
        void showBookToc(List<BookAtoc.ChaptersBean> list);

        void showChapterRead(ChapterRead.Chapter data, int chapter);

        void netError(int chapter);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getBookMixAToc(String bookId, String viewChapters);

        void getBookAToc(String bookId, String ksBookId, String viewChapters, int bookSource, boolean isChangingBookSource);

        void getChapterRead(String url, String ksBookId, String ksChapterId, int chapter, int bookSource);
    }
}
