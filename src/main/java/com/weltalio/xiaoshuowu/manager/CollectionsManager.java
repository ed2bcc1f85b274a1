/*
 * Manages the user's saved book list as RecommendBooks records in the ObjectBox store, keyed by
 * the string _id field. getCollectionList first moves any list still held in SettingManager into
 * the store, then returns all records sorted with pinned books first. Updates follow one pattern:
 * find the record by _id, change fields, and put it back; unknown ids are skipped silently. add
 * and top also post a list-refresh event. Removal can optionally delete each book's chapter files,
 * table of contents and reading progress.
 */
package com.weltalio.xiaoshuowu.manager;

import com.weltalio.xiaoshuowu.ReaderApplication;
import com.weltalio.xiaoshuowu.bean.RecommendBooks;
import com.weltalio.xiaoshuowu.bean.RecommendBooks_;
import com.weltalio.xiaoshuowu.utils.AppUtils;
import com.weltalio.xiaoshuowu.utils.FileUtils;
import com.weltalio.xiaoshuowu.utils.FormatUtils;
import com.weltalio.xiaoshuowu.utils.LogUtils;
import com.weltalio.xiaoshuowu.utils.SharedPreferencesUtil;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 书籍列表管理类
 */
public class CollectionsManager {

    private static volatile CollectionsManager singleton;

    private CollectionsManager() {

    }

    /**
     * Uses double-checked creation; the volatile field lets threads outside the lock see the
     * finished instance.
     */
    public static CollectionsManager getInstance() {
        if (singleton == null) {
            synchronized (CollectionsManager.class) {
                if (singleton == null) {
                    singleton = new CollectionsManager();
                }
            }
        }

        return singleton;
    }

    /**
     * 获得书籍列表
     * @return 书籍列表
     */
    public List<RecommendBooks> getCollectionList(boolean isService) {
        Box<RecommendBooks> boxBook = ReaderApplication.getBoxStore().boxFor(RecommendBooks.class);

        // 从SharedPreference中获取书籍列表
        if (!isService) {
            // Skipped when isService is true, so only non-service callers perform the one-time
            // move from preferences into the store.
            List<RecommendBooks> bookList = SettingManager.getInstance().getBookCollection();
            if (bookList != null && bookList.size() > 0) {
                boxBook.put(bookList);

                // 迁移后清空旧的书籍列表
                SettingManager.getInstance().saveBookCollection(new ArrayList<RecommendBooks>());
            }
        }

        // 重新加载排序
        List<RecommendBooks> list;
        // The preference defaults to true, so without a saved choice books sort by update time.
        // isTop descending puts pinned (true) books first, then the time string descending puts
        // the newest first.
        if(SharedPreferencesUtil.getInstance().getBoolean("isByUpdateSort", true)){
            list = boxBook.query().order(RecommendBooks_.isTop, QueryBuilder.DESCENDING).order(RecommendBooks_.updated, QueryBuilder.DESCENDING).build().find();
        }else{
            // recentReadingTime is stored as a zero-padded "yyyy-MM-dd HH:mm:ss.SSS" string, so
            // descending string order is also newest first: "…10:00:00.000" sorts ahead of
            // "…09:59:59.999".
            list = boxBook.query().order(RecommendBooks_.isTop, QueryBuilder.DESCENDING).order(RecommendBooks_.recentReadingTime, QueryBuilder.DESCENDING).build().find();
        }

        // Guarantees callers an empty list rather than null.
        if(list == null){
            list = new ArrayList<>();
        }

        return list;
    }

    /**
     * 空实现
     *
     * @param list
     */
    public void putCollectionList(List<RecommendBooks> list) {
    }

    /**
     * 通过id来移除书籍
     * @param bookId 书籍Id
     */
    public void remove(String bookId) {
        Box<RecommendBooks> boxBook = ReaderApplication.getBoxStore().boxFor(RecommendBooks.class);

        // Matches the string _id field, not the store's numeric key; only the first match is
        // removed.
        RecommendBooks recommendBooks = boxBook.query().equal(RecommendBooks_._id, bookId).build().findFirst();
        if (recommendBooks != null) {
            boxBook.remove(recommendBooks);
        }
    }

    /**
     * 是否已经收藏了这本书
     * @param bookId
     * @return boolean
     */
    public boolean isCollected(String bookId) {
        Box<RecommendBooks> boxBook = ReaderApplication.getBoxStore().boxFor(RecommendBooks.class);
        RecommendBooks recommendBooks = boxBook.query().equal(RecommendBooks_._id, bookId).build().findFirst();
        return (recommendBooks != null);
    }

    /**
     * 是否已置顶
     * @param bookId
     * @return boolean
     */
    public boolean isTop(String bookId) {
        Box<RecommendBooks> boxBook = ReaderApplication.getBoxStore().boxFor(RecommendBooks.class);
        RecommendBooks recommendBooks = boxBook.query().equal(RecommendBooks_._id, bookId).build().findFirst();
        // False both when the book is not saved and when it is saved unpinned.
        return recommendBooks != null && recommendBooks.isTop;
    }

    /**
     * 删除多个书籍
     * @param removeCache 是否同时删除缓存
     */
    public void removeSome(List<RecommendBooks> removeList, boolean removeCache) {
        Box<RecommendBooks> boxBook = ReaderApplication.getBoxStore().boxFor(RecommendBooks.class);
        // Store records are removed before any file work, so they are gone even if cache cleanup
        // fails.
        boxBook.remove(removeList);

        // 取消缓存
        if(removeCache) {
            for(RecommendBooks book : removeList){
                // The steps run in order for each book. An IOException from the file delete skips
                // that book's table-of-contents and progress removal; it is logged, and the loop
                // moves on to the next book.
                try {
                    FileUtils.deleteFileOrDirectory(FileUtils.getBookDir(book._id));
                    CacheManager.getInstance().removeTocList(AppUtils.getAppContext(), book._id);
                    SettingManager.getInstance().removeReadProgress(book._id);
                }
                catch (IOException e) {
                    LogUtils.e(e.toString());
                }
            }
        }
    }

    /**
     * 删除多个书籍的缓存
     *
     * @param removeList
     */
    public void removeBookCache(List<RecommendBooks> removeList) {
        // Same cleanup as removeSome, but keeps the store records and reading progress.
        for(RecommendBooks book : removeList){
            try {
                FileUtils.deleteFileOrDirectory(FileUtils.getBookDir(book._id));
                CacheManager.getInstance().removeTocList(AppUtils.getAppContext(), book._id);
            }
            catch (IOException e) {
                LogUtils.e(e.toString());
            }
        }
    }

    /**
     * 添加一个书籍
     * @param bean 书籍信息
     */
    public boolean add(RecommendBooks bean) {
        Box<RecommendBooks> boxBook = ReaderApplication.getBoxStore().boxFor(RecommendBooks.class);
        // The result is true on every path that returns.
        boxBook.put(bean);

        // Posted after the write, so listeners that reload the list see the new book.
        EventManager.refreshCollectionList();
        return true;
    }

    /**
     * 置顶
     * @param isTop 是否置顶
     */
    public void top(String bookId, boolean isTop){
        Box<RecommendBooks> boxBook = ReaderApplication.getBoxStore().boxFor(RecommendBooks.class);
        RecommendBooks recommendBooks = boxBook.query().equal(RecommendBooks_._id, bookId).build().findFirst();
        if (recommendBooks != null) {
            recommendBooks.isTop = isTop;
            boxBook.put(recommendBooks);
        }

        // Sent even when no book matched the id.
        EventManager.refreshCollectionList();
    }

    /**
     * 修改书籍信息
     * @param bookId 书籍Id
     * @param lastChapter LastChapter
     * @param latelyUpdate LatelyUpdate
     */
    public synchronized void setLastChapterAndLatelyUpdate(String bookId, String lastChapter, String latelyUpdate) {
        // The method lock serializes this read-modify-write only among callers of this method; the
        // other update methods are not synchronized and can still interleave with it.
        Box<RecommendBooks> boxBook = ReaderApplication.getBoxStore().boxFor(RecommendBooks.class);
        RecommendBooks recommendBooks = boxBook.query().equal(RecommendBooks_._id, bookId).build().findFirst();
        if (recommendBooks != null) {
            recommendBooks.lastChapter = lastChapter;
            // updated is compared as a string by the list sort and by LatelyUpdateTimeComparator,
            // so its format decides the order.
            recommendBooks.updated = latelyUpdate;
            boxBook.put(recommendBooks);
        }
    }

    /**
     * 设置最近阅读时间
     * @param bookId 书籍id
     */
    public void setRecentReadingTime(String bookId) {
        Box<RecommendBooks> boxBook = ReaderApplication.getBoxStore().boxFor(RecommendBooks.class);
        RecommendBooks recommendBooks = boxBook.query().equal(RecommendBooks_._id, bookId).build().findFirst();
        if (recommendBooks != null) {
            // A zero-padded format with milliseconds makes string order equal time order for the
            // recent-reading sort.
            recommendBooks.recentReadingTime = FormatUtils.getCurrentTimeString("yyyy-MM-dd HH:mm:ss.SSS");
            boxBook.put(recommendBooks);
        }
    }

    /**
     * 更新另一家的书籍id
     * @param bookId
     * @param ksBookId
     */
    public void updateKSBookId(String bookId, String ksBookId) {
        Box<RecommendBooks> boxBook = ReaderApplication.getBoxStore().boxFor(RecommendBooks.class);
        RecommendBooks recommendBooks = boxBook.query().equal(RecommendBooks_._id, bookId).build().findFirst();
        if (recommendBooks != null) {
            recommendBooks.ksBookId = ksBookId;
            boxBook.put(recommendBooks);
        }
    }

    /**
     * 清空数据
     */
    public void clear(){
        // Any exception, including store errors, is printed and swallowed, leaving callers no
        // signal of failure.
        try {
            Box<RecommendBooks> boxBook = ReaderApplication.getBoxStore().boxFor(RecommendBooks.class);
            boxBook.removeAll();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 书籍上次更新时间降序比较器
     */
    static class LatelyUpdateTimeComparator implements Comparator {
        /**
         * Uses a raw Comparator: elements that are not RecommendBooks throw ClassCastException,
         * and updated must be non-null on both books.
         */
        @Override
        public int compare(Object object1, Object object2) {
            RecommendBooks p1 = (RecommendBooks) object1;
            RecommendBooks p2 = (RecommendBooks) object2;

            // 如果都置顶或都非置顶，按更新时间进行排序
            if ((p1.isTop && p2.isTop) || (!p1.isTop && !p2.isTop)) {
                // The arguments are reversed for descending order: with p1.updated "1" and
                // p2.updated "2", the result is positive, so p2, the later string, sorts first.
                return p2.updated.compareTo(p1.updated);
            }
            else {
                // 如果有一本置顶，置顶书籍排在前面
                return (p1.isTop) ? -1 : 1;
            }
        }
    }

    /**
     * 书籍最近阅读时间降序比较器
     */
    static class RecentReadingTimeComparator implements Comparator {
        /**
         * Same pinned-first rule as the update-time comparator, with recentReadingTime as the key;
         * it must be non-null on both books.
         */
        @Override
        public int compare(Object object1, Object object2) {
            RecommendBooks p1 = (RecommendBooks) object1;
            RecommendBooks p2 = (RecommendBooks) object2;

            // 如果都置顶或都非置顶，按最近阅读时间进行排序
            if ((p1.isTop && p2.isTop) || (!p1.isTop && !p2.isTop)) {
                return p2.recentReadingTime.compareTo(p1.recentReadingTime);
            }
            else {
                // 如果有一本置顶，置顶书籍排在前面
                return (p1.isTop) ? -1 : 1;
            }
        }
    }
}
