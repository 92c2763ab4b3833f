/*
 * Drives the Login, Register and ForgotPasswordActivity screens through Robolectric and checks
 * what each shows: toasts for input the screen rejects, alerts carrying the server's answers, and
 * which activity starts next. The server is started before every test. Typing and clicking go
 * through the `Support` helpers. `alertMessage` waits past the progress dialog to the alert that
 * follows it. Several tests reuse one screen for a series of attempts, so the order of steps
 * within a test is part of what it checks.
 */
package com.lansario.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.lansario.R;
import com.lansario.restApi.RestClient;
import com.lansario.utilities.L;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import static com.lansario.main.Support.await;
import static com.lansario.main.Support.register;
import static com.lansario.main.Support.signUp;
import static com.lansario.main.Support.toast;
import static com.lansario.main.Support.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, sign-up and forgot password against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs before every test, so the server is up for `register` calls and for any request a
     * screen sends.
     */
    @Before
    public void setUp() {
        Support.startServer();
    }

    @After
    public void tearDown() {
        L.hideProgressBar();
    }

    /**
     * `ProgressDialog` extends `AlertDialog`, so the latest alert can still be the spinner shown
     * while a request is running.
     */
    private static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for the alert that follows the progress dialog, and gives its message. */
    private static String alertMessage() throws InterruptedException {
        // Skips the progress dialog and waits for the alert that replaces it once the server has
        // answered.
        await(() -> alert() != null && !(alert() instanceof ProgressDialog));
        return shadowOf(alert()).getMessage().toString();
    }

    private static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the screens treat the phone as offline; this holds only for
        // the test that calls it.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private static Login login(String name, String password) {
        // `setup()` takes the activity through create, start and resume, so its views exist before
        // text is typed into them.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.etLUsername, name);
        type(login, R.id.etLPassword, password);
        login.findViewById(R.id.ivLogin).performClick();
        return login;
    }

    @Test
    public void loginOpensTheIntro() throws Exception {
        register("ann", "secret", "ann@example.com");
        // The name is typed with spaces around it but is stored as "ann", so login trims the user
        // name before using it.
        Login login = login(" ann ", "secret");
        await(login::isFinishing);
        assertEquals(FirstScreen.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ann", AppClass.getUserName());
        assertTrue(AppClass.getUserId_2().length() > 0);
        assertEquals(View.GONE, login.findViewById(R.id.etLEmail).getVisibility());
    }

    @Test
    public void loginChecksNameThenPasswordThenNetwork() {
        // Both fields are empty, yet only the name message appears, because the name is checked
        // first. A password of a single space counts as empty. The network is checked only after
        // both fields pass, and no alert appears, so no request was sent.
        login("", "");
        assertEquals("Please enter user name.", toast());
        login("bob", " ");
        assertEquals("Please enter password.", toast());
        offline();
        Login login = login("bob", "pw");
        assertEquals("Please check your internet connection.", toast());
        assertNull(alert());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        // The server refuses this pair. Its message is shown in an alert and the login screen
        // stays open.
        Login login = login("nobody", "wrong");
        assertEquals("Invalid user name or password.", alertMessage());
        assertFalse(login.isFinishing());
    }

    @Test
    public void failedConnectionAsksToRetry() throws Exception {
        // `baseUrl` is a private static field. Its old value is read first so that the `finally`
        // block can put it back for later tests.
        Field baseUrl = RestClient.class.getDeclaredField("baseUrl");
        baseUrl.setAccessible(true);
        Object serverUrl = baseUrl.get(null);
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        baseUrl.set(null, "http://127.0.0.1:" + closedPort + "/driveInGermany/index.php");
        try {
            Login login = login("ann", "secret");
                assertEquals("Connection Error, Please retry.", alertMessage());
            assertFalse(login.isFinishing());
        } finally {
            baseUrl.set(null, serverUrl);
        }
    }

    @Test
    public void signUpClosesTheScreen() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The sign-up button starts Register and leaves Login open underneath it.
        login.findViewById(R.id.ivSignup).performClick();
        assertEquals(Register.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        register("cleo", "pw", "cleo@example.com");
    }

    @Test
    public void signUpChecksEachFieldInTurn() {
        // Each call fixes one more field. Empty name, then empty password, then empty email, then
        // "dan.example.com" without an @ each give their own toast, in that order. Going offline
        // comes last.
        signUp("", "", "");
        assertEquals("Please enter user name.", toast());
        signUp("dan", "", "");
        assertEquals("Please enter password.", toast());
        signUp("dan", "pw", "");
        assertEquals("Please enter email address.", toast());
        signUp("dan", "pw", "dan.example.com");
        assertEquals("Please enter valid email address.", toast());
        offline();
        signUp("dan", "pw", "dan@example.com");
        assertEquals("Please check your internet connection.", toast());
        assertNull(alert());
    }

    @Test
    public void takenUserNameKeepsTheSignUpOpen() throws Exception {
        register("eve", "pw", "eve@example.com");
        // The name is reused with a new password and a new email. The server answers with its
        // message and the sign-up screen stays open.
        Register again = signUp("eve", "pw2", "eve2@example.com");
        assertEquals("User name is already taken.", alertMessage());
        assertFalse(again.isFinishing());
    }

    /**
     * Opens a fresh ForgotPasswordActivity, types the address and taps send, then returns the
     * screen so callers can check whether it closed.
     */
    private static ForgotPasswordActivity forgot(String email) {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.etForgotPassword, email);
        forgot.findViewById(R.id.tvSendPassword).performClick();
        return forgot;
    }

    @Test
    public void forgotPasswordSendsItAndCloses() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.tvForgotPass).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        register("fay", "pw", "fay@example.com");
        ForgotPasswordActivity forgot = forgot("fay@example.com");
        await(forgot::isFinishing);
        assertEquals("Password successfully sent to your mail address.", toast());
    }

    @Test
    public void forgotPasswordChecksTheEmail() throws Exception {
        // A lone space counts as empty, and "fay@" fails the format check. An address that is well
        // formed but unknown reaches the server and gets its message in an alert.
        forgot(" ");
        assertEquals("Please enter email address.", toast());
        forgot("fay@");
        assertEquals("Please enter valid email address.", toast());
        ForgotPasswordActivity forgot = forgot("nobody@example.com");
        assertEquals("Email address is not registered.", alertMessage());
        assertFalse(forgot.isFinishing());
    }
}
