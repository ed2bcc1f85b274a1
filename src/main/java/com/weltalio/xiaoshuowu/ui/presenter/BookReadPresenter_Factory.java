/*
 * Dagger factory that creates a new BookReadPresenter on every get call. It builds the presenter
 * from a Context provider and a BookApi provider, then runs the members injector on it. Nothing is
 * cached, so repeated calls return separate presenters.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import android.content.Context;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookReadPresenter_Factory implements Factory<BookReadPresenter> {
  /**
   * Runs after construction for any injection the constructor does not cover.
   */
  private final MembersInjector<BookReadPresenter> membersInjector;
  private final Provider<Context> mContextProvider;
  private final Provider<BookApi> bookApiProvider;

  public BookReadPresenter_Factory(
      MembersInjector<BookReadPresenter> membersInjector,
      Provider<Context> mContextProvider,
      Provider<BookApi> bookApiProvider) {
    // Asserts take effect only when assertions are enabled in the runtime; otherwise null
    // arguments are stored unchecked.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public BookReadPresenter get() {
    // Providers are queried per call, so each presenter gets whatever instances they supply at
    // that moment.
    BookReadPresenter instance =
        new BookReadPresenter(mContextProvider.get(), bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<BookReadPresenter> create(
      MembersInjector<BookReadPresenter> membersInjector,
      Provider<Context> mContextProvider,
      Provider<BookApi> bookApiProvider) {
    // Static entry point equivalent to calling the constructor directly.
    return new BookReadPresenter_Factory(membersInjector, mContextProvider, bookApiProvider);
  }
}
