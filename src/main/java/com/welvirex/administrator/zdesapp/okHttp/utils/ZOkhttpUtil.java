/*
 * Sends JSON POST and plain GET requests through OkHttp and turns each outcome into an
 * OkhttpModel. The blocking path is post.base and post.go(url, parameter). The callback path
 * enqueues through post.base or get.base and lets Result convert the Response or IOException and
 * route it to an OnOkhttpCall or OnOkhttpResult listener. The async class runs the blocking path
 * inside an AsyncTask, and Builder gathers context, url and parameters before calling these entry
 * points. Every request builds its own OkHttpClient with the same TLS specs and 30-second
 * timeouts, so no client state is shared between calls.
 */
package com.welvirex.administrator.zdesapp.okHttp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ZOkhttpUtil {

    public static final String tag = "OkhttpsUtil";

    /**
     * POST helpers. Every body carries the JSON media type, whether the call blocks or is
     * enqueued.
     */
    public static class post {

        public static final MediaType MEDIA_JSON = MediaType.get("application/json; charset=utf-8");

        /**
         * Blocks the calling thread until the response arrives or a 30-second timeout fires, so it
         * must run off the Android main thread, as async does. It throws IOException both for
         * transport errors and when ZString.isNull rejects the url.
         */
        public static Response base(String url, String json) throws IOException {
            if (ZString.isNull(url)) {
                throw new IOException("请求链接为空！");
            }
            // A null json becomes an empty body rather than "{}", so the server receives zero
            // bytes.
            if (json == null) {
                json = "";
            }

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS))
                    .connectTimeout(30000, TimeUnit.MILLISECONDS)
                    .writeTimeout(30000, TimeUnit.MILLISECONDS)
                    .readTimeout(30000, TimeUnit.MILLISECONDS).build();

            // FormBody inherits RequestBody.create here, so the raw JSON string is sent as
            // application/json, not form-encoded.
            RequestBody requestBody = FormBody.create(MEDIA_JSON, json);

            Request request = new Request.Builder().url(url).post(requestBody).build();
            return client.newCall(request).execute();
        }

        /**
         * Same as the blocking go below, but on failure it also stores the device network type.
         * The context is touched only in that failure case.
         */
        public static OkhttpModel go(Context context, String url, JSONObject parameter) {
            OkhttpModel okhttpModel = go(url, parameter);
            if (!okhttpModel.getSuccess()) {
                okhttpModel.setNetConnectType(NetworkStateUtil.getNetworkType(context));
            }
            return okhttpModel;
        }

        /**
         * Never throws IOException. Success means only that some HTTP response came back, so a 500
         * reply yields success true with code 500. Result.onResponse instead uses isSuccessful.
         */
        public static OkhttpModel go(String url, JSONObject parameter) {
            OkhttpModel okhttpModel = new OkhttpModel();
            try {
                // A null parameter is sent as "{}", unlike base, which sends an empty body for
                // null.
                String params = "";
                if (parameter != null) {
                    params = parameter.toString();
                } else {
                    params = (new JSONObject()).toString();
                }
                Response response = post.base(url, params);
                // body().string() reads and closes the whole body. If that read throws, success
                // has already been set true, and the catch below overwrites it with false.
                okhttpModel.setSuccess(true).setBody(response.body().string()).setCode(response.code()).setMessage(response.message());
                return okhttpModel;
            } catch (IOException e) {
                e.printStackTrace();
                // Only the exception is stored. The message stays unset, unlike
                // Result.onFailure(call, e).
                okhttpModel.setSuccess(false).setException(e);
            }

            return okhttpModel;
        }

        /**
         * Non-blocking POST. The callback runs on an OkHttp dispatcher thread, not the Android
         * main thread. The url is not checked here, so callers validate it first.
         */
        public static void base(final String url, final String json, Callback callback) {
            String paramters = "";
            if (json == null) {
                paramters = "";
            } else {
                paramters = json;
            }

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS))
                    .connectTimeout(30000, TimeUnit.MILLISECONDS)
                    .writeTimeout(30000, TimeUnit.MILLISECONDS)
                    .readTimeout(30000, TimeUnit.MILLISECONDS).build();

            RequestBody requestBody = FormBody.create(MEDIA_JSON, paramters);
            Request request = new Request.Builder().url(url).post(requestBody).build();
            // enqueue returns at once. Results arrive later through the callback.
            client.newCall(request).enqueue(callback);
        }


        /**
         * A null listener drops the request with no network call. A null context or empty url
         * reports OkhttpModel.initParameter() through onFailure, synchronously on the caller's
         * thread.
         */
        private static void go(final Context context, final String url, final String json, final OnOkhttpCall back) {
            if (back == null) {
                return;
            }
            if (context == null || ZString.isNull(url)) {
                back.onFailure(OkhttpModel.initParameter());
                return;
            }
            base(url, json, new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // Result.onResponse chooses onSuccess or onFailure from the HTTP status.
                    Result.onResponse(context, back, call, response);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Every transport error goes to onFailure, with the network type added when a
                    // context is present.
                    back.onFailure(Result.onFailure(context, call, e));
                }
            });
        }


        /**
         * Adds the app and device fields before sending. A non-null parameter is modified in
         * place, because addAppMessage puts into the same object it returns.
         */
        public static void go(final Context context, final String url, final JSONObject parameter, final OnOkhttpCall back) {
            if (parameter == null) {
                go(context, url, ZUserParameter.addAppMessage(context, new JSONObject()).toString(), back);
            } else {
                go(context, url, ZUserParameter.addAppMessage(context, parameter).toString(), back);
            }
        }

        /**
         * Same checks as the private go, but every outcome, early rejection included, arrives
         * through the single onResult.
         */
        public static void go(final Context context, final String url, final String json, final OnOkhttpResult result) {
            if (result == null) {
                return;
            }
            if (context == null || ZString.isNull(url)) {
                result.onResult(OkhttpModel.initParameter());
                return;
            }

            base(url, json, new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // The model's success here reflects isSuccessful, i.e. a 2xx status.
                    Result.onResponse(context, result, call, response);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    result.onResult(Result.onFailure(context, call, e));
                }
            });
        }

        /**
         * Null becomes a fresh JSONObject. Either way the app and device fields are added before
         * the string form is sent.
         */
        public static void go(final Context context, final String url, final JSONObject parameter, final OnOkhttpResult result) {

            if (parameter == null) {
                go(context, url, ZUserParameter.addAppMessage(context, new JSONObject()).toString(), result);
            } else {
                go(context, url, ZUserParameter.addAppMessage(context, parameter).toString(), result);
            }
        }

    }

    /**
     * GET helpers. They send no body and add no app or device fields, so the url is used exactly
     * as given.
     */
    public static class get {

        /**
         * Uses the same client settings as post.base and enqueues, so callbacks run on an OkHttp
         * thread.
         */
        public static void base(final String url, Callback callback) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS))
                    .connectTimeout(30000, TimeUnit.MILLISECONDS)
                    .writeTimeout(30000, TimeUnit.MILLISECONDS)
                    .readTimeout(30000, TimeUnit.MILLISECONDS).build();

            Request request = new Request.Builder().url(url).get().build();
            client.newCall(request).enqueue(callback);
        }

        /**
         * Unlike the POST variants, it does no listener, context or url check before enqueueing.
         */
        public static void go(final Context context, final String url, final OnOkhttpCall back) {
            base(url, new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    Result.onResponse(context, back, call, response);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    back.onFailure(Result.onFailure(context, call, e));
                }
            });
        }

        /**
         * A null context is allowed. Result then skips the network type and uses the exception
         * message.
         */
        public static void go(final Context context, final String url, final OnOkhttpResult result) {
            base(url, new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Result.onResponse(context, result, call, response);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    result.onResult(Result.onFailure(context, call, e));
                }
            });
        }


        /**
         * Passes a null context, so failure models carry e.getMessage() and no network type.
         */
        public static void go(final String url, final OnOkhttpResult result) {
            go(null, url, result);
        }

    }


    /**
     * Converts OkHttp outcomes into OkhttpModel. It is shared by the enqueued post and get paths.
     */
    protected static class Result {

        /**
         * With a context, the model starts from initNetworkState with the current network type.
         * Without one, it falls back to the overload below.
         */
        public static OkhttpModel onFailure(Context context, Call call, IOException e) {
            if (context == null) {
                return Result.onFailure(call, e);
            }
            return OkhttpModel.initNetworkState(NetworkStateUtil.getNetworkType(context)).setSuccess(false).setException(e);
        }

        /**
         * Copies the exception message into the model, so callers without a context still get
         * readable text.
         */
        public static OkhttpModel onFailure(Call call, IOException e) {
            return OkhttpModel.init().setSuccess(false).setMessage(e.getMessage()).setException(e);
        }

        /**
         * The finally block delivers exactly one onResult, even when reading the body throws. For
         * example, a 404 reply gives success false, code 404 and the body text, plus the network
         * type when a context is present.
         */
        public static void onResponse(Context context, OnOkhttpResult result, Call call, Response response) {
            OkhttpModel okhttpModel = new OkhttpModel();
            try {
                // The body is read right after success is set. If string() throws, message and
                // code are never filled from the response; the catch stores the exception message
                // instead.
                okhttpModel.setSuccess(response.isSuccessful()).setBody(response.body().string()).setMessage(response.message()).setCode(response.code());
                if (!response.isSuccessful() && context != null) {
                    okhttpModel.setNetConnectType(NetworkStateUtil.getNetworkType(context));
                }
            } catch (Exception e) {
                okhttpModel.setSuccess(false).setMessage(e.getMessage()).setException(e);
                e.printStackTrace();
            } finally {
                result.onResult(okhttpModel);
            }
        }

        /**
         * Splits the outcome into onSuccess for 2xx and onFailure for everything else. The
         * listener calls sit inside the try, so an exception thrown from onSuccess is caught and
         * followed by onFailure with the same model.
         */
        public static void onResponse(Context context, OnOkhttpCall result, Call call, Response response) {
            OkhttpModel okhttpModel = new OkhttpModel();
            try {
                okhttpModel.setBody(response.body().string()).setMessage(response.message()).setCode(response.code());
                if (response.isSuccessful()) {
                    okhttpModel.setSuccess(true);
                    result.onSuccess(okhttpModel);
                } else {
                    okhttpModel.setSuccess(false);
                    if (context != null) {
                        okhttpModel.setNetConnectType(NetworkStateUtil.getNetworkType(context));
                    }
                    result.onFailure(okhttpModel);
                }
            } catch (Exception e) {
                okhttpModel.setSuccess(false).setMessage(e.getMessage()).setException(e);
                e.printStackTrace();
                result.onFailure(okhttpModel);
            }
        }

    }

    /**
     * Mutable request holder with no validation. Its fields are read afresh at each post, get or
     * postAsync call, so a builder can be changed and reused.
     */
    public static class Builder {

        private Context mContext;
        private String mUrl;
        private JSONObject mParameter;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder(Context context, String url) {
            this.mContext = context;
            this.mUrl = url;
        }

        public Context getContext() {
            return mContext;
        }

        public Builder url(String url) {
            this.mUrl = url;
            return this;
        }

        public Builder parameter(JSONObject parameter) {
            this.mParameter = parameter;
            return this;
        }

        /**
         * Creates the parameter object on first use. A failing put is printed and ignored, and the
         * builder stays chainable.
         */
        public Builder parameter(String key, String value) {
            if (mParameter == null) {
                mParameter = new JSONObject();
            }
            try {
                mParameter.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return this;
        }

        /**
         * A null mParameter becomes "{}" plus the app and device fields inside post.go.
         */
        public void post(OnOkhttpCall call) {
            post.go(mContext, mUrl, mParameter, call);
        }

        /**
         * GET ignores mParameter entirely, so values set through parameter() are not sent.
         */
        public void get(OnOkhttpCall call) {
            get.go(mContext, mUrl, call);
        }

        public void post(OnOkhttpResult result) {
            post.go(mContext, mUrl, mParameter, result);
        }

        /**
         * Runs the blocking post path on an AsyncTask. Unlike post, this path does not add the app
         * and device fields to the parameter.
         */
        public void postAsync(OnOkhttpAsyncResult result) {
            ZOkhttpUtil.async.post(mContext, mUrl, mParameter, result);
        }

    }

    /**
     * Each overload wraps the blocking post.go in a new AsyncTask started with execute().
     * onPreExecute, onPostExecute and onCancelled run on the main thread; only doInBackground runs
     * the network call.
     */
    public static class async {
        /**
         * Success here comes from post.go, which is true for any HTTP reply, so a 500 status
         * reaches onSuccess. Only transport errors reach onFailure, with the network type added.
         */
        public static void post(final Context context, final String url, final JSONObject parameter, final OnOkhttpAsyncCall result) {
            new AsyncTask<String, Integer, OkhttpModel>() {
                @Override
                protected void onPreExecute() {
                    if (result != null) {
                        result.onPreExecute();
                    }
                }

                @Override
                protected OkhttpModel doInBackground(String... urls) {
                    // The url and parameter come from the captured finals, since execute() is
                    // called with no arguments.
                    return post.go(context, url, parameter);
                }

                @Override
                protected void onPostExecute(OkhttpModel okhttpModel) {

                    if (result != null) {
                        if (okhttpModel.getSuccess()) {
                            result.onSuccess(okhttpModel);
                        } else {
                            result.onFailure(okhttpModel);
                        }
                    }

                }

                @Override
                protected void onCancelled() {
                    if (result != null) {
                        result.onCancelled();
                    }
                }
            }.execute();
        }

        /**
         * No context, so failure models carry only the exception and no network type.
         */
        public static void post(final String url, final JSONObject parameter, final OnOkhttpAsyncCall result) {
            new AsyncTask<String, Integer, OkhttpModel>() {
                @Override
                protected void onPreExecute() {
                    if (result != null) {
                        result.onPreExecute();
                    }
                }

                @Override
                protected OkhttpModel doInBackground(String... urls) {
                    return post.go(url, parameter);
                }

                @Override
                protected void onPostExecute(OkhttpModel okhttpModel) {

                    if (result != null) {
                        if (okhttpModel.getSuccess()) {
                            result.onSuccess(okhttpModel);
                        } else {
                            result.onFailure(okhttpModel);
                        }
                    }

                }

                @Override
                protected void onCancelled() {
                    if (result != null) {
                        result.onCancelled();
                    }
                }
            }.execute();
        }

        /**
         * One onResult receives every outcome. Callers inspect getSuccess and getCode themselves.
         */
        public static void post(final Context context, final String url, final JSONObject parameter, final OnOkhttpAsyncResult result) {
            new AsyncTask<String, Integer, OkhttpModel>() {
                @Override
                protected void onPreExecute() {
                    if (result != null) {
                        result.onPreExecute();
                    }
                }

                @Override
                protected OkhttpModel doInBackground(String... urls) {
                    return post.go(context, url, parameter);
                }

                @Override
                protected void onPostExecute(OkhttpModel okhttpModel) {

                    if (result != null) {
                        result.onResult(okhttpModel);
                    }

                }

                @Override
                protected void onCancelled() {
                    if (result != null) {
                        result.onCancelled();
                    }
                }
            }.execute();
        }


        /**
         * Context-free variant. Failures come from post.go(url, parameter) and hold only the
         * exception.
         */
        public static void post(final String url, final JSONObject parameter, final OnOkhttpAsyncResult result) {
            new AsyncTask<String, Integer, OkhttpModel>() {
                @Override
                protected void onPreExecute() {
                    if (result != null) {
                        result.onPreExecute();
                    }
                }

                @Override
                protected OkhttpModel doInBackground(String... urls) {
                    return post.go(url, parameter);
                }

                @Override
                protected void onPostExecute(OkhttpModel okhttpModel) {

                    if (result != null) {
                        result.onResult(okhttpModel);
                    }

                }

                @Override
                protected void onCancelled() {
                    if (result != null) {
                        result.onCancelled();
                    }
                }
            }.execute();
        }
    }

    /**
     * onSuccess must be implemented. onFailure defaults to doing nothing, so failures are silently
     * dropped unless it is overridden.
     */
    public static abstract class OnOkhttpCall {

        public abstract void onSuccess(OkhttpModel okhttpModel);

        public void onFailure(OkhttpModel okhttpModel) {
        }

    }

    /**
     * Being a non-static inner class, it can only be subclassed where a ZOkhttpUtil instance
     * encloses it.
     */
    public abstract class OnOkhttpAsyncCall {

        public void onPreExecute() {
        }

        public abstract void onSuccess(OkhttpModel okhttpModel);

        public abstract void onFailure(OkhttpModel okhttpModel);

        public void onCancelled() {
        }

    }

    /**
     * Single callback for every outcome, including early rejections made before any request is
     * sent.
     */
    public static abstract class OnOkhttpResult {
        public abstract void onResult(OkhttpModel okhttpModel);
    }

    /**
     * Lifecycle hooks default to no-ops, so only onResult must be written.
     */
    public static abstract class OnOkhttpAsyncResult {

        public void onPreExecute() {
        }

        public abstract void onResult(OkhttpModel okhttpModel);

        public void onCancelled() {
        }

    }

    /**
     * Image listener. Success hands over the Bitmap, and failure carries no detail.
     */
    public static abstract class OnOkhttpPictureCall {
        public abstract void onSuccess(Bitmap bitmap);

        public abstract void onFailure();
    }


    /**
     * Success and failure are positive, while the remaining status codes are negative.
     */
    public static class Code {
        public static final int success = 20801, failure = 20800,
                noLogin = -20802, parameter = -20803, url = -20804, notNetwork = -20805, otherNetwork = -20806, unknown = -20801;
    }

    public static class Message {
        public static final String success = "请求成功", failure = "请求失败", url = "请求失败,请求的链接为空", parameter = "请求失败,请求参数错误", error = "请求错误"
                , noLogin = "未登陆", notNetwork = "没有网络,请求失败", otherNetwork = "其他网络状态", unknown = "未知错误";
    }

    /**
     * Codes without a case fall to Message.unknown. For example, getMessage(Code.notNetwork)
     * returns Message.unknown rather than Message.notNetwork, and so does any server HTTP status.
     */
    public static String getMessage(int code) {
        String message = "";
        switch (code) {
            case Code.failure:
                message = Message.failure;
                break;
            case Code.success:
                message = Message.success;
                break;
            case Code.parameter:
                message = Message.parameter;
                break;
            case Code.url:
                message = Message.url;
                break;
            case Code.noLogin:
                message = Message.noLogin;
                break;

            default:
                message = Message.unknown;
                break;
        }
        return message;
    }


}
