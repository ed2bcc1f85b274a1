/*
 * On each token refresh, reads the current registration token into a local variable and keeps a
 * reference to this service in a field.
 */
package com.weltalio.xiaoshuowu.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {
    private FirebaseInstanceIdService service;
    private static final String TAG = "MyInstanceIDLS";

    @Override
    public void onTokenRefresh() {
        service = this;
        String token = FirebaseInstanceId.getInstance().getToken();

    }
}
