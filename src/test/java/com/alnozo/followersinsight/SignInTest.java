/*
 * Drives the email sign-in form, the sign-up screen and the Instagram and Twitter WebView logins
 * under Robolectric, then checks toasts, field errors, shared preferences, started intents and the
 * active account in SocialDatabase. Setup runs AsyncTask work on the calling thread, and each
 * interaction is followed by idle() so results posted to the main looper arrive before the
 * asserts. fill and signIn type into two fields and click. loginPage opens LoginActivity the way
 * the network-choice screen does, and callback acts out the redirect the WebView receives after
 * the form is sent.
 */
package com.alnozo.followersinsight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import unnamed.SocialDatabase;
import unnamed.TestDb;

/** Email sign-in and sign-up, and the Instagram and Twitter logins, against the backend stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Application context that every helper uses to read preferences and build intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void tasksInPlace() {
        // AsyncTask work runs on the calling thread; onPostExecute waits on the main looper until idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void dropDb() throws Exception {
        TestDb.reset();
    }

    private static void idle() {
        // Runs all tasks queued on the paused main looper, which is where onPostExecute results
        // and toasts land.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String pref(String file, String key) {
        // A missing key reads as "", so an empty result means the key was never written, as
        // asserted at 113.
        return app.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    private Intent next(Activity activity) {
        // Robolectric removes the intent it returns, so each call yields the next started activity
        // and null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Sets both fields, clicks, then idles, so the async answer has been handled before the caller
     * asserts. It returns the activity so a call can be chained, as at 135.
     */
    private static Activity fill(Activity activity, int email, int pw, int button, String emailText, String pwText) {
        ((EditText) activity.findViewById(email)).setText(emailText);
        ((EditText) activity.findViewById(pw)).setText(pwText);
        activity.findViewById(button).performClick();
        idle();
        return activity;
    }

    private static Activity signIn(Activity activity, String email, String pw) {
        return fill(activity, R.id.login_input_email, R.id.login_input_password, R.id.login_button, email, pw);
    }

    @Test
    public void emailSignInOpensTheNetworkChoice() {
        Activity form = Robolectric.setupActivity(NotifyLoginActivity.class);
        // A wrong password gives a toast and starts no screen.
        signIn(form, "mira@mail.example", "wrong");
        assertEquals("Unrecognized email or password.", ShadowToast.getTextOfLatestToast());
        assertNull(next(form));

        signIn(form, "mira@mail.example", "lens-pass");
        assertEquals("mira@mail.example", pref("info", "email"));
        // The intent started by a successful sign-in targets NotifyLoginActivity again (see 136),
        // so building it yields the network-choice screen.
        Activity choice = Robolectric.buildActivity(NotifyLoginActivity.class, next(form)).setup().get();
        int[] buttons = {R.id.instagram_button, R.id.twitter_button};
        String[] networks = {"instagram", "twitter"};
        String[] urls = {NotifyLoginActivity.INSTAGRAM_LOGIN_URL, NotifyLoginActivity.TWITTER_LOGIN_URL};
        // The three arrays are parallel: index 0 is Instagram and 1 is Twitter, and each click
        // must start LoginActivity with that network's URL and name.
        for (int i = 0; i < 2; i++) {
            choice.findViewById(buttons[i]).performClick();
            // Each click is read right away because next() consumes the intent, so no earlier
            // intent can be mistaken for this one.
            Intent login = next(choice);
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(Uri.parse(urls[i]), login.getData());
            assertEquals(networks[i], login.getStringExtra("social_network"));
        }
    }

    @Test
    public void emailFormChecksItsFields() {
        Activity form = Robolectric.setupActivity(NotifyLoginActivity.class);
        EditText email = form.findViewById(R.id.login_input_email);
        EditText pw = form.findViewById(R.id.login_input_password);
        // Both checks fail here: the address has no dotted domain and the password is empty, so
        // each field gets its own error.
        signIn(form, "mira@mail", "");
        assertEquals("Invalid Email", email.getError().toString());
        assertEquals("Invalid Password", pw.getError().toString());

        // Clearing the error first means an error seen at 109 could only come from the second
        // attempt.
        email.setError(null); // as typing would
        // A valid address with an empty password must still block the request.
        signIn(form, "mira.k@mail.example", "");
        assertNull(email.getError());
        // Nothing was sent: any answer would have shown a toast or opened a screen.
        assertNull(ShadowToast.getLatestToast());
        assertNull(next(form));
        assertEquals("", pref("info", "email"));
    }

    @Test
    public void signUpRegistersAndSignsIn() {
        Activity form = Robolectric.setupActivity(NotifyLoginActivity.class);
        // The sign-up screen is reached from the options menu, not a button.
        shadowOf(form).clickMenuItem(R.id.action_signup);
        Intent open = next(form);
        assertEquals(SignUpActivity.class.getName(), open.getComponent().getClassName());

        // The nanoTime suffix makes the address new on every run, so the backend does not refuse
        // it as an existing account.
        String email = "new" + System.nanoTime() + "@mail.example";
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class, open).setup().get();
        // With both fields empty, both errors are set and no toast shows, so nothing was sent.
        fill(signUp, R.id.signup_input_email, R.id.signup_input_password, R.id.signup_button, "", "");
        assertEquals("Invalid Email", ((EditText) signUp.findViewById(R.id.signup_input_email)).getError().toString());
        assertEquals("Invalid Password", ((EditText) signUp.findViewById(R.id.signup_input_password)).getError().toString());
        assertNull(ShadowToast.getLatestToast());
        // The password contains & and =, which are separators in URL-encoded form data. The
        // sign-in at 135 works with the same string, which shows it was stored exactly as typed.
        fill(signUp, R.id.signup_input_email, R.id.signup_input_password, R.id.signup_button, email, "p&w=1");
        assertEquals(email, pref("info", "email"));
        assertEquals(NotifyLoginActivity.class.getName(), next(signUp).getComponent().getClassName());
        assertTrue(signUp.isFinishing());
        // The new pair now signs in through the email form.
        app.getSharedPreferences("info", Context.MODE_PRIVATE).edit().clear().commit();
        Activity again = signIn(Robolectric.setupActivity(NotifyLoginActivity.class), email, "p&w=1");
        assertEquals(NotifyLoginActivity.class.getName(), next(again).getComponent().getClassName());

        // A second sign-up screen is built from the same intent, this time with an address the
        // backend already has.
        Activity taken = Robolectric.buildActivity(SignUpActivity.class, open).setup().get();
        fill(taken, R.id.signup_input_email, R.id.signup_input_password, R.id.signup_button, "mira@mail.example", "x");
        assertEquals(app.getString(R.string.signup_error), ShadowToast.getTextOfLatestToast());
        // When the address is taken, the screen stays open and the email saved earlier is left
        // untouched.
        assertFalse(taken.isFinishing());
        assertEquals(email, pref("info", "email"));
    }

    /** Opens LoginActivity on the network's login page and returns its WebView. */
    private WebView loginPage(String network, String url) {
        // The intent has the same shape as the one NotifyLoginActivity sends (checked at 92-94):
        // the URL as data and the network name as the "social_network" extra.
        Intent intent = new Intent(app, LoginActivity.class).setData(Uri.parse(url)).putExtra("social_network", network);
        WebView web = Robolectric.buildActivity(LoginActivity.class, intent).setup().get().findViewById(R.id.web_view);
        // On creation LoginActivity loads the intent's data URL into its WebView.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        return web;
    }

    /** Does the form's part: the browser goes to the callback, which the fragment takes over. */
    private Intent callback(WebView web, String url) {
        // A true return means the client handled the URL itself rather than letting the WebView
        // load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        idle();
        // The WebView's context is the LoginActivity, so the screen it started is read from there.
        // This is null when the login is refused (185).
        return next((Activity) web.getContext());
    }

    private void loginTwice(WebView web, String callbackUrl, String network, String[] active) {
        for (int i = 0; i < 2; i++) {
            // The first login may already be known to the backend; the second always is ("Exists").
            app.getSharedPreferences("starting_coins_check", Context.MODE_PRIVATE).edit().clear().commit();
            Intent overview = callback(web, callbackUrl);
            assertEquals(OverviewActivity.class.getName(), overview.getComponent().getClassName());
            // Both logins must reach the overview with the "switched" flag set.
            assertTrue(overview.getBooleanExtra("switched", false));
            // The active account is {token, id, secret}. The secret is empty for Instagram (183)
            // and filled for Twitter (204).
            assertArrayEquals(active, new SocialDatabase(app).getActiveUserAccessTokenIdAndSecret());
            assertEquals(network, pref("social_network", "platform"));
        }
        assertFalse(app.getSharedPreferences("starting_coins_check", Context.MODE_PRIVATE).getBoolean("offer_coins", false));
    }

    @Test
    public void instagramLogin() {
        String url = NotifyLoginActivity.INSTAGRAM_LOGIN_URL;
        WebView web = loginPage("instagram", url);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A request for the site root is intercepted, and the last loaded URL stays the login
        // page, so the WebView was not moved away from it.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.instagram.com/"));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A request for the accounts path is not intercepted, so the WebView loads it normally.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.instagram.com/accounts/"));

        // The username query parameter picks the backend account that the callback signs in.
        String callback = "https://instagramapi.appbackend.example/callback?username=";
        loginTwice(web, callback + "mira.lens", "instagram", new String[] {"ig-token-1001", "1001", ""});

        // An unknown username starts no screen and shows a dialog whose message is the two denied
        // strings joined by a newline.
        assertNull(callback(web, callback + "nobody"));
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertEquals(app.getString(R.string.denied_message, app.getString(R.string.app_name)) + "\n"
                + app.getString(R.string.denied_message_two), message);
        // A denied login keeps the account that was signed in.
        assertArrayEquals(new String[] {"ig-token-1001", "1001", ""}, new SocialDatabase(app).getActiveUserAccessTokenIdAndSecret());
    }

    @Test
    public void twitterLogin() throws Exception {
        String url = NotifyLoginActivity.TWITTER_LOGIN_URL;
        WebView web = loginPage("twitter", url);
        // The browser's part: load the login page and keep the session cookie it sets.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // A language cookie is set first, then the server's session cookie, before the callback is
        // handled.
        CookieManager.getInstance().setCookie(url, "lang=en");
        CookieManager.getInstance().setCookie(url, page.getHeaderField("Set-Cookie"));
        // The response is only needed for its cookie header, so the connection is closed right
        // away.
        page.disconnect();

        // The Twitter account differs from Instagram's in having a non-empty secret.
        loginTwice(web, "https://twitterapi.appbackend.example/callback?username=tom_tweets", "twitter",
                new String[] {"tw-token-2001", "2001", "tw-secret-2001"});
    }
}
