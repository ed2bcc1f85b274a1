/*
 * Dagger factory for BookDetailDiscussionPresenter. get() takes a BookApi from the provider,
 * passes it to the presenter's constructor, then runs the members injector on the new instance
 * before returning it.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookDetailDiscussionPresenter_Factory implements Factory<BookDetailDiscussionPresenter> {
    private final MembersInjector<BookDetailDiscussionPresenter> membersInjector;
    private final Provider<BookApi> bookApiProvider;

    public BookDetailDiscussionPresenter_Factory(MembersInjector<BookDetailDiscussionPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
        // These checks only run when JVM assertions are enabled; otherwise a null argument is
        // stored as given.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert bookApiProvider != null;
        this.bookApiProvider = bookApiProvider;
    }

    @Override
    public BookDetailDiscussionPresenter get() {
        // Each call builds a new presenter and asks the provider for a BookApi again.
        BookDetailDiscussionPresenter instance = new BookDetailDiscussionPresenter(this.bookApiProvider.get());
        this.membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Same as calling the constructor; neither argument is used until get().
     */
    public static Factory<BookDetailDiscussionPresenter> create(MembersInjector<BookDetailDiscussionPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
        return new BookDetailDiscussionPresenter_Factory(membersInjector, bookApiProvider);
    }
}
