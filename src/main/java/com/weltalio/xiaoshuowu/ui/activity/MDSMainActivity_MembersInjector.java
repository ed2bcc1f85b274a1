/*
 * Fills MDSMainActivity's injected presenter field from a Provider when DaggerMainComponent
 * injects that activity.
 */
package com.weltalio.xiaoshuowu.ui.activity;

import com.weltalio.xiaoshuowu.ui.presenter.MainActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

// Written by hand in the form Dagger generates.
public final class MDSMainActivity_MembersInjector implements MembersInjector<MDSMainActivity> {
  private final Provider<MainActivityPresenter> mPresenterProvider;

  public MDSMainActivity_MembersInjector(Provider<MainActivityPresenter> mPresenterProvider) {
    // The assert runs only with assertions enabled; otherwise a null provider surfaces as a
    // NullPointerException in injectMembers.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MDSMainActivity> create(Provider<MainActivityPresenter> mPresenterProvider) {
    return new MDSMainActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MDSMainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh provider call per injection, so each activity instance gets whatever presenter the
    // factory builds at that moment.
    instance.mPresenter = mPresenterProvider.get();
  }
}
