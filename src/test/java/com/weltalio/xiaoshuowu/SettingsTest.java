/*
 * Opens a fresh settings screen for each check and verifies that the update notification checkbox,
 * the shelf sort radio group and the sex radio group each show the stored value, store a click,
 * and change what reads that value. open() builds a new SettingActivity on every call. checked()
 * and a second open() therefore read state back from storage, not from the clicked view. The sex
 * test watches the first tab's list on the main screen until its first title changes.
 */
package com.weltalio.xiaoshuowu;

import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.weltalio.xiaoshuowu.manager.CollectionsManager;
import com.weltalio.xiaoshuowu.manager.SettingManager;
import com.weltalio.xiaoshuowu.ui.activity.MDSMainActivity;
import com.weltalio.xiaoshuowu.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.*;

/** The settings screen: each control shows, stores and changes its reader. */
public class SettingsTest extends AppTestBase {

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void updateNotification() {
        CheckBox box = open().findViewById(R.id.setting_update_notification);
        // Starts checked, so the default is on.
        assertTrue(box.isChecked());
        box.performClick();
        assertFalse(SettingManager.getInstance().isUpdateNotification());
        // A newly opened screen reads the stored value, so the box now starts unchecked.
        assertFalse(((CheckBox) open().findViewById(R.id.setting_update_notification)).isChecked());
    }

    @Test
    public void bookshelfOrder() {
        CollectionsManager shelf = CollectionsManager.getInstance();
        // Book a was updated later and b was read later, so sorting by update puts a first and
        // sorting by reading time puts b first.
        shelf.add(StorageTest.book("a", "2024-02", "2024-01"));
        shelf.add(StorageTest.book("b", "2024-01", "2024-02"));
        assertEquals(R.id.setting_sort_update, checked(R.id.setting_sort));
        assertEquals("a", shelf.getCollectionList(false).get(0)._id);
        // Clicking the reading-time button on a new screen changes the shelf order at once, with
        // no restart.
        open().findViewById(R.id.setting_sort_reading).performClick();
        assertEquals("b", shelf.getCollectionList(false).get(0)._id);
        assertEquals(R.id.setting_sort_reading, checked(R.id.setting_sort));
    }

    @Test
    public void sexPicksRecommendedBooks() {
        ActivityController<MDSMainActivity> app = startApp();
        ListView shelf = ((ViewPager) app.get().findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.list);
        // The shelf's first title is 星河剑尊 under the default male setting and 宫墙春深 after switching
        // to female; the waits poll because the list is refilled after the change.
        waitUntil(() -> first(shelf).equals("星河剑尊"));
        assertEquals(R.id.setting_sex_male, checked(R.id.setting_sex));
        open().findViewById(R.id.setting_sex_female).performClick();
        waitUntil(() -> first(shelf).equals("宫墙春深"));
        assertEquals(R.id.setting_sex_female, checked(R.id.setting_sex));
    }

    private static int checked(int group) {
        return ((RadioGroup) open().findViewById(group)).getCheckedRadioButtonId();
    }

    private static Object first(ListView list) {
        // Rows are maps with a "title" key; an empty list yields "" instead of reading position 0.
        return list.getCount() == 0 ? "" : ((Map<?, ?>) list.getItemAtPosition(0)).get("title");
    }
}
