/*
 * Stores a mapping from a book id to a ksBookId as KSBookIdEntity rows in the ObjectBox store,
 * matched through the bookId property. saveKSBookId writes or overwrites the mapping, and
 * getKSBookId reads it back. isKSBookIdExist reports whether any mapping exists for an id.
 */
package com.weltalio.xiaoshuowu.manager;

import com.weltalio.xiaoshuowu.ReaderApplication;
import com.weltalio.xiaoshuowu.entity.KSBookIdEntity;
import com.weltalio.xiaoshuowu.entity.KSBookIdEntity_;

import io.objectbox.Box;

// BookId 管理器
public class KSBookManager {

    // 单例
    private static volatile KSBookManager singleton;

    // 构造
    private KSBookManager() {
    }

    // 单例
    public static KSBookManager getInstance() {
        // Uses double-checked locking with a volatile field, so every thread sees one fully built
        // instance.
        if (singleton == null) {
            synchronized (KSBookManager.class) {
                if (singleton == null) {
                    singleton = new KSBookManager();
                }
            }
        }

        return singleton;
    }

    // 判断书籍Id是否已经存在
    public boolean isKSBookIdExist(String bookId) {
        Box<KSBookIdEntity> boxKsBookId = ReaderApplication.getBoxStore().boxFor(KSBookIdEntity.class);
        KSBookIdEntity ksBookIdEntity = boxKsBookId.query().equal(KSBookIdEntity_.bookId, bookId).build().findFirst();
        return (ksBookIdEntity != null);
    }

    // 保存KSBookId
    public void saveKSBookId(String bookId, String ksBookId) {
        Box<KSBookIdEntity> boxKsBookIdEntity = ReaderApplication.getBoxStore().boxFor(KSBookIdEntity.class);

        // Updating a found row keeps one mapping per bookId; saving again replaces the old
        // ksBookId.
        KSBookIdEntity ksBookIdEntity = boxKsBookIdEntity.query().equal(KSBookIdEntity_.bookId, bookId).build().findFirst();
        if (ksBookIdEntity == null) {
            ksBookIdEntity = new KSBookIdEntity();
        }

        ksBookIdEntity.bookId = bookId;
        ksBookIdEntity.ksBookId = ksBookId;
        boxKsBookIdEntity.put(ksBookIdEntity);
    }

    // 获取KSBookId
    public String getKSBookId(String bookId) {
        Box<KSBookIdEntity> boxKsBookIdEntity = ReaderApplication.getBoxStore().boxFor(KSBookIdEntity.class);

        KSBookIdEntity ksBookIdEntity = boxKsBookIdEntity.query().equal(KSBookIdEntity_.bookId, bookId).build().findFirst();
        // An empty string, not null, signals that no mapping exists, so callers cannot tell it
        // from a stored empty id.
        return (ksBookIdEntity != null) ? ksBookIdEntity.ksBookId : "";
    }
}
