/*
 * Stores the BookApi that dependency injection hands to the @Inject constructor in a field.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import javax.inject.Inject;

public class BookDiscussionPresenter {

    private BookApi bookApi;

    @Inject
    public BookDiscussionPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }
}
