// A plain stand-in for the ad SDK's classes that the project's own c.java uses; not the SDK.
// Network names.
package com.appodeal.ads;

public class p {
    public static String b = "appodeal";
    public static String d = "admob";
}
