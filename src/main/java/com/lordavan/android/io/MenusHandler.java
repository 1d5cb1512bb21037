/*
 * Builds content provider operations that bring the stored conference menus in line with a JSON
 * array of menus. process parses the array into mMenus keyed by id, and
 * makeContentProviderOperations diffs that set against the menu id, hashcode and conference read
 * by loadMenuHashCodes. If nothing can be read, it deletes the whole table and inserts every menu.
 * Otherwise it inserts unknown menus, updates menus whose hashcode differs and deletes stored
 * menus missing from the import, but only within conferences the import covers. process must be
 * called first.
 */
package com.lordavan.android.io;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lordavan.android.models.ConfMenu;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.laputapp.utilities.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MenusHandler extends JSONHandler {
  private static final String TAG = LogUtils.makeLogTag(MenusHandler.class);

  /**
   * Menus from all process calls, keyed by id. A repeated id keeps the last menu parsed.
   */
  private HashMap<String, ConfMenu> mMenus = Maps.newHashMap();

  public MenusHandler(Context context) {
    super(context);
  }

  @Override
  public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {
    final Uri menusUri = ConfPlusContract.ConfMenus.CONTENT_URI;

    // (incremental update optimization)
    // Before we start overwriting things, load what menus we already have,
    // so we can optimize by only updating those conf info that actually change.
    HashMap<String, String> localMenuConfs = Maps.newHashMap();
    // Also records each stored menu's conference in localMenuConfs. Returns null on a failed or
    // empty query, which triggers a full update.
    HashMap<String, String> localMenus = loadMenuHashCodes(localMenuConfs);
    boolean incrementalUpdate = (localMenus != null && localMenus.size() > 0);
    // menus_to_skip marks incoming ids so they are not deleted. confs_imported marks which
    // conferences the delete pass may touch.
    HashSet< String > menus_to_skip=new HashSet<String>();
    HashSet< String > confs_imported=new HashSet<String>();

    if (incrementalUpdate) {
      LogUtils.LOGD(TAG, "Doing incremental update for menus.");
    } else {
      LogUtils.LOGD(TAG, "Doing full (non-incremental) update for menus.");
      // Must precede the inserts in the list, or the batch would delete the menus just inserted.
      list.add(ContentProviderOperation.newDelete(menusUri).build());
    }

    int updates = 0;
    for (ConfMenu menu : mMenus.values()) {
      String menuId = menu.id;
      String menuHashcode = menu.getImportHashCode();

      menus_to_skip.add( menuId );
      confs_imported.add( menu.confId );

      if (incrementalUpdate) {
        // is this menu already registered?
        if (localMenus.containsKey(menuId)) {
          // The stored value cannot be null here, since loadMenuHashCodes replaces null with an
          // empty string.
          if (localMenus.get(menuId).equals(menuHashcode)) {
            // Similarly, we didn't change, so no need to update.
            continue;
          }
        }
      }

      // we need to update this menu
      updates++;
      // A full update inserts every menu. An incremental one inserts ids not stored and updates
      // stored ids with a changed hashcode.
      buildMenu( (!incrementalUpdate || !localMenus.containsKey(menu.id)), menu, list);
    }

    int deletes = 0;
    if (incrementalUpdate) {
      for (String menuId : localMenus.keySet()) {
	  // Only stored menus of the conferences being imported; other conferences' menus stay.
	  if( !menus_to_skip.contains( menuId ) && confs_imported.contains( localMenuConfs.get( menuId ) )) {
	    // Example: stored N1(c1), N2(c1) and N3(c2), with an import of N1 and N2 from c1 where N2
	    // has a new hashcode. N2 is updated, nothing is deleted, and N3 is untouched.
	    buildDeleteOperation( menuId, list );
	    deletes++;
	  }
      }
    }

    // New total is the number of parsed menus, not the rows after the batch.
    LogUtils.LOGD(TAG, "Menus: " + (incrementalUpdate ? "INCREMENTAL" : "FULL") + " update. " + updates +
           " to update, " + deletes + " to delete. New total: " + mMenus.size());


  }


  /*
   * Build an insert or update operation for this menu
   */
  void buildMenu(boolean newMenu, ConfMenu menu, ArrayList<ContentProviderOperation> list) {
    final Uri menusUri = ConfPlusContract.ConfMenus.CONTENT_URI;
    final Uri thisMenuUri = ConfPlusContract.ConfMenus.buildConfMenuUri(menu.id);
    ContentProviderOperation.Builder builder;
    // An insert uses the menus collection URI, while an update uses the URI built from this menu's
    // id.
    if (newMenu) {
      builder = ContentProviderOperation.newInsert(menusUri);
    } else {
      builder = ContentProviderOperation.newUpdate(thisMenuUri);
    }
    builder.withValue("menu_id", menu.id);
    builder.withValue("tab_id", menu.tabId);
    builder.withValue("conf_id", menu.confId);
    builder.withValue("sorted", menu.sorted);
    builder.withValue("name", menu.name);
    builder.withValue("label", menu.label);
    builder.withValue("image", menu.image);
    builder.withValue("default_image", menu.defaultImage);
    builder.withValue("data", menu.data);
    // The saved hashcode is what the next import compares to skip an unchanged menu.
    builder.withValue("menu_import_hashcode", menu.getImportHashCode());
    list.add(builder.build());
  }

  void buildDeleteOperation(String id, List<ContentProviderOperation> list) {
    Uri confUri = ConfPlusContract.ConfMenus.buildConfMenuUri(id);
    list.add(ContentProviderOperation.newDelete(confUri).build());
  }

  @Override
  public void process(JsonElement element) {
    Gson gson = new Gson();
    // Each parsed menu is merged into mMenus, so arrays from several calls combine.
    ConfMenu[] menus = gson.fromJson(element, ConfMenu[].class);

    for( ConfMenu conf_menu : menus )
	mMenus.put( conf_menu.id, conf_menu );
  }

  /**
   * Load a mapping of menu ID ==> menu hashcode for all menus in the database, and each
   * one's conference into confIds. If anything goes wrong, returns null.
   */
  private HashMap<String, String> loadMenuHashCodes(HashMap<String, String> confIds) {
    Uri uri = ConfPlusContract.ConfMenus.CONTENT_URI;

    LogUtils.LOGD(TAG, "Loading menu hashcodes for menu import optimization.");

    // Loads every stored menu across all conferences, with only the projected columns.
    Cursor cursor = mContext.getContentResolver().query(uri, MenuHashcodeQuery.PROJECTION, null, null, null);

    if (cursor != null && cursor.getCount() >= 1) {
      HashMap<String, String> hashes = Maps.newHashMap();

      while (cursor.moveToNext()) {
        String menuId = cursor.getString(MenuHashcodeQuery.MENU_ID);
        String hashcode = cursor.getString(MenuHashcodeQuery.MENU_IMPORT_HASHCODE);
        // An empty string replaces null so later equals calls have a non-null receiver.
        if (hashcode == null) {
          hashcode = "";
        }
        hashes.put(menuId, hashcode);
        // The caller's map gets each menu's conference in the same loop.
        confIds.put(menuId, cursor.getString(MenuHashcodeQuery.CONF_ID));
      }

      LogUtils.LOGD(TAG, "Menu hashcodes loaded for " + hashes.size() + " menus.");
      cursor.close();
      return hashes;
    }

    // The cursor was null or empty, so the caller falls back to a full update.
    LogUtils.LOGW(TAG, "Warning: failed to load menu hashcodes. Not optimizing menu import.");
    if (cursor != null) {
      cursor.close();
    }

    return null;
  }

  private interface MenuHashcodeQuery {
    /**
     * The index constants below are positions in this array and must follow its order.
     */
    String[] PROJECTION = {
      "_id",
      "menu_id",
      "menu_import_hashcode",
      "conf_id",
    };

    int _ID = 0;
    int MENU_ID = 1;
    int MENU_IMPORT_HASHCODE = 2;
    int CONF_ID = 3;
  }
}
