/*
 * Carries one string field, zip, on top of the base model.
 */
package com.lordavan.android.models;

import com.laputapp.model.BaseModel;

public class ConfZip extends BaseModel {
    public String zip;
}
