/*
 * Dagger factory that creates a new BooksByTagPresenter on every get call. It passes the presenter
 * the BookApi from its provider and then runs the members injector on the new instance. Only the
 * two arguments are kept; no presenter is cached.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BooksByTagPresenter_Factory implements Factory<BooksByTagPresenter> {
  private final MembersInjector<BooksByTagPresenter> membersInjector;
  private final Provider<BookApi> bookApiProvider;

  public BooksByTagPresenter_Factory(
      MembersInjector<BooksByTagPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // These null checks apply only when assertions are enabled in the runtime.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public BooksByTagPresenter get() {
    // The provider is queried on each call rather than once at construction.
    BooksByTagPresenter instance = new BooksByTagPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<BooksByTagPresenter> create(
      MembersInjector<BooksByTagPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // Static entry point equivalent to calling the constructor directly.
    return new BooksByTagPresenter_Factory(membersInjector, bookApiProvider);
  }
}
