/*
 * Wires presenters into five screens in Dagger's component layout. Builder takes an AppComponent;
 * initialize wraps its two getters in Providers, passes them to each presenter factory, and hands
 * each factory to a MembersInjector. HistoryActivity and ReadActivity each build a component in
 * onCreate and call the inject overload for their own type, which sets their mPresenter before
 * they attach to it.
 */
package com.weltalio.xiaoshuowu.component;

import android.content.Context;

import com.weltalio.xiaoshuowu.api.BookApi;
import com.weltalio.xiaoshuowu.ui.activity.HistoryActivity;
import com.weltalio.xiaoshuowu.ui.activity.HistoryActivity_MembersInjector;
import com.weltalio.xiaoshuowu.ui.activity.MDSMainActivity;
import com.weltalio.xiaoshuowu.ui.activity.MDSMainActivity_MembersInjector;
import com.weltalio.xiaoshuowu.ui.activity.ReadActivity;
import com.weltalio.xiaoshuowu.ui.activity.ReadActivity_MembersInjector;
import com.weltalio.xiaoshuowu.ui.activity.SearchActivity;
import com.weltalio.xiaoshuowu.ui.activity.SearchActivity_MembersInjector;
import com.weltalio.xiaoshuowu.ui.fragment.RecommendFragment;
import com.weltalio.xiaoshuowu.ui.fragment.RecommendFragment_MembersInjector;
import com.weltalio.xiaoshuowu.ui.presenter.BookReadPresenter_Factory;
import com.weltalio.xiaoshuowu.ui.presenter.HistoryPresenter_Factory;
import com.weltalio.xiaoshuowu.ui.presenter.MainActivityPresenter_Factory;
import com.weltalio.xiaoshuowu.ui.presenter.RecommendPresenter_Factory;
import com.weltalio.xiaoshuowu.ui.presenter.SearchPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

// Written by hand in the form Dagger generates (the build runs no Dagger processor).
public final class DaggerMainComponent {
  /**
   * Both providers call through to the AppComponent on every get instead of caching, so with
   * ReaderApplication's component each BookApi request yields a newly built client.
   */
  private Provider<BookApi> getReaderApiProvider;

  private Provider<Context> getContextProvider;

  /**
   * One injector per screen type, each bound to that screen's presenter factory; all are set once
   * in initialize.
   */
  private MembersInjector<MDSMainActivity> mDSMainActivityMembersInjector;

  private MembersInjector<RecommendFragment> recommendFragmentMembersInjector;

  private MembersInjector<ReadActivity> readActivityMembersInjector;

  private MembersInjector<HistoryActivity> historyActivityMembersInjector;

  private MembersInjector<SearchActivity> searchActivityMembersInjector;

  /**
   * Reachable only through Builder.build, which has already checked that an AppComponent was set.
   */
  private DaggerMainComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.getReaderApiProvider =
        new Factory<BookApi>() {
          // Captures the AppComponent at initialize time, so later changes to the Builder do not
          // reach this provider.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public BookApi get() {
            // A null from the AppComponent fails here with a NullPointerException carrying this
            // message, rather than later inside a presenter.
            return Preconditions.checkNotNull(
                appComponent.getReaderApi(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getContextProvider =
        new Factory<Context>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Context get() {
            return Preconditions.checkNotNull(
                appComponent.getContext(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // noOp injects no fields into the built presenter; the remaining arguments are the providers
    // that each presenter factory takes.
    this.mDSMainActivityMembersInjector =
        MDSMainActivity_MembersInjector.create(
            MainActivityPresenter_Factory.create(MembersInjectors.noOp(), getReaderApiProvider));

    // RecommendPresenter and BookReadPresenter receive the Context provider as well as the BookApi
    // one; the other three take only the BookApi provider.
    this.recommendFragmentMembersInjector =
        RecommendFragment_MembersInjector.create(
            RecommendPresenter_Factory.create(
                MembersInjectors.noOp(), getContextProvider, getReaderApiProvider));

    this.readActivityMembersInjector =
        ReadActivity_MembersInjector.create(
            BookReadPresenter_Factory.create(
                MembersInjectors.noOp(), getContextProvider, getReaderApiProvider));

    this.historyActivityMembersInjector =
        HistoryActivity_MembersInjector.create(
            HistoryPresenter_Factory.create(MembersInjectors.noOp(), getReaderApiProvider));

    this.searchActivityMembersInjector =
        SearchActivity_MembersInjector.create(
            SearchPresenter_Factory.create(MembersInjectors.noOp(), getReaderApiProvider));
  }

  /**
   * Each overload returns its argument so callers can chain, and relies on the injector to reject
   * a null screen.
   */
  public MDSMainActivity inject(MDSMainActivity activity) {
    mDSMainActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public RecommendFragment inject(RecommendFragment fragment) {
    recommendFragmentMembersInjector.injectMembers(fragment);
    return fragment;
  }

  public ReadActivity inject(ReadActivity activity) {
    readActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public HistoryActivity inject(HistoryActivity activity) {
    historyActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public SearchActivity inject(SearchActivity activity) {
    searchActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  /**
   * Collects the one required dependency; its private constructor leaves
   * DaggerMainComponent.builder as the only way in.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public DaggerMainComponent build() {
      // Fails fast, naming the missing type, when appComponent was never called.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null argument throws here at once rather than at build time.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
