/*
 * Fetches an access token with client credentials, then uses it to fetch a media center list, and
 * stores both the token and the list's domain in AudioConfig. action() starts auth(), which posts
 * the credentials through the shared NetClient without waiting. Only when that callback stores a
 * non-empty token does it call requestNewDomain(), so the domain request always follows a
 * successful token request. Both requests finish on callback threads, so action() returns null
 * before either completes.
 */
package com.valsaro.android.audio;

import android.text.TextUtils;

import com.valsaro.android.audio.storage.AudioConfig;
import com.valsaro.android.audio.model.AccessTokenResponse;
import com.valsaro.android.audio.model.MediaCenterList;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.JsonUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * action for application create.
 *
 */
public class AppCreateAction extends AbstractAction<Void> {

    /**
     * Sent as the form fields of the token request built in auth().
     */
    private static String client_id = "YOUR_CLIENT_ID";
    private static String client_secret = "YOUR_CLIENT_SECRET";

    @Override
    public Object action() {
        auth();
        return null;
    }

    /**
     * Builds a form-encoded POST and queues it; the token is handled only inside the callback.
     */
    private static void auth() {
        Request.Builder builder = new Request.Builder();
        String api = "https://api.open.qingting.fm/access?&grant_type=client_credentials";
        builder.url(api);
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("client_id", client_id)
                .add("client_secret", client_secret);

        RequestBody requestBody = formEncodingBuilder.build();
        builder.post(requestBody);
        Request request = builder.build();
        NetClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    // A non-2xx response is ignored, apart from the body being closed in finally.
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        AccessTokenResponse accessTokenResponse = JsonUtils.fromJsonClass(json, AccessTokenResponse.class);
                        // Any non-empty error text counts as failure even if a token is present,
                        // so nothing is stored and no domain is requested.
                        if (accessTokenResponse == null || !TextUtils.isEmpty(accessTokenResponse.error)) {
                            return;
                        }
                        String access_token = accessTokenResponse.accessToken;
                        if (!TextUtils.isEmpty(access_token)) {
                            AudioConfig.setAccessToken(access_token);

                            // Called only after the token is saved, because requestNewDomain reads
                            // it back from AudioConfig.
                            requestNewDomain();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including the early return on an error response.
                    response.body().close();
                }
            }
        });
    }

    private static void requestNewDomain() {
        // The token comes from AudioConfig, not a parameter; if it is empty, no request is sent.
        String accessToken = AudioConfig.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        Request.Builder builder = new Request.Builder();
        // The token travels in the query string of a plain GET.
        String api = "https://api.open.qingting.fm/v6/media/mediacenterlist?access_token=" + accessToken;

        builder.url(api).get();
        Request request = builder.build();
        NetClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        MediaCenterList mediaCenterList = JsonUtils.fromJsonClass(json, MediaCenterList.class);
                        if (mediaCenterList != null) {
                            String netEntrance = mediaCenterList.getDomain();
                            // A null or empty domain leaves any previously stored domain
                            // unchanged.
                            if (!TextUtils.isEmpty(netEntrance)) {
                                AudioConfig.setDomain(netEntrance);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the body whether parsing succeeded or threw.
                    response.body().close();
                }
            }
        });
    }
}
