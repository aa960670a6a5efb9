/*
 * Queues a Volley request for the feed URL on the shared request queue; with a null body it is a
 * GET, and the parsed JSONObject or the error goes to the matching listener.
 */
package com.ralvirix.generica.controller;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvirix.generica.util.VolleySingleton;

import org.json.JSONObject;

/**
 * Fetches a JSON news feed ({"items":[...]}) from its URL.
 */
public class NoticiasController {

    public static void getFeed(Context context, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        VolleySingleton.getInstance(context).addToRequestQueue(new JsonObjectRequest(url, null, listener, errorListener));
    }
}
