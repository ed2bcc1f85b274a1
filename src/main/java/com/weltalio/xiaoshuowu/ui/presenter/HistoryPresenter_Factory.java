/*
 * Dagger factory that creates a new HistoryPresenter on every get call. It passes the presenter
 * the BookApi from its provider and then runs the members injector on the new instance. Only the
 * two arguments are kept; no presenter is cached.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryPresenter_Factory implements Factory<HistoryPresenter> {
  private final MembersInjector<HistoryPresenter> membersInjector;
  private final Provider<BookApi> bookApiProvider;

  public HistoryPresenter_Factory(
      MembersInjector<HistoryPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // These null checks apply only when assertions are enabled in the runtime.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public HistoryPresenter get() {
    // The provider is queried on each call rather than once at construction.
    HistoryPresenter instance = new HistoryPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<HistoryPresenter> create(
      MembersInjector<HistoryPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // Static entry point equivalent to calling the constructor directly.
    return new HistoryPresenter_Factory(membersInjector, bookApiProvider);
  }
}
