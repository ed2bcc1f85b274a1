/*
 * Gson target wrapping the list of recommended books for a gender.
 */
package com.weltalio.xiaoshuowu.bean;

import java.util.List;

/**
 * 推荐书籍
 */
public class Recommend {
    public List<RecommendBooks> books;
}
