/*
 * Fills a ReadActivity's mPresenter field from a BookReadPresenter provider. The provider is
 * stored once at construction and asked for an instance on every injectMembers call, so each
 * injected activity gets whatever instance the provider returns at that moment.
 */
package com.weltalio.xiaoshuowu.ui.activity;

import com.weltalio.xiaoshuowu.ui.presenter.BookReadPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

// Written by hand in the form Dagger generates.
public final class ReadActivity_MembersInjector implements MembersInjector<ReadActivity> {
  private final Provider<BookReadPresenter> mPresenterProvider;

  public ReadActivity_MembersInjector(Provider<BookReadPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ReadActivity> create(Provider<BookReadPresenter> mPresenterProvider) {
    return new ReadActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ReadActivity instance) {
    // A null target throws before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
