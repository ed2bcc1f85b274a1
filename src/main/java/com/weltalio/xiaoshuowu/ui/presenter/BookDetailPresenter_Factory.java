/*
 * Builds BookDetailPresenter instances for Dagger: the BookApi from the provider goes into the
 * constructor, and the members injector then fills the new object before it is returned.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookDetailPresenter_Factory implements Factory<BookDetailPresenter> {
    private final MembersInjector<BookDetailPresenter> membersInjector;
    private final Provider<BookApi> bookApiProvider;

    public BookDetailPresenter_Factory(MembersInjector<BookDetailPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
        // Assertions guard against null only when enabled at runtime.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert bookApiProvider != null;
        this.bookApiProvider = bookApiProvider;
    }

    @Override
    public BookDetailPresenter get() {
        // The constructor runs first, so injected members are set only after it returns.
        BookDetailPresenter instance = new BookDetailPresenter(this.bookApiProvider.get());
        this.membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Static way to create the factory; no provider lookup happens here.
     */
    public static Factory<BookDetailPresenter> create(MembersInjector<BookDetailPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
        return new BookDetailPresenter_Factory(membersInjector, bookApiProvider);
    }
}
