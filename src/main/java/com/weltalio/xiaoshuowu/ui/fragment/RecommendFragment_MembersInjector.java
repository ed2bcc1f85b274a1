/*
 * Fills a RecommendFragment's mPresenter field from a RecommendPresenter provider. The provider is
 * stored once at construction and asked for an instance on every injectMembers call, so each
 * injected fragment gets whatever instance the provider returns at that moment.
 */
package com.weltalio.xiaoshuowu.ui.fragment;

import com.weltalio.xiaoshuowu.ui.presenter.RecommendPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

// Written by hand in the form Dagger generates.
public final class RecommendFragment_MembersInjector implements MembersInjector<RecommendFragment> {
  private final Provider<RecommendPresenter> mPresenterProvider;

  public RecommendFragment_MembersInjector(Provider<RecommendPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RecommendFragment> create(Provider<RecommendPresenter> mPresenterProvider) {
    return new RecommendFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RecommendFragment instance) {
    // A null target throws before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
