/*
 * Two-level RecyclerView adapter. Each outer row shows a title over a horizontal list of books,
 * and tapping a book opens ReadActivity. Callers fill rows with addBook, replace them by index
 * with updateBook or updateRecommend, and then call notifyDataSetChanged themselves. With a
 * recommend row, slot 0 is reserved for it and category indexes shift by one. NovelFilter is
 * applied at bind time, so the stored rows keep every book.
 */
package com.weltalio.xiaoshuowu.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltalio.xiaoshuowu.R;
import com.weltalio.xiaoshuowu.bean.BooksByCats;
import com.weltalio.xiaoshuowu.filter.NovelFilter;
import com.weltalio.xiaoshuowu.ui.activity.ReadActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍行列表：每行一个标题和一排横向的书；有推荐行时推荐行在最前
 */
public class BookSnapAdapter extends RecyclerView.Adapter<BookSnapAdapter.ViewHolder> {

    /**
     * Decides whether updateBook shifts its index past the reserved slot 0.
     */
    private final boolean hasRecommendRow;
    private final List<Book> rows = new ArrayList<>();

    public BookSnapAdapter(String gender, boolean hasRecommendRow) {
        this.hasRecommendRow = hasRecommendRow;
        if (hasRecommendRow) {
            // A placeholder with null text, so binding shows the recommend label before any data
            // arrives.
            rows.add(new Book(Gravity.START, null, new ArrayList<BooksByCats.BooksBean>()));
        }
    }

    public void addBook(Book book) {
        rows.add(book);
    }

    /**
     * @param index 分类的序号（不算推荐行）
     */
    public void updateBook(Book book, int index) {
        // Example: with a recommend row, category index 2 writes row 3; without one it writes row
        // 2. An index past the current rows throws from List.set.
        rows.set(hasRecommendRow ? index + 1 : index, book);
    }

    /**
     * @param index 推荐行的位置
     */
    public void updateRecommend(List<? extends BooksByCats.BooksBean> books, int index) {
        // The index is used exactly as given. The books are copied into a new list, with the same
        // gravity and null text as the constructor's placeholder.
        rows.set(index, new Book(Gravity.START, null, new ArrayList<BooksByCats.BooksBean>(books)));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Book row = rows.get(position);
        // A null text marks the recommend row and takes the R.string.recommend label.
        holder.title.setText(row.text != null ? row.text : holder.itemView.getContext().getString(R.string.recommend));
        holder.title.setGravity(row.gravity);
        // Each bind builds a new filtered list and a new inner adapter, so a recycled holder never
        // keeps books from the row it showed before.
        List<BooksByCats.BooksBean> shown = new ArrayList<>();
        for (BooksByCats.BooksBean book : row.books) {
            if (!NovelFilter.shouldFilter(holder.itemView.getContext(), book.title)) {
                shown.add(book);
            }
        }
        holder.books.setAdapter(new BooksAdapter(shown));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView books;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.row_title);
            books = (RecyclerView) itemView.findViewById(R.id.row_books);
            // Set once per holder; later binds only swap the inner adapter.
            books.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * 一行里横向的书：封面、书名、作者，点击打开阅读页
     */
    static class BooksAdapter extends RecyclerView.Adapter<BooksAdapter.BookHolder> {
        private final List<BooksByCats.BooksBean> books;

        BooksAdapter(List<BooksByCats.BooksBean> books) {
            this.books = books;
        }

        @Override
        public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book, parent, false));
        }

        @Override
        public void onBindViewHolder(BookHolder holder, int position) {
            // final so the click listener captures this position's book. A new listener replaces
            // the one left by an earlier bind of the same holder.
            final BooksByCats.BooksBean book = books.get(position);
            holder.title.setText(book.title);
            holder.author.setText(book.author);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReadActivity.startActivity(v.getContext(), book._id, book.title, book.author, book.cover, book.shortIntro, book.lastChapter);
                }
            });
        }

        @Override
        public int getItemCount() {
            return books.size();
        }

        static class BookHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView author;

            BookHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.book_title);
                author = (TextView) itemView.findViewById(R.id.book_author);
            }
        }
    }
}
