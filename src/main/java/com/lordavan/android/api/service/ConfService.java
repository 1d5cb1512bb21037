package com.lordavan.android.api.service;

import com.lordavan.android.models.ConfBasic;
import com.lordavan.android.models.ConfConnection;
import com.lordavan.android.models.ConfDetail;
import com.lordavan.android.models.ConfZip;
import com.lordavan.android.models.UserNote;
import com.lordavan.android.models.UserSchedule;
import com.laputapp.http.Response;
import com.laputapp.model.BaseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Conference calls of the REST server. Lists with a page take a 1-based page number and a page
 * size, and answer with the total count in the response.
 */
public interface ConfService {

    @GET("/conf/all")
    void all(@Query("page") String page, @Query("page_size") String pageSize,
             Callback<Response<ArrayList<ConfBasic>>> callback);

    /**
     * Conferences that have not ended yet, soonest first.
     */
    @GET("/conf/upcoming")
    void upcoming(@Query("page") String page, @Query("page_size") String pageSize,
                  Callback<Response<ArrayList<ConfBasic>>> callback);

    /**
     * The user's joined conferences when status is "1".
     */
    @GET("/conf/favorite")
    void favorite(@Query("user_id") String userId, @Query("status") String status,
                  @Query("page") String page, @Query("page_size") String pageSize,
                  Callback<Response<ArrayList<ConfBasic>>> callback);

    /**
     * Removes the conference from the user's favourites.
     */
    @FormUrlEncoded
    @POST("/conf/cancel")
    void cancelConf(@Field("user_id") Integer userId, @Field("conf_id") String confId,
                    Callback<Response<BaseModel>> callback);

    @GET("/conf/detail")
    void confDetail(@Query("conf_id") String confId, Callback<Response<ConfDetail>> callback);

    /**
     * Joins (ifUpdate 0) or updates (ifUpdate -1) a conference and answers with the url of its
     * data package. A private conference needs its password to be joined.
     */
    @FormUrlEncoded
    @POST("/conf/join")
    void joinConf(@Field("user_id") Integer userId, @Field("conf_id") String confId,
                  @Field("password") String password, @Field("if_update") int ifUpdate,
                  Callback<Response<ConfZip>> callback);

    /**
     * Current version of the conference's data package.
     */
    @GET("/conf/version")
    void getVersion(@Query("conf_id") String confId, Callback<Response<Integer>> callback);

    /**
     * Users who joined the conference; type 0 all of them, type 1 those linked to LinkedIn.
     */
    @GET("/conf/connections")
    void connectionList(@Query("user_id") String userId, @Query("conf_id") String confId,
                        @Query("type") int type,
                        Callback<Response<ArrayList<ConfConnection>>> callback);

    @GET("/conf/connections/refresh")
    void connectionListRefresh(@Query("user_id") String userId, @Query("conf_id") String confId,
                               @Query("type") int type,
                               Callback<Response<ArrayList<ConfConnection>>> callback);

    /**
     * The user's schedule entries (saved sessions and ratings) of one conference.
     */
    @GET("/conf/schedule")
    void myConfSchedule(@Query("user_id") Integer userId, @Query("conf_id") String confId,
                        Callback<Response<ArrayList<UserSchedule>>> callback);

    /**
     * Adds a session to the user's schedule with a reminder; reminderTime -2 removes it.
     */
    @FormUrlEncoded
    @POST("/conf/schedule/save")
    void saveSchedule(@Field("user_id") Integer userId, @Field("session_id") String sessionId,
                      @Field("reminder_time") int reminderTime,
                      Callback<Response<UserSchedule>> callback);

    @FormUrlEncoded
    @POST("/conf/session/rate")
    void rateSession(@Field("user_id") Integer userId, @Field("session_id") String sessionId,
                     @Field("feedback") int rating, @Field("comment") String comment,
                     Callback<Response<UserSchedule>> callback);

    @GET("/conf/notes")
    void noteList(@Query("user_id") Integer userId, Callback<Response<ArrayList<UserNote>>> callback);

    /**
     * Saves or replaces the user's note on a session, speaker or company (noteType "0", "1", "2").
     */
    @FormUrlEncoded
    @POST("/conf/notes/save")
    void saveNote(@Field("user_id") Integer userId, @Field("conf_id") String confId,
                  @Field("note_type") String noteType, @Field("s_id") int sId,
                  @Field("content") String content, @Field("create_time") String createTime,
                  @Field("modify_time") String modifyTime, Callback<Response<UserNote>> callback);

    /**
     * Deletes the notes with these user unique ids, all in one request.
     */
    @FormUrlEncoded
    @POST("/conf/notes/delete")
    void deleteNote(@Field("user_unique_id") ArrayList<String> userUniqueIds,
                    Callback<Response<UserNote>> callback);
}
