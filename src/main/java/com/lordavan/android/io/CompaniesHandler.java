/*
 * Turns a JSON array of companies into content provider operations for the companies table.
 * process fills mCompanies, so it must run before makeContentProviderOperations. That method
 * compares each company's import hash with the one stored for its id. With no stored hashes it
 * queues a delete of the whole table and then one insert per company. Otherwise it skips unchanged
 * companies, updates known ids and inserts new ones, and leaves stored rows missing from the input
 * untouched.
 */
package com.lordavan.android.io;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lordavan.android.models.ConfCompany;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.laputapp.utilities.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CompaniesHandler extends JSONHandler {

    private static final String TAG = LogUtils.makeLogTag(CompaniesHandler.class);

    /**
     * Parsed companies keyed by id; when an id repeats, only the last company parsed is kept, so
     * each id yields at most one operation.
     */
    private HashMap<String, ConfCompany> mCompanies = Maps.newHashMap();

    public CompaniesHandler(Context context) {
        super(context);
    }

    @Override
    public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {
        Uri uri = ConfPlusContract.ConfCompanies.CONTENT_URI;
        // A null map and an empty map both mean there are no stored hashes, so incremental mode
        // needs at least one loaded row.
        HashMap<String, String> existingCompanyHashCodes = loadCompanyHashCodes();
        boolean incrementalUpdate = (existingCompanyHashCodes != null && existingCompanyHashCodes.size() > 0);
        int companiesToUpdate = 0;
        if (incrementalUpdate) {
            LogUtils.LOGD(TAG, "Doing incremental update for companies.");
        } else {
            LogUtils.LOGD(TAG, "Doing full (non-incremental) update for companies.");
            // must do a full update. This means we delete all existing companies:
            list.add(ContentProviderOperation.newDelete(uri).build());
        }
        // walk through the companies and decide what to insert/update/delete
        for (ConfCompany company : mCompanies.values()) {
            String companyHashCode = company.getImportHashCode();
            // A company is skipped only when its id is stored and the stored hash equals the new
            // one. For example, stored "h1" and parsed "h1" is skipped, while stored "h1" and
            // parsed "h2" falls through to an update.
            if (incrementalUpdate && existingCompanyHashCodes.containsKey(company.id)) {
                if (existingCompanyHashCodes.get(company.id).equals(companyHashCode)) {
                    // existing company, unchanged
                    continue;
                }
            }
            ++companiesToUpdate;
            // Inserts when the table was cleared or the id is not stored, and updates otherwise.
            // For example, with A and B stored and A and C parsed, A is updated or skipped, C is
            // inserted and B gets nothing.
            buildCompany(!incrementalUpdate || !existingCompanyHashCodes.containsKey(company.id),
                    company, list);
        }

        LogUtils.LOGD(TAG, "Companies: " + (incrementalUpdate ? "INCREMENTAL" : "FULL") + " update. " +
                companiesToUpdate + " to update. New total: " +
                mCompanies.size());
    }

    /**
     * Appends one insert against the table URI or one update against the company's own URI,
     * writing every model field plus the current import hash that the next run compares against.
     */
    void buildCompany(boolean insert, ConfCompany company, ArrayList<ContentProviderOperation> list) {
        Uri companiesUri = ConfPlusContract.ConfCompanies.CONTENT_URI;
        Uri companyUri = ConfPlusContract.ConfCompanies.buildConfCompanyUri(company.id);
        ContentProviderOperation.Builder builder;
        if (insert) {
            builder = ContentProviderOperation.newInsert(companiesUri);
        } else {
            builder = ContentProviderOperation.newUpdate(companyUri);
        }
        builder
                .withValue("company_id", company.id)
                .withValue("conf_id", company.confId)
                .withValue("type", company.type)
                .withValue("tag", company.tag)
                .withValue("name", company.name)
                .withValue("description", company.desc)
                .withValue("website", company.website)
                .withValue("logo", company.logo)
                .withValue("logo_url", company.logoUrl)
                .withValue("label", company.label)
                .withValue("twitter", company.twitter)
                .withValue("phone", company.phone)
                .withValue("email", company.email)
                .withValue("fax", company.fax)
                .withValue("address", company.address)
                .withValue("display_order", company.mDisplayOrder)
                .withValue("weibo", company.weibo)
                .withValue("weixin", company.weixin)
                .withValue("qq", company.qq)
                .withValue("company_import_hashcode", company.getImportHashCode());
        list.add(builder.build());
    }

    void buildDeleteOperation(String companyId, List<ContentProviderOperation> list) {
        Uri companyUri = ConfPlusContract.ConfCompanies.buildConfCompanyUri(companyId);
        list.add(ContentProviderOperation.newDelete(companyUri).build());
    }

    @Override
    public void process(JsonElement element) {
        Gson gson = new Gson();
        // The element must be a JSON array of companies; repeated calls keep adding to mCompanies.
        ConfCompany[] companies = gson.fromJson(element, ConfCompany[].class);
        for (ConfCompany company : companies) {
            mCompanies.put(company.id, company);
        }
    }

    /**
     * Returns null when the query gives no cursor or no rows, which makes the caller fall back to
     * a full update.
     */
    private HashMap<String, String> loadCompanyHashCodes() {
        Uri uri = ConfPlusContract.ConfCompanies.CONTENT_URI;
        LogUtils.LOGD(TAG, "Loading company hashcodes for company import optimization.");
        Cursor cursor = mContext.getContentResolver().query(uri, CompanyHashcodeQuery.PROJECTION, null, null, null);
        if (cursor == null || cursor.getCount() < 1) {
            LogUtils.LOGW(TAG, "Warning: failed to load company hashcodes. Not optimizing company import.");
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        HashMap<String, String> hashes = Maps.newHashMap();
        while (cursor.moveToNext()) {
            String companyId = cursor.getString(CompanyHashcodeQuery.COMPANY_ID);
            String hashcode = cursor.getString(CompanyHashcodeQuery.COMPANY_IMPORT_HASHCODE);
            // Replaced with an empty string so the map value is never null when
            // makeContentProviderOperations calls equals on it.
            if (hashcode == null) {
                hashcode = "";
            }
            hashes.put(companyId, hashcode);
        }
        LogUtils.LOGD(TAG, "Company hashcodes loaded for " + hashes.size() + " companies.");
        cursor.close();
        return hashes;
    }

    /**
     * The indexes follow PROJECTION order, so the two must change together.
     */
    private interface CompanyHashcodeQuery {
        String[] PROJECTION = {
                "_id",
                "company_id",
                "company_import_hashcode",
        };
        int _ID = 0;
        int COMPANY_ID = 1;
        int COMPANY_IMPORT_HASHCODE = 2;
    }
}
