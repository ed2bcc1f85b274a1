/*
 * Gson target for a ranking; its BooksBean subclass adds nothing and carries the category book
 * fields.
 */
package com.weltalio.xiaoshuowu.bean;

import java.util.List;

/**
 * 排行榜
 */
public class Rankings {
    public RankingBean ranking;

    public static class RankingBean {
        public String _id;
        public String title;
        public List<BooksBean> books;

        public static class BooksBean extends BooksByCats.BooksBean {
        }
    }
}
