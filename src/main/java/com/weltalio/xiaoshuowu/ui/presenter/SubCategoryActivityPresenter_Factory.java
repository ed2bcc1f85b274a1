/*
 * Creates SubCategoryActivityPresenter instances for Dagger. get passes a BookApi from its
 * provider to the constructor and then runs the members injector on the new object, so injected
 * members are filled only after construction. create is a static helper that returns a new
 * factory.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubCategoryActivityPresenter_Factory
    implements Factory<SubCategoryActivityPresenter> {
  private final MembersInjector<SubCategoryActivityPresenter> membersInjector;

  private final Provider<BookApi> bookApiProvider;

  public SubCategoryActivityPresenter_Factory(
      MembersInjector<SubCategoryActivityPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // Java assert checks, active only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public SubCategoryActivityPresenter get() {
    SubCategoryActivityPresenter instance = new SubCategoryActivityPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SubCategoryActivityPresenter> create(
      MembersInjector<SubCategoryActivityPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    return new SubCategoryActivityPresenter_Factory(membersInjector, bookApiProvider);
  }
}
