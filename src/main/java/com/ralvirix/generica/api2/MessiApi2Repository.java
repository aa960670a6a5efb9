/*
 * Declares the server's REST endpoints as a Retrofit interface and exposes one shared
 * implementation of it. The implementation is built from the Retrofit instance owned by
 * MessiApiDataStore, so every call shares its cookies, added headers and base URL. Each endpoint
 * returns an RxJava Observable of Retrofit's Result, which carries HTTP and network failures as
 * values instead of ending the stream with an error.
 */
package com.ralvirix.generica.api2;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.InfoIamatUser;
import com.ralvirix.core.models.Metadata;
import com.ralvirix.core.models.UserData;
import com.ralvirix.core.models.UserSettingsRequest;
import com.ralvirix.generica.util.FirebaseSubscribeRequest;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.functions.Func1;

public class MessiApi2Repository {

    private static MessiApi2Repository instance;

    public final ApiService service;

    /**
     * Lazily created and unsynchronized; the service is built with the Context from the call that
     * creates the instance.
     */
    public static MessiApi2Repository getInstance(Context context){
        if(instance == null){
            instance = new MessiApi2Repository(context);
        }

        return instance;
    }

    /**
     * The constructor is public, so other code can build extra repositories; each of them uses the
     * same Retrofit from the data store singleton.
     */
    public MessiApi2Repository(Context context){
        service = ApiService.Factory.create(MessiApiDataStore.getInstance(context).getRetrofit());
    }

    public rx.Observable<Result<Atcode>> getAtcodeInfo(String atcode) {
        // The map returns its input unchanged, so the observable emits exactly what the service
        // emits.
        return service.getAtcodeInfo(atcode)
                .map(new Func1<Result<Atcode>, Result<Atcode>>() {
                    @Override
                    public Result<Atcode> call(Result<Atcode> atcodeResult) {
                        return atcodeResult;
                    }
                });
    }

    public rx.Observable<Result<Metadata>> getMetadataByAtcode(String atcode) {
        return service.getMetadataByAtcode(atcode)
                .map(new Func1<Result<Metadata>, Result<Metadata>>() {
                    @Override
                    public Result<Metadata> call(Result<Metadata> atcodeResult) {
                        return atcodeResult;
                    }
                });
    }

    public interface ApiService {

        @GET("users/{id}/{atcode}")
        Observable<Result<InfoIamatUser>> getUserInfo(@Path("id") String userPublicId, @Path("atcode") String atcode, @Query("pointsType") String pointsType);

        @Headers({"Accept: application/json"})
        @GET("atcode/{atcode}")
        Observable<Result<Atcode>> getAtcodeInfo(@Path("atcode") String atcode);

        @Headers({"Accept: application/json"})
        @GET("metadata/atcodes/{atcodes}")
        Observable<Result<Metadata>> getMetadataByAtcode(@Path("atcodes") String atcodes);

        @GET("metadata/tag/{tag}")
        Observable<Result<Metadata>> getMetadataByTag(@Path("tag") String tag);

        @POST("user/update/custom/{field}")
        Observable<Result<UserData>> postUserFields(@Path("field") String field, @Body JsonElement data);

        @DELETE("user/update/custom/{field}")
        Observable<Result<UserData>> deleteUserFields(@Path("field") String field);

        /**
         * IamatMessi fills the action segment with either "update" or "delete".
         */
        @PATCH("user/{action}/settings/{atcode}")
        Observable<Result<UserData>> patchUserSettings(@Body JsonObject body, @Path("action") String action, @Path("atcode") String atcode);

        /**
         * With encoded = true, the filter keys and values go into the query without further
         * URL-encoding, so callers must pass text that is already encoded.
         */
        @GET("v2/atcodes/{atcode}/media/{type}/search")
        Observable<Result<JsonObject>> searchMediasByFilters(@Path("atcode") String atcode, @Path("type") String type, @QueryMap(encoded = true) Map<String, String> filters);

        @GET("atcodes/{atcode}/context")
        Observable<Result<JsonElement>> getContext(@Path("atcode") String atcode);

        @GET("atcodes/{atcode}/metatags")
        Observable<Result<JsonObject>> loadMetaTags(@Path("atcode") String atcode);

        @GET("user/atcode/{atcode}/settings/{key}")
        Observable<Result<JsonElement>> getUserSettings(@Path("atcode") String atcode, @Path("key") String setting);

        @POST("user/atcode/{atcode}/settings/{key}")
        Observable<Result<ResponseBody>> postUserSettings(@Path("atcode") String atcode, @Path("key") String setting, @Body UserSettingsRequest request);

        @POST("atcodes/{atcode}/notifications/subscribe")
        Observable<Result<JsonObject>> subscribeFirebaseNotification(@Path("atcode") String atcode, @Body FirebaseSubscribeRequest topic);

        @HTTP(method = "DELETE", path = "atcodes/{atcode}/notifications/unsubscribe", hasBody = true)
        Observable<Result<JsonObject>> unsubscribeFirebaseNotification(@Path("atcode") String atcode, @Body FirebaseSubscribeRequest topic);

        @POST("console/{atcode}/fromPath")
        Observable<Result<JsonObject>> resolveDeeplinkUrl(@Path("atcode") String atcode, @Body JsonObject urlJsonObject);

        class Factory {
            /**
             * Retrofit creates a runtime proxy that turns each annotated method into an HTTP call.
             */
            static ApiService create(Retrofit retrofit) {
                return retrofit.create(ApiService.class);
            }
        }
    }

}
