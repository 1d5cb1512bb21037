// Stand-in for com.laputapp.model.BaseModel from the laputapp library (not served): the base of
// the app's models, holding the server id.
package com.laputapp.model;

import java.io.Serializable;
import java.util.Locale;

/**
 * Base of the models: the id the server gives them, and a hash used by the importers to tell
 * whether a stored row changed.
 */
public class BaseModel implements Serializable {

    public String id;

    /**
     * Hash of the fields that matter for an import. Here only the id; models override it with
     * their own fields.
     */
    public String getImportHashCode() {
        String text = "id" + (id == null ? "" : id);
        return String.format(Locale.US, "%08x%08x", text.hashCode(), text.length());
    }
}
