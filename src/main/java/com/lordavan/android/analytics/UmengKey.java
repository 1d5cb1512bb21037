/*
 * Turns user actions into analytics reports. Each string constant is an event id, and each static
 * helper reports under one of those ids. A helper sends either an empty map or a map holding one
 * conference id under the key "confId". The helpers keep no state between calls, so any screen may
 * call them in any order. Session-based helpers read the id from a ConfSession; the rest take it
 * as a String or send no parameters.
 */
package com.lordavan.android.analytics;

import com.lordavan.android.LordaVan;
import com.lordavan.android.models.ConfSession;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Event ids plus one helper per event. Every helper sends through MobclickAgent.onEvent with the
 * application context from LordaVan. Each call builds a fresh map, so no parameters carry over
 * between events.
 */
public class UmengKey {
	
	/**
	 * The analytics service receives these values as they stand, so editing a value starts a new
	 * event id in reports rather than renaming the old one. Only some of these ids have a helper
	 * in this class.
	 */
	public final static String FLURRY_SIGNUP = "Sign_up";
	public final static String FLURRY_SIGNUP_SUCCEEDED = "Sign_up_succeeded";
	public final static String FLURRY_LOGIN = "Login";
	public final static String FLURRY_LOGIN_SUCCEEDED = "Login_succeeded";
	public final static String FLURRY_LOGIN_FAILED = "Login_failed";
	public final static String FLURRY_LINKEDIN_LOGIN_SUCCEEDED = "Login_with_LinkedIn_succeeded";
	public final static String FLURRY_LINKEDIN_LOGIN_FAILED = "Login_with_LinkedIn_failed";
	public final static String FLURRY_SWITCHTO_LOGIN = "Switch_to_login";
	public final static String FLURRY_SWITCHTO_SIGNUP = "Switch_to_signup";
	public final static String FLURRY_SWITCHTO_ALLCONF= "Switch_to_all_conference_list";
	public final static String FLURRY_SWITCHTO_MYCONF = "Switch_to_favorite_conference_list";
	public final static String FLURRY_SWITCHTO_UPCOMING = "Switch_to_upcoming_conference_list";
	public final static String FLURRY_SWITCHTO_WEICHAT_LOGIN = "Switch_to_weichat_login";
	public final static String FLURRY_ADD_TO_SCHEDULE = "Add_to_schedule";
	public final static String FLURRY_ADD_ALARM_FOR_SCHEDULE = "Add_alarm_for_schedule";
	public final static String FLURRY_REMOVE_FROM_SCHEDULE = "Remove_form_schedule";
	public final static String FLURRY_RATE_SESSION_SUBMITE = "Rate_session_submit";
	public final static String FLURRY_RATE_SESSION_SHOW = "Rate_session_show";
	public final static String FLURRY_MAINMENU_EVENTS = "Main_menu_my_events";
	public final static String FLURRY_MAINMENU_NOTES = "Main_menu_my_notes";
	public final static String FLURRY_MAINMENU_MESSAGES = "Main_menu_my_messages";
	public final static String FLURRY_MAINMENU_SETTINGS = "Main_menu_settings";
	/**
	 * Program through Custom_Info are eleven entries, the same count as the MENU_ codes below but
	 * declared in a different order, so pairing them by position does not line up.
	 */
	public final static String FLURRY_CONF_PROGRAM = "Program";	
	public final static String FLURRY_CONF_SPEAKERS= "Speakers";
	public final static String FLURRY_CONF_CONNECTIONS= "Connections";
	public final static String FLURRY_CONF_MAPS = "Maps";
	public final static String FLURRY_CONF_EXHIBITORS = "Exhibitors";
	public final static String FLURRY_CONF_SPONSORS = "Sponsors";
	public final static String FLURRY_CONF_GENERAL_INFOMATION = "General_Infomation";
	public final static String FLURRY_CONF_MY_SCHEDULE = "My_Schedule";
	public final static String FLURRY_CONF_SOCIAL_MEDIA = "Social_Media";
	public final static String FLURRY_CONF_CUSTOM_POLLING = "Custom_Polling";
	public final static String FLURRY_CONF_CUSTOM_INFO = "Custom_Info";
	public final static String FLURRY_NOTE_CREATED = "Notes_create";
	public final static String FLURRY_NOTE_UPDATED = "Notes_update";
	public final static String FLURRY_NOTE_SEND = "Notes_send";
	public final static String FLURRY_NOTE_DELETE = "Notes_delete";
	public final static String FLURRY_REMOVE_CONF_FROM_FAVORITE="Remove_conf_from_favorite";
	public final static String FLURRY_ENTER_CONF_NEWS = "Enter_conf_news";
	public final static String FLURRY_ENTER_CHAT_PAGE = "Enter_chat_page";
	public final static String FLURRY_ENTER_OFFICAL_NEWS = "Enter_offical_news";
	public final static String FLURRY_ENTER_ONE_CONF_NEWS_LIST = "Enter_one_conf_news_list";
	public final static String FLURRY_ENTER_CONF_NEWS_DETAIL = "Enter_conf_news_detail";
	public final static String FLURRY_ENTER_NOTE = "Enter_notes";
	public final static String FLURRY_ENTER_CONF_MENU = "Enter_conf_menu";
	public final static String FLURRY_ENTER_CONF_DETAIL = "Enter_conf_detail";
	public final static String FLURRY_ENTER_CONF_DETAIL_MAP = "Enter_conf_detail_map";
	public final static String FLURRY_START_DOWNLOADING = "Start_downloading";
	public final static String FLURRY_ENTER_SESSION = "Enter_session";
	public final static String FLURRY_ENTER_SPEAKER = "Enter_speaker";
	public final static String FLURRY_ENTER_COMPANY = "Enter_company";
	public final static String FLURRY_ENTER_CONNECTION = "Enter_connection";
	public final static String FLURRY_TWEET_POSTED = "Tweet_posted";
	public final static String FLURRY_SWITCH_TO_ONE_MAP = "Switch_to_one_map";
	public final static String FLURRY_CLICK_CONF_LAUNCH_ADS= "Click_conf_launch_ads";
	public final static String FLURRY_CLICK_CONF_FOOTER_ADS= "Click_conf_footer_ads";
	public final static String FLURRY_PRIVATE_CONF= "Private_conference_accessed";
	public final static String FLURRY_ENTER_CUSTOMIZED= "Enter_custom_item";
	
	/**
	 * These are consecutive codes from 12 to 22 with no gaps or repeats, so a new entry that takes
	 * 23 keeps them distinct.
	 */
	public final static int MENU_PROGRAM = 12;
	public final static int MENU_SPEAKERS = 13;
	public final static int MENU_MAPS = 14;
	public final static int MENU_SPONSORS = 15;
	public final static int MENU_EXHIBITORS = 16;
	public final static int MENU_GENERAL_INFOMATION = 17;
	public final static int MENU_CONNECTIONS = 18;
	public final static int MENU_MY_SCHEDULE = 19;
	public final static int MENU_SOCIAL_MEDIA = 20;
	public final static int MENU_CUSTOM_POLLING = 21;
	public final static int MENU_CUSTOM_INFO = 22;
	

	/**
	 * Reads schedule.confId before reporting, so a null schedule throws NullPointerException and
	 * nothing is sent. A null confId is stored as a null map value, which HashMap permits.
	 */
	public static void doFlurryScheduleAdd(ConfSession schedule) {
		Map<String, String> fParams = new HashMap<String, String>();
		fParams.put("confId", schedule.confId);
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_ADD_TO_SCHEDULE, fParams);
	}
	
	/**
	 * Sends the same payload as doFlurryScheduleAdd under a different id. Adding a session and
	 * then setting its alarm therefore yields two events with the same confId.
	 */
	public static void doFlurryScheduleAlarm(ConfSession schedule) {
		Map<String, String> fParams = new HashMap<String, String>();
		fParams.put("confId", schedule.confId);
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_ADD_ALARM_FOR_SCHEDULE, fParams);
	}
	
	/**
	 * Removal has its own id rather than a flag on the add event, so the add count alone never
	 * shrinks when sessions are removed.
	 */
	public static void doFlurryScheduleRemove(ConfSession schedule) {
		Map<String, String> fParams = new HashMap<String, String>();
		fParams.put("confId", schedule.confId);
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_REMOVE_FROM_SCHEDULE, fParams);
	}
	
	/**
	 * Only confId is sent and no other session field, so two sessions with equal confId produce
	 * identical events.
	 */
	public static void doFlurryRateSessionSubmit(ConfSession schedule) {
		Map<String, String> fParams = new HashMap<String, String>();
		fParams.put("confId", schedule.confId);
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_RATE_SESSION_SUBMITE, fParams);
	}
	
	/**
	 * Pairs with the submit helper: for one confId, 40 shows and 10 submits means 25% of shown
	 * rating forms were submitted.
	 */
	public static void doFlurryRateSessionShow(ConfSession schedule) {
		Map<String, String> fParams = new HashMap<String, String>();
		fParams.put("confId", schedule.confId);
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_RATE_SESSION_SHOW, fParams);
	}
	
	/**
	 * The main-menu helpers pass an empty map rather than null, so onEvent always gets a non-null
	 * map with zero entries.
	 */
	public static void doFlurryMainMenuEvent() {
		Map<String, String> fParams = new HashMap<String, String>();
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_MAINMENU_EVENTS, fParams);
	}
	
	public static void doFlurryMainMenuNotes() {
		Map<String, String> fParams = new HashMap<String, String>();
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_MAINMENU_NOTES, fParams);
	}
	
	public static void doFlurryMainMenuMessages() {
		Map<String, String> fParams = new HashMap<String, String>();
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_MAINMENU_MESSAGES, fParams);
	}
	
	public static void doFlurryMainMenuSettings() {
		Map<String, String> fParams = new HashMap<String, String>();
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_MAINMENU_SETTINGS, fParams);
	}
	
	/**
	 * Takes the id as a plain String so callers without a ConfSession can report it. The value is
	 * not checked, so an empty or null id is sent as given.
	 */
	public static void doFlurryEnterNote(String conferenceId) {
		Map<String, String> fParams = new HashMap<String, String>();
		fParams.put("confId", conferenceId);
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_ENTER_NOTE, fParams);
	}
	
	/**
	 * Create and update use distinct ids with the same confId payload. A note created once and
	 * then edited twice yields one create event and two update events.
	 */
	public static void doFlurryNoteCreate(String conferenceId) {
		Map<String, String> fParams = new HashMap<String, String>();
		fParams.put("confId", conferenceId);
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_NOTE_CREATED, fParams);
	}
	
	public static void doFlurryNoteUpdate(String conferenceId) {
		Map<String, String> fParams = new HashMap<String, String>();
		fParams.put("confId", conferenceId);
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_NOTE_UPDATED, fParams);
	}
	
	/**
	 * Unlike create and update, send and delete carry no confId, so these events cannot be split
	 * per conference.
	 */
	public static void doFlurryNoteSend() {
		Map<String, String> fParams = new HashMap<String, String>();
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_NOTE_SEND, fParams);
	}
	
	public static void doFlurryNoteDelete() {
		Map<String, String> fParams = new HashMap<String, String>();
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_NOTE_DELETE, fParams);
	}
	
	/**
	 * The general news and chat helpers carry no parameters; only the per-conference news helpers
	 * below attach a confId.
	 */
	public static void doFlurryEnterConfNews() {
		Map<String, String> fParams = new HashMap<String, String>();
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_ENTER_CONF_NEWS, fParams);
	}
	
	public static void doFlurryEnterOfficalNews() {
		Map<String, String> fParams = new HashMap<String, String>();
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_ENTER_OFFICAL_NEWS, fParams);
	}
	
	public static void doFlurryEnterChatPage() {
		Map<String, String> fParams = new HashMap<String, String>();
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_ENTER_CHAT_PAGE, fParams);
	}
	
	/**
	 * Uses the same "confId" key as every other helper, so all conference-scoped events can be
	 * grouped by one parameter name.
	 */
	public static void doFlurryEnterOneConfNewsList(String confId) {
		Map<String, String> fParams = new HashMap<String, String>();
		fParams.put("confId", confId);
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_ENTER_ONE_CONF_NEWS_LIST, fParams);
	}
	
	public static void doFlurryEnterConfNewsDetail(String confId) {
		Map<String, String> fParams = new HashMap<String, String>();
		fParams.put("confId", confId);
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_ENTER_CONF_NEWS_DETAIL, fParams);
	}
	
	/**
	 * Reports only the confId and not which map was chosen, so switching between two maps of one
	 * conference sends identical events.
	 */
	public static void doFlurrySwitchToMap(String confId) {
		Map<String, String> fParams = new HashMap<String, String>();
		fParams.put("confId", confId);
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_SWITCH_TO_ONE_MAP, fParams);
	}
	
	/**
	 * Launch and footer ad clicks differ only in event id. Three footer clicks in one conference
	 * give three events with the same confId.
	 */
	public static void doFlurryClickConfLaunchAds(String conferenceId) {
		Map<String, String> fParams = new HashMap<String, String>();
		fParams.put("confId", conferenceId);
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_CLICK_CONF_LAUNCH_ADS, fParams);
	}
	
	public static void doFlurryClickConfFooterAds(String conferenceId) {
		Map<String, String> fParams = new HashMap<String, String>();
		fParams.put("confId", conferenceId);
		MobclickAgent.onEvent(LordaVan.getAppContext(), FLURRY_CLICK_CONF_FOOTER_ADS, fParams);
	}

}
