package com.lordavan.android.api.service;

import com.lordavan.android.models.Account;
import com.laputapp.http.Response;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Account calls of the REST server. Passwords travel as MD5 hex; a null argument leaves its field
 * out of the request.
 */
public interface AccountService {

    /**
     * Sends an SMS code to the phone; the answer's msg tells the user so.
     */
    @FormUrlEncoded
    @POST("/account/captcha")
    void captcha(@Field("phone") String phone, Callback<Response<Account>> callback);

    @FormUrlEncoded
    @POST("/account/register")
    void registerToChina(@Field("phone") String phone, @Field("password") String md5Password,
                         @Field("name") String name, @Field("captcha") String captcha,
                         Callback<Response<Account>> callback);

    @FormUrlEncoded
    @POST("/account/login")
    void loginToChina(@Field("phone") String phone, @Field("password") String md5Password,
                      Callback<Response<Account>> callback);

    @FormUrlEncoded
    @POST("/account/forget_password")
    void forgetPassword(@Field("phone") String phone, @Field("password") String md5NewPassword,
                        @Field("captcha") String captcha, Callback<Response<Account>> callback);

    /**
     * Fields sent as null keep their stored value.
     */
    @FormUrlEncoded
    @POST("/account/update")
    void updateUserToChina(@Field("id") Integer id, @Field("phone") String phone,
                           @Field("name") String name, @Field("title") String title,
                           @Field("company") String company, @Field("industry") String industry,
                           @Field("summary") String summary, Callback<Response<Account>> callback);

    /**
     * Uploads a new photo; the answer's account carries the photo's new url.
     */
    @Multipart
    @POST("/account/photo")
    void updatePhoto(@Part("id") TypedString id, @Part("photo") TypedFile photo,
                     Callback<Response<Account>> callback);

    /**
     * Signs in with a LinkedIn profile; signUp is "1" from the sign-up path and "0" from the
     * login path. An account made by this call comes back with newRegister set.
     */
    @FormUrlEncoded
    @POST("/account/lnkd_login")
    void lnkdLogin(@Field("email") String email, @Field("lnkd_id") String lnkdId,
                   @Field("token") String token, @Field("secret") String secret,
                   @Field("first_name") String firstName, @Field("last_name") String lastName,
                   @Field("sign_up") String signUp, Callback<Response<Account>> callback);

    /**
     * Links the LinkedIn member that owns the access token to account id.
     */
    @FormUrlEncoded
    @POST("/account/lnkd_connect")
    void lnkdConnect(@Field("id") int id, @Field("token") String token,
                     @Field("secret") String secret, @Field("email") String email,
                     Callback<Response<Account>> callback);
}
