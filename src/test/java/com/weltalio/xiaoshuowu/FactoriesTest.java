/*
 * Reflection tests over the generated presenter factories, plus checks that menu actions open
 * screens the drawer has no item for. Each factory's static create method is called with providers
 * of the application context and the app's BookApi. The test then checks, through private fields,
 * that the built presenter holds exactly those objects.
 */
package com.weltalio.xiaoshuowu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weltalio.xiaoshuowu.api.BookApi;
import com.weltalio.xiaoshuowu.ui.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.inject.Provider;

import dagger.internal.Factory;

import static dagger.internal.MembersInjectors.noOp;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Presenters through their factories and the screens no menu reaches. */
public class FactoriesTest extends AppTestBase {

    @Test
    public void everyFactoryBuildsItsPresenterWithTheGivenApi() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BookApi api = ((ReaderApplication) context).getAppComponent().getReaderApi();
        String pkg = "com.weltalio.xiaoshuowu.ui.presenter.";
        // The factory sources are listed from a path relative to the working directory, so the
        // test only works when run from the module root.
        String[] files = new File("src/main/java/" + pkg.replace('.', '/')).list((d, n) -> n.endsWith("_Factory.java"));
        // This pins the number of factories, so adding or removing a presenter makes the test fail
        // until the count is updated.
        assertEquals(26, files.length);
        for (String file : files) {
            Method create = null;
            for (Method m : Class.forName(pkg + file.replace(".java", "")).getMethods()) {
                // If a factory has more than one public method named create, the last one
                // getMethods returns wins.
                if (m.getName().equals("create")) create = m;
            }
            Provider<Object> contexts = () -> context, apis = () -> api;
            // A three-parameter create takes a members injector, a context provider and an API
            // provider. Otherwise it takes just the injector and the API provider. noOp() fills
            // the injector slot.
            boolean withContext = create.getParameterCount() == 3;
            Object presenter = ((Factory<?>) create.invoke(null, withContext
                    ? new Object[]{noOp(), contexts, apis} : new Object[]{noOp(), apis})).get();
            assertEquals(pkg + file.replace("_Factory.java", ""), presenter.getClass().getName());
            assertSame(api, field(presenter, "bookApi"));
            if (withContext) assertSame(context, field(presenter, "mContext"));
        }
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the presenter's own class, so a bookApi or mContext field
        // inherited from a superclass would throw NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void unreachableScreensOpen() {
        ActivityController<MDSMainActivity> app = startApp();
        MDSMainActivity main = app.get();
        Class<?>[] screens = {FeedbackActivity.class, ScanLocalBookActivity.class, WifiBookActivity.class};
        int[] items = {R.id.action_feedback, R.id.action_scan_local_book, R.id.action_wifi_book};
        // screens and items are parallel arrays, so entry i of each must describe the same action.
        for (int i = 0; i < 3; i++) {
            main.onOptionsItemSelected(new RoboMenuItem(items[i]));
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Each screen is built from the intent the menu produced and set up. It must not have
            // finished itself during creation.
            assertFalse(Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get().isFinishing());
        }
    }
}
