/*
 * Creates SubCategoryFragmentPresenter instances for Dagger. get passes a freshly provided BookApi
 * to the constructor and then runs the members injector on the object before returning it. create
 * is a static helper that wraps the injector and provider in a new factory.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubCategoryFragmentPresenter_Factory
    implements Factory<SubCategoryFragmentPresenter> {
  private final MembersInjector<SubCategoryFragmentPresenter> membersInjector;

  private final Provider<BookApi> bookApiProvider;

  public SubCategoryFragmentPresenter_Factory(
      MembersInjector<SubCategoryFragmentPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null reaches get
    // unchecked.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public SubCategoryFragmentPresenter get() {
    SubCategoryFragmentPresenter instance =
        new SubCategoryFragmentPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SubCategoryFragmentPresenter> create(
      MembersInjector<SubCategoryFragmentPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    return new SubCategoryFragmentPresenter_Factory(membersInjector, bookApiProvider);
  }
}
