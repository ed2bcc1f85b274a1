/*
 * Supplies TopRankPresenter instances through Dagger's Factory interface. Each get() builds a new
 * presenter from a provider-supplied BookApi and then passes it through the stored members
 * injector.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopRankPresenter_Factory implements Factory<TopRankPresenter> {
  private final MembersInjector<TopRankPresenter> membersInjector;
  private final Provider<BookApi> bookApiProvider;

  public TopRankPresenter_Factory(
      MembersInjector<TopRankPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public TopRankPresenter get() {
    // bookApiProvider.get() is called once per presenter. Whether presenters share one BookApi
    // therefore depends on that provider's scope.
    TopRankPresenter instance = new TopRankPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<TopRankPresenter> create(
      MembersInjector<TopRankPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    return new TopRankPresenter_Factory(membersInjector, bookApiProvider);
  }
}
