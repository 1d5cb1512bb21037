/*
 * Keeps the stored conference menu tabs in step with a JSON array of tabs by producing content
 * provider operations. process parses the array into mTabs keyed by id.
 * makeContentProviderOperations compares mTabs with the hashcode and conference of every stored
 * tab, loaded by loadTabHashCodes. With no stored tabs it deletes the table and inserts all tabs.
 * Otherwise it inserts new tabs, updates tabs whose hashcode changed and deletes stored tabs of
 * imported conferences that no longer appear. process must run before operations are built.
 */
package com.lordavan.android.io;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lordavan.android.models.ConfTab;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.laputapp.utilities.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MenuTabsHandler extends JSONHandler {
  private static final String TAG = LogUtils.makeLogTag(MenuTabsHandler.class);

  /**
   * Tabs parsed by process, keyed by id. A duplicate id keeps the last tab parsed.
   */
  private HashMap<String, ConfTab> mTabs = Maps.newHashMap();

  public MenuTabsHandler(Context context) {
    super(context);
  }

  @Override
  public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {
    final Uri tabsUri = ConfPlusContract.ConfMenuTabs.CONTENT_URI;

    // (incremental update optimization)
    // Before we start overwriting things, load what tabs we already have,
    // so we can optimize by only updating those conf info that actually change.
    HashMap<String, String> localTabConfs = Maps.newHashMap();
    // A null result means the query failed or found no rows, which forces a full update.
    // localTabConfs receives each stored tab's conference.
    HashMap<String, String> localTabs = loadTabHashCodes(localTabConfs);
    boolean incrementalUpdate = (localTabs != null && localTabs.size() > 0);
    // tabs_to_skip protects incoming ids from the delete pass. confs_imported restricts deletes to
    // conferences present in this import.
    HashSet< String > tabs_to_skip=new HashSet<String>();
    HashSet< String > confs_imported=new HashSet<String>();

    if (incrementalUpdate) {
      LogUtils.LOGD(TAG, "Doing incremental update for tabs.");
    } else {
      LogUtils.LOGD(TAG, "Doing full (non-incremental) update for tabs.");
      // Placed first in the list so that the table delete runs before the inserts that follow it.
      list.add(ContentProviderOperation.newDelete(tabsUri).build());
    }

    int updates = 0;
    for (ConfTab tab : mTabs.values()) {
      String tabId = tab.id;
      String tabHashcode = tab.getImportHashCode();

      tabs_to_skip.add( tabId );
      confs_imported.add( tab.confId );

      if (incrementalUpdate) {
        // is this tab already registered?
        if (localTabs.containsKey(tabId)) {
          if (localTabs.get(tabId).equals(tabHashcode)) {
            // Similarly, we didn't change, so no need to update.
            continue;
          }
        }
      }

      // we need to update this tab
      updates++;
      // Insert if the tab is not stored, which is every tab in a full update. Update if it is
      // stored with a different hashcode.
      buildTab( (!incrementalUpdate || !localTabs.containsKey(tab.id)), tab, list);
    }

    int deletes = 0;
    if (incrementalUpdate) {
      for (String tabId : localTabs.keySet()) {
	  // Only stored tabs of the conferences being imported; other conferences' tabs stay.
	  if( !tabs_to_skip.contains( tabId ) && confs_imported.contains( localTabConfs.get( tabId ) )) {
	    // Example: stored T1(c1), T2(c1) and T3(c2), with an import of T1(c1) and T4(c1). T4 is
	    // inserted, T2 is deleted, and T3 stays because c2 was not imported.
	    buildDeleteOperation( tabId, list );
	    deletes++;
	  }
      }
    }

    // The total reported is the size of mTabs, not the table size after the batch.
    LogUtils.LOGD(TAG, "Tabs: " + (incrementalUpdate ? "INCREMENTAL" : "FULL") + " update. " + updates +
           " to update, " + deletes + " to delete. New total: " + mTabs.size());
  }


  /*
   * Build an insert or update operation for this tab
   */
  void buildTab(boolean newTab, ConfTab tab, ArrayList<ContentProviderOperation> list) {
    final Uri tabsUri = ConfPlusContract.ConfMenuTabs.CONTENT_URI;
    final Uri thisTabUri = ConfPlusContract.ConfMenuTabs.buildConfMenuTabUri(tab.id);
    ContentProviderOperation.Builder builder;
    // An insert targets the tabs collection URI, while an update targets the URI of this tab id.
    if (newTab) {
      builder = ContentProviderOperation.newInsert(tabsUri);
    } else {
      builder = ContentProviderOperation.newUpdate(thisTabUri);
    }
    builder.withValue("tab_id", tab.id);
    builder.withValue("conf_id", tab.confId);
    builder.withValue("title", tab.title);
    builder.withValue("sorted", tab.sorted);
    // Saving the hashcode lets the next import skip an unchanged tab.
    builder.withValue("menu_tab_import_hashcode", tab.getImportHashCode());
    list.add(builder.build());
  }

  void buildDeleteOperation(String id, List<ContentProviderOperation> list) {
    Uri tagUri = ConfPlusContract.ConfMenuTabs.buildConfMenuTabUri(id);
    list.add(ContentProviderOperation.newDelete(tagUri).build());
  }

  @Override
  public void process(JsonElement element) {
    Gson gson = new Gson();
    // Parsed tabs are merged into mTabs, so several process calls build one combined set.
    ConfTab[] tabs = gson.fromJson(element, ConfTab[].class);

    for( ConfTab conf_tab : tabs )
	mTabs.put( conf_tab.id, conf_tab );
  }

  /**
   * Load a mapping of tab ID ==> tab hashcode for all tabs in the database, and each
   * one's conference into confIds. If anything goes wrong, returns null.
   */
  private HashMap<String, String> loadTabHashCodes(HashMap<String, String> confIds) {
    Uri uri = ConfPlusContract.ConfMenuTabs.CONTENT_URI;

    LogUtils.LOGD(TAG, "Loading tab hashcodes for tab import optimization.");

    // Every stored tab is read, regardless of conference.
    Cursor cursor = mContext.getContentResolver().query(uri, TabHashcodeQuery.PROJECTION, null, null, null);

    if (cursor != null && cursor.getCount() >= 1) {
      HashMap<String, String> hashes = Maps.newHashMap();

      while (cursor.moveToNext()) {
        String tabId = cursor.getString(TabHashcodeQuery.TAB_ID);
        String hashcode = cursor.getString(TabHashcodeQuery.MENU_TAB_IMPORT_HASHCODE);
        // Null becomes an empty string so the hashcode comparison in makeContentProviderOperations
        // cannot throw.
        if (hashcode == null) {
          hashcode = "";
        }
        hashes.put(tabId, hashcode);
        // Fills the caller's conference map alongside the hashcodes.
        confIds.put(tabId, cursor.getString(TabHashcodeQuery.CONF_ID));
      }

      LogUtils.LOGD(TAG, "Tab hashcodes loaded for " + hashes.size() + " tabs.");
      cursor.close();
      return hashes;
    }

    // Reached for a null or empty cursor. The caller will do a full update.
    LogUtils.LOGW(TAG, "Warning: failed to load tab hashcodes. Not optimizing tab import.");
    if (cursor != null) {
      cursor.close();
    }

    return null;
  }

  private interface TabHashcodeQuery {
    /**
     * These column positions are read through the constants below and must stay in the same order.
     */
    String[] PROJECTION = {
      "_id",
      "tab_id",
      "menu_tab_import_hashcode",
      "conf_id",
    };

    int _ID = 0;
    int TAB_ID = 1;
    int MENU_TAB_IMPORT_HASHCODE = 2;
    int CONF_ID = 3;
  }
}
