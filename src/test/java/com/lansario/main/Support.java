package com.lansario.main;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lansario.R;
import com.lansario.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the server stand-in, waiting for replies, and finding exam pages.
 */
public class Support {

    static void startServer() {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    /** Runs the main looper until the condition holds, as a reply from the server arrives. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(android.app.Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Fills in the app's own Register screen and taps sign-up. */
    static Register signUp(String name, String password, String email) {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        type(register, R.id.etLUsername, name);
        type(register, R.id.etLPassword, password);
        type(register, R.id.etLEmail, email);
        register.findViewById(R.id.ivSignup).performClick();
        return register;
    }

    /** Signs a user up and waits until the screen closes. */
    static void register(String name, String password, String email) throws InterruptedException {
        await(signUp(name, password, email)::isFinishing);
    }

    /** Opens MainClass as ExamSection does, with "home" or "signExam", for a logged-in user. */
    static MainClass startExam(String fragmentName) {
        return startExam(fragmentName, 1);
    }

    static MainClass startExam(String fragmentName, int section) {
        AppClass.setUserId("1");
        AppClass.sectionCounter = section;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainClass.class)
                .putExtra("fragmentName", fragmentName);
        MainClass activity = Robolectric.buildActivity(MainClass.class, intent).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static ViewPager pager(MainClass activity) {
        return (ViewPager) activity.findViewById(R.id.viewPagerDE);
    }

    /** The page the pager shows for a position, found by the position tags the adapters set. */
    static View page(ViewPager pager, int position) {
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            View tagged = child.findViewById(R.id.lvSetionA) != null
                    ? child.findViewById(R.id.lvSetionA) : child.findViewById(R.id.tvViewScore);
            if (tagged != null && Integer.valueOf(position).equals(tagged.getTag())) {
                return child;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** Taps an option row (R.id.lvSetionA to D) of the current question. */
    static View answer(MainClass activity, int option) {
        ViewPager pager = pager(activity);
        page(pager, pager.getCurrentItem()).findViewById(option).performClick();
        shadowOf(getMainLooper()).idle();
        return page(pager, pager.getCurrentItem());
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Moves to the end page and taps "View Score". */
    static void viewScore(MainClass activity) {
        ViewPager pager = pager(activity);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        page(pager, pager.getCurrentItem()).findViewById(R.id.tvViewScore).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static int background(View view) {
        return ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor();
    }

    static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    static void later(long millis) {
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }
}
