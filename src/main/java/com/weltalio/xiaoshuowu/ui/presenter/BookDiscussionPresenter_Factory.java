/*
 * Produces BookDiscussionPresenter objects for Dagger by giving the constructor a BookApi from the
 * provider and then letting the members injector fill the instance before returning it.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookDiscussionPresenter_Factory implements Factory<BookDiscussionPresenter> {
    private final MembersInjector<BookDiscussionPresenter> membersInjector;
    private final Provider<BookApi> bookApiProvider;

    /**
     * Null is refused here only when JVM assertions are turned on.
     */
    public BookDiscussionPresenter_Factory(MembersInjector<BookDiscussionPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert bookApiProvider != null;
        this.bookApiProvider = bookApiProvider;
    }

    @Override
    public BookDiscussionPresenter get() {
        // One new presenter per call; the provider is asked for a BookApi each time.
        BookDiscussionPresenter instance = new BookDiscussionPresenter(this.bookApiProvider.get());
        this.membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Creates the factory exactly as the constructor would; nothing is resolved yet.
     */
    public static Factory<BookDiscussionPresenter> create(MembersInjector<BookDiscussionPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
        return new BookDiscussionPresenter_Factory(membersInjector, bookApiProvider);
    }
}
