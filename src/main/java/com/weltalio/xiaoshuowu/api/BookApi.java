/*
 * Declares the book service's HTTP endpoints as a Retrofit interface. getInstance turns it into a
 * working client whose calls return RxJava 2 Observables and whose JSON bodies Gson maps onto the
 * bean classes. Each Observable is cold, so no request is sent until something subscribes.
 */
package com.weltalio.xiaoshuowu.api;

import com.weltalio.xiaoshuowu.R;
import com.weltalio.xiaoshuowu.bean.BookAtoc;
import com.weltalio.xiaoshuowu.bean.BookMixAToc;
import com.weltalio.xiaoshuowu.bean.BookSource;
import com.weltalio.xiaoshuowu.bean.BooksByCats;
import com.weltalio.xiaoshuowu.bean.ChapterRead;
import com.weltalio.xiaoshuowu.bean.Rankings;
import com.weltalio.xiaoshuowu.bean.Recommend;
import com.weltalio.xiaoshuowu.bean.SearchDetail;
import com.weltalio.xiaoshuowu.bean.UpdatedBook;
import com.weltalio.xiaoshuowu.bean.user.Login;
import com.weltalio.xiaoshuowu.utils.AppUtils;
import com.weltalio.xiaoshuowu.utils.SharedPreferencesUtil;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 书籍服务的 Retrofit 接口。服务地址是设置 "api_base_url"，默认取字符串资源 api_base_url
 */
public interface BookApi {

    /**
     * Every no-argument getInstance call shares this client and so reuses one connection pool;
     * passing another OkHttpClient, such as one carrying HeaderInterceptor, keeps that client's
     * settings instead.
     */
    OkHttpClient DEFAULT_CLIENT = new OkHttpClient();

    static BookApi getInstance() {
        return getInstance(DEFAULT_CLIENT);
    }

    static BookApi getInstance(OkHttpClient okHttpClient) {
        // Reads the base URL afresh on each call, so a changed "api_base_url" preference applies
        // to the next client built, while clients already built keep the old one; Retrofit rejects
        // a base URL whose path does not end in a slash.
        String baseUrl = SharedPreferencesUtil.getInstance().getString("api_base_url",
                AppUtils.getAppContext().getString(R.string.api_base_url));
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()
                .create(BookApi.class);
    }

    @GET("user/login")
    Observable<Login> login(@Query("platform_uid") String uid, @Query("platform_token") String token, @Query("platform_code") String platform);

    /**
     * The fixed view=updated query comes from the path string and Retrofit appends id after it,
     * e.g. book?view=updated&id=abc.
     */
    @GET("book?view=updated")
    Observable<List<UpdatedBook>> getUpdatedBookList(@Query("id") String id);

    @GET("ranking/{rankingId}")
    Observable<Rankings> getRanking(@Path("rankingId") String rankingId);

    @GET("book/by-categories")
    Observable<BooksByCats> getBooksByCats(@Query("gender") String gender, @Query("type") String type, @Query("major") String major, @Query("minor") String minor, @Query("start") int start, @Query("limit") int limit);

    @GET("book/recommend")
    Observable<Recommend> getRecommend(@Query("gender") String gender);

    @GET("mix-toc/{bookId}")
    Observable<BookAtoc> getBookMixToc(@Path("bookId") String bookId, @Query("view") String view);

    @GET("zxs-toc/{bookId}")
    Observable<BookAtoc> getZXSBookMixToc(@Path("bookId") String bookId, @Query("view") String view);

    @GET("toc")
    Observable<List<BookSource>> getBookSource(@Query("view") String view, @Query("book") String book);

    @GET("toc/{sourceId}")
    Observable<BookAtoc> getBookAToc(@Path("sourceId") String sourceId, @Query("view") String view);

    @GET("ks-toc/{bookId}/{ksBookId}")
    Observable<BookAtoc> getKSBookChapter(@Path("bookId") String bookId, @Path("ksBookId") String ksBookId);

    @GET("mix-atoc/{bookId}")
    Observable<BookMixAToc> getBookMixAToc(@Path("bookId") String bookId, @Query("view") String view);

    /**
     * Retrofit percent-encodes the path value, slashes included, so a full chapter link travels as
     * a single path segment.
     */
    @GET("chapter/{url}")
    Observable<ChapterRead> getChapterRead(@Path("url") String url);

    @GET("ks-chapter/{ksBookId}/{ksChapterId}")
    Observable<ChapterRead> getKSBookChapterDetails(@Path("ksBookId") String ksBookId, @Path("ksChapterId") String ksChapterId);

    @GET("book/fuzzy-search")
    Observable<SearchDetail> searchBooks(@Query("query") String query);
}
