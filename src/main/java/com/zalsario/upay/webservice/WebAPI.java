/*
 * Sends HTTP requests through Volley and reports each outcome to a WebAPICallback. Each call
 * method first calls onShowWaiting, then builds a StringRequest: form fields for callWebApiPOST, a
 * JSON string body for callWebApiPOST_BodyRequest, or a query string from getUrl for
 * callWebApiGET. Each is given one 30-second attempt and queued through ApplicationUtil under the
 * caller's tag. A reply is logged and passed to onResponse. Volley failures become onNoInternet or
 * an onError message picked by error class. answerAs wraps a TypedCallback so each answer is read
 * as the type of the request that asked for it.
 */
package com.zalsario.upay.webservice;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.zalsario.upay.R;
import com.zalsario.upay.utils.ApplicationUtil;
import com.zalsario.upay.utils.InternetUtil;
import com.zalsario.upay.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class WebAPI {
    private static final String TAG = WebAPI.class.getSimpleName();
    /**
     * Used here only to read message strings and for the connectivity check after a connection
     * failure.
     */
    private Context context;

    public WebAPI(Context context) {
        this.context = context;
    }

    /**
     * The request methods here call onShowWaiting before queuing, then exactly one of onResponse,
     * onNoInternet or onError for a matched outcome; onResponse may also be followed by onError.
     */
    public interface WebAPICallback {
        void onShowWaiting();

        void onResponse(String response);

        void onNoInternet();

        void onError(String errorMessage);

        void onTokenExpire();
    }

    /** A screen that reads each answer as of the type of request it asked (its webServiceType). */
    public interface TypedCallback extends WebAPICallback {
        void setWebServiceType(String webServiceType);
    }

    /**
     * The screen as the callback of one request of that type: its answer is read as of its own
     * type, whatever the screen asked since.
     */
    public static WebAPICallback answerAs(final String type, final TypedCallback screen) {
        // setWebServiceType runs just before onResponse or onError, so the screen reads this
        // answer as this request's type even if it has started another request since. Waiting,
        // no-internet and token-expiry calls are forwarded unchanged.
        return new WebAPICallback() {
            @Override public void onShowWaiting() { screen.onShowWaiting(); }
            @Override public void onResponse(String response) { screen.setWebServiceType(type); screen.onResponse(response); }
            @Override public void onNoInternet() { screen.onNoInternet(); }
            @Override public void onError(String error) { screen.setWebServiceType(type); screen.onError(error); }
            @Override public void onTokenExpire() { screen.onTokenExpire(); }
        };
    }

    public final void callWebApiPOST(String url, String tag,
                                     final Map<String, String> parameter,
                                     final WebAPICallback webAPICallback) {
        // Runs synchronously on the caller's thread before the request is even queued.
        webAPICallback.onShowWaiting();
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.showLongString("Server Response",
                                response);
                        try {
                            // An exception thrown by the caller's own handler, such as a parse
                            // failure, is caught here and turned into onError with the generic
                            // something_wrong message.
                            webAPICallback.onResponse(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            webAPICallback.onError(context.
                                    getString(R.string.something_wrong));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "VolleyError: ", volleyError);
                // Order matters: in Volley, NoConnectionError is a subclass of NetworkError, so it
                // must be tested before the NetworkError branch or it would take that message.
                if (volleyError instanceof NoConnectionError) {
                    // A NoConnectionError with the device still online means the server itself
                    // could not be reached, so the connectivity check chooses between onNoInternet
                    // and the server connection message.
                    if (!InternetUtil.isConnected(context))
                        webAPICallback.onNoInternet();
                    else
                        webAPICallback.onError(context.
                                getString(R.string.server_connection_msg));
                } else if (volleyError instanceof TimeoutError) {
                    webAPICallback.onError(context.
                            getString(R.string.server_timeout_msg));
                } else if (volleyError instanceof AuthFailureError) {
                    webAPICallback.onError(context.
                            getString(R.string.server_authentication_issue_msg));
                } else if (volleyError instanceof ServerError) {
                    webAPICallback.onError(context.getString(R.string.server_issue));
                } else if (volleyError instanceof NetworkError) {
                    webAPICallback.onError(context.
                            getString(R.string.server_network_issue_msg));
                } else if (volleyError instanceof ParseError) {
                    // A VolleyError matching none of the classes above, a plain VolleyError for
                    // one, reaches no callback at all.
                    webAPICallback.onError(context.getString(R.string.server_parse_issue_msg));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes the returned map as the POST body; a null map gives an empty
                // body. The JSONObject is built only to log the fields readably.
                if (parameter != null) {
                    Log.d(TAG, "getParams: "  + new JSONObject(parameter).toString());
                }
                return parameter;
            }
        };
        // 30000 ms timeout, 0 retries and backoff multiplier 0 mean one attempt that fails with
        // TimeoutError after 30 seconds, so a POST is never sent twice by Volley.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f));
        ApplicationUtil.getInstance().
                addToRequestQueue(request,
                        tag);
    }
    /**
     * Same flow and error mapping as callWebApiPOST, but the body is the given string sent as JSON
     * rather than form fields; the caller must pass text already in JSON form.
     */
    public final void callWebApiPOST_BodyRequest(String url, String tag,
                                     final String requestBody,
                                     final WebAPICallback webAPICallback) {
        webAPICallback.onShowWaiting();
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.showLongString("Server Response",
                                response);
                        try {
                            webAPICallback.onResponse(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            webAPICallback.onError(context.
                                    getString(R.string.something_wrong));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "VolleyError: ", volleyError);
                if (volleyError instanceof NoConnectionError) {
                    if (!InternetUtil.isConnected(context))
                        webAPICallback.onNoInternet();
                    else
                        webAPICallback.onError(context.
                                getString(R.string.server_connection_msg));
                } else if (volleyError instanceof TimeoutError) {
                    webAPICallback.onError(context.
                            getString(R.string.server_timeout_msg));
                } else if (volleyError instanceof AuthFailureError) {
                    webAPICallback.onError(context.
                            getString(R.string.server_authentication_issue_msg));
                } else if (volleyError instanceof ServerError) {
                    webAPICallback.onError(context.getString(R.string.server_issue));
                } else if (volleyError instanceof NetworkError) {
                    webAPICallback.onError(context.
                            getString(R.string.server_network_issue_msg));
                } else if (volleyError instanceof ParseError) {
                    webAPICallback.onError(context.getString(R.string.server_parse_issue_msg));
                }
            }
        }) {
            @Override
            public String getBodyContentType() {
                // Tells the server to parse the body as UTF-8 JSON, which matches the bytes
                // getBody produces.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    Log.e(TAG, "requestBody: " + requestBody);
                    // A null requestBody returns null, which Volley sends as no body; otherwise
                    // the string is sent as its UTF-8 bytes.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f));
        ApplicationUtil.getInstance().
                addToRequestQueue(request,
                        tag);
    }
    /**
     * Same flow and error mapping as callWebApiPOST, but the parameters go into the URL query
     * string.
     */
    public final  void  callWebApiGET(String url, String tag,
                                     final Map<String, String> parameter,
                                     final WebAPICallback webAPICallback) {
        webAPICallback.onShowWaiting();
        // getUrl runs once, here, before the request exists; it also empties the parameter map as
        // it copies each entry into the URL.
        StringRequest request = new StringRequest(Request.Method.GET, getUrl(url, parameter),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.showLongString("Server Response",
                                response);
                        try {
                            webAPICallback.onResponse(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            webAPICallback.onError(context.
                                    getString(R.string.something_wrong));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "VolleyError: ", volleyError);
                if (volleyError instanceof NoConnectionError) {
                    if (!InternetUtil.isConnected(context))
                        webAPICallback.onNoInternet();
                    else
                        webAPICallback.onError(context.
                                getString(R.string.server_connection_msg));
                } else if (volleyError instanceof TimeoutError) {
                    webAPICallback.onError(context.
                            getString(R.string.server_timeout_msg));
                } else if (volleyError instanceof AuthFailureError) {
                    webAPICallback.onError(context.
                            getString(R.string.server_authentication_issue_msg));
                } else if (volleyError instanceof ServerError) {
                    webAPICallback.onError(context.getString(R.string.server_issue));
                } else if (volleyError instanceof NetworkError) {
                    webAPICallback.onError(context.
                            getString(R.string.server_network_issue_msg));
                } else if (volleyError instanceof ParseError) {
                    webAPICallback.onError(context.getString(R.string.server_parse_issue_msg));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // By the time Volley could ask for these, getUrl has already removed every entry
                // from this map, so the fields travel only in the URL.
                if (parameter != null) {
                    Log.d(TAG, "getParams: "  + new JSONObject(parameter).toString());
                }
                return parameter;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f));
        ApplicationUtil.getInstance().
                addToRequestQueue(request,
                        tag);
    }



     /**
      * Returns url unchanged when parameter is null; otherwise appends every entry in the map's
      * iteration order.
      */
     public String getUrl(String url, Map<String, String> parameter) {
        if (parameter != null) {
            StringBuilder q = new StringBuilder(url);
            // i counts the entries appended, so only the first gets ? and the rest get &; an empty
            // map appends nothing.
            int i = 1;
            for (Iterator<Map.Entry<String, String>> it = parameter.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                if (i == 1) {
                    q.append("?" + entry.getKey() + "=" + entry.getValue());
                } else {
                    q.append("&" + entry.getKey() + "=" + entry.getValue());
                }
                // Each entry is removed as it is appended, which leaves the caller's map empty
                // afterwards; an unmodifiable map throws UnsupportedOperationException here.
                it.remove();
                i++;
            }
            Log.e(TAG, "url: " + url);
            // With url base and entries a=1 then b=x y, q holds base?a=1&b=x y and this yields
            // base?a=1&b=x%20y. Only spaces are replaced, anywhere in the string, and no other
            // character is escaped.
            url = q.toString().replaceAll(" ", "%20");
            Log.e(TAG, "GET url: " + url);
        }
        return url;
    }
}
