/*
 * Creates SearchByAuthorPresenter instances for Dagger. get asks the BookApi provider for a value,
 * passes it to the constructor, and runs the members injector on the new object before returning
 * it. create is a static helper that builds the factory from the same two arguments.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchByAuthorPresenter_Factory implements Factory<SearchByAuthorPresenter> {
    private final MembersInjector<SearchByAuthorPresenter> membersInjector;

    private final Provider<BookApi> bookApiProvider;

    public SearchByAuthorPresenter_Factory(
            MembersInjector<SearchByAuthorPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
        // Java assert checks run only when assertions are enabled, so they cannot be relied on to
        // reject a null.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert bookApiProvider != null;
        this.bookApiProvider = bookApiProvider;
    }

    @Override
    public SearchByAuthorPresenter get() {
        SearchByAuthorPresenter instance = new SearchByAuthorPresenter(bookApiProvider.get());
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<SearchByAuthorPresenter> create(
            MembersInjector<SearchByAuthorPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
        return new SearchByAuthorPresenter_Factory(membersInjector, bookApiProvider);
    }
}
