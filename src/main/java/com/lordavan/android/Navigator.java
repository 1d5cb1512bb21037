/*
 * Static helper that builds Intents for the app's screens and for outside apps, carrying extras
 * under the string keys declared here, so each receiving activity must read the same constants
 * back. Most starters put a model or an id into the Intent and start it from the given Context or
 * Activity, and several also log a Umeng event keyed by the conference id. Web links go through
 * startWebActivity, which either hands a prefixed URL to the system viewer or wraps the link in
 * that prefix and sends it to an implicit in-app action. The class keeps no state; every member is
 * static.
 */
package com.lordavan.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.lordavan.android.models.Account;
import com.lordavan.android.models.ConfBasic;
import com.lordavan.android.models.ConfCompany;
import com.lordavan.android.models.ConfConnection;
import com.lordavan.android.models.ConfCustom;
import com.lordavan.android.models.ConfDetail;
import com.lordavan.android.models.ConfImage;
import com.lordavan.android.models.ConfMember;
import com.lordavan.android.models.ConfMenu;
import com.lordavan.android.models.ConfSession;
import com.lordavan.android.models.ConfZip;
import com.lordavan.android.models.News;
import com.lordavan.android.ui.activities.AboutActivity;
import com.lordavan.android.ui.activities.AllNewsActivity;
import com.lordavan.android.ui.activities.ChatActivity;
import com.lordavan.android.ui.activities.CompanyActivity;
import com.lordavan.android.ui.activities.ConfDashboardActivity;
import com.lordavan.android.ui.activities.ConfDetailActivity;
import com.lordavan.android.ui.activities.ConfLaunchActivity;
import com.lordavan.android.ui.activities.ConfProgramActivity;
import com.lordavan.android.ui.activities.ConnectionDetailActivity;
import com.lordavan.android.ui.activities.CustomInfoActivity;
import com.lordavan.android.ui.activities.EditProfileActivity;
import com.lordavan.android.ui.activities.ForgetPasswordActivity;
import com.lordavan.android.ui.activities.MainActivity;
import com.lordavan.android.ui.activities.MyMessagesActivity;
import com.lordavan.android.ui.activities.MyNoteActivity;
import com.lordavan.android.ui.activities.NewsDetailActivity;
import com.lordavan.android.ui.activities.OfficialNewsActivity;
import com.lordavan.android.ui.activities.OneNewsActivity;
import com.lordavan.android.ui.activities.RatingActivity;
import com.lordavan.android.ui.activities.SessionDetailActivity;
import com.lordavan.android.ui.activities.SettingsActivity;
import com.lordavan.android.ui.activities.SignEditProfileActivity;
import com.lordavan.android.ui.activities.SpeakersDetailActivity;
import com.lordavan.android.ui.activities.TakeBeerActivity;
import com.lordavan.android.ui.activities.UserNoteWriteActivity;
import com.laputapp.model.BaseModel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class Navigator {
    /**
     * Key for a plain conference id string, written by the program, connection-detail and one-news
     * starters.
     */
    public static final String EXTRA_CONF_ID = "extra_conf_id";

    /**
     * extra constants
     */

    public static final String EXTRA_IS_CONNECT_SUCCESS = "extra_is_connect_success";
    /**
     * Boolean extra written only by startEditProfile.
     */
    public static final String EXTRA_IS_NOT_FROM_CONF = "extra_is_not_from_conf";

    /**
     * web link head
     */
    public static final String WEB_URL_OUT_HEAD = "CPHttp://direct?url=";

    public static final String EXTRA_USER_OTHER = "extra_user_other";
    public static final String EXTRA_USER_SCHEDULE = "extra_user_schedule";

    //choose photo
    public static final int RESULT_SELECT_PHOTO = 2001;
    /**
     * Request codes here and RESULT_USER_NOTE_WRITE share the 2001–2004 range; keep them distinct
     * so one activity's onActivityResult can tell the results apart.
     */
    public static final int RESULT_TAKE_PHOTO = 2003;

    public static final String EXTRA_PHOTO_URL = "extra_photo_url";

    /****************************************************************************
     * sigin/signup Activity
	 ****************************************************************************/
    public static void startSignEditProfile(Context context, Account account) {
        Intent intent = new Intent(context, SignEditProfileActivity.class);
        // EXTRA_ACCOUNT is declared further down; because it is a compile-time constant, its
        // position in the class has no effect on this use.
        intent.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(intent);
    }

    public static final String EXTRA_ACCOUNT = "extra_account";


    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_DATE = "extra_date";
    /**
     * Set only by startConfProgramActivity, so ConfProgramActivity can tell this launch path apart
     * from others.
     */
    public static final String ACTION_PROGRAM_FROM_SECHDULE = "com.lordavan.android.action_program_from_sechdule";

    public static void startConfProgramActivity(Context context, String confId, String type, CharSequence mShowDate) {
        Intent intent = new Intent(context, ConfProgramActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start succeed from a non-Activity Context, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_PROGRAM_FROM_SECHDULE);
        intent.putExtra(EXTRA_CONF_ID, confId);
        intent.putExtra(EXTRA_TYPE, type);
        // mShowDate must be non-null; toString turns whatever CharSequence the caller passes into
        // a plain String, so the receiver reads it with getStringExtra.
        intent.putExtra(EXTRA_DATE, mShowDate.toString());
        context.startActivity(intent);
    }

    /****************************************************************************
     * demo Activity
     ****************************************************************************/

    public static final String ACTION_DMEO_RECEIVE_MESSAGE = "action_receive_message";
	
	/****************************************************************************
     * main Activity
	 ****************************************************************************/

    public static final String EXTRA_MAIN_FROM_EVENT = "extra_main_from_event";
    /**
     * Only startMainActivityWithAction sets this action; that method adds no Intent flags, so any
     * clearing depends on how MainActivity handles the action.
     */
    public static final String ACTION_MAINACTIVITY_WITH_CLEAR = "com.lordavan.android.action_mainactivity_with_clear";

    public static void startMainActivityWithAction(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(ACTION_MAINACTIVITY_WITH_CLEAR);
        context.startActivity(intent);
    }
	
	/****************************************************************************
     * account
	 ****************************************************************************/

    public static void startEditProfile(Context context, boolean isNotFromConf) {
        // The boolean is always written, so the receiver gets the caller's value rather than a
        // default.
        Intent intent = new Intent(context, EditProfileActivity.class);
        intent.putExtra(EXTRA_IS_NOT_FROM_CONF, isNotFromConf);
        context.startActivity(intent);
    }

	/****************************************************************************
     * MyConf
	 ****************************************************************************/

    public final static String EXTRA_CONF_BASIC = "extra_conf_basic";
    public final static String EXTRA_CONF_DETAIL = "extra_conf_detail";
    public final static String EXTRA_CONF_ZIP = "extra_conf_zip";

    /**
     * The event is logged before the start, and confBasic.id is read first, so a null confBasic
     * throws before any navigation happens.
     */
    public static void startConfDashboard(Activity activity, ConfBasic confBasic) {
        Map<String, String> fParams = new HashMap<>();
        fParams.put("confId", confBasic.id);
        MobclickAgent.onEvent(activity, "Enter_conf_menu", fParams);
        Intent intent = new Intent(activity, ConfDashboardActivity.class);
        intent.putExtra(Navigator.EXTRA_CONF_BASIC, confBasic);
        // A null options Bundle means no transition options are passed, so this behaves like a
        // plain activity.startActivity.
        ActivityCompat.startActivity(activity, intent, null);
    }

    /**
     * Marks a dashboard launch made by the three-argument startConfDashboard overload.
     */
    public static final String ACTION_DASHBOARD_FORM_TAKEBEER = "com.lordavan.android.action_dashboard_form_takebeer";

    // form TakeBeer
    public static void startConfDashboard(Activity activity, ConfBasic confBasic, String action) {
        Map<String, String> fParams = new HashMap<>();
        fParams.put("confId", confBasic.id);
        MobclickAgent.onEvent(activity, "Enter_conf_menu", fParams);
        Intent intent = new Intent(activity, ConfDashboardActivity.class);
        // Apart from this action, the Intent matches the one the two-argument overload builds, and
        // the same analytics event is logged.
        intent.setAction(ACTION_DASHBOARD_FORM_TAKEBEER);
        intent.putExtra(Navigator.EXTRA_CONF_BASIC, confBasic);
        ActivityCompat.startActivity(activity, intent, null);
    }

    public static void startForgetPassword(Activity activity) {
        Intent intent = new Intent(activity, ForgetPasswordActivity.class);
        ActivityCompat.startActivity(activity, intent, null);
    }

    public static void startConfDetail(Activity activity, ConfBasic basic) {
        Intent intent = new Intent(activity, ConfDetailActivity.class);
        // putExtra returns the same Intent, so the basic model is attached inline before the
        // start.
        ActivityCompat.startActivity(activity, intent.putExtra(EXTRA_CONF_BASIC, basic), null);
    }

    public static final String EXTRA_CONF_MEMBER = "extra_conf_member";

    /**
     * Unlike startConfDashboard, logging follows the launch here, so the screen has already
     * started by the time member.confId is read.
     */
    public static void startSpeakersDetailActivity(Activity activity, ConfMember member) {
        Intent intent = new Intent(activity, SpeakersDetailActivity.class);
        intent.putExtra(EXTRA_CONF_MEMBER, member);
        ActivityCompat.startActivity(activity, intent, null);
        Map<String, String> fParams = new HashMap<>();
        fParams.put("confId", member.confId);
        MobclickAgent.onEvent(activity, "Enter_speaker", fParams);
    }

    /**
     * Shared by the session-detail and rating starters, so both receivers read the session under
     * one key.
     */
    public static final String EXTRA_CONF_SESSION = "extra_conf_session";
    public static void startSessionDetailActivity(Activity activity, ConfSession session) {
        Intent intent = new Intent(activity, SessionDetailActivity.class);
        intent.putExtra(EXTRA_CONF_SESSION, session);
        // The Umeng event comes after the start, with session.confId as its only parameter.
        ActivityCompat.startActivity(activity, intent, null);
        Map<String, String> fParams = new HashMap<>();
        fParams.put("confId", session.confId);
        MobclickAgent.onEvent(activity, "Enter_session", fParams);
    }

    /**
     * Starts the rating screen with the same session key as session detail, and logs no analytics
     * event.
     */
    public static void startRatingActivity(Activity activity, ConfSession session) {
        Intent intent = new Intent(activity, RatingActivity.class);
        intent.putExtra(EXTRA_CONF_SESSION, session);
        ActivityCompat.startActivity(activity, intent, null);
    }

	/****************************************************************************
     * User note write Activity
	 ****************************************************************************/

    public static final String EXTRA_USER_NOTE_MODEL = "extra_model";
    /**
     * The type travels as the text from its toString, so the receiver must parse that text back.
     */
    public static final String EXTRA_USER_NOTE_EXTRA_TYPE = "extra_user_note_extra_type";

    public static void startUserNoteWriteActivity(Activity activity, BaseModel model, UserNoteWriteActivity.ExtraType extraType) {
        Intent intent = new Intent(activity, UserNoteWriteActivity.class);
        intent.putExtra(EXTRA_USER_NOTE_MODEL, model);
        intent.putExtra(EXTRA_USER_NOTE_EXTRA_TYPE, extraType.toString());
        // Started for a result; the caller's onActivityResult receives RESULT_USER_NOTE_WRITE as
        // its request code once the note screen finishes.
        ActivityCompat.startActivityForResult(activity, intent, RESULT_USER_NOTE_WRITE, null);
    }
    /**
     * Declared after its first use, which works because it is a compile-time constant.
     */
    public static final int RESULT_USER_NOTE_WRITE = 2004;

	/****************************************************************************
     * MyNote Activity
	 ****************************************************************************/

    public static void startMyNoteActivity(Activity activity) {
        Intent intent = new Intent(activity, MyNoteActivity.class);
        ActivityCompat.startActivity(activity, intent, null);
    }

	/****************************************************************************
     * connection Activity
	 ****************************************************************************/

    public final static String EXTRA_CONF_CONNECTION = "extra_conf_connection";
    public final static String EXTRA_SEARCH_STRING = "extra_search_string";
    public final static String EXTRA_CONNECTION_DETAIL = "extra_connection_detail";

    public static void startConnectionDetailActivity(Activity activity, ConfConnection connection, String confId) {
        Intent intent = new Intent(activity, ConnectionDetailActivity.class);
        // The connection goes under EXTRA_CONNECTION_DETAIL, while the chat starter uses
        // EXTRA_CONF_CONNECTION, so the two receivers read the same model type under different
        // keys.
        intent.putExtra(EXTRA_CONNECTION_DETAIL, connection);
        // The conference id is passed separately and is also the only parameter of the
        // Enter_connection event below.
        intent.putExtra(EXTRA_CONF_ID, confId);
        ActivityCompat.startActivity(activity, intent, null);
        Map<String, String> fParams = new HashMap<>();
        fParams.put("confId", confId);
        MobclickAgent.onEvent(activity, "Enter_connection", fParams);
    }

	/****************************************************************************
     * chat Activity
	 ****************************************************************************/

    public static void startMyMessagesActivity(Context context) {
        Intent intent = new Intent(context, MyMessagesActivity.class);
        context.startActivity(intent);
    }

    public static void startChatActivity(Context context, ConfConnection userOther) {
        // Builds, fills and starts the Intent in one chained expression.
        context.startActivity(new Intent(context, ChatActivity.class).putExtra(EXTRA_CONF_CONNECTION, userOther));
    }

	/****************************************************************************
     * News Activity
	 ****************************************************************************/

    public final static String EXTRA_CONF_NEWS = "extra_conf_news";

    public static void startAllNewsActivity(Context context) {
        Intent intent = new Intent(context, AllNewsActivity.class);
        context.startActivity(intent);
    }

    public static void startOneNewsActivity(Context context, String confId, String name) {
        Intent intent = new Intent(context, OneNewsActivity.class);
        // The title goes under the platform's standard EXTRA_TITLE key, the same key the implicit
        // menu and web intents use.
        intent.putExtra(Intent.EXTRA_TITLE, name);
        context.startActivity(intent.putExtra(EXTRA_CONF_ID, confId));
    }

    // news detail
    public static void startNewsDetailActivity(Context context, News news) {
        // The news model is attached under EXTRA_CONF_NEWS, the only key the news-detail screen
        // gets from this helper.
        context.startActivity(new Intent(context, NewsDetailActivity.class).putExtra(EXTRA_CONF_NEWS, news));
    }

    public static void startOfficialNewsActivity(Context context) {
        Intent intent = new Intent(context, OfficialNewsActivity.class);
        context.startActivity(intent);
    }

	/****************************************************************************
     * Common Activity
	 ****************************************************************************/

    public static void startActivity(Activity activity, ConfMenu confMenu) {
        // The menu's data string becomes the Intent's data URI, so its scheme and content decide
        // what the handling activity shows.
        Uri data = Uri.parse(confMenu.data);
        // Implicit action: the system picks whichever activity declares it, and if none does,
        // startActivity throws ActivityNotFoundException, because no resolveActivity check is made
        // here, unlike composeEmail and startAppStore.
        Intent intent = new Intent("com.lordavan.android.chinese");
        intent.setData(data);
        intent.putExtra(Intent.EXTRA_TITLE, confMenu.name);
        activity.startActivity(intent);
    }

    public final static String EXTRA_CONF_IMAGE = "extra_conf_image";

    public static void startConfLanuchActivity(Activity activity, ConfImage confImage) {
        Intent intent = new Intent(activity, ConfLaunchActivity.class);
        // The image model is the only extra the launch screen gets.
        intent.putExtra(EXTRA_CONF_IMAGE, confImage);
        activity.startActivity(intent);
    }

    //TakeBeerActivity
    public static void startTakeBeerActivity(Activity activity, ConfBasic confBasic, ConfDetail confDetail, ConfZip confZip) {
        Intent intent = new Intent(activity, TakeBeerActivity.class);
        intent.putExtra(EXTRA_CONF_BASIC, confBasic);
        intent.putExtra(EXTRA_CONF_DETAIL, confDetail);
        intent.putExtra(EXTRA_CONF_ZIP, confZip);
        activity.startActivity(intent);
        // Passing 0, 0 right after startActivity suppresses the enter and exit animations; it must
        // follow the start call to affect this transition.
        activity.overridePendingTransition(0, 0);
    }

    public final static String EXTRA_CONF_MENU = "extra_conf_menu";
    public final static String EXTRA_CONF_MAP = "extra_conf_map";
    public final static String EXTRA_CONF_CUSTOM = "extra_conf_custom";

    // conf dashBoard custom item
    public static void startCustomActivity(Context context, ConfCustom confCustom) {
        Intent intent = new Intent(context, CustomInfoActivity.class);
        intent.putExtra(EXTRA_CONF_CUSTOM, confCustom);
        // Logging follows the launch and reads confCustom.confId for the Enter_custom_item event.
        context.startActivity(intent);
        Map<String, String> fParams = new HashMap<>();
        fParams.put("confId", confCustom.confId);
        MobclickAgent.onEvent(context, "Enter_custom_item", fParams);
    }

    public static final String EXTRA_CONF_COMPANY = "extra_conf_company";

    public static void startCompanyActivity(Context context, ConfCompany company) {
        Intent intent = new Intent(context, CompanyActivity.class);
        intent.putExtra(EXTRA_CONF_COMPANY, company);
        // As with custom items, the Enter_company event is logged after the start, keyed by the
        // company's confId.
        context.startActivity(intent);
        Map<String, String> fParams = new HashMap<>();
        fParams.put("confId", company.confId);
        MobclickAgent.onEvent(context, "Enter_company", fParams);
    }

	/****************************************************************************
     * start WebActivity
	 ****************************************************************************/

    public static void startWebActivity(Context context, String title, String linkUrl) {
        // Links that already begin with the prefix (the match is case-sensitive) open outside the
        // app; all other links are wrapped and routed in-app. A null linkUrl throws here.
        if (linkUrl.startsWith(WEB_URL_OUT_HEAD)) {
            // replace strips every occurrence of the prefix, not just the leading one, and the
            // remainder is passed on unencoded; for example, the prefix followed by X becomes X.
            startOutWebActivity(context, linkUrl.replace(WEB_URL_OUT_HEAD, ""));
        } else {
            // Uri.encode escapes the characters that would break the url parameter; for example,
            // a/b?c=d becomes a%2Fb%3Fc%3Dd, so the whole link stays in one query value after the
            // prefix.
            Uri data = Uri.parse(WEB_URL_OUT_HEAD + Uri.encode(linkUrl));
            // Sent to the same implicit in-app action as startActivity(ConfMenu), with the title
            // under EXTRA_TITLE.
            Intent intent = new Intent("com.lordavan.android.chinese");
            intent.putExtra(Intent.EXTRA_TITLE, title);
            intent.setData(data);
            context.startActivity(intent);
        }
    }

    public static void startOutWebActivity(Context context, String outurl) {
        Intent intent = new Intent();
        // This string equals Intent.ACTION_VIEW, so the system picks a viewer by the URI's scheme;
        // with no handler and no resolveActivity check, the start throws
        // ActivityNotFoundException.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(outurl);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void startMainActivityFromEvent(Context context, boolean fromEvent) {
        Intent intent = new Intent(context, MainActivity.class);
        // The flag is always written, so the receiver can tell a false value from an absent one
        // only by its default.
        intent.putExtra(EXTRA_MAIN_FROM_EVENT, fromEvent);
        context.startActivity(intent);
    }

    public static void startSettingsActivity(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }
    public static void startAboutActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

	/****************************************************************************
     * General Intent
	 ****************************************************************************/

    public static void composeEmail(Context context, String[] addresses) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")); // only email apps should handle this
        // EXTRA_EMAIL takes a String array of recipients, which the mail app pre-fills in the To
        // field.
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        // Checking resolveActivity first avoids an ActivityNotFoundException and shows a short
        // toast instead when no mail app is installed.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "No email client, install one and try again.", Toast.LENGTH_SHORT).show();
        }
    }

    public static void startAppStore(Context context, String appId) {
        // appId is appended unencoded to the market details URI, so it should be a plain package
        // name.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        // Same guard as composeEmail: a toast replaces the start when no store app can handle the
        // market scheme.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "No application store app, install one and try again.", Toast.LENGTH_SHORT).show();
        }
    }

	/****************************************************************************
     * Constant
	 ****************************************************************************/

    public final static int COMMON_POST_DELAY = 500;
}
