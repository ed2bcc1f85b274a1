/*
 * Reports whether a novel is blocked: its name is converted from Traditional to Simplified
 * Chinese, trimmed, and must appear pipe-wrapped in the saved block string.
 */
package com.weltalio.xiaoshuowu.filter;

import android.content.Context;

import com.weltalio.xiaoshuowu.manager.SettingManager;
import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

public class NovelFilter {

    public static boolean shouldFilter(Context context, String novelName) {
        String convertBlock = ChineseConverter.convert(novelName, ConversionType.T2S, context).trim();
        String block = SettingManager.getInstance().getBlockNovel(context);
        // The pipes stop partial hits: in "|AB|C|", the name "AB" matches but "A" does not.
        return block.contains("|" + convertBlock + "|");
    }
}
