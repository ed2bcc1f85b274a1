/*
 * Creates SearchPresenter instances for Dagger. get takes a BookApi from its provider, builds the
 * presenter with it, and applies member injection before returning. create is a static helper that
 * builds the factory from the same two arguments.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchPresenter_Factory implements Factory<SearchPresenter> {
    private final MembersInjector<SearchPresenter> membersInjector;

    private final Provider<BookApi> bookApiProvider;

    public SearchPresenter_Factory(
            MembersInjector<SearchPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
        // These null checks run only when Java assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert bookApiProvider != null;
        this.bookApiProvider = bookApiProvider;
    }

    @Override
    public SearchPresenter get() {
        // The provider is asked on every get, so each new presenter gets whatever BookApi the
        // provider returns at that moment.
        SearchPresenter instance = new SearchPresenter(bookApiProvider.get());
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<SearchPresenter> create(
            MembersInjector<SearchPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
        return new SearchPresenter_Factory(membersInjector, bookApiProvider);
    }
}
