/*
 * Dagger factory for BookDiscussionDetailPresenter. Each get() passes a BookApi from the provider
 * into the constructor, then hands the new object to the members injector and returns it.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookDiscussionDetailPresenter_Factory implements Factory<BookDiscussionDetailPresenter> {
    private final MembersInjector<BookDiscussionDetailPresenter> membersInjector;
    private final Provider<BookApi> bookApiProvider;

    /**
     * The asserts reject null only when assertions are enabled; otherwise null values are stored
     * unchanged.
     */
    public BookDiscussionDetailPresenter_Factory(MembersInjector<BookDiscussionDetailPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert bookApiProvider != null;
        this.bookApiProvider = bookApiProvider;
    }

    @Override
    public BookDiscussionDetailPresenter get() {
        // Builds a separate presenter each time; constructor injection happens before member
        // injection.
        BookDiscussionDetailPresenter instance = new BookDiscussionDetailPresenter(this.bookApiProvider.get());
        this.membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Static factory method matching the constructor; the providers are not called until get().
     */
    public static Factory<BookDiscussionDetailPresenter> create(MembersInjector<BookDiscussionDetailPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
        return new BookDiscussionDetailPresenter_Factory(membersInjector, bookApiProvider);
    }
}
