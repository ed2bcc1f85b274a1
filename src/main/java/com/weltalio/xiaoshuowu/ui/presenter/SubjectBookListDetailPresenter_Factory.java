/*
 * Supplies SubjectBookListDetailPresenter instances through Dagger's Factory interface. Each get()
 * takes a BookApi from its provider, passes it to the presenter's constructor, and then runs the
 * members injector on the new object. The public constructor and create() take the same two
 * collaborators, and the factory keeps them for its lifetime. Nothing is cached, so every get()
 * returns a new presenter.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubjectBookListDetailPresenter_Factory implements Factory<SubjectBookListDetailPresenter> {
  private final MembersInjector<SubjectBookListDetailPresenter> membersInjector;
  private final Provider<BookApi> bookApiProvider;

  public SubjectBookListDetailPresenter_Factory(
      MembersInjector<SubjectBookListDetailPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public SubjectBookListDetailPresenter get() {
    SubjectBookListDetailPresenter instance = new SubjectBookListDetailPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SubjectBookListDetailPresenter> create(
      MembersInjector<SubjectBookListDetailPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    return new SubjectBookListDetailPresenter_Factory(membersInjector, bookApiProvider);
  }
}
