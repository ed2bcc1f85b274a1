/*
 * Stores the BookApi that dependency injection hands to the @Inject constructor in a field.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import javax.inject.Inject;

public class SubRankPresenter {

    private BookApi bookApi;

    @Inject
    public SubRankPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }
}
