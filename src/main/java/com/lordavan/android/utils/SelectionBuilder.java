package com.lordavan.android.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the table, selection and projection of a SQL statement step by step, then runs it as a
 * query, update or delete. Every value goes in as a bound "?" argument. The table may itself be a
 * join or sub-query with "?" placeholders; its arguments are bound before those of the where
 * clauses, since the FROM part comes first in the statement.
 */
public class SelectionBuilder {
    private static final String TAG = LogUtils.makeLogTag(SelectionBuilder.class);

    private String mTable = null;
    private final List<String> mTableArgs = new ArrayList<String>();
    private final HashMap<String, String> mProjectionMap = new HashMap<String, String>();
    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mSelectionArgs = new ArrayList<String>();
    private String mGroupBy = null;

    /**
     * Sets the table, or the FROM text of a join, with the arguments of its "?" placeholders.
     */
    public SelectionBuilder table(String table, String... tableArgs) {
        mTable = table;
        mTableArgs.clear();
        if (tableArgs != null) {
            Collections.addAll(mTableArgs, tableArgs);
        }
        return this;
    }

    /**
     * Adds a condition, joined to earlier ones with AND. An empty selection adds nothing.
     */
    public SelectionBuilder where(String selection, String... selectionArgs) {
        if (TextUtils.isEmpty(selection)) {
            return this;
        }
        if (mSelection.length() > 0) {
            mSelection.append(" AND ");
        }
        mSelection.append("(").append(selection).append(")");
        if (selectionArgs != null) {
            Collections.addAll(mSelectionArgs, selectionArgs);
        }
        return this;
    }

    /**
     * A projection column named column is read from that table, e.g. mapToTable("_id",
     * "conf_basics") turns "_id" into "conf_basics._id" (for columns two joined tables share).
     */
    public SelectionBuilder mapToTable(String column, String table) {
        mProjectionMap.put(column, table + "." + column);
        return this;
    }

    /**
     * A projection column named fromColumn is computed by the expression toClause, e.g.
     * map("menu_interval_count", "count(tab_id)") gives "count(tab_id) AS menu_interval_count".
     */
    public SelectionBuilder map(String fromColumn, String toClause) {
        mProjectionMap.put(fromColumn, toClause + " AS " + fromColumn);
        return this;
    }

    public SelectionBuilder groupBy(String groupBy) {
        mGroupBy = groupBy;
        return this;
    }

    /**
     * The where clauses joined with AND, or null when there are none.
     */
    private String getSelection() {
        return mSelection.length() == 0 ? null : mSelection.toString();
    }

    /**
     * The table arguments followed by the where arguments.
     */
    private String[] getSelectionArgs() {
        List<String> args = new ArrayList<String>(mTableArgs);
        args.addAll(mSelectionArgs);
        return args.toArray(new String[args.size()]);
    }

    private String[] mapColumns(String[] columns) {
        if (columns == null) {
            return null;
        }
        String[] mapped = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            String target = mProjectionMap.get(columns[i]);
            mapped[i] = target != null ? target : columns[i];
        }
        return mapped;
    }

    /**
     * Runs the query. Columns named in mapToTable/map are replaced by their mapped form; a null
     * projection selects every column.
     */
    public Cursor query(SQLiteDatabase db, boolean distinct, String[] columns, String orderBy,
                        String limit) {
        String[] mappedColumns = mapColumns(columns);
        LogUtils.LOGV(TAG, "query(columns=" + Arrays.toString(mappedColumns) + ", distinct="
                + distinct + ") " + this);
        return db.query(distinct, mTable, mappedColumns, getSelection(), getSelectionArgs(),
                mGroupBy, null, orderBy, limit);
    }

    /**
     * Updates the selected rows of the table; returns how many changed.
     */
    public int update(SQLiteDatabase db, ContentValues values) {
        LogUtils.LOGV(TAG, "update() " + this);
        return db.update(mTable, values, getSelection(), getSelectionArgs());
    }

    /**
     * Deletes the selected rows of the table (all rows without a where clause); returns how many
     * were deleted.
     */
    public int delete(SQLiteDatabase db) {
        LogUtils.LOGV(TAG, "delete() " + this);
        // A null selection deletes every row but reports 0; "1" makes SQLite count them.
        String selection = getSelection();
        return db.delete(mTable, selection == null ? "1" : selection, getSelectionArgs());
    }

    @Override
    public String toString() {
        return "SelectionBuilder[table=" + mTable + ", selection=" + getSelection()
                + ", selectionArgs=" + Arrays.toString(getSelectionArgs()) + "]";
    }
}
