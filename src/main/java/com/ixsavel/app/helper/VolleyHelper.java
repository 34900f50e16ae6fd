/*
 * Volley request that adds Basic authentication to every call and turns the reply body into a
 * JSONObject for the caller's listener. Volley calls getHeaders when sending and
 * parseNetworkResponse on a worker thread, then passes the parsed object to deliverResponse. Parse
 * failures go to the error listener instead.
 */
package com.ixsavel.app.helper;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyHelper extends Request<JSONObject> {
    private Response.Listener<JSONObject> listener;
    private Map<String, String> params;
    private Map<String, String> headers;

    public VolleyHelper(String url, Map<String, String> params, Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
        // This constructor always issues a GET; use the other one to choose the method.
        super(Method.GET, url, errorListener);
        listener = reponseListener;
        this.params = params;
    }

    public VolleyHelper(int method, String url, Map<String, String> params, Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        listener = reponseListener;
        this.params = params;
    }

    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // A fresh map is built on each call, so the Authorization entry is the only header sent.
        headers = new HashMap<>();
        // NO_WRAP keeps the encoded credentials on one line with no trailing newline, which would
        // otherwise corrupt the header value.
        String loginEncoded = new String(Base64.encode(("API_USER:API_PASSWORD").getBytes(), Base64.NO_WRAP));
         headers.put("Authorization", "Basic " + loginEncoded);

        return headers;

    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> response2;
        try {
            // The body is read as UTF-8 whatever charset the response declares. A body whose top
            // level is not a JSON object, such as an array, raises JSONException and becomes a
            // ParseError.
            String jsonString = new String(response.data,
                    "UTF-8");
            response2= Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            response2=Response.error(new ParseError(e));
        } catch (JSONException je) {
            response2=Response.error(new ParseError(je));
        }
        return response2;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
