/*
 * Supplies TopCategoryListPresenter instances through Dagger's Factory interface. get() builds
 * each presenter with a BookApi from the stored provider, and then the members injector runs on
 * it. The factory holds only the two collaborators and keeps no presenter state.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopCategoryListPresenter_Factory implements Factory<TopCategoryListPresenter> {
  private final MembersInjector<TopCategoryListPresenter> membersInjector;
  private final Provider<BookApi> bookApiProvider;

  public TopCategoryListPresenter_Factory(
      MembersInjector<TopCategoryListPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public TopCategoryListPresenter get() {
    TopCategoryListPresenter instance = new TopCategoryListPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that has the same effect as the public constructor. It returns the result
   * typed as the Factory interface.
   */
  public static Factory<TopCategoryListPresenter> create(
      MembersInjector<TopCategoryListPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    return new TopCategoryListPresenter_Factory(membersInjector, bookApiProvider);
  }
}
