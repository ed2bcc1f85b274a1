/*
 * Starts the app, reads the four tab titles from the indicator's TextView children, waits for the
 * first tab's list to fill and prints its rows, and checks that the search view is shown. It then
 * lays the whole window out at 480×800, draws it into a bitmap and saves that as a PNG. Native
 * graphics mode is set on the class so the drawing produces real pixels.
 */
package com.weltalio.xiaoshuowu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ruffian.library.RVPIndicator;
import com.weltalio.xiaoshuowu.ui.activity.MDSMainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: Application, launcher, main screen. Prints what the main screen shows and saves a
 * picture of it to target/main-screen.png (README: the start command).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestBase {

    @Test
    public void startShowsMainScreenWithFourTabs() throws Exception {
        MDSMainActivity activity = startApp().get();
        RVPIndicator indicator = activity.findViewById(R.id.indicator);
        List<String> titles = new ArrayList<>();
        // The indicator's children are its tabs, one TextView per title, in page order.
        for (int i = 0; i < indicator.getChildCount(); i++) {
            titles.add(((TextView) indicator.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("我的書架", "男生", "女生", "排行榜"), titles);

        ViewPager pager = activity.findViewById(R.id.viewpager);
        ListView shelf = pager.getChildAt(0).findViewById(R.id.list);
        // The shelf list is filled after start, so the test polls until it has rows before
        // printing them.
        waitUntil(() -> shelf.getCount() > 0);
        System.out.println("Tabs: " + titles);
        for (int i = 0; i < shelf.getCount(); i++) {
            View row = shelf.getAdapter().getView(i, null, shelf);
            System.out.println("  " + ((TextView) row.findViewById(android.R.id.text1)).getText()
                    + " / " + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        assertTrue(activity.findViewById(R.id.floating_search_view).isShown());

        View root = activity.getWindow().getDecorView().getRootView();
        // Measured and laid out with exact specs matching the 480×800 bitmap, so the drawn view
        // tree fills the picture exactly.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory and FileOutputStream does not create
        // folders, so target/ must already exist; the quality argument has no effect on lossless
        // PNG.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/main-screen.png");
    }
}
