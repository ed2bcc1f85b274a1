/*
 * Records browsing history as HistoryEntity rows in the ObjectBox store, one per bookId. saveBook
 * inserts or refreshes a row and stamps it with the current time. getHistoryList returns rows
 * newest first by that stamp, and clear wipes them all.
 */
package com.weltalio.xiaoshuowu.manager;

import com.weltalio.xiaoshuowu.ReaderApplication;
import com.weltalio.xiaoshuowu.entity.HistoryEntity;
import com.weltalio.xiaoshuowu.entity.HistoryEntity_;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.List;

// History 管理器
public class HistoryManager {

    // 单例
    private static volatile HistoryManager singleton;

    // 构造
    private HistoryManager() {
    }

    // 单例
    public static HistoryManager getInstance() {
        // Uses double-checked locking; volatile publishes the instance to threads that skip the
        // lock.
        if (singleton == null) {
            synchronized (HistoryManager.class) {
                if (singleton == null) {
                    singleton = new HistoryManager();
                }
            }
        }

        return singleton;
    }

    // 判断书籍Id是否已经存在
    public boolean isBookIdExist(String bookId) {
        Box<HistoryEntity> boxHistoryEntity = ReaderApplication.getBoxStore().boxFor(HistoryEntity.class);
        HistoryEntity historyEntity = boxHistoryEntity.query().equal(HistoryEntity_.bookId, bookId).build().findFirst();
        return (historyEntity != null);
    }

    // 保存书籍
    public void saveBook(String bookId, String title, String author, String cover, String shortIntro) {
        Box<HistoryEntity> boxHistoryEntity = ReaderApplication.getBoxStore().boxFor(HistoryEntity.class);

        // Reusing a matched row keeps one history entry per bookId instead of duplicates.
        HistoryEntity historyEntity = boxHistoryEntity.query().equal(HistoryEntity_.bookId, bookId).build().findFirst();
        if(historyEntity == null){
            historyEntity = new HistoryEntity();
        }

        historyEntity.bookId = bookId;
        historyEntity.title = title;
        historyEntity.author = author;
        historyEntity.cover = cover;
        historyEntity.shortIntro = shortIntro;
        // Restamping on every save moves a reopened book back to the top: a row saved at 2000 ms
        // lists before one saved at 1000 ms.
        historyEntity.lastModified = System.currentTimeMillis();
        boxHistoryEntity.put(historyEntity);
    }

    // 获取书籍列表
    public List<HistoryEntity> getHistoryList() {
        Box<HistoryEntity> boxHistoryEntity = ReaderApplication.getBoxStore().boxFor(HistoryEntity.class);

        // Returns all rows; an empty store gives an empty result.
        return boxHistoryEntity.query().order(HistoryEntity_.lastModified, QueryBuilder.DESCENDING).build().find();
    }

    /**
     * 清空数据
     */
    public void clear(){
        try {
            Box<HistoryEntity> boxHistoryEntity = ReaderApplication.getBoxStore().boxFor(HistoryEntity.class);
            // Failures are printed and swallowed, so callers cannot tell whether the history was
            // cleared.
            boxHistoryEntity.removeAll();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
