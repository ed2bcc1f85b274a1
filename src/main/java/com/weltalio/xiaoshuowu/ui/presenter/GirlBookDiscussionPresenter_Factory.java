/*
 * Dagger factory that creates a new GirlBookDiscussionPresenter on every get call. It passes the
 * presenter the BookApi from its provider and then runs the members injector on the new instance.
 * The factory stores only its two arguments and caches no presenter.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GirlBookDiscussionPresenter_Factory implements Factory<GirlBookDiscussionPresenter> {
  private final MembersInjector<GirlBookDiscussionPresenter> membersInjector;
  private final Provider<BookApi> bookApiProvider;

  public GirlBookDiscussionPresenter_Factory(
      MembersInjector<GirlBookDiscussionPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // These null checks apply only when assertions are enabled in the runtime.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public GirlBookDiscussionPresenter get() {
    // Construction comes before member injection, so injected members are unset during the
    // constructor.
    GirlBookDiscussionPresenter instance = new GirlBookDiscussionPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GirlBookDiscussionPresenter> create(
      MembersInjector<GirlBookDiscussionPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // Static entry point equivalent to calling the constructor directly.
    return new GirlBookDiscussionPresenter_Factory(membersInjector, bookApiProvider);
  }
}
