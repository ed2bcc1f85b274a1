/*
 * Screen class with no behaviour of its own; the static helper opens it from any Context with no
 * extras.
 */
package com.weltalio.xiaoshuowu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

public class WifiBookActivity extends AppCompatActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, WifiBookActivity.class));
    }
}
