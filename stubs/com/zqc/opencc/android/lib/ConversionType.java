// Stand-in for the OpenCC Android library's ConversionType, which no registry serves; only the
// two conversions the app uses.
package com.zqc.opencc.android.lib;

public enum ConversionType {
    T2S,
    S2T
}
