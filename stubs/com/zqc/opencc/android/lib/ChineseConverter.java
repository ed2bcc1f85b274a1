// Stand-in for the OpenCC Android library's ChineseConverter, which no registry serves; it hands
// on to the served opencc4j library (ZhConverterUtil).
package com.zqc.opencc.android.lib;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public class ChineseConverter {

    public static String convert(String text, ConversionType type, Context context) {
        if (text == null || text.length() == 0) {
            return text;
        }
        return type == ConversionType.S2T ? ZhConverterUtil.toTraditional(text) : ZhConverterUtil.toSimple(text);
    }
}
