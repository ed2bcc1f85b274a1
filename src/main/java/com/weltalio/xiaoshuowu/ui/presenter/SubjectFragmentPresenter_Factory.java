/*
 * Supplies SubjectFragmentPresenter instances through Dagger's Factory interface. Each get() calls
 * the constructor with a BookApi from the stored provider, and then the stored members injector
 * completes the instance. No instance is kept between calls.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubjectFragmentPresenter_Factory implements Factory<SubjectFragmentPresenter> {
  private final MembersInjector<SubjectFragmentPresenter> membersInjector;
  private final Provider<BookApi> bookApiProvider;

  public SubjectFragmentPresenter_Factory(
      MembersInjector<SubjectFragmentPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public SubjectFragmentPresenter get() {
    SubjectFragmentPresenter instance = new SubjectFragmentPresenter(bookApiProvider.get());
    // Member injection has to follow construction because it needs the instance. Members filled
    // here are not yet set while the presenter's constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SubjectFragmentPresenter> create(
      MembersInjector<SubjectFragmentPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    return new SubjectFragmentPresenter_Factory(membersInjector, bookApiProvider);
  }
}
