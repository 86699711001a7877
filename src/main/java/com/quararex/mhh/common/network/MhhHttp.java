/*
 * Wraps the Http client with callbacks that turn replies into ReqCallback results. Every method
 * maps transport failures to a ServiceException built from the ResultCode, and treats a null or
 * blank body as a server error. The Directly variants and postForWeex pass the raw body string on.
 * The other methods parse the body with one shared Gson into a Response that wraps the callback's
 * generic type. They deliver data when return_code is 0, fail with the server's code and message
 * otherwise, and turn parse errors into a default failure.
 */
package com.quararex.mhh.common.network;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.mirovik.bender.core.network.http.Request;
import com.quararex.mcommon.network.Http;
import com.quararex.mcommon.network.ResultCode;
import com.quararex.mcommon.util.L;
import com.quararex.mhh.common.ErrorCode;
import com.quararex.mhh.common.util.DialogUtil;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MhhHttp {

    /**
     * Shared by every typed parse; it is built once in the static block with MhhTypeAdapter
     * registered, so all replies go through the same adapter factory.
     */
    private static Gson gson;

    static {
        gson = new GsonBuilder().registerTypeAdapterFactory(new MhhTypeAdapter()).create();
    }

    /**
     * Delivers the raw body text with no Response parsing and no return_code check; only a null or
     * whitespace-only body is rejected.
     */
    public static String getDirectly(String url, final ReqCallback<String> cb) {
        return Http.get(url, new Http.StringCallback() {
            @Override
            public void onFailure(Request request, ResultCode resultCode, Exception e) {
                // Only the ResultCode is kept; the exception e is dropped, and ServiceException
                // maps the code to a client error code.
                cb.onFailure(new ServiceException(resultCode));
            }

            @Override
            public void onResponse(String s) {
                // A null or whitespace-only body counts as a server error (ErrorCode.SERVER_EXCEPTION), not as an
                // empty success.
                if (s == null || TextUtils.isEmpty(s.trim())) {
                    cb.onFailure(new ServiceException(ErrorCode.SERVER_EXCEPTION));
                    return;
                }
                cb.onResponse(s);
            }
        });
    }

    /**
     * Same handling as getDirectly, but the body is sent as a bitmap through Http.post(String,
     * Bitmap, StringCallback).
     */
    public static String postDirectly(String url, Bitmap bitmap, final ReqCallback<String> cb) {
        return Http.post(url, bitmap, new Http.StringCallback() {
            @Override
            public void onFailure(Request request, ResultCode resultCode, Exception e) {
                cb.onFailure(new ServiceException(resultCode));
            }

            @Override
            public void onResponse(String s) {
                if (s == null || TextUtils.isEmpty(s.trim())) {
                    cb.onFailure(new ServiceException(ErrorCode.SERVER_EXCEPTION));
                    return;
                }
                cb.onResponse(s);
            }
        });
    }

    /**
     * Typed GET: the reply must be a Response JSON whose data field matches cb.getGenericType().
     * Unlike the post overloads, it also logs the body and handles two extra return codes before
     * the generic failure branch.
     */
    public static <T> String get(String url, final ReqCallback<T> cb) {
        return Http.get(url, new Http.StringCallback() {
            @Override
            public void onFailure(Request request, ResultCode resultCode, Exception e) {
                cb.onFailure(new ServiceException(resultCode));
            }

            @Override
            public void onResponse(String s) {
                if (s == null || TextUtils.isEmpty(s.trim())) {
                    cb.onFailure(new ServiceException(ErrorCode.SERVER_EXCEPTION));
                    return;
                }
                L.d("van", s);
                try {
                    // When the callback's type is parameterized, it is rebuilt through Gson's own
                    // type factory, then wrapped as Response of that type. For example, a callback
                    // for List<User> gives Response<List<User>>, so {"return_code":0,"data":[...]}
                    // arrives at onResponse as a List<User>.
                    Type t1 = cb.getGenericType();
                    if (t1 instanceof ParameterizedType) {
                        ParameterizedType type = (ParameterizedType) cb.getGenericType();
                        t1 = $Gson$Types.newParameterizedTypeWithOwner(
                                type.getOwnerType(), type.getRawType(), type.getActualTypeArguments());
                    }
                    ParameterizedType t2 = $Gson$Types.newParameterizedTypeWithOwner(null, Response.class, t1);
                    Response<T> response = gson.fromJson(s, t2);
                    // A body that parses to no object lands here; throwing routes it into the
                    // catch below, so it gets the same default failure as malformed JSON.
                    if (response == null) {
                        throw new JsonSyntaxException("Error format.");
                    } else if (response.return_code == 0L) {
                        // Only return_code 0 counts as success, and the callback receives data,
                        // not the envelope.
                        cb.onResponse(response.data);
                    } else if (response.return_code == -10371112L) {
                        // this code hands the raw response text to the callback
                        ((ReqCallback) cb).onResponse(s);
                    } else if (response.return_code == -789L) {
                        // The download dialog is shown and the request is then reported as
                        // failed, so a loading view started for this request can be ended.
                        DialogUtil.getInstance().stratDownLoadDialog();
                        cb.onFailure(new ServiceException(response.return_code, response.return_message));
                    } else {
                        // Any other nonzero code fails with the server's code and message as
                        // given, so MhhReqCallback can act on codes such as -777.
                        cb.onFailure(new ServiceException(response.return_code, response.return_message));
                    }
                } catch (JsonSyntaxException e) {
                    L.e("MhhHttp", e.getMessage(), e);
                    // Parse failures reach the caller as ResultCode.DefaultException, which
                    // ServiceException maps to ErrorCode.DEFAULT_EXCEPTION.
                    cb.onFailure(new ServiceException(ResultCode.DefaultException));
                }
            }
        });
    }

    /**
     * Posts a form built from a JSON object: fastjson parses json into a map, its non-null entries
     * become form fields, and the reply is delivered as raw text with no Response parsing. For
     * example, {"a":"1","b":null} sends only a=1.
     */
    public static String postForWeex(String url, final String json, final ReqCallback<String> cb) {
        Map cache = JSON.parseObject(json);
        // ConcurrentHashMap rejects null keys and values, so a JSON field whose value is null
        // is left out.
        Map tmps = new ConcurrentHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) cache.entrySet()) {
            if (entry.getValue() != null) {
                // Keys and values are copied as they are, so non-string values are not converted
                // to strings here.
                tmps.put(entry.getKey(), entry.getValue());
            }
        }
        // Reply handling matches postDirectly: blank bodies fail as server errors and any other
        // body is passed on as text.
        return Http.postForm(url, tmps, new Http.StringCallback() {
            @Override
            public void onFailure(Request request, ResultCode resultCode, Exception e) {
                cb.onFailure(new ServiceException(resultCode));
            }

            @Override
            public void onResponse(String result) {
                if (result == null || TextUtils.isEmpty(result.trim())) {
                    cb.onFailure(new ServiceException(ErrorCode.SERVER_EXCEPTION));
                    return;
                }
                cb.onResponse(result);
            }
        });
    }

    /**
     * Typed POST with a JSON string body. Envelope handling is the same as in get, except that
     * only return_code 0 and the generic failure are handled and the body is not logged.
     */
    public static <T> String post(String url, final String json, final ReqCallback<T> cb) {
        return Http.post(url, json, new Http.StringCallback() {
            @Override
            public void onFailure(Request request, ResultCode resultCode, Exception e) {
                cb.onFailure(new ServiceException(resultCode));
            }

            @Override
            public void onResponse(String s) {
                if (s == null || TextUtils.isEmpty(s.trim())) {
                    cb.onFailure(new ServiceException(ErrorCode.SERVER_EXCEPTION));
                    return;
                }
                try {
                    Type t1 = cb.getGenericType();
                    if (t1 instanceof ParameterizedType) {
                        ParameterizedType type = (ParameterizedType) cb.getGenericType();
                        t1 = $Gson$Types.newParameterizedTypeWithOwner(
                                type.getOwnerType(), type.getRawType(), type.getActualTypeArguments());
                    }
                    ParameterizedType t2 = $Gson$Types.newParameterizedTypeWithOwner(null, Response.class, t1);
                    Response<T> response = gson.fromJson(s, t2);
                    if (response == null) {
                        throw new JsonSyntaxException("Error format.");
                    }
                    // The early return keeps the onFailure below from running after a success.
                    if (response.return_code == 0L) {
                        cb.onResponse(response.data);
                        return;
                    }
                    cb.onFailure(new ServiceException(response.return_code, response.return_message));
                } catch (JsonSyntaxException e) {
                    L.e("MhhHttp", e.getMessage(), e);
                    // Same default failure as in get when the body is not a Response JSON.
                    cb.onFailure(new ServiceException(ResultCode.DefaultException));
                }
            }
        });
    }

    /**
     * Uploads a file through Http.post with a null first argument. The reply is parsed as in the
     * other typed methods, except that cb.getGenericType() is wrapped into Response directly,
     * without first being rebuilt.
     */
    public static <T> String post(String url, final File file, final ReqCallback<T> cb) {
        return Http.post(null, url, file, new Http.StringCallback() {
            @Override
            public void onResponse(String s) {
                if (s == null || TextUtils.isEmpty(s.trim())) {
                    cb.onFailure(new ServiceException(ErrorCode.SERVER_EXCEPTION));
                    return;
                }
                try {
                    ParameterizedType t2 = $Gson$Types.newParameterizedTypeWithOwner(null, Response.class, cb.getGenericType());
                    Response<T> response = gson.fromJson(s, t2);
                    if (response == null) {
                        throw new JsonSyntaxException("Error format.");
                    } else if (response.return_code == 0L) {
                        cb.onResponse(response.data);
                    } else {
                        cb.onFailure(new ServiceException(response.return_code, response.return_message));
                    }
                } catch (JsonSyntaxException e) {
                    L.e("MhhHttp", e.getMessage(), e);
                    cb.onFailure(new ServiceException(ResultCode.DefaultException));
                }
            }

            @Override
            public void onFailure(Request request, ResultCode resultCode, Exception e) {
                cb.onFailure(new ServiceException(resultCode));
            }
        });
    }

    /**
     * Typed counterpart of postDirectly: the reply to the bitmap upload is parsed into Response,
     * again using cb.getGenericType() as it is.
     */
    public static <T> String post(String url, Bitmap bitmap, final ReqCallback<T> cb) {
        return Http.post(url, bitmap, new Http.StringCallback() {
            @Override
            public void onFailure(Request request, ResultCode resultCode, Exception e) {
                cb.onFailure(new ServiceException(resultCode));
            }

            @Override
            public void onResponse(String s) {
                if (s == null || TextUtils.isEmpty(s.trim())) {
                    cb.onFailure(new ServiceException(ErrorCode.SERVER_EXCEPTION));
                    return;
                }
                try {
                    ParameterizedType t2 = $Gson$Types.newParameterizedTypeWithOwner(null, Response.class, cb.getGenericType());
                    Response<T> response = gson.fromJson(s, t2);
                    if (response == null) {
                        throw new JsonSyntaxException("Error format.");
                    } else if (response.return_code == 0L) {
                        cb.onResponse(response.data);
                    } else {
                        cb.onFailure(new ServiceException(response.return_code, response.return_message));
                    }
                } catch (JsonSyntaxException e) {
                    L.e("MhhHttp", e.getMessage(), e);
                    cb.onFailure(new ServiceException(ResultCode.DefaultException));
                }
            }
        });
    }

    public static void cancel(String url) {
        Http.cancel(url);
    }

    /**
     * A null list is ignored; otherwise each url is cancelled in list order through
     * cancel(String).
     */
    public static void cancel(List<String> urls) {
        if (urls == null) return;
        for (String url : urls) {
            cancel(url);
        }
    }

    /**
     * Typed form POST: options are sent as form fields, and the reply goes through the same
     * Response parsing as get, with the failure branch checked first.
     */
    public static <T> String postForm(String url, Map<String, String> options, final ReqCallback<T> cb) {
        return Http.postForm(url, options, new Http.StringCallback() {
            @Override
            public void onFailure(Request request, ResultCode resultCode, Exception e) {
                cb.onFailure(new ServiceException(resultCode));
            }

            @Override
            public void onResponse(String s) {
                if (s == null || TextUtils.isEmpty(s.trim())) {
                    cb.onFailure(new ServiceException(ErrorCode.SERVER_EXCEPTION));
                    return;
                }
                try {
                    Type t1 = cb.getGenericType();
                    if (t1 instanceof ParameterizedType) {
                        ParameterizedType type = (ParameterizedType) cb.getGenericType();
                        t1 = $Gson$Types.newParameterizedTypeWithOwner(
                                type.getOwnerType(), type.getRawType(), type.getActualTypeArguments());
                    }
                    ParameterizedType t2 = $Gson$Types.newParameterizedTypeWithOwner(null, Response.class, t1);
                    Response<T> response = gson.fromJson(s, t2);
                    if (response == null) {
                        throw new JsonSyntaxException("Error format.");
                    }
                    // A nonzero code fails and returns before data is delivered, so only 0 reaches
                    // onResponse.
                    if (response.return_code != 0L) {
                        cb.onFailure(new ServiceException(response.return_code, response.return_message));
                        return;
                    }
                    cb.onResponse(response.data);
                } catch (JsonSyntaxException e) {
                    L.e("MhhHttp", e.getMessage(), e);
                    cb.onFailure(new ServiceException(ResultCode.DefaultException));
                }
            }
        });
    }
}
