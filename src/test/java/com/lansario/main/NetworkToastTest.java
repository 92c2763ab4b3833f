/*
 * Checks under Robolectric how a set-up ExamSection screen reacts to connectivity broadcasts. A
 * reported loss must give a warning toast. A later return must give a second toast, but only after
 * an earlier loss. A paused screen must show no toast at all.
 */
package com.lansario.main;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

import static android.os.Looper.getMainLooper;
import static com.lansario.main.Support.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Connectivity broadcasts reach a resumed screen as toasts. */
@RunWith(RobolectricTestRunner.class)
public class NetworkToastTest {

    /** Screens that other tests left resumed stay on the default EventBus; start with a fresh one. */
    @Before
    public void freshEventBus() throws Exception {
        // Clears the static field that holds EventBus's default bus, so the next
        // EventBus.getDefault() builds a new bus and subscribers left registered by earlier tests'
        // screens get no events.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * setup() runs the activity through create, start and resume, so the returned screen is
     * resumed unless the caller moves it further.
     */
    private static ActivityController<ExamSection> screen() {
        return Robolectric.buildActivity(ExamSection.class).setup();
    }

    /**
     * Sends the platform CONNECTIVITY_ACTION broadcast with the noConnectivity extra set to lost,
     * then idles the main looper so that receivers and any work they post have run before the
     * caller reads the toast.
     */
    private static void connectivity(boolean lost) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("noConnectivity", lost));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void lossAndReturnAreToasted() {
        screen();
        connectivity(true);
        assertEquals("No Internet connection!", toast());
        // The regained-connection toast is expected here only because a loss was reported first;
        // connectedWithoutEarlierLossShowsNothing sends the same broadcast without one and expects
        // nothing.
        connectivity(false);
        assertEquals("Internet connection!", toast());
    }

    @Test
    public void connectedWithoutEarlierLossShowsNothing() {
        screen();
        connectivity(false);
        assertNull(toast());
    }

    @Test
    public void pausedScreenShowsNothing() {
        // pause() moves the screen past onPause before the broadcast arrives, so any reaction that
        // depends on being resumed must stay silent.
        screen().pause();
        connectivity(true);
        assertNull(toast());
    }
}
