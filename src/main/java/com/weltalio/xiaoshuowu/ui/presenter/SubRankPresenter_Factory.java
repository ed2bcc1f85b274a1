/*
 * Creates SubRankPresenter instances for Dagger. get builds the presenter from a provided BookApi
 * and then applies member injection before returning it. create is a static helper that returns a
 * new factory holding both dependencies.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubRankPresenter_Factory implements Factory<SubRankPresenter> {
  private final MembersInjector<SubRankPresenter> membersInjector;

  private final Provider<BookApi> bookApiProvider;

  public SubRankPresenter_Factory(
      MembersInjector<SubRankPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
    // Java assert checks, which are skipped unless assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public SubRankPresenter get() {
    SubRankPresenter instance = new SubRankPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SubRankPresenter> create(
      MembersInjector<SubRankPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
    return new SubRankPresenter_Factory(membersInjector, bookApiProvider);
  }
}
