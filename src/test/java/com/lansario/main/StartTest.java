/*
 * Checks that the manifest's launcher entry is Login running inside AppClass, and that opening it
 * leaves the bookmark table readable and empty and Facebook's SDK initialized. A second test
 * checks that DemoClass shows the text Demo.
 */
package com.lansario.main;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.lansario.R;
import com.lansario.sqlitehelper.BookMarkTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The launcher entry and the demo screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensLoginInTheAppsApplication() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppClass);
        // getLaunchIntentForPackage resolves the activity the manifest marks as MAIN and LAUNCHER;
        // the same intent is then handed to buildActivity, so Login starts as if opened from the
        // launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());
        Login login = Robolectric.buildActivity(Login.class, launch).setup().get();
        assertNotNull(login.findViewById(R.id.ivLogin));
        // AppClass opened the local tables and Facebook's SDK
        assertTrue(BookMarkTable.getAll().isEmpty());
        assertTrue(FacebookSdk.isInitialized());
    }

    @Test
    public void demoShowsItsLayout() {
        DemoClass demo = Robolectric.buildActivity(DemoClass.class).setup().get();
        // android.R.id.content holds the view given to setContentView, so its first child is the
        // root of the demo's layout; the test expects that root to be a TextView.
        ViewGroup content = (ViewGroup) demo.findViewById(android.R.id.content);
        assertEquals("Demo", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
