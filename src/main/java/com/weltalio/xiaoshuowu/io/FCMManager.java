/*
 * Exposes a static token-update call whose body performs no work.
 */
package com.weltalio.xiaoshuowu.io;

import android.content.Context;

public class FCMManager {

    public static void updateFCMToken(Context context) {
    }
}
