/*
 * Creates MainActivityPresenter instances for Dagger. get asks the BookApi provider for a value on
 * each call and passes it to the constructor. It then hands the new object to the members injector
 * before returning it. create is a static entry point that wraps both dependencies in a new
 * factory.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainActivityPresenter_Factory implements Factory<MainActivityPresenter> {
    private final MembersInjector<MainActivityPresenter> membersInjector;

    private final Provider<BookApi> bookApiProvider;

    public MainActivityPresenter_Factory(
            MembersInjector<MainActivityPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
        // These checks use Java assert, so they run only when assertions are enabled; otherwise a
        // null provider would fail later, in get.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert bookApiProvider != null;
        this.bookApiProvider = bookApiProvider;
    }

    @Override
    public MainActivityPresenter get() {
        MainActivityPresenter instance = new MainActivityPresenter(bookApiProvider.get());
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<MainActivityPresenter> create(
            MembersInjector<MainActivityPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
        return new MainActivityPresenter_Factory(membersInjector, bookApiProvider);
    }
}
