/*
 * Fills HistoryActivity's injected presenter field from a Provider when DaggerMainComponent
 * injects the activity in onCreate.
 */
package com.weltalio.xiaoshuowu.ui.activity;

import com.weltalio.xiaoshuowu.ui.presenter.HistoryPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

// Written by hand in the form Dagger generates.
public final class HistoryActivity_MembersInjector implements MembersInjector<HistoryActivity> {
  private final Provider<HistoryPresenter> mPresenterProvider;

  public HistoryActivity_MembersInjector(Provider<HistoryPresenter> mPresenterProvider) {
    // The assert runs only with assertions enabled; otherwise a null provider fails later, in
    // injectMembers.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HistoryActivity> create(Provider<HistoryPresenter> mPresenterProvider) {
    return new HistoryActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HistoryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider on each injection, so two activities share a presenter only if the
    // provider returns the same one.
    instance.mPresenter = mPresenterProvider.get();
  }
}
