/*
 * Plain holder for one adapter row: the title gravity, the title text and that row's books. All
 * fields are public and mutable.
 */
package com.weltalio.xiaoshuowu.ui.adapter;

import com.weltalio.xiaoshuowu.bean.BooksByCats;

import java.util.List;

/**
 * 书籍列表的一行：对齐方式、标题和书籍
 */
public class Book {

    public int gravity;
    public String text;
    public List<BooksByCats.BooksBean> books;

    public Book(int gravity, String text, List<BooksByCats.BooksBean> books) {
        this.gravity = gravity;
        this.text = text;
        this.books = books;
    }
}
