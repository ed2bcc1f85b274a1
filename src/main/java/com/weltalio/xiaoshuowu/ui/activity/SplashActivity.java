/*
 * Launch step with no layout: onCreate starts MDSMainActivity and finishes itself at once, so Back
 * does not return to it.
 */
package com.weltalio.xiaoshuowu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动页：打开主界面后结束
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MDSMainActivity.class));
        finish();
    }
}
