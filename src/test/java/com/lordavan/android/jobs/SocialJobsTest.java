/*
 * Robolectric tests for two areas. The first is the conference's Twitter screen: searching,
 * paging, hashtag links, posting and pull-to-refresh. The second is the LinkedIn login, sign-up
 * and linking flows, run against the test server that the inherited server field controls. Each
 * flow plays the browser through callback(), which requests the authorize URL that a screen opened
 * and turns the redirect's Location into the intent that resumes the app. row() forces a layout
 * pass so that list rows exist to read. loseNetworkDuringLinkedIn holds AsyncTasks in a queue so
 * the server can be stopped between two of a screen's steps.
 */
package com.lordavan.android.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.Account;
import com.lordavan.android.ui.activities.EditProfileActivity;
import com.lordavan.android.ui.activities.LinkedInConnectActivity;
import com.lordavan.android.ui.activities.LinkedInLoginActivity;
import com.lordavan.android.ui.activities.LinkedInSignUpActivity;
import com.lordavan.android.ui.activities.MainActivity;
import com.lordavan.android.ui.activities.SignEditProfileActivity;
import com.lordavan.android.ui.activities.SignInActivity;
import com.lordavan.android.ui.activities.SocialActivity;
import com.lordavan.android.ui.activities.WelcomeActivity;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.PrefUtils;
import com.lordavan.android.utils.ScribeOauthUtils;
import com.lordavan.android.utils.TwitterUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LinkedIn login, linking LinkedIn, the conference's Twitter screen. */
public class SocialJobsTest extends JobTest {

    /** TwitterUtil keeps the sign-in's request token for the life of the process: each test starts without it. */
    @Before
    public void forgetTwitterSignIn() throws Exception {
        Field instance = TwitterUtil.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // For a static field the first argument, the receiver, is ignored; the second is the new
        // value.
        instance.set(null, null);
    }

    /**
     * The whole Twitter flow in one activity. The sign-in callback arrives, the first page holds
     * 10 tweets and scrolling loads 3 more, making 13. A hashtag opens a search, a post appears on
     * top after a refresh, and a restart needs no browser login.
     */
    @Test
    public void socialSignsInThroughBrowserThenSearchesPagesLinksAndPosts() throws Exception {
        signIn(account(1, "Wang Lei"));
        importConference("1", "");
        // setup() runs create, start and resume; confid=1 matches the conference imported as "1"
        // just above.
        ActivityController<SocialActivity> controller = Robolectric.buildActivity(SocialActivity.class,
                new Intent("com.lordavan.android.chinese", Uri.parse("confplus://social?confid=1"))).setup();
        SocialActivity social = controller.get();
        // The callback comes back through newIntent to the running activity, as a browser return
        // would, instead of starting a new instance.
        controller.newIntent(callback(social, SocialActivity.class));

        RecyclerView list = (RecyclerView) social.findViewById(R.id.recycler_view);
        await("first page", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Offline-first talk was the best so far #devsummit", tweetText(list, 0));

        // Scrolling far past the end reaches the last row, which makes the list load the next
        // page.
        list.scrollBy(0, 100000);
        await("second page", () -> list.getAdapter().getItemCount() > 10);
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("Registration for #devsummit is open! Early-bird until the end of the month.", tweetText(list, 12));

        TextView text = row(list, 0).findViewById(R.id.text_tweet_text);
        // The one span is the hashtag; clicking it starts an activity whose "url" query parameter
        // holds the search, with '#' encoded as %23.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(text);
        assertEquals("http://localhost:8089/twitter/search?q=%23devsummit",
                shadowOf(social).getNextStartedActivity().getData().getQueryParameter("url"));

        click(social, R.id.btn_post);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText message = (EditText) shadowOf(dialog).getView();
        // The prefilled text ends in a newline, so appended text starts a new line; the tweet
        // expected after the refresh is this prefix plus the appended text.
        assertEquals("@DevSummitCN #devsummit #cds2015\n", message.getText().toString());
        EditorInfo keyboard = new EditorInfo();
        message.onCreateInputConnection(keyboard);
        // onCreateInputConnection fills the EditorInfo. Masking with TYPE_MASK_CLASS keeps only
        // the class bits, so variation or flag bits do not affect the check.
        assertEquals(InputType.TYPE_CLASS_TEXT, keyboard.inputType & InputType.TYPE_MASK_CLASS);
        message.append("Thanks for a great day");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("Tweet sent!");

        // Scrolls back to position 0 and lays the list out, so the pull starts from the top of the
        // list.
        row(list, 0);
        pull((SwipeRefreshLayout) list.getParent());
        // More than 13 rows means the refresh added the new tweet on top of the two loaded pages.
        await("refresh", () -> list.getAdapter().getItemCount() > 13);
        assertEquals("@DevSummitCN #devsummit #cds2015\nThanks for a great day", tweetText(list, 0));
        assertFalse(((SwipeRefreshLayout) list.getParent()).isRefreshing());

        controller.pause().stop().destroy();
        // The same intent is used without a new callback; the sign-in stored earlier must be
        // enough, so the search runs and no browser activity is started.
        SocialActivity again = start(SocialActivity.class, social.getIntent());
        RecyclerView againList = (RecyclerView) again.findViewById(R.id.recycler_view);
        await("search when signed in", () -> againList.getAdapter().getItemCount() > 0);
        assertEquals("@DevSummitCN #devsummit #cds2015\nThanks for a great day", tweetText(againList, 0));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** Post without a stored sign-in: the browser login starts again. */
    @Test
    public void postWithoutSignInStartsTheBrowserLogin() throws Exception {
        SocialActivity social = start(SocialActivity.class,
                new Intent("com.lordavan.android.chinese", Uri.parse("confplus://social?confid=1")));
        // With no stored token, opening the screen starts the browser login by itself.
        await("browser login", () -> shadowOf(social).peekNextStartedActivity() != null);
        String login = shadowOf(social).getNextStartedActivity().getDataString();
        click(social, R.id.btn_post);
        await("browser login again", () -> shadowOf(social).peekNextStartedActivity() != null);
        // Post opens the same login URL again instead of the compose dialog.
        assertEquals(login, shadowOf(social).getNextStartedActivity().getDataString());
    }

    /** A post that Twitter refuses (a stored token it no longer accepts) is not reported as sent. */
    @Test
    public void refusedPostIsNotReportedAsSent() throws Exception {
        // Token and secret are stored directly, so no browser login runs; the server refuses them
        // when the post is sent.
        PrefUtils.markTwitterToken(RuntimeEnvironment.getApplication(), "expired-token");
        PrefUtils.markTwitterSecret(RuntimeEnvironment.getApplication(), "expired-secret");
        SocialActivity social = start(SocialActivity.class,
                new Intent("com.lordavan.android.chinese", Uri.parse("confplus://social?confid=1")));
        click(social, R.id.btn_post);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("Tweet not sent");
    }

    /** A refresh that brings no new tweets leaves the older pages to load. */
    @Test
    public void refreshBeforeLoadMoreKeepsOlderPages() throws Exception {
        signIn(account(1, "Wang Lei"));
        importConference("1", "");
        // Stored credentials skip the browser, so the list loads straight away.
        PrefUtils.markTwitterToken(RuntimeEnvironment.getApplication(), "token");
        PrefUtils.markTwitterSecret(RuntimeEnvironment.getApplication(), "secret");
        SocialActivity social = start(SocialActivity.class,
                new Intent("com.lordavan.android.chinese", Uri.parse("confplus://social?confid=1")));
        RecyclerView list = (RecyclerView) social.findViewById(R.id.recycler_view);
        // Exact counts: 10 before the refresh and 13 after scrolling show that the refresh neither
        // replaced nor duplicated the older page.
        await("first page", () -> list.getAdapter().getItemCount() == 10);
        row(list, 0);
        pull((SwipeRefreshLayout) list.getParent());
        await("refresh", () -> !((SwipeRefreshLayout) list.getParent()).isRefreshing());
        list.scrollBy(0, 100000);
        await("second page", () -> list.getAdapter().getItemCount() == 13);
    }

    /** A member new to the app goes on to the sign-up profile; a linked member is signed in. */
    @Test
    public void linkedInSignInOfNewMemberGoesToProfileAndOfLinkedMemberToMain() throws Exception {
        // Uses the server's default LinkedIn person, who has no account, so login goes on to the
        // sign-up profile filled from LinkedIn.
        Activity login = linkedInLogin();
        Activity profile = start(SignEditProfileActivity.class, nextStarted(login, SignEditProfileActivity.class));
        assertEquals("Min Zhao", text(profile, R.id.edit_profile_first_name));
        assertTrue(profile.findViewById(R.id.checkbox_edit_connect).isSelected());
        assertFalse(AccountUtils.isLoggedIn());

        // This person belongs to the account with id 1, so the same login now signs in and goes on
        // through Welcome to Main.
        server.setLinkedInPerson("lnkd-wanglei", "Lei", "Wang", "wang.lei@cloudway.example");
        login = linkedInLogin();
        Activity welcome = start(WelcomeActivity.class, nextStarted(login, WelcomeActivity.class));
        assertEquals(1, AccountUtils.getCurrentAccount().id);
        assertEquals("Wang Lei", AccountUtils.getCurrentAccount().name);
        nextStarted(welcome, MainActivity.class);
    }

    /**
     * The login screen, reached from SignIn's LinkedIn button, loses the network partway through
     * its callback.
     */
    @Test
    public void linkedInLoginShowsAnErrorWhenTheNetworkFails() throws Exception {
        Activity signIn = start(SignInActivity.class, new Intent());
        click(signIn, R.id.btn_sign_in_wei_chat);
        loseNetworkDuringLinkedIn(callback(signIn, LinkedInLoginActivity.class), LinkedInLoginActivity.class);
    }

    /** The sign-up flow that ScribeOauthUtils offers (SIGN) ends on its own screen. */
    @Test
    public void linkedInSignUpShowsAnErrorWhenTheNetworkFails() throws Exception {
        Activity signIn = start(SignInActivity.class, new Intent());
        // Starts the SIGN flow on the sign-in screen, so the callback resolves to the sign-up
        // screen instead of the login screen.
        new ScribeOauthUtils(signIn, ScribeOauthUtils.OauthType.SIGN).excutLinkedIn();
        loseNetworkDuringLinkedIn(callback(signIn, LinkedInSignUpActivity.class), LinkedInSignUpActivity.class);
    }

    /**
     * A member that another account has is refused during sign-up, which goes back to the
     * sign-up profile; once signed up, EditProfile links LinkedIn and the link is kept.
     */
    @Test
    public void refusedLinkDuringSignUpGoesBackThenEditProfileLinksLinkedIn() throws Exception {
        // The pending account is built from the server's own record, passed as an extra and never
        // signed in, as during sign-up.
        Account signingUp = new Gson().fromJson(serverAccount("13800000002"), Account.class);
        Activity profile = start(SignEditProfileActivity.class,
                new Intent().putExtra(Navigator.EXTRA_ACCOUNT, signingUp));
        // This LinkedIn person already belongs to another account, so linking is refused.
        server.setLinkedInPerson("lnkd-wanglei", "Lei", "Wang", "wang.lei@cloudway.example");
        click(profile, R.id.btn_edit_connect_weichat);
        Activity connect = start(LinkedInConnectActivity.class, callback(profile, LinkedInConnectActivity.class));
        awaitToast("This LinkedIn member is linked to another account");
        // Advances the main looper 500 ms so work posted to run later, such as the return to the
        // profile, runs before nextStarted checks.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        profile = start(SignEditProfileActivity.class, nextStarted(connect, SignEditProfileActivity.class));
        assertFalse(profile.findViewById(R.id.checkbox_edit_connect).isSelected());
        // Continue finishes the sign-up even though linking failed; await waits until the account
        // is logged in.
        click(profile, R.id.btn_continue);
        await("signed up", AccountUtils::isLoggedIn);

        // A LinkedIn person that no account holds yet, so linking from EditProfile can succeed.
        server.setLinkedInPerson("lnkd-zhaomin", "Min", "Zhao", "min.zhao@example.com");
        Activity edit = start(EditProfileActivity.class, new Intent());
        click(edit, R.id.btn_edit_connect_weichat);
        Activity linked = start(LinkedInConnectActivity.class, callback(edit, LinkedInConnectActivity.class));
        await("link saved", () -> AccountUtils.getCurrentAccount().isConnectLinked());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        edit = start(EditProfileActivity.class, nextStarted(linked, EditProfileActivity.class));
        assertTrue(edit.findViewById(R.id.checkbox_edit_connect).isSelected());
        // The link is saved on the server record as well as in the local account.
        assertEquals("lnkd-zhaomin", serverAccount("13800000002").get("lnkdId").getAsString());
        // Read back as on the next start.
        assertTrue(new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(edit)
                .getString("pref_current_account", null), Account.class).isConnectLinked());
    }

    /**
     * During sign-up a successful link returns to the profile, keeps the account's own name
     * instead of LinkedIn's, and leaves the member signed out.
     */
    @Test
    public void signUpProfileLinksLinkedInForThePendingAccount() throws Exception {
        Account signingUp = new Gson().fromJson(serverAccount("13800000002"), Account.class);
        Activity profile = start(SignEditProfileActivity.class,
                new Intent().putExtra(Navigator.EXTRA_ACCOUNT, signingUp));
        click(profile, R.id.btn_edit_connect_weichat);
        Activity connect = start(LinkedInConnectActivity.class, callback(profile, LinkedInConnectActivity.class));
        // The connect screen goes back by starting the profile; peek leaves that intent for
        // nextStarted below.
        await("back to the profile", () -> shadowOf(connect).peekNextStartedActivity() != null);

        profile = start(SignEditProfileActivity.class, nextStarted(connect, SignEditProfileActivity.class));
        assertEquals("Chen Jing", text(profile, R.id.edit_profile_first_name));
        assertTrue(profile.findViewById(R.id.checkbox_edit_connect).isSelected());
        assertFalse(AccountUtils.isLoggedIn());
        assertEquals("lnkd-zhaomin", serverAccount("13800000002").get("lnkdId").getAsString());
    }

    @Test
    public void linkedInConnectShowsAnErrorWhenTheNetworkFails() throws Exception {
        // A signed-in account with no LinkedIn link, so the connect screen runs from EditProfile.
        signIn(new Gson().fromJson(serverAccount("13800000002"), Account.class));
        Activity edit = start(EditProfileActivity.class, new Intent());
        click(edit, R.id.btn_edit_connect_weichat);
        loseNetworkDuringLinkedIn(callback(edit, LinkedInConnectActivity.class), LinkedInConnectActivity.class);
    }

    /**
     * The callback's screen loses the network once LinkedIn has given the access token: reading
     * the profile fails, and so does the token exchange when the callback is opened again. Each
     * shows an error. The screen's tasks run one by one here, so the network goes between them.
     */
    void loseNetworkDuringLinkedIn(Intent callback, Class<? extends Activity> screen) throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTasks are collected here instead of run, so the test picks the moment each one
        // runs; remove(0) fails if the screen queued no task.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        start(screen, callback);
        // The first task, the token exchange, runs while the server is up.
        tasks.remove(0).run();
        // Delivers the first task's result on the main thread, which queues the profile read.
        ShadowLooper.idleMainLooper();
        server.stop();
        tasks.remove(0).run();
        awaitToast("Could not reach the server. Please try again.");
        // Clears the first toast so the next awaitToast only passes on a new error.
        ShadowToast.reset();
        // Reopening with the same callback repeats the token exchange, which now fails because the
        // server is stopped.
        start(screen, callback);
        tasks.remove(0).run();
        awaitToast("Could not reach the server. Please try again.");
    }

    /** SignIn's LinkedIn button, the browser, and the login screen of the callback, once it has gone on. */
    static Activity linkedInLogin() throws Exception {
        Activity signIn = start(SignInActivity.class, new Intent());
        click(signIn, R.id.btn_sign_in_wei_chat);
        Activity login = start(LinkedInLoginActivity.class, callback(signIn, LinkedInLoginActivity.class));
        // The login screen goes on by starting another activity; peek leaves it for the caller's
        // nextStarted.
        await("next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /**
     * Plays the browser: follows the authorize page that the screen opened (without following its
     * redirect) and returns the callback intent, checked to reach the expected activity.
     */
    static Intent callback(Activity from, Class<? extends Activity> expected) throws Exception {
        // Peek waits without taking the intent; getNextStartedActivity then takes it.
        await("browser page", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent browser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        HttpURLConnection connection = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        // With redirects off, the 302 response and its Location header stay readable instead of
        // being followed.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(connection.getHeaderField("Location")));
        // Resolves through the manifest's intent filters, which shows that the callback URI really
        // opens the expected screen.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(callback, 0);
        assertEquals(expected.getName(), target.activityInfo.name);
        return callback;
    }

    /**
     * Returns the row view at a position. Robolectric does no layout pass by itself, so the parent
     * swipe layout is measured and laid out at 480x800 and the list creates the holders it shows.
     * Without that, the holder lookup returns null.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        View swipe = (View) list.getParent();
        swipe.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        swipe.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the tweet text of the row at a position, after row() has laid it out.
     */
    static String tweetText(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.text_tweet_text)).getText().toString();
    }
}
