/*
 * ObjectBox entity for a shelf book with the same fields as RecommendBooks, except that the
 * service's book id is stored as bookId rather than _id.
 */
package com.weltalio.xiaoshuowu.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

/**
 * 书架实体
 */
@Entity
public class BookShelfEntity implements Serializable {
    /**
     * Stays 0 until an ObjectBox put assigns a local id; it is unrelated to bookId.
     */
    @Id
    public long id;
    public String bookId = "";
    public String author = "";
    public String cover = "";
    public String shortIntro = "";
    public String title = "";
    public boolean hasCp = false;
    public boolean isTop = false;
    public boolean isSeleted = false;
    public boolean showCheckBox = false;
    public boolean isFromSD = false;
    public String path = "";
    public int latelyFollower = 0;
    public double retentionRatio = 0;
    public String updated = "";
    public int chaptersCount = 0;
    public String lastChapter = "";
    public String recentReadingTime = "";
}
