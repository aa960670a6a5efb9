/*
 * Builds and owns the single Retrofit client used for server calls, together with the cookie store
 * behind it. Cookies go into a persistent store through a CookieManager that accepts all cookies
 * and is also made the process-wide default handler. An interceptor adds a User-Agent and an
 * accept-language header to each request, and the language is read from shared preferences when
 * the request is sent.
 */
package com.ralvirix.generica.api2;

import android.content.Context;

import com.ralvirix.core.Iamat;
import com.ralvirix.core.PersistentCookieStore;
import com.ralvirix.core.Utilities;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MessiApiDataStore {

    private final Retrofit retrofit;
    private static MessiApiDataStore instance;

    /**
     * Package-visible handle on the same manager the client uses, so clearing or reading cookies
     * through it affects later requests.
     */
    CookieManager cookieManager;

    public MessiApiDataStore(final Context context) {

        CookieManager cookieManager = new CookieManager(new PersistentCookieStore(context)
                , CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // headers carry session cookies, so only request lines are logged
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        this.cookieManager = cookieManager;
        // Reads and writes may each wait up to one minute before timing out. Because the header
        // interceptor is added before the logging one, the logger receives the request after the
        // headers have been added.
        OkHttpClient client = new OkHttpClient.Builder()
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Headers are recomputed for each request, so a language saved with
                        // setLanguage applies to the next request without rebuilding the client.
                        // addHeader appends rather than replaces, so a header already on the
                        // request is kept alongside the new one.
                        Request newRequest = request.newBuilder()
                                                .addHeader("User-Agent", generateUserAgent(context))
                                .addHeader("accept-language", getSelectedLanguage(context)).build();
                        return chain.proceed(newRequest);
                    }
                }).
                        addInterceptor(logging).
                        cookieJar(new JavaNetCookieJar(cookieManager)).build();

        // The base URL comes from the api2_host string resource; Gson parses bodies, and the
        // RxJava adapter makes the endpoints return Observables.
        retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(com.ralvirix.generica.R.string.api2_host))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
    }

    public static String generateUserAgent(Context context) {
        String userAgent = System.getProperty("http.agent");
        userAgent = userAgent +  Iamat.getVersions(context);
        return userAgent;
    }

    public static MessiApiDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new MessiApiDataStore(context);
        }
        return instance;
    }

    public void clearCookies() {
        cookieManager.getCookieStore().removeAll();
    }

    public String getCookieString() {
        String cookiesString = "";

        if (cookieManager != null) {
            List<HttpCookie> cookies = cookieManager.getCookieStore().getCookies();
            for (int i = 0; i < cookies.size(); i++) {
                // Produces name=value pairs, each followed by ';', such as "a=1;b=2;". With no
                // cookies the result is an empty string.
                cookiesString = cookiesString + cookies.get(i).getName() + "=" + cookies.get(i).getValue() + ";";
            }
        }
        return cookiesString;
    }

    public static String getSelectedLanguage(Context context) {
        String language = Utilities.loadStringFromSharedPrefs(context, context.getPackageName(), "Language");
        // When nothing is saved, the device's default locale is used; its underscore form, such as
        // "en_US", becomes "en-US" on the next line.
        if (language == null || language.isEmpty()) {
            language = Locale.getDefault().toString();
        }
        language = language.replace("_", "-");
        return language;
    }

    public static void setLanguage(Context context,String language) {
        Utilities.saveStringToSharedPrefs(context, context.getPackageName(), "Language", language);
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
