/*
 * Runs the reader's main screen: a four-tab pager (bookshelf, two category pages, ranking) under a
 * floating search bar, plus a navigation drawer for settings, history, night mode, language,
 * sharing and store links. onCreate applies the stored language, injects and attaches the
 * presenter, starts the download and background services, builds the pager, sets the drawer labels
 * from preferences, loads a banner ad and decides whether to show the rating prompt. Night mode
 * and language live in the SharedPreferencesUtil keys "isNight" and "language"; a toggle writes
 * the key and then rebuilds the activity. Each time the window gains focus, a worker thread asks a
 * package service whether a replacement app exists and posts an update dialog to the UI thread
 * when one does.
 */
package com.weltalio.xiaoshuowu.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.weltalio.xiaoshuowu.R;
import com.weltalio.xiaoshuowu.ReaderApplication;
import com.weltalio.xiaoshuowu.component.DaggerMainComponent;
import com.weltalio.xiaoshuowu.io.FCMManager;
import com.weltalio.xiaoshuowu.manager.EventManager;
import com.weltalio.xiaoshuowu.manager.SettingManager;
import com.weltalio.xiaoshuowu.manager.SharedPreferencesStorage;
import com.weltalio.xiaoshuowu.service.BackgroundService;
import com.weltalio.xiaoshuowu.service.DownloadBookService;
import com.weltalio.xiaoshuowu.ui.contract.MainContract;
import com.weltalio.xiaoshuowu.ui.fragment.CategoryFragment;
import com.weltalio.xiaoshuowu.ui.fragment.RankingFragment;
import com.weltalio.xiaoshuowu.ui.fragment.RecommendFragment;
import com.weltalio.xiaoshuowu.ui.presenter.MainActivityPresenter;
import com.weltalio.xiaoshuowu.ui.view.CustomButtonView;
import com.weltalio.xiaoshuowu.utils.LocaleManager;
import com.weltalio.xiaoshuowu.utils.NetworkManager;
import com.weltalio.xiaoshuowu.utils.SharedPreferencesUtil;
import com.weltalio.xiaoshuowu.utils.ToastUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ruffian.library.RVPIndicator;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.inject.Inject;

import org.json.JSONObject;

public class MDSMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, CustomButtonView.OnClickListener, FloatingSearchView.OnQueryChangeListener, FloatingSearchView.OnSearchListener, MainContract.View {

    /**
     * Set in onCreate and returned by getInstance, so it points at whichever instance last ran
     * onCreate. Worker threads in this class also use it to reach runOnUiThread.
     */
    private static MDSMainActivity activity;
    private FloatingSearchView floatingSearchView;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    RVPIndicator mIndicator;
    /**
     * The rating prompt's two buttons and its container are filled by ButterKnife.bind in
     * onCreate. They stay null until that call.
     */
    @BindView(R.id.rating_next_time_button)
    CustomButtonView ratingNextTimeButton;
    @BindView(R.id.rating_ok_button)
    CustomButtonView ratingOkButton;
    @BindView(R.id.rating_view)
    View ratingView;

    /**
     * Tab titles from R.array.main_tabs, handed to the indicator.
     */
    private List<String> mDatas;
    private NavigationView navigationView;
    /**
     * Night flag as it was read at creation. onResume compares the stored flag against it to
     * decide whether to recreate.
     */
    private boolean mNowMode;

    //For viewpager
    private FragmentPagerAdapter mAdapter;
    /**
     * Fragments in tab order. The drawer handlers and the pager adapter refer to these same
     * objects.
     */
    private List<Fragment> mTabContents;
    private RecommendFragment recommendFragment;
    private CategoryFragment maleCategoryFragment;
    private CategoryFragment femaleCategoryFragment;
    private RankingFragment rankingFragment;

    /**
     * Time in milliseconds of the last back press made while the drawer was closed. It starts at
     * zero, so the first press only shows the exit toast.
     */
    private long back_pressed;

    /**
     * Overlay shown while the share image is being prepared on a worker thread.
     */
    private View loadingView;

    /**
     * Request code checked in onActivityResult.
     */
    private final int NOTIFICATION_REQUEST_CODE = 99;

    /**
     * Injected by the Dagger component built in onCreate. It is null until inject runs, which is
     * why onDestroy checks it.
     */
    @Inject
    MainActivityPresenter mPresenter;

    private boolean isNew = true;

    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate so that the inflated layout and strings use
        // the chosen language. The preference defaults to TRADITIONAL_CHINESE when unset.
        if (SharedPreferencesUtil.getInstance().getString("language", "TRADITIONAL_CHINESE").equalsIgnoreCase("SIMPLIFIED_CHINESE")) {
            LocaleManager.changeLocale(this, "en");
        } else {
            LocaleManager.changeLocale(this, "zh");
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_mdsmain);
        ButterKnife.bind(this);

        // Must run before attachView below, because mPresenter only exists after injection.
        DaggerMainComponent.builder()
                .appComponent(ReaderApplication.getsInstance().getAppComponent())
                .build()
                .inject(this);

        activity = this;
        // Captured once here. onResume and the night-mode toggles compare against or rewrite the
        // stored value, not this field.
        mNowMode = SharedPreferencesUtil.getInstance().getBoolean("isNight");
        mPresenter.attachView(this);

        //Initial download book service.
        Intent intent = new Intent(this, DownloadBookService.class);
        // The download service is started with the activity. onDestroy stops it only when the
        // activity is finishing.
        startService(intent);

        back_pressed = 0;

        loadingView = findViewById(R.id.loading_view);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        navigationView.getHeaderView(0);

        floatingSearchView = (FloatingSearchView) findViewById(R.id.floating_search_view);
        // The search bar's left menu button opens and closes the drawer.
        floatingSearchView.attachNavigationDrawerToMenuButton(drawer);
        floatingSearchView.setOnSearchListener(this);

        // Fragments are created up front so that the adapter and the drawer's sync item work on
        // the same instances.
        recommendFragment = new RecommendFragment();
        maleCategoryFragment = new CategoryFragment();
        femaleCategoryFragment = new CategoryFragment();
        rankingFragment = new RankingFragment();

        mDatas = Arrays.asList(getResources().getStringArray(R.array.main_tabs));
        mTabContents = new ArrayList<>();
        mTabContents.add(recommendFragment);
        mTabContents.add(maleCategoryFragment);
        mTabContents.add(femaleCategoryFragment);
        mTabContents.add(rankingFragment);

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mTabContents.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mTabContents.get(position);
            }
        };

        // This adapter drives the pager; it also gives the category tabs their "gender" argument.
        CustomFragmentPagerAdapter customFragmentPagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) this.findViewById(R.id.viewpager);
        mIndicator.setTitleList(mDatas);

        mViewPager.setAdapter(customFragmentPagerAdapter);
        // A limit of 4 pages on each side of the current one keeps all four tabs alive, so
        // switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(4);

        // The indicator starts on tab 0, the bookshelf.
        mIndicator.setViewPager(mViewPager, 0);


        // Drawer labels offer the opposite of the current setting, such as "day mode" while night
        // mode is on.
        Menu menu = navigationView.getMenu();
        MenuItem languageMenuItem = menu.findItem(R.id.language);
        if (SharedPreferencesUtil.getInstance().getString("language", "TRADITIONAL_CHINESE").equalsIgnoreCase("SIMPLIFIED_CHINESE")) {
            languageMenuItem.setTitle(getString(R.string.to_traditional_chinese));
        } else {
            languageMenuItem.setTitle(getString(R.string.to_simplified_chinese));
        }

        MenuItem nightModeMenuItem = menu.findItem(R.id.nav_night_mode);
        if (SharedPreferencesUtil.getInstance().getBoolean("isNight", false)) {
            nightModeMenuItem.setIcon(R.drawable.ic_menu_mode_day_manual);
            nightModeMenuItem.setTitle(getString(R.string.day_mode));
        } else {
            nightModeMenuItem.setIcon(R.drawable.theme_night);
            nightModeMenuItem.setTitle(getString(R.string.night_mode));
        }

        // The ad view becomes visible only in onAdLoaded. A failed load leaves it in its layout
        // state, because the other callbacks do nothing.
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });




        // "Next time" resets the launch counter to 0. The prompt then returns after the counter
        // climbs back to the threshold.
        ratingNextTimeButton.setOnClickListener(new CustomButtonView.OnClickListener() {

            @Override
            public void onClick(View view) {
                SharedPreferencesUtil.getInstance().putInt("RATE_COUNT",0);
                ratingView.setVisibility(View.GONE);
            }
        });

        // Accepting sets IS_RATE, so the launch check below never shows the prompt again. It then
        // opens the store app and falls back to the web listing when no app handles the market
        // scheme.
        ratingOkButton.setOnClickListener(new CustomButtonView.OnClickListener() {

            @Override
            public void onClick(View view) {
                SharedPreferencesUtil.getInstance().putBoolean("IS_RATE",true);
                ratingView.setVisibility(View.GONE);
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });

        // Launch counter for the rating prompt. Below maxRateCount each launch increments it; at
        // or above it the prompt shows. Example: launch 1 turns 0 into 1, launch 2 turns 1 into 2,
        // and launch 3 reads 2 and shows the prompt without incrementing.
        if(!SharedPreferencesUtil.getInstance().getBoolean("IS_RATE",false)){
            int maxRateCount = 2;
            int rateCount = SharedPreferencesUtil.getInstance().getInt("RATE_COUNT",0);
            System.out.println("---rateCount====="+rateCount);
            if(rateCount<maxRateCount){
                rateCount++;
                SharedPreferencesUtil.getInstance().putInt("RATE_COUNT",rateCount);
            }else if(rateCount==maxRateCount||rateCount>maxRateCount){
                ratingView.setVisibility(View.VISIBLE);
            }
        }


        // Uses the application context because the token work is not tied to this screen.
        FCMManager.updateFCMToken(getApplicationContext());

        Intent background = new Intent(this, BackgroundService.class);
        startService(background);

    }

    /**
     * Reads a package id from SettingManager and compares it with the installed package name. When
     * the id is non-blank and different, it shows an uncancelable dialog whose button opens the
     * store listing for that id. Any exception, such as a null id, is printed and no dialog
     * appears. Because onResume calls this, every resume shows a new dialog while the ids differ.
     */
    private void checkMaintain() {
        try {
            String serverAppPackageName= SettingManager.getInstance().getNovelAppId(ReaderApplication.getsInstance());
            if(serverAppPackageName.trim().length()>0&& !serverAppPackageName.trim().equalsIgnoreCase(getPackageName())){

                AlertDialog.Builder alert = new AlertDialog.Builder(activity,R.style.MyDialogTheme);
                alert.setTitle(getString(R.string.stop_maintain_dialog_title));
                alert.setCancelable(false);
                alert.setMessage(getString(R.string.stop_maintain_dialog_message));
                // This is the only button, and the dialog is not cancelable, so the user can leave
                // it only by going to the store. The store-app launch falls back to the web page
                // when no app handles market links.
                alert.setPositiveButton(activity.getString(R.string.download), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + serverAppPackageName.trim())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + serverAppPackageName.trim())));
                        }
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = alert.create();
                dialog.show();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Runs before onCreate. It wraps the base context in a configuration carrying the stored
     * language's locale, so resources resolved through getBaseContext, such as the page titles,
     * match the choice made in onCreate.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Locale locale;
        if (SharedPreferencesUtil.getInstance().getString("language", "TRADITIONAL_CHINESE").equalsIgnoreCase("SIMPLIFIED_CHINESE")) {
            locale = new Locale("en");
        } else {
            locale = new Locale("zh");
        }
        Resources res = newBase.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        Context newContext = newBase.createConfigurationContext(config);
        super.attachBaseContext(newContext);
    }

    /**
     * Returns null before any instance has run onCreate.
     */
    public static MDSMainActivity getInstance() {
        return activity;
    }

    /**
     * Finishing and then relaunching with the same intent gives a full restart, unlike recreate,
     * which keeps the task entry and saved state.
     */
    private void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * The service is stopped only on a real finish, not when the activity is destroyed by recreate
     * or a configuration change. This keeps downloads running across theme and language switches.
     */
    @Override
    public void onDestroy() {
        if (isFinishing()) {
            DownloadBookService.cancel();
            Intent intent = new Intent(this, DownloadBookService.class);
            stopService(intent);
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The stored flag may change while this screen is paused. If it now differs from the
        // creation-time flag, the matching night mode is applied and the activity is rebuilt.
        if (SharedPreferencesUtil.getInstance().getBoolean("isNight", false) != mNowMode) {
            if (SharedPreferencesUtil.getInstance().getBoolean("isNight", false)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            recreate();
        }

        // The maintenance check runs on every resume, including the one that follows a recreate.
        checkMaintain();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Back first closes an open drawer. Otherwise two presses within 2000 ms exit. Example: a
     * press at t=10000 shows the toast and stores 10000; a press at 11500 finishes because 12000 >
     * 11500, while a press at 12500 would show the toast again. The timestamp is updated on every
     * press.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (back_pressed + 2000 > System.currentTimeMillis()) {
                activity.finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                Toast.makeText(activity, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
            }
            back_pressed = System.currentTimeMillis();
        }
    }

    /**
     * Returns true without inflating any menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Both toggles flip the stored preference before recreate, so onCreate and
        // attachBaseContext read the new value when the activity is rebuilt. The language case is
        // last and has no break; it reaches the shared return.
        switch (id) {
            case R.id.action_feedback:
                FeedbackActivity.startActivity(this);
                break;
            case R.id.action_night_mode:
                if (SharedPreferencesUtil.getInstance().getBoolean("isNight", false)) {
                    SharedPreferencesUtil.getInstance().putBoolean("isNight", false);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                } else {
                    SharedPreferencesUtil.getInstance().putBoolean("isNight", true);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                }
                recreate();
                break;
            case R.id.action_scan_local_book:
                ScanLocalBookActivity.startActivity(this);
                break;
            case R.id.action_search:
                Intent i = new Intent(this, SearchActivity.class);
                startActivity(i);
                break;
            case R.id.action_settings:
                SettingActivity.startActivity(this);
                break;
            case R.id.action_sync_bookshelf:
                mPresenter.syncBookShelf();
                break;
            case R.id.action_wifi_book:
                WifiBookActivity.startActivity(this);
                break;
            case R.id.language:
                if (SharedPreferencesUtil.getInstance().getString("language", "TRADITIONAL_CHINESE").equalsIgnoreCase("SIMPLIFIED_CHINESE")) {
                    SharedPreferencesUtil.getInstance().putString("language", "TRADITIONAL_CHINESE");
                    LocaleManager.changeLocale(this, "zh");
                } else {
                    SharedPreferencesUtil.getInstance().putString("language", "SIMPLIFIED_CHINESE");
                    LocaleManager.changeLocale(this, "en");
                }
                recreate();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Results come back through syncBookShelfCompleted or showError.
     */
    public void pullSyncBookShelf() {
        mPresenter.syncBookShelf();
    }

    /**
     * The index follows the tab order 0 to 3 set by the pager adapter.
     */
    public void setCurrentItem(int index) {
        mViewPager.setCurrentItem(index);
    }

    /**
     * Mirrors most of the options menu, but the language switch here uses restartActivity instead
     * of recreate. Every branch ends by closing the drawer and returning true, which marks the
     * item as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_settings) {
            SettingActivity.startActivity(this);
        } else if (id == R.id.nav_history) {
            HistoryActivity.startActivity(this);
        } else if (id == R.id.nav_night_mode) {
            if (SharedPreferencesUtil.getInstance().getBoolean("isNight", false)) {
                SharedPreferencesUtil.getInstance().putBoolean("isNight", false);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else {
                SharedPreferencesUtil.getInstance().putBoolean("isNight", true);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
            recreate();
        } else if (id == R.id.language) {
            if (SharedPreferencesUtil.getInstance().getString("language", "TRADITIONAL_CHINESE").equalsIgnoreCase("SIMPLIFIED_CHINESE")) {
                SharedPreferencesUtil.getInstance().putString("language", "TRADITIONAL_CHINESE");
                LocaleManager.changeLocale(this, "zh");
            } else {
                SharedPreferencesUtil.getInstance().putString("language", "SIMPLIFIED_CHINESE");
                LocaleManager.changeLocale(this, "en");
            }
            restartActivity();
        } else if (id == R.id.nav_sync_bookshelf) {
            // After a recreate this field holds the restored fragment, because the adapter's
            // instantiateItem replaces it.
            recommendFragment.refreshFromMainActivity();
        } else if (id == R.id.nav_share) {
            // Picasso's get() blocks while loading the bitmap, so the share runs on a worker
            // thread and posts each UI change through runOnUiThread. The overlay is dimmed to
            // alpha 80 while it works. The finally block restores 255 and hides the overlay, so it
            // disappears on failure too.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.getBackground().setAlpha(80);
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    });
                    try {
                        String shareMessage = getString(R.string.share_message);
                        Bitmap bitmap = Picasso.with(activity).load(R.drawable.feature).get();
                        // insertImage stores the bitmap in the MediaStore and returns its content
                        // URI as a string, which is shared as EXTRA_STREAM. If it returns null,
                        // Uri.parse throws, and the catch prints the error without opening the
                        // chooser.
                        String pathOfBmp = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
                        Uri shareImage = Uri.parse(pathOfBmp);
                        final Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        sharingIntent.setType("image/*");
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        sharingIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, shareImage);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_via)));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.getBackground().setAlpha(255);
                                loadingView.setVisibility(View.GONE);
                            }
                        });
                    }

                }
            });
            t.start();
        } else if (id == R.id.nav_rate) {
            // The rate link comes from a string resource rather than the package name, unlike the
            // rating prompt's button.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.googleplay_app_link))));
        } else if (id == R.id.nav_store) {
            // Opens the developer page in the store app and falls back to the https page when no
            // app handles the market scheme.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=" + getString(R.string.google_play_store_name))));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.google_play_store_name))));
            }
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case NOTIFICATION_REQUEST_CODE:
                break;
            default:
                break;
        }
    }

    @Override
    public void onSearchTextChanged(String oldQuery, String newQuery) {

    }

    @Override
    public void onSuggestionClicked(SearchSuggestion searchSuggestion) {

    }

    /**
     * An empty query is ignored. Otherwise SearchActivity opens with the text in the "query" extra
     * and a fade transition.
     */
    @Override
    public void onSearchAction(String currentQuery) {
        if (currentQuery.length() > 0) {
            Intent i = new Intent(activity, SearchActivity.class);
            i.putExtra("query", currentQuery);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void loginSuccess() {

    }

    /**
     * A successful sync and a failed one both refresh the collection list; a failure also shows a
     * toast.
     */
    @Override
    public void syncBookShelfCompleted() {
        EventManager.refreshCollectionList();
    }

    @Override
    public void showError() {
        ToastUtils.showSingleToast(getString(R.string.sync_bookshelf_failed));
        EventManager.refreshCollectionList();
    }

    @Override
    public void complete() {

    }

    /**
     * Returns the activity's own fragment fields by position. The fixed count of 4 matches those
     * four fields.
     */
    class CustomFragmentPagerAdapter extends FragmentPagerAdapter {

        CustomFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh bundle is made on each call. Each category fragment reads its "gender" value
            // from the arguments set here.
            Bundle bundle = new Bundle();
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = recommendFragment;
                    break;
                case 1:
                    bundle.putString("gender", "male");
                    maleCategoryFragment.setArguments(bundle);
                    fragment = maleCategoryFragment;
                    break;
                case 2:
                    bundle.putString("gender", "female");
                    femaleCategoryFragment.setArguments(bundle);
                    fragment = femaleCategoryFragment;
                    break;
                case 3:
                    bundle.putString("gender", "female");
                    rankingFragment.setArguments(bundle);
                    fragment = rankingFragment;
                    break;
                // No position past 3 is requested, because getCount returns 4.
                default:
                    fragment = femaleCategoryFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

        // After a recreate the pager hands back the restored fragment, not getItem's: keep the shelf's
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (fragment instanceof RecommendFragment) {
                recommendFragment = (RecommendFragment) fragment;
            }
            return fragment;
        }

        /**
         * Titles resolve through getBaseContext, the locale-wrapped context from
         * attachBaseContext. An unknown position gives an empty title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String category = "";
            switch (position) {
                case 0:
                    category = getBaseContext().getString(R.string.my_bookshelf);
                    break;
                case 1:
                    category = getBaseContext().getString(R.string.male);
                    break;
                case 2:
                    category = getBaseContext().getString(R.string.female);
                    break;
                case 3:
                    category = getBaseContext().getString(R.string.ranking);
                    break;
            }
            return category;
        }
    }

    /**
     * Fires on every gain of focus, including after a dialog or another activity closes. The
     * update check, and possibly its dialog, can therefore repeat within one session.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            checkingUpdate();
        }
    }

    /**
     * Skipped while a VPN is connected. Otherwise a worker thread sends the package id to
     * PACKAGE_URL plus "/packageService", reads the body (gunzipped when the server says gzip) and
     * parses it as JSON. The dialog appears only when "success" is true and "newPackageId" differs
     * from the installed package. An empty or unset PACKAGE_URL does nothing.
     */
    public void checkingUpdate() {
        if (!NetworkManager.isVPNConnected(this)) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    String packageUrl = SharedPreferencesStorage.getStringValue(MDSMainActivity.this, "PACKAGE_URL", "");
                    if (packageUrl != null && packageUrl.length() > 0) {
                        HttpURLConnection con = null;
                        OutputStream output = null;
                        InputStream input = null;
                        ByteArrayOutputStream baos = null;
                        try {
                            String parameters = "packageId=" + MDSMainActivity.this.getPackageName();
                            URL url = new URL(packageUrl + "/packageService");
                            con = (HttpURLConnection) url.openConnection();
                            con.setDoOutput(true);
                            con.setDoInput(true);
                            con.setRequestMethod("GET");
                            con.setRequestProperty("Accept-Encoding", "gzip");
                            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            con.setRequestProperty("OS", "ANDROID");
                            output = con.getOutputStream();
                            output.write(parameters.getBytes("UTF-8"));
                            // A non-200 response is read from the error stream along the same
                            // path. An error body in the expected JSON shape is still parsed; any
                            // other body makes JSONObject throw, and the catch prints the error.
                            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                if ("gzip".equals(con.getContentEncoding())) {
                                    input = new GZIPInputStream(con.getInputStream());
                                } else {
                                    input = con.getInputStream();
                                }
                            } else {
                                if ("gzip".equals(con.getContentEncoding())) {
                                    input = new GZIPInputStream(con.getErrorStream());
                                } else {
                                    input = con.getErrorStream();
                                }
                            }
                            baos = new ByteArrayOutputStream();
                            // Copies the body in chunks of up to 1024 bytes until read returns -1.
                            // The whole body is buffered before UTF-8 decoding so that multi-byte
                            // characters are not split across chunks.
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while ((len = input.read(buffer)) > -1) {
                                baos.write(buffer, 0, len);
                            }
                            String newStr = new String(baos.toByteArray(), "UTF-8");
                            JSONObject json = new JSONObject(newStr);
                            // getBoolean and getString throw JSONException when a key is missing
                            // or has the wrong type. The catch prints the exception and no dialog
                            // is shown.
                            boolean success = json.getBoolean("success");
                            if (success) {
                                final String newPackageId = json.getString("newPackageId");
                                final String downloadLink = json.getString("url");
                                if (!newPackageId.equalsIgnoreCase(getPackageName())) {

                                    // Dialogs must be created on the UI thread, so the result is
                                    // posted from the worker.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            displayDownloadDialog(newPackageId, downloadLink);
                                        }
                                    });
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Resources close in reverse order of opening, each in its own try, so
                            // a failed close does not skip the rest. The connection is released
                            // last.
                            if (baos != null) {
                                try {
                                    baos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (input != null) {
                                try {
                                    input.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (output != null) {
                                try {
                                    output.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (con != null) {
                                con.disconnect();
                            }
                        }
                    }
                }
            });
            t.start();
        }
    }

    /**
     * Shows an uncancelable dialog with one button. Tapping it opens downloadLink with
     * ACTION_VIEW, and the standard positive button then dismisses the dialog. The link is used as
     * the server sent it.
     */
    private void displayDownloadDialog(String newPackageId, final String downloadLink) {
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(MDSMainActivity.this);
        alert.setCancelable(false);
        alert.setTitle(getString(R.string.update_dialog_title));
        alert.setMessage(getString(R.string.update_dialog_message));
        alert.setPositiveButton(getString(R.string.update_dialog_update_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                MDSMainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadLink)));
            }
        });
        android.support.v7.app.AlertDialog dialog = alert.create();
        dialog.show();
    }
}
