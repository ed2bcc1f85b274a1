// A plain stand-in for the ad SDK's classes that the project's own c.java uses; not the SDK.
package com.appodeal.ads;

import android.content.Context;

public class Appodeal {
    public static Context d_3;
}
