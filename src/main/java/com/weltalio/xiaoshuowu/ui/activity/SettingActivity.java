/*
 * Settings screen that ties three controls to stored preferences: a checkbox for update
 * notifications, a radio group for shelf sort order and a radio group for sex. Each control is
 * first set from the stored value, then given a listener that writes changes back. Both radio
 * groups also ask EventManager to refresh the collection list, so the shelf reflects the new
 * choice.
 */
package com.weltalio.xiaoshuowu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.weltalio.xiaoshuowu.R;
import com.weltalio.xiaoshuowu.manager.EventManager;
import com.weltalio.xiaoshuowu.manager.SettingManager;
import com.weltalio.xiaoshuowu.utils.SharedPreferencesUtil;

/**
 * 设置：新章节通知、书架排序、性别
 */
public class SettingActivity extends AppCompatActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        CheckBox notification = (CheckBox) findViewById(R.id.setting_update_notification);
        // The stored value is applied before the listener is attached, so setting up the screen
        // does not write it back.
        notification.setChecked(SettingManager.getInstance().isUpdateNotification());
        notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingManager.getInstance().saveUpdateNotification(isChecked);
            }
        });

        RadioGroup sort = (RadioGroup) findViewById(R.id.setting_sort);
        // A missing "isByUpdateSort" key counts as true, so the update-time option is selected by
        // default.
        sort.check(SharedPreferencesUtil.getInstance().getBoolean("isByUpdateSort", true)
                ? R.id.setting_sort_update : R.id.setting_sort_reading);
        sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores true only for setting_sort_update. Any other checked id stores false.
                SharedPreferencesUtil.getInstance().putBoolean("isByUpdateSort", checkedId == R.id.setting_sort_update);
                EventManager.refreshCollectionList();
            }
        });

        RadioGroup sex = (RadioGroup) findViewById(R.id.setting_sex);
        // Any stored value other than "female", including null, selects the male option.
        sex.check("female".equals(SettingManager.getInstance().getUserChooseSex())
                ? R.id.setting_sex_female : R.id.setting_sex_male);
        sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Writes only "female" or "male", the same values the initial check reads.
                SettingManager.getInstance().saveUserChooseSex(checkedId == R.id.setting_sex_female ? "female" : "male");
                EventManager.refreshCollectionList();
            }
        });
    }
}
