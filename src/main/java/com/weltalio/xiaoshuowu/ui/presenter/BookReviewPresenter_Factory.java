/*
 * Dagger factory that creates a new BookReviewPresenter on every get call. It passes the presenter
 * the BookApi from its provider and then runs the members injector on the new instance. Only the
 * two arguments are kept; no presenter is cached.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookReviewPresenter_Factory implements Factory<BookReviewPresenter> {
  private final MembersInjector<BookReviewPresenter> membersInjector;
  private final Provider<BookApi> bookApiProvider;

  public BookReviewPresenter_Factory(
      MembersInjector<BookReviewPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // These null checks apply only when assertions are enabled in the runtime.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public BookReviewPresenter get() {
    // The provider is queried on each call rather than once at construction.
    BookReviewPresenter instance = new BookReviewPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<BookReviewPresenter> create(
      MembersInjector<BookReviewPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // Static entry point equivalent to calling the constructor directly.
    return new BookReviewPresenter_Factory(membersInjector, bookApiProvider);
  }
}
