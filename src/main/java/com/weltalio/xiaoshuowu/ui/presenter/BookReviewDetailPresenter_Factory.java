/*
 * Dagger factory that creates a new BookReviewDetailPresenter on every get call. It passes the
 * presenter the BookApi from its provider and then runs the members injector on the new instance.
 * The factory stores only its two arguments and caches no presenter.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookReviewDetailPresenter_Factory implements Factory<BookReviewDetailPresenter> {
  private final MembersInjector<BookReviewDetailPresenter> membersInjector;
  private final Provider<BookApi> bookApiProvider;

  public BookReviewDetailPresenter_Factory(
      MembersInjector<BookReviewDetailPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // These null checks apply only when assertions are enabled in the runtime.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public BookReviewDetailPresenter get() {
    // Construction comes before member injection, so injected members are not yet set while the
    // constructor runs.
    BookReviewDetailPresenter instance = new BookReviewDetailPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<BookReviewDetailPresenter> create(
      MembersInjector<BookReviewDetailPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // Static entry point equivalent to calling the constructor directly.
    return new BookReviewDetailPresenter_Factory(membersInjector, bookApiProvider);
  }
}
