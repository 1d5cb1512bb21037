/*
 * Drives the account screens end to end with Robolectric against the stub server: text is typed
 * into EditTexts, buttons are clicked, the test waits for toasts, and each started intent is
 * followed by building the next activity from it. Results are checked on both sides: the account
 * AccountUtils saved, and the server's record read back over HTTP with login, which takes the MD5
 * hex of the password just as the app sends it. The tests rely on the server's seeded accounts:
 * 13800000001 (Wang Lei, id 1) and 13800000002 (Chen Jing, id 2, password 123456). Gallery stands
 * in for the system media provider when a gallery pick is tested.
 */
package com.lordavan.android.jobs;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.Account;
import com.lordavan.android.ui.activities.EditProfileActivity;
import com.lordavan.android.ui.activities.ForgetPasswordActivity;
import com.lordavan.android.ui.activities.MainActivity;
import com.lordavan.android.ui.activities.SignEditProfileActivity;
import com.lordavan.android.ui.activities.SignInActivity;
import com.lordavan.android.ui.activities.SignUpActivity;
import com.lordavan.android.ui.activities.UseCameraActivity;
import com.lordavan.android.ui.activities.WebViewActivity;
import com.lordavan.android.ui.activities.WelcomeActivity;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.SignUtils;
import com.lordavan.stubserver.Server;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, sign up, reset password, edit profile and photo. */
public class AccountJobsTest extends JobTest {

    /**
     * The wrong password must leave nobody signed in. The right one saves account 2, and only then
     * does the chain Sign in to Welcome to Main run.
     */
    @Test
    public void signInRefusesWrongPasswordThenSavesAccountAndGoesOnToMain() {
        Activity signIn = start(SignInActivity.class, new Intent());
        type(signIn, R.id.edit_sign_in_phone, "13800000002");
        type(signIn, R.id.edit_sign_in_password, "654321");
        click(signIn, R.id.btn_done);
        awaitToast("Wrong phone number or password");
        assertFalse(AccountUtils.isLoggedIn());

        type(signIn, R.id.edit_sign_in_password, "123456");
        click(signIn, R.id.btn_done);
        awaitToast("Welcome back, Chen Jing");
        assertEquals(2, AccountUtils.getCurrentAccount().id);
        // Navigation after the toast is posted to the looper, so it is advanced 500 ms before the
        // started intent is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Activity welcome = start(WelcomeActivity.class, nextStarted(signIn, WelcomeActivity.class));
        nextStarted(welcome, MainActivity.class);
    }

    @Test
    public void signUpWithSmsCodeThenProfileIsSavedOnServer() throws Exception {
        SignUpActivity signUp = start(SignUpActivity.class, new Intent());
        type(signUp, R.id.edit_sign_up_name, "Li Na");
        type(signUp, R.id.edit_sign_in_phone, "13900000003");
        click(signUp, R.id.btn_sign_catpha_get);
        awaitToast("A verification code was sent to 13900000003");
        // Server.lastCode returns the code the stub server issued for this phone, which replaces
        // reading the SMS.
        type(signUp, R.id.edit_sign_in_catpha, Server.lastCode("13900000003"));
        type(signUp, R.id.edit_sign_up_password, "secret7");
        click(signUp, R.id.btn_done);
        awaitToast("Done");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent next = nextStarted(signUp, SignEditProfileActivity.class);

        Activity profile = start(SignEditProfileActivity.class, next);
        // The name typed on the sign-up screen must reach the profile screen through the intent,
        // so its first-name field is already filled.
        assertEquals("Li Na", text(profile, R.id.edit_profile_first_name));
        type(profile, R.id.edit_profile_company, "Jade Labs");
        type(profile, R.id.edit_profile_tile, "Designer");
        click(profile, R.id.btn_continue);
        awaitToast("Welcome, Li Na");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Back on Welcome with the sign-up screens cleared, as after sign-in.
        assertTrue((nextStarted(profile, WelcomeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The account is read back from the server by logging in with the MD5 of "secret7"; its
        // fields sit under "data".
        JsonObject saved = login("13900000003", SignUtils.md5Encode("secret7")).getAsJsonObject("data");
        assertEquals("Jade Labs", saved.get("company").getAsString());
        assertEquals("Designer", saved.get("position").getAsString());
        // The id the server assigned and the id saved locally must agree, which shows the local
        // account came from the server's answer.
        assertEquals(saved.get("id").getAsInt(), AccountUtils.getCurrentAccount().id);
        assertEquals("Jade Labs", AccountUtils.getCurrentAccount().company);
    }

    @Test
    public void resetPasswordThenSignInWithTheNewOne() throws Exception {
        Activity signIn = start(SignInActivity.class, new Intent());
        click(signIn, R.id.text_sign_in_password_forget);
        Activity forget = start(ForgetPasswordActivity.class, nextStarted(signIn, ForgetPasswordActivity.class));
        type(forget, R.id.edit_forget_phone, "13800000001");
        click(forget, R.id.btn_forget_catpha_get);
        awaitToast("A verification code was sent to 13800000001");
        type(forget, R.id.edit_forget_catpha, Server.lastCode("13800000001"));
        type(forget, R.id.edit_forget_password, "changed9");
        click(forget, R.id.btn_done);
        awaitToast("Your password was changed");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Activity signInAgain = start(SignInActivity.class, nextStarted(forget, SignInActivity.class));

        // After the reset the old password must fail; the server answers code 3 for it.
        assertEquals(3, login("13800000001", SignUtils.md5Encode("123456")).get("code").getAsInt());
        type(signInAgain, R.id.edit_sign_in_phone, "13800000001");
        type(signInAgain, R.id.edit_sign_in_password, "changed9");
        click(signInAgain, R.id.btn_done);
        awaitToast("Welcome back, Wang Lei");
        assertEquals(1, AccountUtils.getCurrentAccount().id);
    }

    /** A reset that the server refuses (a wrong code) stays on the screen. */
    @Test
    public void resetPasswordWithWrongCodeStaysOnTheScreen() {
        Activity forget = start(ForgetPasswordActivity.class, new Intent());
        type(forget, R.id.edit_forget_phone, "13800000001");
        type(forget, R.id.edit_forget_catpha, "000000");
        type(forget, R.id.edit_forget_password, "changed9");
        click(forget, R.id.btn_done);
        awaitToast("Wrong verification code");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // A refused reset must start no screen; null means the screen did not move on to sign-in.
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void editProfileAndCameraPhotoReachTheServer() throws Exception {
        // Signs in directly with the server's record parsed into an Account, without going through
        // the sign-in screen.
        signIn(new Gson().fromJson(serverAccount("13800000002"), Account.class));
        Context context = RuntimeEnvironment.getApplication();
        Activity edit = startEditProfileFromDrawer();
        assertEquals("Finance", text(edit, R.id.edit_profile_industry));
        type(edit, R.id.edit_profile_industry, "Insurance");
        type(edit, R.id.edit_profile_summary, "Mobile insurance products.");
        click(edit, R.id.btn_continue);
        awaitToast("Profile saved");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        nextStarted(edit, MainActivity.class);
        JsonObject saved = serverAccount("13800000002");
        assertEquals("Insurance", saved.get("industry").getAsString());
        assertEquals("Mobile insurance products.", saved.get("summary").getAsString());
        assertEquals("Insurance", AccountUtils.getCurrentAccount().industry);

        // The photo: the dialog's camera button opens UseCameraActivity, which asks the system camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A fresh edit screen is started, because the first one finished and went on to Main.
        edit = startEditProfileFromDrawer();
        ShadowActivity.IntentForResult toCamera = choosePhotoSource(edit, DialogInterface.BUTTON_POSITIVE);
        assertEquals(UseCameraActivity.class.getName(), toCamera.intent.getComponent().getClassName());
        // Request code 2003 marks a camera answer, as 2001 marks a gallery answer in the next
        // test; the edit screen tells the two apart by these codes.
        assertEquals(2003, toCamera.requestCode);

        // Gives the capture intent a handler to resolve to; UseCameraActivity's launch of the
        // system camera relies on one existing.
        installApp(MediaStore.ACTION_IMAGE_CAPTURE, null);
        Activity camera = start(UseCameraActivity.class, toCamera.intent);
        ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes where the app's FileProvider uri points (external cache, "photos" root).
        assertEquals("com.lordavan.android.fileprovider", output.getAuthority());
        // No real camera runs, so the test writes a picture itself to the external-cache file
        // named by the last segment of the FileProvider uri.
        writePicture(new File(context.getExternalCacheDir(), output.getLastPathSegment()));
        // RESULT_OK goes back to UseCameraActivity, which must then finish. Its own result code
        // and intent are then handed on to the edit screen as the answer to request 2003.
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        shadowOf(edit).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        // The upload finishes off the main thread, so await polls until AccountUtils holds the
        // photo URL.
        await("photo uploaded", () -> AccountUtils.getCurrentPhoto() != null);
        assertUploadedJpeg(AccountUtils.getCurrentPhoto());
    }

    /** The gallery (request 2001) answers a MediaStore uri, whose file is uploaded as a JPEG. */
    @Test
    public void galleryPhotoIsUploaded() throws Exception {
        signIn(new Gson().fromJson(serverAccount("13800000001"), Account.class));
        Context context = RuntimeEnvironment.getApplication();
        // The field is static because Robolectric creates the provider instance itself, so the
        // test cannot pass the file through a constructor.
        Gallery.sFile = new File(context.getCacheDir(), "picked.png");
        writePicture(Gallery.sFile);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Activity edit = startEditProfileFromDrawer();
        ShadowActivity.IntentForResult pick = choosePhotoSource(edit, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(2001, pick.requestCode);
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7)));

        await("photo uploaded", () -> AccountUtils.getCurrentPhoto() != null);
        assertUploadedJpeg(AccountUtils.getCurrentPhoto());
    }

    @Test
    public void signUpPolicyLinksOpenTheWebView() {
        SignUpActivity signUp = start(SignUpActivity.class, new Intent());
        TextView policy = (TextView) signUp.findViewById(R.id.text_sign_up_policy);
        Spanned text = (Spanned) policy.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The policy text must hold exactly two clickable spans, one for each label the match
        // below accepts.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            assertTrue(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString()
                    .matches("Terms of Use|Privacy Policy"));
            // The span starts an intent rather than the activity, so resolveActivity checks that
            // the intent reaches WebViewActivity, whether it names it directly or not.
            link.onClick(policy);
            Intent web = shadowOf(signUp).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(),
                    signUp.getPackageManager().resolveActivity(web, 0).activityInfo.name);
            Activity page = start(WebViewActivity.class, web);
            assertEquals("http://www.conference-portal.example/",
                    shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    /** Input the screens refuse before asking the server, and what the server refuses. */
    @Test
    public void signInAndSignUpRefuseBadInput() throws Exception {
        Activity signIn = start(SignInActivity.class, new Intent());
        click(signIn, R.id.btn_done);
        // These checks fail before any server call and show their toast at once, so the latest
        // toast is read directly instead of awaited.
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
        type(signIn, R.id.edit_sign_in_phone, "13800000002");
        click(signIn, R.id.btn_done);
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());

        SignUpActivity signUp = start(SignUpActivity.class, new Intent());
        type(signUp, R.id.edit_sign_up_name, "Li Na");
        // "139-0000" is refused on the phone, before any code is requested.
        type(signUp, R.id.edit_sign_in_phone, "139-0000");
        click(signUp, R.id.btn_sign_catpha_get);
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.edit_sign_in_phone, "13900000003");
        type(signUp, R.id.edit_sign_in_catpha, "000000");
        type(signUp, R.id.edit_sign_up_password, "short");
        click(signUp, R.id.btn_done);
        assertEquals("The password needs at least 6 characters", ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.edit_sign_up_password, "secret-pw");

        // No code was sent, so the server refuses the sign-up and no account is made.
        click(signUp, R.id.btn_done);
        awaitToast("Wrong verification code");
        assertNull(shadowOf(signUp).getNextStartedActivity());
        // Code 2 on login shows the refused sign-up left no account on the server for this phone.
        assertEquals(2, login("13900000003", SignUtils.md5Encode("secret-pw")).get("code").getAsInt());
    }

    /** After a code is sent its button waits 60 s before it can send another. */
    @Test
    public void captchaButtonCountsDownSixtySeconds() {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, new Intent());
        type(forget, R.id.edit_forget_phone, "13800000002");
        click(forget, R.id.btn_forget_catpha_get);
        awaitToast("A verification code was sent to 13800000002");
        TextView button = (TextView) forget.findViewById(R.id.btn_forget_catpha_get);
        // After 1 s the label reads 59 s. At 59 s in total the button is still disabled; at 60 s
        // it is enabled again with its first label.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(button.isEnabled());
        assertEquals("Resend in 59 s", button.getText().toString());
        ShadowLooper.idleMainLooper(58, TimeUnit.SECONDS);
        assertFalse(button.isEnabled());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(button.isEnabled());
        assertEquals("Get code", button.getText().toString());
    }

    /** The system's media provider, as far as the gallery's answer needs: the picked file's path. */
    public static class Gallery extends ContentProvider {
        static File sFile;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A single row with only the DATA column, the file path the edit screen reads from the
            // picked uri.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{sFile.getPath()});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** EditProfile as the drawer header opens it (Navigator.startEditProfile(activity, false)). */
    static Activity startEditProfileFromDrawer() {
        // WelcomeActivity is built but not set up; it only serves as the activity Navigator starts
        // EditProfile from.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).get();
        Navigator.startEditProfile(welcome, false);
        return start(EditProfileActivity.class, nextStarted(welcome, EditProfileActivity.class));
    }

    /** Taps the photo, then the dialog's camera (positive) or gallery (negative) button. */
    static ShadowActivity.IntentForResult choosePhotoSource(Activity edit, int button) {
        click(edit, R.id.image_edit_profile_camera);
        // The first idle lets the photo-source dialog appear; the one after the click lets the
        // activity start be recorded before it is read.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(edit).getNextStartedActivityForResult();
    }

    static void writePicture(File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            // A 640 by 480 PNG. The quality value is ignored for PNG, and the file is deliberately
            // not a JPEG, so the upload check shows the app re-encodes it.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The server lists the photo under the account and serves it as a JPEG. */
    static void assertUploadedJpeg(String photoUrl) throws Exception {
        assertEquals(photoUrl, serverAccount(AccountUtils.getCurrentAccount().phone).get("photo").getAsString());
        HttpURLConnection get = (HttpURLConnection) new URL(photoUrl).openConnection();
        assertEquals(200, get.getResponseCode());
        byte[] jpeg = get.getInputStream().readAllBytes();
        // A JPEG begins with bytes 0xFF 0xD8. (0xFF << 8) | 0xD8 gives 0xffd8, while a PNG would
        // give 0x8950.
        assertEquals(0xffd8, (jpeg[0] & 0xff) << 8 | (jpeg[1] & 0xff));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static JsonObject login(String phone, String md5) throws Exception {
        // The password field carries the MD5 hex, so callers pass SignUtils.md5Encode of the plain
        // password.
        return call("POST", "/account/login", "phone=" + phone + "&password=" + md5);
    }
}
