/*
 * Wraps a list of UserNote objects under the field name userNotes.
 */
package com.lordavan.android.models;

import com.laputapp.model.BaseModel;

import java.util.ArrayList;

public class UserNoteList extends BaseModel {
    public ArrayList<UserNote> userNotes;
}
