/*
 * Fills a SearchActivity's mPresenter field from a SearchPresenter provider. The provider is
 * stored once at construction and asked for an instance on every injectMembers call, so each
 * injected activity gets whatever instance the provider returns at that moment.
 */
package com.weltalio.xiaoshuowu.ui.activity;

import com.weltalio.xiaoshuowu.ui.presenter.SearchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

// Written by hand in the form Dagger generates.
public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<SearchPresenter> mPresenterProvider;

  public SearchActivity_MembersInjector(Provider<SearchPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SearchActivity> create(Provider<SearchPresenter> mPresenterProvider) {
    return new SearchActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    // A null target throws before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
