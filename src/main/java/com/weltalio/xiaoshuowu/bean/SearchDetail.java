/*
 * Gson target for search results, reusing the category book item type.
 */
package com.weltalio.xiaoshuowu.bean;

import java.util.List;

/**
 * 搜索结果
 */
public class SearchDetail {
    public List<BooksByCats.BooksBean> books;
}
