/*
 * Creates BookHelpPresenter instances for Dagger, first passing a BookApi from the provider to the
 * constructor and then applying the members injector before returning the object.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookHelpPresenter_Factory implements Factory<BookHelpPresenter> {
    private final MembersInjector<BookHelpPresenter> membersInjector;
    private final Provider<BookApi> bookApiProvider;

    /**
     * These asserts reject null only when assertions are enabled.
     */
    public BookHelpPresenter_Factory(MembersInjector<BookHelpPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert bookApiProvider != null;
        this.bookApiProvider = bookApiProvider;
    }

    @Override
    public BookHelpPresenter get() {
        // Constructs a new presenter and queries the provider on every call.
        BookHelpPresenter instance = new BookHelpPresenter(this.bookApiProvider.get());
        this.membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Same as the constructor; used by generated wiring code.
     */
    public static Factory<BookHelpPresenter> create(MembersInjector<BookHelpPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
        return new BookHelpPresenter_Factory(membersInjector, bookApiProvider);
    }
}
