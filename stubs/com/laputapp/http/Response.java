// Stand-in for com.laputapp.http.Response from the laputapp library (not served): the envelope
// every REST call of the app answers with. Its JSON names are shared with the server stand-in.
package com.laputapp.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope of a server answer: {"code":0,"msg":"...","data":...,"total":...}. A code of 0 means
 * success; any other code is a failure described by msg.
 */
public class Response<T> implements Serializable {

    @SerializedName("code")
    public int mCode;

    @SerializedName("msg")
    public String mMsg;

    @SerializedName("data")
    public T mData;

    /** Total number of items on the server, for paged lists. */
    @SerializedName("total")
    public int mTotalSize;

    public boolean isSuccessed() {
        return mCode == 0;
    }
}
