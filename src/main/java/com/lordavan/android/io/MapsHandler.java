/*
 * Turns a JSON array of conference maps into content provider operations that sync the stored maps
 * table. process parses the array and collects the maps by id, then makeContentProviderOperations
 * compares them with the id, hashcode and conference of each stored row, as read by
 * loadMapHashCodes. When no stored rows can be read, it emits a delete of the whole table followed
 * by inserts. Otherwise it inserts new maps, updates maps whose hashcode differs and deletes
 * stored maps the import dropped. process must run first, because makeContentProviderOperations
 * only reads mMaps.
 */
package com.lordavan.android.io;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lordavan.android.models.ConfMap;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.laputapp.utilities.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MapsHandler extends JSONHandler {
  private static final String TAG = LogUtils.makeLogTag(MapsHandler.class);

  /**
   * Parsed maps keyed by id, filled by process and read when building operations. If an id
   * repeats, the last parsed map wins.
   */
  private HashMap<String, ConfMap> mMaps = Maps.newHashMap();

  public MapsHandler(Context context) {
    super(context);
  }

  @Override
  public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {
    final Uri mapsUri = ConfPlusContract.ConfMaps.CONTENT_URI;

    // (incremental update optimization)
    // Before we start overwriting things, load what maps we already have,
    // so we can optimize by only updating those conf info that actually change.
    HashMap<String, String> localMapConfs = Maps.newHashMap();
    // Also fills localMapConfs with each stored map's conference. Returns null when the query
    // fails or finds no rows, which forces a full update.
    HashMap<String, String> localMaps = loadMapHashCodes(localMapConfs);
    boolean incrementalUpdate = (localMaps != null && localMaps.size() > 0);
    // maps_to_skip holds every incoming id so the delete pass keeps those rows. confs_imported
    // limits that pass to conferences present in the import.
    HashSet< String > maps_to_skip=new HashSet<String>();
    HashSet< String > confs_imported=new HashSet<String>();

    if (incrementalUpdate) {
      LogUtils.LOGD(TAG, "Doing incremental update for maps.");
    } else {
      LogUtils.LOGD(TAG, "Doing full (non-incremental) update for maps.");
      // Added before any insert so that, when the batch runs in list order, the table is emptied
      // first and the new rows are kept.
      list.add(ContentProviderOperation.newDelete(mapsUri).build());
    }

    int updates = 0;
    for (ConfMap map : mMaps.values()) {
      String mapId = map.id;
      String mapHashcode = map.getImportHashCode();

      maps_to_skip.add( mapId );
      confs_imported.add( map.confId );

      if (incrementalUpdate) {
        // is this map already registered?
        if (localMaps.containsKey(mapId)) {
          if (localMaps.get(mapId).equals(mapHashcode)) {
            // Similarly, we didn't change, so no need to update.
            continue;
          }
        }
      }

      // we need to update this map
      updates++;
      // A full update always inserts, since the table delete comes first. An incremental update
      // inserts unknown ids and updates known ones whose hashcode changed.
      buildMap( (!incrementalUpdate || !localMaps.containsKey(map.id)), map, list);
    }

    int deletes = 0;
    if (incrementalUpdate) {
      for (String mapId : localMaps.keySet()) {
	  // Only stored maps of the conferences being imported; other conferences' maps stay.
	  if( !maps_to_skip.contains( mapId ) && confs_imported.contains( localMapConfs.get( mapId ) )) {
	    // Example: stored A(h1,c1), B(h2,c1) and C(h3,c2), with incoming A(h1,c1) and D(h4,c1). A
	    // gets no operation, D is inserted, B is deleted, and C stays because c2 was not imported.
	    buildDeleteOperation( mapId, list );
	    deletes++;
	  }
      }
    }

    // The total is the number of parsed maps, not the row count after the batch.
    LogUtils.LOGD(TAG, "Maps: " + (incrementalUpdate ? "INCREMENTAL" : "FULL") + " update. " + updates +
           " to update, " + deletes + " to delete. New total: " + mMaps.size());
  }


  /*
   * Build an insert or update operation for this map
   */
  void buildMap(boolean newMap, ConfMap map, ArrayList<ContentProviderOperation> list) {
    final Uri mapsUri = ConfPlusContract.ConfMaps.CONTENT_URI;
    final Uri thisMapUri = ConfPlusContract.ConfMaps.buildConfMapUri(map.id);
    ContentProviderOperation.Builder builder;
    // An insert targets the collection URI, while an update targets the single map URI built from
    // its id.
    if (newMap) {
      builder = ContentProviderOperation.newInsert(mapsUri);
    } else {
      builder = ContentProviderOperation.newUpdate(thisMapUri);
    }
    builder.withValue("map_id", map.id);
    builder.withValue("conf_id", map.confId);
    builder.withValue("name", map.name);
    builder.withValue("description", map.desc);
    builder.withValue("file", map.file);
    builder.withValue("map_file", map.mapFile);
    builder.withValue("display_order", map.mDisplayOrder);
    builder.withValue("url", map.url);
    // Storing the hashcode lets the next import skip this map when its content is unchanged.
    builder.withValue("map_import_hashcode", map.getImportHashCode());
    list.add(builder.build());
  }

  void buildDeleteOperation(String id, List<ContentProviderOperation> list) {
    Uri confUri = ConfPlusContract.ConfMaps.buildConfMapUri(id);
    list.add(ContentProviderOperation.newDelete(confUri).build());
  }

  @Override
  public void process(JsonElement element) {
    Gson gson = new Gson();
    // Each call adds to mMaps rather than replacing it, so several arrays can be merged before
    // operations are built.
    ConfMap[] maps = gson.fromJson(element, ConfMap[].class);

    for( ConfMap conf_map : maps )
	mMaps.put( conf_map.id, conf_map );
  }

  /**
   * Load a mapping of map ID ==> map hashcode for all maps in the database, and each
   * one's conference into confIds. If anything goes wrong, returns null.
   */
  private HashMap<String, String> loadMapHashCodes(HashMap<String, String> confIds) {
    Uri uri = ConfPlusContract.ConfMaps.CONTENT_URI;

    LogUtils.LOGD(TAG, "Loading map hashcodes for map import optimization.");

    // No selection is given, so rows of every conference are read.
    Cursor cursor = mContext.getContentResolver().query(uri, MapHashcodeQuery.PROJECTION, null, null, null);

    if (cursor != null && cursor.getCount() >= 1) {
      HashMap<String, String> hashes = Maps.newHashMap();

      while (cursor.moveToNext()) {
        String mapId = cursor.getString(MapHashcodeQuery.MAP_ID);
        String hashcode = cursor.getString(MapHashcodeQuery.MAP_IMPORT_HASHCODE);
        // An empty string stands in for a null stored hashcode, so the equals call in
        // makeContentProviderOperations always has a non-null receiver.
        if (hashcode == null) {
          hashcode = "";
        }
        hashes.put(mapId, hashcode);
        // The caller's map is filled in the same pass, and only when hashes are returned.
        confIds.put(mapId, cursor.getString(MapHashcodeQuery.CONF_ID));
      }

      LogUtils.LOGD(TAG, "Map hashcodes loaded for " + hashes.size() + " maps.");
      cursor.close();
      return hashes;
    }

    // Reached when the cursor is null or empty. The caller then does a full update.
    LogUtils.LOGW(TAG, "Warning: failed to load map hashcodes. Not optimizing map import.");
    if (cursor != null) {
      cursor.close();
    }

    return null;
  }

  private interface MapHashcodeQuery {
    /**
     * The order of these columns must match the index constants below, which are passed to
     * cursor.getString.
     */
    String[] PROJECTION = {
      "_id",
      "map_id",
      "map_import_hashcode",
      "conf_id",
    };

    int _ID = 0;
    int MAP_ID = 1;
    int MAP_IMPORT_HASHCODE = 2;
    int CONF_ID = 3;
  }
}
