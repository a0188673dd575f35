/*
 * Stand-in for okhttputils' RequestCall (see OkHttpUtils): runs the request on okhttp3's thread
 * pool, parses the reply there and hands the result or the failure to the main thread. A reply
 * outside 2xx fails with an IOException that names its status code.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static int nextId;

    private final Request request;
    private final int id;

    public RequestCall(Request request) {
        this.request = request;
        synchronized (RequestCall.class) {
            // Ids count up with each call here, while the library passes the builder's id, 0
            // unless set.
            id = nextId++;
        }
    }

    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code is " + response.code());
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    utils.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    fail(call, e);
                } finally {
                    response.close();
                }
            }

            private void fail(final Call call, final Exception e) {
                // A cancelled call reaches no callback here, whereas the library hands it to
                // onError as an IOException.
                if (call.isCanceled()) {
                    return;
                }
                utils.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }
        });
    }
}
