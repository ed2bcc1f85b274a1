/*
 * Keeps a bounded log of error strings in a private preferences file, joined with ":::" under the
 * key "exceptions", plus a "retry" time and an "active" string. Each change rereads the whole list
 * through the splitter, edits it in memory and writes it back through the joiner. Adding an entry
 * evicts one first once the count reaches b. Every call goes through a(), which returns null until
 * the static context exists; each method then treats storage as empty or does nothing.
 */
package com.appodeal.ads.utils.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.VisibleForTesting;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.p;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class c {
    /**
     * Opened by a() and left null until Appodeal.d_3 is non-null.
     */
    private SharedPreferences preferences;

    /**
     * Number of entries a(false) returns, oldest first.
     */
    @VisibleForTesting
    final int a;
    /**
     * Entry count at which a(String) tries to evict one entry before appending.
     */
    @VisibleForTesting
    final int b;

    public c() {
        a = 2;
        b = 10;
    }

    @VisibleForTesting
    SharedPreferences a() {

        if (preferences == null && Appodeal.d_3 != null) {
            preferences = Appodeal.d_3.getSharedPreferences("exceptions", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    @VisibleForTesting
    List<String> a(String data, int maxCount, String delimiter) {
        Pattern pattern = Pattern.compile(delimiter, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(data);
        int lastEnd = 0;
        ArrayList<String> result = new ArrayList<>(maxCount);
        while (matcher.find() && (result.size() < maxCount || maxCount == 0)) {
            result.add(data.subSequence(lastEnd, matcher.start()).toString());
            lastEnd = matcher.end();
        }
        // The tail after the last delimiter is added only when room remains and at least one
        // delimiter was found.
        if ((maxCount == 0 || result.size() < maxCount) && lastEnd > 0) {
            result.add(data.subSequence(lastEnd, data.length()).toString());
        }
        // Without a delimiter the whole string is one piece; an empty string gives an empty list.
        if (data.length() > 0 && result.size() == 0) {
            result.add(data);
        }
        return result;
    }

    public List<String> a(boolean everything) {
        List<String> result;
        if (a() != null) {
            String errors = a().getString("exceptions", "");
            if (errors.length() == 0) {
                result = new ArrayList<>();
            } else {
                result = a(errors, everything ? 0 : a, ":::");
            }
        } else {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * Puts the delimiter only between elements; an empty collection gives "".
     */
    static String a(Collection<String> list, String delimiter) {
        StringBuilder sb = new StringBuilder();
        int loopIndex = 0;

        for (String s2 : list) {
            sb.append(s2);
            if (++loopIndex < list.size()) {
                sb.append(delimiter);
            }
        }

        return sb.toString();
    }

    /**
     * Ignores null or empty values. The list is read, changed and rewritten whole, and the lock
     * keeps two concurrent adds on this instance from overwriting each other.
     */
    public synchronized void a(String value) {
        if (a() != null && value != null && value.length() > 0) {
            List<String> exceptions = a(true);
            // makeRoomFor may remove nothing, so the stored count can pass b.
            if (exceptions.size() >= b) {
                makeRoomFor(exceptions, value);
            }
            exceptions.add(value);
            String exceptionsString = a(exceptions, ":::");
            a().edit().putString("exceptions", exceptionsString).apply();
        }
    }

    /**
     * Drops the oldest entry whose JSON has no true "fatal"; if there is none and the new entry is
     * fatal, drops the oldest entry. Ten fatal entries plus a new fatal one leave ten; plus a
     * non-fatal one, eleven. A stored entry that is not valid JSON ends the scan with nothing
     * removed.
     */
    private synchronized void makeRoomFor(List<String> exceptions, String insertedException) {
        try {
            boolean skipPostError = false;
            for (Iterator<String> iterator = exceptions.iterator(); iterator.hasNext() && !skipPostError; ) {
                String s = iterator.next();
                JSONObject jsonObject = new JSONObject(s);
                if (!jsonObject.optBoolean("fatal")) {
                    iterator.remove();
                    skipPostError = true;
                }
            }

            if (!skipPostError) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(insertedException);
                } catch (Exception e) {
                    return;
                }

                if (jsonObject.optBoolean("fatal")) {
                    exceptions.remove(0);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @VisibleForTesting
    synchronized void a(List<String> list) {
        if (a() != null && list != null && list.size() > 0) {
            List<String> exceptions = a(true);
            boolean result = exceptions.removeAll(list);

            if (result) {
                String exceptionsString = a(exceptions, ":::");
                a().edit().putString("exceptions", exceptionsString).apply();
            }
        }

    }

    @VisibleForTesting
    void b(String value) {
        if (a() != null) {
            Date date = null;
            long expires = 0;
            try {
                date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH).parse(value);
                expires = date.getTime();
            } catch (Exception ignored) {
            }
            if (date == null) {
                expires = Long.parseLong(value) * 1000 + System.currentTimeMillis();
            }
            if (expires != 0) {
                a().edit().putLong("retry", expires).apply();
            }
        }
    }

    public boolean b() {
        // True when no entries are stored or preferences are unavailable.
        return a() == null || a().getString("exceptions", "").length() == 0;
    }

    public void c(String adNetworkKey) {
        if (a() != null) {
            a().edit().putString("active", adNetworkKey).apply();
        }
    }

    public boolean c() {
        // g() also returns p.b when nothing is stored, so this is false in that case.
        String activeAdNetwork = g();
        return !activeAdNetwork.equals(p.b);
    }

    public boolean d() {
        String activeAdNetwork = g();
        return activeAdNetwork.equals(p.d);
    }

    public void e() {
        if (a() != null) {
            // Two separate edits, each applied on its own.
            a().edit().remove("exceptions").apply();
            a().edit().remove("active").apply();
        }
    }

    public boolean f() {
        // A missing "retry" defaults to now, so this is true until b(String) stores a future time,
        // and true again once that time passes.
        return a() == null || a().getLong("retry", System.currentTimeMillis()) <= System.currentTimeMillis();
    }

    public String g() {
        try {
            if (a() != null) {
                return a().getString("active", p.b);
            }
        } catch (Exception e) {
            e();
        }
        return p.b;
    }

}
