/*
 * Keeps one BookEntity record per book id in the ObjectBox store, looked up by the bookId
 * property. saveBook creates the record or overwrites its title, author, cover and intro.
 * saveBookSource only changes an existing record, so it takes effect only after saveBook has run
 * for the same id.
 */
package com.weltalio.xiaoshuowu.manager;

import com.weltalio.xiaoshuowu.ReaderApplication;
import com.weltalio.xiaoshuowu.entity.BookEntity;
import com.weltalio.xiaoshuowu.entity.BookEntity_;

import io.objectbox.Box;

// Book 管理器
public class BookManager {

    // 单例
    private static volatile BookManager singleton;

    // 构造
    private BookManager() {
    }

    // 单例
    public static BookManager getInstance() {
        // Uses double-checked locking; the volatile field makes the constructed instance visible
        // to threads that skip the lock.
        if (singleton == null) {
            synchronized (BookManager.class) {
                if (singleton == null) {
                    singleton = new BookManager();
                }
            }
        }

        return singleton;
    }

    // 判断书籍Id是否已经存在
    public boolean isBookIdExist(String bookId) {
        Box<BookEntity> boxBookEntity = ReaderApplication.getBoxStore().boxFor(BookEntity.class);
        BookEntity bookEntity = boxBookEntity.query().equal(BookEntity_.bookId, bookId).build().findFirst();
        return (bookEntity != null);
    }

    // 保存书籍
    public void saveBook(String bookId, String title, String author, String cover, String shortIntro) {
        Box<BookEntity> boxBookEntity = ReaderApplication.getBoxStore().boxFor(BookEntity.class);

        // Reusing a found record makes put update it instead of adding a second row for the same
        // bookId.
        BookEntity bookEntity = boxBookEntity.query().equal(BookEntity_.bookId, bookId).build().findFirst();
        if (bookEntity == null) {
            bookEntity = new BookEntity();
        }

        bookEntity.bookId = bookId;
        bookEntity.title = title;
        bookEntity.author = author;
        bookEntity.cover = cover;
        bookEntity.shortIntro = shortIntro;
        boxBookEntity.put(bookEntity);
    }

    // 保存书源
    public void saveBookSource(String bookId, int bookSource) {
        Box<BookEntity> boxBookEntity = ReaderApplication.getBoxStore().boxFor(BookEntity.class);

        BookEntity bookEntity = boxBookEntity.query().equal(BookEntity_.bookId, bookId).build().findFirst();
        // An unknown bookId is ignored with no error, so the source is lost.
        if (bookEntity != null) {
            bookEntity.bookSource = bookSource;
            boxBookEntity.put(bookEntity);
        }
    }

    // 获取书源
    public int getBookSource(String bookId) {
        Box<BookEntity> boxBookEntity = ReaderApplication.getBoxStore().boxFor(BookEntity.class);

        BookEntity bookEntity = boxBookEntity.query().equal(BookEntity_.bookId, bookId).build().findFirst();
        // A missing book yields 0, the same as a stored source of 0.
        return (bookEntity != null) ? bookEntity.bookSource : 0;
    }
}
