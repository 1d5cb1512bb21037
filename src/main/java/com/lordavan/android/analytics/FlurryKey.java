/*
 * Names the analytics events the app records and offers static helpers that log some of them to
 * the Flurry agent with context parameters. Each helper builds a fresh map and always puts the
 * current account id under "userId". It then adds whatever ids it is given and passes the map to
 * FlurryAgent.logEvent under one of the name constants. No state is kept between calls, and the
 * MENU_ ints are not read by any method here.
 */
package com.lordavan.android.analytics;

import com.lordavan.android.models.ConfSession;
import com.lordavan.android.utils.AccountUtils;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryKey {

    /**
     * Each value is the literal event name handed to Flurry. Editing a string changes what is
     * recorded, but renaming the constant does not. Only some of these names are logged by this
     * class's own helpers.
     */
    public static final String FLURRY_SIGNUP = "Sign_up";
    public static final String FLURRY_LOGIN = "Login";
    public static final String FLURRY_PRIVATE_CONF = "Private_conference_accessed";
    public static final String FLURRY_SWITCHTO_MYCONF = "Switch_to_favorite_conference_list";
    public static final String FLURRY_SWITCHTO_UPCOMING = "Switch_to_upcoming_conference_list";
    public static final String FLURRY_SWITCHTO_ALLCONF = "Switch_to_all_conference_list";
    public static final String FLURRY_ENTER_CONF_DETAIL = "Enter_conf_detail";
    public static final String FLURRY_ENTER_CONF_DETAIL_MAP = "Enter_conf_detail_map";
    public static final String FLURRY_ENTER_NOTE = "Enter_notes";
    public static final String FLURRY_START_DOWNLOADING = "Start_downloading";
    public static final String FLURRY_ENTER_CONF_MENU = "Enter_conf_menu";
    public static final String FLURRY_SWITCHTO_LOGIN = "Switch_to_login";
    public static final String FLURRY_SWITCHTO_LINKEDIN_LOGIN = "Switch_to_LinkedIn_login";
    public static final String FLURRY_LINKEDIN_LOGIN_SUCCEEDED = "Login_with_LinkedIn_succeeded";
    public static final String FLURRY_LINKEDIN_LOGIN_FAILED = "Login_with_LinkedIn_failed";
    public static final String FLURRY_SIGNUP_SUCCEEDED = "Sign_up_succeeded";
    public static final String FLURRY_LOGIN_SUCCEEDED = "Login_succeeded";
    public static final String FLURRY_LOGIN_FAILED = "Login_failed";
    /**
     * The FLURRY_CONF_ names from Program to Custom_Info pair by suffix with the MENU_ ints below:
     * FLURRY_CONF_PROGRAM goes with MENU_PROGRAM, and so on through FLURRY_CONF_CUSTOM_INFO and
     * MENU_CUSTOM_INFO.
     */
    public static final String FLURRY_CONF_PROGRAM = "Program";
    public static final String FLURRY_CONF_SPEAKERS = "Speakers";
    public static final String FLURRY_CONF_MAPS = "Maps";
    public static final String FLURRY_CONF_SPONSORS = "Sponsors";
    public static final String FLURRY_CONF_EXHIBITORS = "Exhibitors";
    public static final String FLURRY_CONF_GENERAL_INFOMATION = "General_Infomation";
    public static final String FLURRY_CONF_CONNECTIONS = "Connections";
    public static final String FLURRY_CONF_MY_SCHEDULE = "My_Schedule";
    public static final String FLURRY_CONF_SOCIAL_MEDIA = "Social_Media";
    public static final String FLURRY_CONF_CUSTOM_POLLING = "Custom_Polling";
    public static final String FLURRY_CONF_CUSTOM_INFO = "Custom_Info";

    public static final String FLURRY_SWITCHTO_SIGNUP = "Switch_to_signup";
    public static final String FLURRY_REMOVE_CONF_FROM_FAVORITE = "Remove_conf_from_favorite";
    public static final String FLURRY_ENTER_SPEAKER = "Enter_speaker";
    public static final String FLURRY_ENTER_SESSION = "Enter_session";
    public static final String FLURRY_ADD_ALARM_FOR_SCHEDULE = "Add_alarm_for_schedule";
    /**
     * Logged by doFlurryScheduleAdd. The remove name two lines down is logged by
     * doFlurryScheduleRemove with the same three parameters.
     */
    public static final String FLURRY_ADD_TO_SCHEDULE = "Add_to_schedule";
    public static final String FLURRY_REMOVE_FROM_SCHEDULE = "Remove_form_schedule";
    public static final String FLURRY_ENTER_ONE_CONF_NEWS_LIST = "Enter_one_conf_news_list";
    public static final String FLURRY_ENTER_CONF_NEWS_DETAIL = "Enter_conf_news_detail";
    public static final String FLURRY_RATE_SESSION_SUBMITE = "Rate_session_submit";
    public static final String FLURRY_RATE_SESSION_SHOW = "Rate_session_show";
    public static final String FLURRY_MAINMENU_EVENTS= "Main_menu_my_events";
    public static final String FLURRY_MAINMENU_NOTES = "Main_menu_my_notes";
    public static final String FLURRY_MAINMENU_MESSAGES = "Main_menu_my_messages";
    public static final String FLURRY_MAINMENU_SETTINGS = "Main_menu_settings";
    public static final String FLURRY_ENTER_CONF_NEWS = "Enter_conf_news";
    public static final String FLURRY_ENTER_OFFICAL_NEWS = "Enter_offical_news";
    public static final String FLURRY_ENTER_CHAT_PAGE = "Enter_chat_page";
    public static final String FLURRY_ENTER_COMPANY= "Enter_company";
    public static final String FLURRY_CLICK_CONF_LAUNCH_ADS= "Click_conf_launch_ads";
    public static final String FLURRY_CLICK_CONF_FOOTER_ADS= "Click_conf_footer_ads";
    public static final String FLURRY_TWEET_POSTED= "Tweet_posted";
    public static final String FLURRY_SWITCH_TO_ONE_MAP = "Switch_to_one_map";
    public static final String FLURRY_ENTER_CUSTOMIZED = "Enter_custom_item";
    public static final String FLURRY_ENTER_CONNECTION = "Enter_connection";



    /**
     * Note lifecycle names. Create and update are logged with conference, type and sId context,
     * while send and delete carry only the user id.
     */
    public static final String FLURRY_NOTE_CREATED = "Notes_create";
    public static final String FLURRY_NOTE_UPDATED = "Notes_update";
    public static final String FLURRY_NOTE_SEND = "Notes_send";
    public static final String FLURRY_NOTE_DELETE = "Notes_delete";

    /**
     * Eleven consecutive ints, 12 through 22, one per FLURRY_CONF_ name above and in the same
     * order. Nothing in this class converts between the two lists, so adding a menu entry means
     * adding to both by hand.
     */
    public static final int MENU_PROGRAM = 12;
    public static final int MENU_SPEAKERS=13;
    public static final int MENU_MAPS=14;
    public static final int MENU_SPONSORS=15;
    public static final int MENU_EXHIBITORS=16;
    public static final int MENU_GENERAL_INFOMATION=17;
    public static final int MENU_CONNECTIONS=18;
    public static final int MENU_MY_SCHEDULE=19;
    public static final int MENU_SOCIAL_MEDIA=20;
    public static final int MENU_CUSTOM_POLLING=21;
    public static final int MENU_CUSTOM_INFO=22;


    /** log event with ConfSession details. **/
    public static void doFlurryScheduleAdd(ConfSession session){
        // Parameters go in a new HashMap on each call: "userId" is the decimal string of the
        // current account id (account 42 becomes "42"), "sessId" comes from session.id and
        // "confId" from session.confId. A null session throws NullPointerException at the first
        // field read, after the account id has been fetched.
        Map<String,String> fParams = new HashMap<String,String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId", Integer.toString(userId));
        fParams.put("sessId", session.id);
        fParams.put("confId", session.confId);
        FlurryAgent.logEvent(FlurryKey.FLURRY_ADD_TO_SCHEDULE, fParams);
    }


    /**
     * Same three parameters as doFlurryScheduleAdd, recorded under the add-alarm name instead.
     */
    public static void doFlurryScheduleAlarm(ConfSession session){
        Map<String,String> fParams = new HashMap<String,String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId", Integer.toString(userId));
        fParams.put("sessId", session.id);
        fParams.put("confId", session.confId);
        FlurryAgent.logEvent(FlurryKey.FLURRY_ADD_ALARM_FOR_SCHEDULE, fParams);
    }

    /** log event with ConfSession details. **/
    public static void doFlurryScheduleRemove(ConfSession session){
        // Mirrors the add helper with identical keys, so add and remove events for one session
        // carry the same sessId and confId values.
        Map<String,String> fParams = new HashMap<String,String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId",Integer.toString(userId));
        fParams.put("sessId", session.id);
        fParams.put("confId", session.confId);
        FlurryAgent.logEvent(FlurryKey.FLURRY_REMOVE_FROM_SCHEDULE, fParams);
    }

    /**
     * Rating submit and rating show share one parameter set built from the ConfSession; only the
     * event name tells them apart.
     */
    public static void doFlurryRateSessionSubmit(ConfSession session){
        Map<String,String> fParams = new HashMap<String,String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId",Integer.toString(userId));
        fParams.put("sessId", session.id);
        fParams.put("confId", session.confId);
        FlurryAgent.logEvent(FlurryKey.FLURRY_RATE_SESSION_SUBMITE, fParams);
    }

    /**
     * Same userId, sessId and confId as the submit helper, logged under the show name.
     */
    public static void doFlurryRateSessionShow(ConfSession session){
        Map<String,String> fParams = new HashMap<String,String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId",Integer.toString(userId));
        fParams.put("sessId", session.id);
        fParams.put("confId", session.confId);
        FlurryAgent.logEvent(FlurryKey.FLURRY_RATE_SESSION_SHOW, fParams);
    }

    /**
     * The four main-menu helpers send only "userId", so these events carry no conference or
     * session context.
     */
    public static void doFlurryMainMenuEvent(){
        Map<String,String> fParams = new HashMap<String,String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId",Integer.toString(userId));
        FlurryAgent.logEvent(FlurryKey.FLURRY_MAINMENU_EVENTS, fParams);
    }

    public static void doFlurryMainMenuNotes(){
        Map<String,String> fParams = new HashMap<String,String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId",Integer.toString(userId));
        FlurryAgent.logEvent(FlurryKey.FLURRY_MAINMENU_NOTES, fParams);
    }

    public static void doFlurryMainMenuMessages(){
        Map<String,String> fParams = new HashMap<String,String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId",Integer.toString(userId));
        FlurryAgent.logEvent(FlurryKey.FLURRY_MAINMENU_MESSAGES, fParams);
    }
    public static void doFlurryMainMenuSettings(){
        Map<String,String> fParams = new HashMap<String,String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId",Integer.toString(userId));
        FlurryAgent.logEvent(FlurryKey.FLURRY_MAINMENU_SETTINGS, fParams);
    }

    /**
     * The note helpers record the note's context under "confId", "type" and "sId", stored exactly
     * as passed. HashMap accepts null values, so a null argument still reaches logEvent as a null
     * entry rather than failing here.
     */
    public static void doFlurryEnterNote(String confId, String type, String sId){
        Map<String,String> fParams = new HashMap<String,String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId",Integer.toString(userId));
        fParams.put("confId",confId);
        fParams.put("type",type);
        fParams.put("sId",sId);
        FlurryAgent.logEvent(FlurryKey.FLURRY_ENTER_NOTE, fParams);
    }

    /**
     * Same keys as doFlurryEnterNote, so entering, creating and updating a note can be grouped by
     * confId, type and sId.
     */
    public static void doFlurryNoteCreate(String confId, String type, String sId){
        Map<String,String> fParams = new HashMap<String,String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId",Integer.toString(userId));
        fParams.put("confId",confId);
        fParams.put("type",type);
        fParams.put("sId",sId);
        FlurryAgent.logEvent(FlurryKey.FLURRY_NOTE_CREATED, fParams);
    }

    /**
     * Identical to the create helper except for the event name.
     */
    public static void doFlurryNoteUpdate(String confId, String type, String sId){
        Map<String,String> fParams = new HashMap<String,String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId",Integer.toString(userId));
        fParams.put("confId",confId);
        fParams.put("type",type);
        fParams.put("sId",sId);
        FlurryAgent.logEvent(FlurryKey.FLURRY_NOTE_UPDATED, fParams);
    }

    /**
     * Unlike create and update, send takes no arguments and records only the user.
     */
    public static void doFlurryNoteSend(){
        Map<String,String> fParams = new HashMap<String,String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId",Integer.toString(userId));
        FlurryAgent.logEvent(FlurryKey.FLURRY_NOTE_SEND, fParams);
    }

    /**
     * Delete, like send, records only the user, so which note was deleted is not part of the
     * event.
     */
    public static void doFlurryNoteDelete(){
        Map<String,String> fParams = new HashMap<String,String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId",Integer.toString(userId));
        FlurryAgent.logEvent(FlurryKey.FLURRY_NOTE_DELETE, fParams);
    }


    /**
     * The general conference-news and official-news helpers differ only in event name, and neither
     * names a conference. doFlurryEnterOneConfNewsList adds confId.
     */
    public static void doFlurryEnterConfNews(){
        Map<String,String> fParams = new HashMap<String,String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId",Integer.toString(userId));
        FlurryAgent.logEvent(FlurryKey.FLURRY_ENTER_CONF_NEWS, fParams);
    }

    public static void doFlurryEnterOfficalNews(){
        Map<String,String> fParams = new HashMap<String,String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId",Integer.toString(userId));
        FlurryAgent.logEvent(FlurryKey.FLURRY_ENTER_OFFICAL_NEWS, fParams);
    }

    /**
     * The other participant goes under "otherId" as passed, next to the caller's own id under
     * "userId".
     */
    public static void doFlurryEnterChatPage(String otherUserId){
        Map<String,String> fParams = new HashMap<String,String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId",Integer.toString(userId));
        fParams.put("otherId",otherUserId);
        FlurryAgent.logEvent(FlurryKey.FLURRY_ENTER_CHAT_PAGE, fParams);
    }

    /**
     * The per-conference news list adds only "confId" to the user id.
     */
    public static void doFlurryEnterOneConfNewsList( String confId){
        Map<String,String> fParams = new HashMap<String, String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId",Integer.toString(userId));
        fParams.put("confId",confId);
        FlurryAgent.logEvent(FlurryKey.FLURRY_ENTER_ONE_CONF_NEWS_LIST, fParams);
    }

    /** log event with ConfNews. **/
    public static void doFlurryEnterConfNewsDetail(String confId, String newsId){
        // The detail view adds "newsId" to the conference id, giving one level more context than
        // the list event.
        Map<String,String> fParams = new HashMap<String, String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId",Integer.toString(userId));
        fParams.put("confId",confId);
        fParams.put("newsId",newsId);
        FlurryAgent.logEvent(FlurryKey.FLURRY_ENTER_CONF_NEWS_DETAIL, fParams);
    }

    /** log event with ConfMap Id. **/
    public static void doFlurrySwitchToMap(String confId, String mapId){
        // Records which map of which conference was shown, under "confId" and "mapId".
        Map<String,String> fParams = new HashMap<String, String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId",Integer.toString(userId));
        fParams.put("confId", confId);
        fParams.put("mapId",mapId);
        FlurryAgent.logEvent(FlurryKey.FLURRY_SWITCH_TO_ONE_MAP, fParams);
    }

    /**
     * Launch and footer ad clicks share the keys "confId" and "imageId"; the event name records
     * which of the two ads was clicked.
     */
    public static void doFlurryClickConfLaunchAds(String confId, String imageId){
        Map<String,String> fParams = new HashMap<String, String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId", Integer.toString(userId));
        fParams.put("confId",confId);
        fParams.put("imageId", imageId);
        FlurryAgent.logEvent(FlurryKey.FLURRY_CLICK_CONF_LAUNCH_ADS, fParams);
    }

    public static void doFlurryClickConfFooterAds(String confId, String imageId){
        Map<String,String> fParams = new HashMap<String, String>();
        int userId = (AccountUtils.getCurrentAccountId());
        fParams.put("userId", Integer.toString(userId));
        fParams.put("confId",confId);
        fParams.put("imageId", imageId);
        // Logged under the footer name; otherwise the same as doFlurryClickConfLaunchAds.
        FlurryAgent.logEvent(FlurryKey.FLURRY_CLICK_CONF_FOOTER_ADS, fParams);

    }
}
