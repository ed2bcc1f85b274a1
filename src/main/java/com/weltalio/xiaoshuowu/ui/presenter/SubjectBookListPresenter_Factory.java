/*
 * Supplies SubjectBookListPresenter instances through Dagger's Factory interface. Each get()
 * builds the presenter from a BookApi taken from its provider, and then the stored members
 * injector fills its injectable members. create() and the constructor take the same pair of
 * collaborators.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubjectBookListPresenter_Factory implements Factory<SubjectBookListPresenter> {
  private final MembersInjector<SubjectBookListPresenter> membersInjector;
  private final Provider<BookApi> bookApiProvider;

  public SubjectBookListPresenter_Factory(
      MembersInjector<SubjectBookListPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // These null checks run only when the JVM has assertions enabled. Otherwise a null argument
    // shows up as a NullPointerException on the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public SubjectBookListPresenter get() {
    SubjectBookListPresenter instance = new SubjectBookListPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SubjectBookListPresenter> create(
      MembersInjector<SubjectBookListPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    return new SubjectBookListPresenter_Factory(membersInjector, bookApiProvider);
  }
}
