/*
 * Builds a scrolling list of book rows for one gender: a recommendation list from a ranking
 * request, and one row for each category, each filled with up to five hot books. onCreateView
 * reads the gender and picks the category array. onViewCreated resets the shared state and calls
 * setupAdapter, which creates the rows and starts both queries. Pull-to-refresh reruns the two
 * queries. Every subscription goes into one CompositeDisposable, which is disposed on destroy or
 * when the view is created again.
 */
package com.weltalio.xiaoshuowu.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltalio.xiaoshuowu.R;
import com.weltalio.xiaoshuowu.api.BookApi;
import com.weltalio.xiaoshuowu.api.support.HeaderInterceptor;
import com.weltalio.xiaoshuowu.bean.BooksByCats;
import com.weltalio.xiaoshuowu.bean.Rankings;
import com.weltalio.xiaoshuowu.ui.activity.MDSMainActivity;
import com.weltalio.xiaoshuowu.ui.adapter.Book;
import com.weltalio.xiaoshuowu.ui.adapter.BookSnapAdapter;
import com.weltalio.xiaoshuowu.ui.view.CustomButtonView;
import com.weltalio.xiaoshuowu.utils.LogUtils;
import com.weltalio.xiaoshuowu.utils.RxUtil;
import com.weltalio.xiaoshuowu.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class CategoryFragment extends Fragment {
    private MDSMainActivity activity;
    private View slideShowView;
    private View loadingView;
    private View emptyView;
    private View retryView;
    private CustomButtonView retryBtn;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AsyncTask queryAsyncTask;

    private long back_pressed;

    private String gender;
    private String[] categoryArray;
    /**
     * Raw table from cache key to the last non-empty BooksByCats result received for that key; a
     * new table is made in each onViewCreated.
     */
    private Hashtable categoryBookHash;
    /**
     * Holds every ranking and category subscription, so that onDestroy or a later onViewCreated
     * can cancel them all together.
     */
    private CompositeDisposable mDisposable;
    private BookSnapAdapter bookSnapAdapter;
    /**
     * Latest non-empty ranking book list; a null or empty response keeps the previous list, and
     * onViewCreated resets it to an empty list.
     */
    private List<Rankings.RankingBean.BooksBean> recommendBooksList;

    public CategoryFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category2, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiper);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Refresh reruns both queries without clearing rows; the spinner is stopped only by the
        // category subscribers, not by the ranking one.
        swipeRefreshLayout.setOnRefreshListener (new SwipeRefreshLayout.OnRefreshListener () {
            @Override
            public void onRefresh() {
                try {
                    queryRecommend();
                    queryCategory();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);

        // A missing "gender" argument falls back to "male"; getArguments() is dereferenced
        // directly, so the fragment needs an arguments Bundle.
        gender = getArguments().getString("gender", "male");

        // The comparison ignores case: "MALE" picks the male array, and any other value, such as
        // "female" or "x", picks the female array.
        if (gender.equalsIgnoreCase("male")) {
            categoryArray = getResources().getStringArray(R.array.male_category_array);
        } else {
            categoryArray = getResources().getStringArray(R.array.female_category_array);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInsatnceState) {
        super.onViewCreated(view, savedInsatnceState);

        // Fresh state for each view; an earlier CompositeDisposable is disposed first so callbacks
        // from a previous view stop reaching this adapter.
        categoryBookHash = new Hashtable();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mDisposable = new CompositeDisposable();
        recommendBooksList = new ArrayList<>();

        // Must come after mDisposable is created, because setupAdapter starts queries that add
        // their subscriptions to it.
        setupAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    private void setupAdapter() {
        bookSnapAdapter = new BookSnapAdapter(gender, true);
        // One placeholder row with an empty list per category, in array order, so row i later
        // matches categoryArray[i] in queryCategory.
        for (int i = 0; i < categoryArray.length; i++) {
            String category = categoryArray[i];
            bookSnapAdapter.addBook(new Book(Gravity.START, category, new ArrayList<>()));
        }
        bookSnapAdapter.notifyDataSetChanged();

        mRecyclerView.setAdapter(bookSnapAdapter);

        try {
            queryRecommend();
            queryCategory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a fixed ranking id chosen by gender, runs it on the io scheduler and handles it on
     * the main thread. The adapter is touched only in onComplete, so after an error position 0 is
     * not refreshed.
     */
    public void queryRecommend () throws Exception {
        BookApi bookApi = BookApi.getInstance();
        Disposable disposable = bookApi.getRanking(gender.equalsIgnoreCase("male") ? "54d42e72d9de23382e6877fb" : "54d43709fd6ec9ae04184aa5")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Rankings> () {
                    @Override
                    public void accept(Rankings ranking) {
                        if (ranking != null) {
                            List<Rankings.RankingBean.BooksBean> books = ranking.ranking.books;
                            if (books != null && !books.isEmpty()) {
                                recommendBooksList = books;
                            }
                        }
                    }
                }, new Consumer<Throwable> () {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        LogUtils.e("onError: " + t);
                    }
                }, new Action () {
                    @Override
                    public void run() throws Exception {
                        // Runs even when the response had no books and re-shows whatever list was
                        // kept: the previous one or the initial empty list.
                        bookSnapAdapter.updateRecommend(recommendBooksList, 0);
                        try {
                            bookSnapAdapter.notifyItemChanged(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        mDisposable.add(disposable);
    }

    /**
     * Starts one cache-then-network stream per category. All streams share one OkHttpClient, with
     * 30-second timeouts and a header interceptor, that is handed to BookApi.getInstance.
     */
    public void queryCategory () throws Exception {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor());
        BookApi bookApi = BookApi.getInstance(okBuilder.build());

        for (int i = 0; i < categoryArray.length; i++) {
            final String category = categoryArray[i];
            // Final copies for the callbacks: index ties each result to its own adapter row, so
            // the third category updates row 2.
            final int index = i;
            final String major = "";
            final String type = "hot";
            final int start = 0;
            // start 0 and limit 5 ask for the first five hot books of the category, with an empty
            // major.
            final int limit = 5;

            final String CATEGORY_LIST_KEY = "category-list";
            // The key is built from every query parameter, so each gender and category pair reads
            // and stores its own cached entry.
            final String key = StringUtils.creatAcacheKey(CATEGORY_LIST_KEY, gender, type, category, major, start, limit);
            Observable<BooksByCats> fromNetWork = bookApi.getBooksByCats(gender, type, category, major, start, limit)
                    .compose(RxUtil.<BooksByCats>rxCacheListHelper(key));
            // Cached result first, then the network result; each non-empty one replaces the row
            Disposable disposable = Observable.concat(RxUtil.<BooksByCats>rxCreateDiskObservable(key, BooksByCats.class), fromNetWork)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BooksByCats>() {
                        @Override
                        public void accept(BooksByCats booksByCats) {
                            // The spinner stops on the first emission of any category, which may
                            // be the cached result before the network answers.
                            swipeRefreshLayout.setRefreshing(false);
                            // Empty results are skipped, so a non-empty cached row is not replaced
                            // by an empty network answer.
                            if (booksByCats != null && booksByCats.books.size() > 0) {
                                categoryBookHash.put(key, booksByCats);
                                // A copy of the book list goes to the adapter;
                                // notifyDataSetChanged redraws every row, not only row index.
                                bookSnapAdapter.updateBook(new Book(Gravity.START, category, new ArrayList<>(booksByCats.books)), index);
                                bookSnapAdapter.notifyDataSetChanged();
                            }

                            LogUtils.e("getCategoryList:success");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                           LogUtils.e("onError: " + t);
                           swipeRefreshLayout.setRefreshing(false);
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });

            mDisposable.add(disposable);
        }
    }
}
