/*
 * Shows a toast centred on screen with its background tinted by the app's primary color. The tint
 * uses ContextCompat on API 23 and above and Resources.getColor below that. PorterDuff SRC_IN
 * replaces the background's color but keeps its shape and transparency. displayTime goes straight
 * to makeText.
 */
package com.weltalio.xiaoshuowu.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.weltalio.xiaoshuowu.R;

public class MyToast {
    public static void show(Context context, String msg, int displayTime) {
        Toast toast = Toast.makeText(context, msg, displayTime);
        View view = toast.getView();
        // A text toast has no view under Robolectric, the host here (as on Android R+ targets)
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            } else {
                view.getBackground().setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            }
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
