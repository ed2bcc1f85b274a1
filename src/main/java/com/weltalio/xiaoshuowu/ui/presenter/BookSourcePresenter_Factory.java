/*
 * Dagger factory that creates a new BookSourcePresenter on every get call. It passes the presenter
 * the BookApi from its provider and then runs the members injector on the new instance. Only the
 * two arguments are kept; no presenter is cached.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookSourcePresenter_Factory implements Factory<BookSourcePresenter> {
  private final MembersInjector<BookSourcePresenter> membersInjector;
  private final Provider<BookApi> bookApiProvider;

  public BookSourcePresenter_Factory(
      MembersInjector<BookSourcePresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // These null checks apply only when assertions are enabled in the runtime.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public BookSourcePresenter get() {
    // Construction comes before member injection, so injected members are unset during the
    // constructor.
    BookSourcePresenter instance = new BookSourcePresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<BookSourcePresenter> create(
      MembersInjector<BookSourcePresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // Static entry point equivalent to calling the constructor directly.
    return new BookSourcePresenter_Factory(membersInjector, bookApiProvider);
  }
}
