/*
 * Keeps the BookApi that dependency injection passes to its @Inject constructor in a field.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import javax.inject.Inject;

public class GirlBookDiscussionPresenter {

    private BookApi bookApi;

    @Inject
    public GirlBookDiscussionPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }
}
