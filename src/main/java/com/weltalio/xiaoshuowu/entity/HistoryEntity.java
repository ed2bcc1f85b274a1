/*
 * History record stored in ObjectBox, holding the same book details as BookEntity plus a
 * last-modified time.
 */
package com.weltalio.xiaoshuowu.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

/**
 * 历史记录
 */
@Entity
public class HistoryEntity implements Serializable {
    @Id
    public long id;
    public String bookId = "";
    public String author = "";
    public String cover = "";
    public String shortIntro = "";
    public String title = "";
    /**
     * Defaults to the object's creation time, in epoch milliseconds.
     */
    public long lastModified = System.currentTimeMillis();
}
