/*
 * Creates RecommendPresenter instances for Dagger. On every call, get takes a Context and a
 * BookApi from their providers, in the constructor's parameter order, and builds the presenter. It
 * then runs the members injector, so injected fields are set only after construction. The static
 * create method wraps the three arguments in a new factory.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import android.content.Context;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecommendPresenter_Factory implements Factory<RecommendPresenter> {
    private final MembersInjector<RecommendPresenter> membersInjector;

    private final Provider<Context> mContextProvider;

    private final Provider<BookApi> bookApiProvider;

    public RecommendPresenter_Factory(
            MembersInjector<RecommendPresenter> membersInjector,
            Provider<Context> mContextProvider,
            Provider<BookApi> bookApiProvider) {
        // Java assert checks run only when assertions are enabled; without them a null provider is
        // caught only when get dereferences it.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert mContextProvider != null;
        this.mContextProvider = mContextProvider;
        assert bookApiProvider != null;
        this.bookApiProvider = bookApiProvider;
    }

    @Override
    public RecommendPresenter get() {
        // Each call asks both providers again, so any caching or reuse of the Context and BookApi
        // depends on the providers.
        RecommendPresenter instance = new RecommendPresenter(mContextProvider.get(), bookApiProvider.get());
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<RecommendPresenter> create(
            MembersInjector<RecommendPresenter> membersInjector,
            Provider<Context> mContextProvider,
            Provider<BookApi> bookApiProvider) {
        return new RecommendPresenter_Factory(membersInjector, mContextProvider, bookApiProvider);
    }
}
