/*
 * Serves both as the book record parsed from the service and as an ObjectBox entity, and is
 * Serializable so that ReadActivity can carry it in an Intent.
 */
package com.weltalio.xiaoshuowu.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

/**
 * 书架书籍（接口返回的推荐书籍，同时保存在数据库中）
 */
@Entity
public class RecommendBooks implements Serializable {
    /**
     * ObjectBox local key: 0 marks an object not yet stored, and put assigns a fresh id. The _id
     * below holds the service's own book id.
     */
    @Id
    public long id;
    public String _id = "";
    // 另一书源的书籍Id
    public String ksBookId = "";
    public String author = "";
    public String cover = "";
    public String shortIntro = "";
    public String title = "";
    public boolean hasCp = false;
    // 是否置顶
    public boolean isTop = false;
    // 是否选中（编辑书架时）
    public boolean isSeleted = false;
    public boolean showCheckBox = false;
    // 是否本地书籍
    public boolean isFromSD = false;
    public String path = "";
    public int latelyFollower = 0;
    public double retentionRatio = 0;
    // 最近更新时间
    public String updated = "";
    public int chaptersCount = 0;
    // 最新章节
    public String lastChapter = "";
    // 最近阅读时间
    public String recentReadingTime = "";
}
