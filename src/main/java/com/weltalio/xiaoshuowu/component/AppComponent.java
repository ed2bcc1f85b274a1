/*
 * Supplies the Context and the BookApi from which DaggerMainComponent builds every presenter.
 */
package com.weltalio.xiaoshuowu.component;

import android.content.Context;

import com.weltalio.xiaoshuowu.api.BookApi;

/**
 * 应用级组件：提供 Context 与 BookApi
 */
public interface AppComponent {

    Context getContext();

    BookApi getReaderApi();
}
