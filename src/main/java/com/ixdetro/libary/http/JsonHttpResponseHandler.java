package com.ixdetro.libary.http;

import android.util.Log;

import org.apache.http.Header;

/**
 * Subclasses turn the raw body into T through parseResponse. Parse errors are turned into
 * onFailure calls instead of escaping.
 */
public abstract class JsonHttpResponseHandler<T> extends AsyncHttpResponseHandler {
    private static final String LOG_TAG = "BaseJsonHttpResponseHandler";

    protected abstract T parseResponse(String rawJsonData) throws Throwable;

    public abstract void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, T response);

    public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, T errorResponse);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        // if broken json or json with faulty structure we will get nullPointerException or class cast
        // exception so encapsulate with try-catch all methods
        if (statusCode == 204) {
            // 204 No Content carries no body, so parsing is skipped and both body and result are
            // null.
            onSuccess(statusCode, headers, null, null);
        } else {
            try {
                T jsonResponse = parseResponse(responseBody);
                onSuccess(statusCode, headers, responseBody, jsonResponse);
            } catch (Throwable t) {
                Log.d(LOG_TAG, "parseResponse thrown an problem", t);
                onFailure(statusCode, headers, t, responseBody, null);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString) {
        // trying to parse json using parseResponse
        // overriden method will deal with returning correct
        // response (response object or null)
        if (responseString != null) {
            try {
                T jsonResponse = parseResponse(responseString);
                // A failed request may still carry a parseable error body. It is passed as
                // errorResponse, or null if parsing throws.
                onFailure(statusCode, headers, e, responseString, jsonResponse);
            } catch (Throwable t) {
                Log.d(LOG_TAG, "parseResponse thrown an problem", t);
                onFailure(statusCode, headers, e, responseString, null);
            }
        } else {
            onFailure(statusCode, headers, e, null, null);
        }
    }
}
