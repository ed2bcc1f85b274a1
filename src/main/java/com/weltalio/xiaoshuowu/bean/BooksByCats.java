/*
 * Gson target for category book lists; its BooksBean is reused by search and ranking results.
 */
package com.weltalio.xiaoshuowu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类书籍列表
 */
public class BooksByCats {
    public List<BooksBean> books;

    public static class BooksBean implements Serializable {
        public String _id;
        /**
         * Gson keeps these empty-string defaults when a field is absent from the JSON.
         */
        public String title = "";
        public String author = "";
        public String cover = "";
        public String shortIntro = "";
        public String lastChapter = "";
    }
}
