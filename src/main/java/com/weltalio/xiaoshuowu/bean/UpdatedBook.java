/*
 * Gson target for one item of the updated-books response.
 */
package com.weltalio.xiaoshuowu.bean;

/**
 * 书架同步返回的书籍更新信息
 */
public class UpdatedBook {
    public String _id;
    public String lastChapter;
    public String updated;
}
