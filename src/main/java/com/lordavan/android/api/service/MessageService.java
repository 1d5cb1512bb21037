package com.lordavan.android.api.service;

import com.lordavan.android.models.MessageChat;
import com.lordavan.android.models.MessageSession;
import com.lordavan.android.models.News;
import com.lordavan.android.models.NewsBasic;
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
 * Messages between users and the news of conferences.
 */
public interface MessageService {

    /**
     * One entry per person the user has exchanged messages with, latest first.
     */
    @GET("/message/list")
    void list(@Query("user_id") String userId, Callback<Response<ArrayList<MessageSession>>> callback);

    /**
     * The conversation with friendId, oldest first; with sinceId only the messages after it.
     * Messages to the user are marked read.
     */
    @GET("/message/talk")
    void talk(@Query("user_id") String userId, @Query("friend_id") String friendId,
              @Query("since_id") String sinceId, Callback<Response<MessageChat>> callback);

    /**
     * Sends content from fromId to toId; sentOn null means now.
     */
    @FormUrlEncoded
    @POST("/message/send")
    void send(@Field("content") String content, @Field("snd_id") String fromId,
              @Field("rec_id") String toId, @Field("sent_on") String sentOn,
              Callback<Response<BaseModel>> callback);

    /**
     * One entry per joined conference that has news.
     */
    @GET("/news/all")
    void allNewsList(@Query("user_id") String userId, @Query("page") String page,
                     @Query("page_size") String pageSize,
                     Callback<Response<ArrayList<NewsBasic>>> callback);

    /**
     * News of one conference, newest first.
     */
    @GET("/news/conf")
    void oneNewsList(@Query("conf_id") String confId, Callback<Response<ArrayList<News>>> callback);

    /**
     * News from the platform itself, newest first.
     */
    @GET("/news/official")
    void officialNewsList(@Query("user_id") String userId, Callback<Response<ArrayList<News>>> callback);
}
