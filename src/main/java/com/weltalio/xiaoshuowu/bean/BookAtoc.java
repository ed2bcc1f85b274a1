/*
 * Gson target for a chapter list response that comes from one source.
 */
package com.weltalio.xiaoshuowu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 章节目录
 */
public class BookAtoc {
    public String _id;
    public String source;
    public List<ChaptersBean> chapters;

    /**
     * Serializable so that ReadActivity can pass a chapter list through an Intent extra.
     */
    public static class ChaptersBean implements Serializable {
        public String title;
        public String link;
        public String ksChapterId;
        public boolean isVip;
    }
}
