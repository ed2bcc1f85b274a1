/*
 * Dagger factory for BookHelpDetailPresenter: get() builds the presenter with a BookApi from the
 * provider, then runs the members injector on it and returns the injected instance.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookHelpDetailPresenter_Factory implements Factory<BookHelpDetailPresenter> {
    private final MembersInjector<BookHelpDetailPresenter> membersInjector;
    private final Provider<BookApi> bookApiProvider;

    /**
     * With assertions disabled, these checks are skipped and null arguments are kept.
     */
    public BookHelpDetailPresenter_Factory(MembersInjector<BookHelpDetailPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert bookApiProvider != null;
        this.bookApiProvider = bookApiProvider;
    }

    @Override
    public BookHelpDetailPresenter get() {
        // Each call yields a distinct presenter; injected members are set only after construction.
        BookHelpDetailPresenter instance = new BookHelpDetailPresenter(this.bookApiProvider.get());
        this.membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Static equivalent of the constructor; provider lookup waits for get().
     */
    public static Factory<BookHelpDetailPresenter> create(MembersInjector<BookHelpDetailPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
        return new BookHelpDetailPresenter_Factory(membersInjector, bookApiProvider);
    }
}
