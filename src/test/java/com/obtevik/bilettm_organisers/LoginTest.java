/*
 * Drives the login and password-reset screens under Robolectric against the local HTTP server that
 * TestSupport starts. Each test begins from TestSupport.reset, which gives fresh server data and a
 * new database but stores no login. The tests fill the form, click, then poll with await until the
 * background request has written preferences or shown a snackbar, and follow screen changes with
 * next, which takes the intent the app last started.
 */
package com.obtevik.bilettm_organisers;

import static com.obtevik.bilettm_organisers.TestSupport.EMAIL;
import static com.obtevik.bilettm_organisers.TestSupport.PASSWORD;
import static com.obtevik.bilettm_organisers.TestSupport.await;
import static com.obtevik.bilettm_organisers.TestSupport.next;
import static com.obtevik.bilettm_organisers.TestSupport.open;
import static com.obtevik.bilettm_organisers.TestSupport.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.obtevik.bilettm_organisers.activities.EventsActivity;
import com.obtevik.bilettm_organisers.activities.LoginActivity;
import com.obtevik.bilettm_organisers.activities.PasswordResetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void launcherSendsLoggedOutUserToLogin() {
        // Nothing has been stored since reset, so the events screen finds no login and must start
        // the login screen.
        open(EventsActivity.class, null);
        next(LoginActivity.class);
    }

    @Test
    public void loginStoresTheSessionAndOpensEvents() {
        LoginActivity login = open(LoginActivity.class, null);
        submit(login, EMAIL, PASSWORD);
        // The login runs as an HTTP request off the main thread, so the test polls for the token
        // before it reads any preference.
        await(() -> PreferenceManager.getDefaultSharedPreferences(login).contains("token"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(login);
        assertEquals(EMAIL, prefs.getString("email", ""));
        assertEquals(PASSWORD, prefs.getString("password", ""));
        assertEquals("logged", prefs.getString("is_logged", ""));
        assertEquals("tk", prefs.getString("lang", ""));
        assertFalse(prefs.getString("token", "").isEmpty());
        next(EventsActivity.class);
    }

    @Test
    public void loginRejectsMissingFieldsWrongPasswordAndNoServer() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        EditText email = login.findViewById(R.id.login_email_txt_bx);
        EditText password = login.findViewById(R.id.login_password_txt_bx);
        // Field checks happen in the click handler before any request, so the error is set at once
        // and needs no await.
        submit(login, "", PASSWORD);
        assertEquals("Email is required", email.getError().toString());
        submit(login, EMAIL, "");
        assertEquals("Password is required", password.getError().toString());

        // The server answers 400 to a wrong password, and the app shows that as a generic
        // snackbar.
        submit(login, EMAIL, "wrong");
        await(() -> "An error occurred".equals(snackbar(login)));

        // With the server stopped the connection is refused, which the app reports as having no
        // connection.
        TestSupport.stopServer();
        try {
            submit(login, EMAIL, PASSWORD);
            await(() -> "No internet connection".equals(snackbar(login)));
        } finally {
            // startServer binds the port the first start recorded, so the URL the app already
            // holds still reaches the server.
            TestSupport.startServer();
        }
        // None of the failed attempts may have stored a token.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(login).contains("token"));
    }

    @Test
    public void passwordResetChecksTheEmailAndCloses() {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.login_reset_password).performClick();
        PasswordResetActivity reset = next(PasswordResetActivity.class);
        EditText email = reset.findViewById(R.id.forget_email_txt_bx);
        reset.findViewById(R.id.forget_send_btn).performClick();
        assertEquals("Please enter your email", email.getError().toString());
        // The text has no at sign, so it passes the empty check but not the format check.
        email.setText("organiser.example.com");
        reset.findViewById(R.id.forget_send_btn).performClick();
        assertEquals("Please enter your email correctly", email.getError().toString());
        reset.findViewById(R.id.forget_back_btn).performClick();
        assertTrue(reset.isFinishing());

        PasswordResetActivity swiped = open(PasswordResetActivity.class, null);
        View screen = swiped.getWindow().getDecorView();
        // A drag over a tenth of the width is too short to close the screen, while one over 0.8 of
        // it closes the screen, so the threshold lies between the two.
        swipe(screen, screen.getWidth() / 10f);
        assertFalse(swiped.isFinishing());
        swipe(screen, screen.getWidth() * 0.8f);
        assertTrue(swiped.isFinishing());
    }

    /**
     * Both fields are overwritten on each call, so a value from an earlier submit never carries
     * over.
     */
    private static void submit(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_email_txt_bx)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_txt_bx)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** A drag from the left edge across the given distance. */
    private static void swipe(View screen, float distance) {
        // The drag starts 2 px from the left edge at half height, passes the midpoint after 50 ms
        // and lifts after 100 ms, so a distance of 0.8 × width ends at 2 + 0.8 × width.
        long now = SystemClock.uptimeMillis();
        float y = screen.getHeight() / 2f;
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 2 + distance / 2, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 2 + distance, y, 0));
    }
}
