/*
 * Dagger factory that makes a BookDetailReviewPresenter on each get(): it passes a BookApi from
 * the provider to the constructor, then applies the members injector to the instance and returns
 * it.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookDetailReviewPresenter_Factory implements Factory<BookDetailReviewPresenter> {
    private final MembersInjector<BookDetailReviewPresenter> membersInjector;
    private final Provider<BookApi> bookApiProvider;

    /**
     * Null checks only take effect with JVM assertions enabled; without them, null is kept and
     * used in get().
     */
    public BookDetailReviewPresenter_Factory(MembersInjector<BookDetailReviewPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert bookApiProvider != null;
        this.bookApiProvider = bookApiProvider;
    }

    @Override
    public BookDetailReviewPresenter get() {
        // A new presenter and a fresh provider lookup on every call; nothing is cached here.
        BookDetailReviewPresenter instance = new BookDetailReviewPresenter(this.bookApiProvider.get());
        this.membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Equivalent to the constructor, for generated wiring code.
     */
    public static Factory<BookDetailReviewPresenter> create(MembersInjector<BookDetailReviewPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
        return new BookDetailReviewPresenter_Factory(membersInjector, bookApiProvider);
    }
}
