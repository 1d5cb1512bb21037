/*
 * Serializable account record with public fields; its methods return name, report whether lnkdId
 * is set, and mark the record as newly registered by setting newRegister.
 */
package com.lordavan.android.models;

import android.text.TextUtils;

import java.io.Serializable;

public class Account implements Serializable {

    public int id;
    public String token;
    public String firstName, lastName;
    public String position, company, location;
    public String industry, photo;
    public String createOn, accessedOn;
    public String email;
    public String name, lnkdId, twId, fbId;
    public String phone;
    public String country;
    public String summary;
    public int status;
    public boolean newRegister; // to judge whether the user is first time to register into app

    public String getName() {
        return name;
    }

    /**
     * TextUtils.isEmpty also covers null, so this is true only when lnkdId has at least one
     * character.
     */
    public boolean isConnectLinked() {
        return !TextUtils.isEmpty(lnkdId);
    }

    public void setAccountAsNewRegister() {
        this.newRegister = true;
    }
}
