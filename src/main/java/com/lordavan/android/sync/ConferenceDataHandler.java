package com.lordavan.android.sync;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.lordavan.android.event.BusProvider;
import com.lordavan.android.event.ParseDataCompleteEvent;
import com.lordavan.android.io.CompaniesHandler;
import com.lordavan.android.io.ConfDetailHandler;
import com.lordavan.android.io.CustomsHandler;
import com.lordavan.android.io.ImagesHandler;
import com.lordavan.android.io.JSONHandler;
import com.lordavan.android.io.MapsHandler;
import com.lordavan.android.io.MembersHandler;
import com.lordavan.android.io.MenuTabsHandler;
import com.lordavan.android.io.MenusHandler;
import com.lordavan.android.io.SessionsHandler;
import com.lordavan.android.io.SpeakersSessionsHandler;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.utils.LogUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Imports conference packages into the database. A package is one JSON object whose top-level keys
 * each hold a JSON array of one kind of record, in the JSON form of its model:
 * <pre>
 * { "details": [ConfDetail...], "sessions": [ConfSession...],
 *   "speakers_sessions": [SpeakersSession...], "members": [ConfMember...],
 *   "companies": [ConfCompany...], "maps": [ConfMap...], "customs": [ConfCustom...],
 *   "images": [ConfImage...], "tabs": [ConfTab...], "menus": [ConfMenu...] }
 * </pre>
 * Keys may be missing; unknown keys are skipped. Every handler adds its writes to one batch,
 * applied in one transaction, after which a ParseDataCompleteEvent is posted.
 */
public class ConferenceDataHandler {
	private static final String TAG = LogUtils.makeLogTag(ConferenceDataHandler.class);

	private static final String DATA_KEY_DETAILS = "details";
	private static final String DATA_KEY_SESSIONS = "sessions";
	private static final String DATA_KEY_SPEAKERS_SESSIONS = "speakers_sessions";
	private static final String DATA_KEY_MEMBERS = "members";
	private static final String DATA_KEY_COMPANIES = "companies";
	private static final String DATA_KEY_MAPS = "maps";
	private static final String DATA_KEY_CUSTOMS = "customs";
	private static final String DATA_KEY_IMAGES = "images";
	private static final String DATA_KEY_TABS = "tabs";
	private static final String DATA_KEY_MENUS = "menus";

	/** The order in which the handlers add their operations to the batch. */
	private static final String[] DATA_KEYS_IN_ORDER = {
			DATA_KEY_DETAILS,
			DATA_KEY_SESSIONS,
			DATA_KEY_SPEAKERS_SESSIONS,
			DATA_KEY_MEMBERS,
			DATA_KEY_COMPANIES,
			DATA_KEY_MAPS,
			DATA_KEY_CUSTOMS,
			DATA_KEY_IMAGES,
			DATA_KEY_TABS,
			DATA_KEY_MENUS
	};

	private Context mContext;

	/** The handler of each top-level key; filled anew by every applyConferenceData. */
	private HashMap<String, JSONHandler> mHandlerForKey = new HashMap<String, JSONHandler>();

	public ConferenceDataHandler(Context context) {
		mContext = context;
	}

	/**
	 * Parses the package bodies, writes their records in one batch and posts
	 * ParseDataCompleteEvent. Nothing is written, and no event posted, when a body is not valid
	 * JSON or the batch fails.
	 *
	 * @param dataBodies        package JSON texts, processed in order
	 * @param dataTimestamp     when the data was last updated on the server (logged)
	 * @param downloadsAllowed  whether extra downloads may be started; a package carries its
	 *                          images in its zip, so none are needed
	 * @throws IOException when a body cannot be parsed or the batch cannot be applied
	 */
	public void applyConferenceData(String[] dataBodies, String dataTimestamp,
			boolean downloadsAllowed) throws IOException {
		LogUtils.LOGD(TAG, "Applying data from " + dataBodies.length
				+ " files, timestamp " + dataTimestamp);

		mHandlerForKey.clear();
		mHandlerForKey.put(DATA_KEY_DETAILS, new ConfDetailHandler(mContext));
		mHandlerForKey.put(DATA_KEY_SESSIONS, new SessionsHandler(mContext));
		mHandlerForKey.put(DATA_KEY_SPEAKERS_SESSIONS, new SpeakersSessionsHandler(mContext));
		mHandlerForKey.put(DATA_KEY_MEMBERS, new MembersHandler(mContext));
		mHandlerForKey.put(DATA_KEY_COMPANIES, new CompaniesHandler(mContext));
		mHandlerForKey.put(DATA_KEY_MAPS, new MapsHandler(mContext));
		mHandlerForKey.put(DATA_KEY_CUSTOMS, new CustomsHandler(mContext));
		mHandlerForKey.put(DATA_KEY_IMAGES, new ImagesHandler(mContext));
		mHandlerForKey.put(DATA_KEY_TABS, new MenuTabsHandler(mContext));
		mHandlerForKey.put(DATA_KEY_MENUS, new MenusHandler(mContext));

		for (String dataBody : dataBodies) {
			processDataBody(dataBody);
		}

		ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
		for (String key : DATA_KEYS_IN_ORDER) {
			mHandlerForKey.get(key).makeContentProviderOperations(batch);
		}

		LogUtils.LOGD(TAG, "Applying " + batch.size() + " content provider operations.");
		try {
			mContext.getContentResolver().applyBatch(ConfPlusContract.CONTENT_AUTHORITY, batch);
		} catch (RemoteException e) {
			throw new IOException("Applying the conference data failed: " + e.getMessage());
		} catch (OperationApplicationException e) {
			throw new IOException("Applying the conference data failed: " + e.getMessage());
		} catch (RuntimeException e) {
			// e.g. a null in a NOT NULL column; the provider has rolled the batch back
			throw new IOException("Applying the conference data failed: " + e.getMessage());
		}

		BusProvider.getInstance().post(new ParseDataCompleteEvent());
	}

	/**
	 * Hands the value of each known top-level key to its handler. ConfDetailHandler reads one
	 * detail per call, so it gets the elements of its array one by one (a single object is also
	 * accepted).
	 */
	private void processDataBody(String dataBody) throws IOException {
		JsonReader reader = new JsonReader(new StringReader(dataBody));
		JsonParser parser = new JsonParser();
		try {
			reader.setLenient(true);
			reader.beginObject();
			while (reader.hasNext()) {
				String key = reader.nextName();
				JSONHandler handler = mHandlerForKey.get(key);
				if (handler == null) {
					LogUtils.LOGW(TAG, "Skipping unknown key in conference data json: " + key);
					reader.skipValue();
					continue;
				}
				JsonElement element = parser.parse(reader);
				if (DATA_KEY_DETAILS.equals(key) && element.isJsonArray()) {
					for (JsonElement detail : element.getAsJsonArray()) {
						handler.process(detail);
					}
				} else {
					handler.process(element);
				}
			}
			reader.endObject();
		} catch (RuntimeException e) {
			// Gson reports malformed or mistyped JSON with unchecked exceptions.
			throw new IOException("Bad conference data json: " + e.getMessage());
		} finally {
			reader.close();
		}
	}
}
