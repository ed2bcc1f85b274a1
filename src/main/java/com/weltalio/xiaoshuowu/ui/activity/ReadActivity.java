/*
 * Reader screen. It opens the book passed in the Intent, hands it to HistoryManager and
 * BookManager, restores the saved chapter, then fetches the chapter list unless one came with the
 * Intent. Each chapter shown goes through loadChapter, which saves progress and asks the presenter
 * for the text. The presenter answers through showBookToc, showChapterRead or netError, and
 * currentChapter and chapters are the shared state that the buttons and these callbacks read.
 */
package com.weltalio.xiaoshuowu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.weltalio.xiaoshuowu.R;
import com.weltalio.xiaoshuowu.ReaderApplication;
import com.weltalio.xiaoshuowu.bean.BookAtoc;
import com.weltalio.xiaoshuowu.bean.ChapterRead;
import com.weltalio.xiaoshuowu.bean.RecommendBooks;
import com.weltalio.xiaoshuowu.component.DaggerMainComponent;
import com.weltalio.xiaoshuowu.manager.BookManager;
import com.weltalio.xiaoshuowu.manager.CollectionsManager;
import com.weltalio.xiaoshuowu.manager.HistoryManager;
import com.weltalio.xiaoshuowu.manager.KSBookManager;
import com.weltalio.xiaoshuowu.manager.SettingManager;
import com.weltalio.xiaoshuowu.ui.contract.BookReadContract;
import com.weltalio.xiaoshuowu.ui.presenter.BookReadPresenter;
import com.weltalio.xiaoshuowu.utils.FormatUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 阅读页：加载章节目录，显示当前章节，上一章/下一章，保存阅读记录与进度
 */
public class ReadActivity extends AppCompatActivity implements BookReadContract.View, View.OnClickListener {

    @Inject
    BookReadPresenter mPresenter;

    private RecommendBooks book;
    private List<BookAtoc.ChaptersBean> chapters = new ArrayList<>();
    /**
     * Index into chapters of the chapter shown or being fetched; it is updated before each request
     * so that late replies can be matched.
     */
    private int currentChapter;
    private TextView titleView;
    private TextView bodyView;
    private View retryView;
    private View addView;

    /**
     * 打开书籍，章节目录由阅读页加载
     */
    public static void startActivity(Context context, String bookId, String title, String author, String cover, String shortIntro, String lastChapter) {
        RecommendBooks book = new RecommendBooks();
        book._id = bookId;
        book.title = title;
        book.author = author;
        book.cover = cover;
        book.shortIntro = shortIntro;
        book.lastChapter = lastChapter;
        // Passing null leaves out the "chapters" extra, so onCreate will fetch the chapter list.
        startActivity(context, book, null);
    }

    /**
     * 打开书籍，带上已加载的章节目录
     */
    public static void startActivity(Context context, RecommendBooks book, List<BookAtoc.ChaptersBean> chapters) {
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra("book", book);
        if (chapters != null) {
            // Copied into an ArrayList because putExtra needs a Serializable and the List
            // interface is not one.
            intent.putExtra("chapters", new ArrayList<>(chapters));
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        titleView = (TextView) findViewById(R.id.read_title);
        bodyView = (TextView) findViewById(R.id.read_body);
        retryView = findViewById(R.id.read_retry);
        addView = findViewById(R.id.read_add);
        retryView.setOnClickListener(this);
        addView.setOnClickListener(this);
        findViewById(R.id.read_prev).setOnClickListener(this);
        findViewById(R.id.read_next).setOnClickListener(this);

        // Runs before attachView and before any load, since those calls need mPresenter.
        DaggerMainComponent.builder()
                .appComponent(ReaderApplication.getsInstance().getAppComponent())
                .build()
                .inject(this);
        mPresenter.attachView(this);

        book = (RecommendBooks) getIntent().getSerializableExtra("book");
        titleView.setText(book.title);
        HistoryManager.getInstance().saveBook(book._id, book.title, book.author, book.cover, book.shortIntro);
        BookManager.getInstance().saveBook(book._id, book.title, book.author, book.cover, book.shortIntro);
        // Only a book already on the shelf has its recent reading time refreshed, and only such a
        // book hides the add button.
        boolean isCollected = CollectionsManager.getInstance().isCollected(book._id);
        if (isCollected) {
            CollectionsManager.getInstance().setRecentReadingTime(book._id);
        }
        addView.setVisibility(isCollected ? View.GONE : View.VISIBLE);
        // Defaults to 0 for a book with no saved progress; it may exceed the chapter count, which
        // showBookToc clamps.
        currentChapter = SettingManager.getInstance().getReadProgress(book._id);

        Serializable list = getIntent().getSerializableExtra("chapters");
        if (list != null) {
            // The extra holds the ArrayList copy made by startActivity.
            showBookToc((List<BookAtoc.ChaptersBean>) list);
        } else {
            loadToc();
        }
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    private void loadToc() {
        // The ks book id and the source are looked up on each call, so a change made elsewhere
        // applies to the next load.
        mPresenter.getBookAToc(book._id, KSBookManager.getInstance().getKSBookId(book._id), "chapters",
                BookManager.getInstance().getBookSource(book._id), false);
    }

    private void loadChapter(int chapter) {
        currentChapter = chapter;
        // Progress is saved before the request, so a failed fetch still leaves this chapter as the
        // resume point.
        SettingManager.getInstance().saveReadProgress(book._id, chapter);
        // chapters.get throws for an index outside the list; showBookToc clamps the saved index
        // before its first call.
        BookAtoc.ChaptersBean bean = chapters.get(chapter);
        mPresenter.getChapterRead(bean.link, KSBookManager.getInstance().getKSBookId(book._id), bean.ksChapterId,
                chapter, BookManager.getInstance().getBookSource(book._id));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.read_prev && currentChapter > 0) {
            loadChapter(currentChapter - 1);
        } else if (id == R.id.read_next && currentChapter < chapters.size() - 1) {
            loadChapter(currentChapter + 1);
        } else if (id == R.id.read_retry) {
            // An empty list means the chapter list itself failed, so retry fetches it again
            // instead of a chapter.
            if (chapters.isEmpty()) {
                loadToc();
            } else {
                loadChapter(currentChapter);
            }
        } else if (id == R.id.read_add) {
            // Stamps the book with the current time before adding it to the shelf, then hides the
            // button so it cannot be added twice from this screen.
            book.recentReadingTime = FormatUtils.getCurrentTimeString("yyyy-MM-dd HH:mm:ss.SSS");
            CollectionsManager.getInstance().add(book);
            addView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBookToc(List<BookAtoc.ChaptersBean> list) {
        // Replaces the list first so that the buttons and retry see the new chapters.
        chapters = list;
        if (list.isEmpty()) {
            netError(currentChapter);
        } else {
            // Clamps a saved index past the end: saved chapter 12 with 10 chapters loads chapter
            // 9.
            loadChapter(Math.min(currentChapter, list.size() - 1));
        }
    }

    @Override
    public void showChapterRead(ChapterRead.Chapter data, int chapter) {
        // Replies for a chapter the reader has already left are dropped: request 3, tap next to
        // move to 4, and the late reply for 3 is ignored.
        if (chapter == currentChapter) {
            titleView.setText(data.title);
            bodyView.setText(data.body);
            retryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void netError(int chapter) {
        // Shows the error text in place of the body and offers retry; the chapter argument is not
        // used.
        bodyView.setText(R.string.net_error);
        retryView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        netError(currentChapter);
    }

    @Override
    public void complete() {
    }
}
