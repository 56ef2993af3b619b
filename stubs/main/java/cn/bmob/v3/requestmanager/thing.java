/* Stand-in for the cloud backend SDK (cn.bmob.v3), which no registry here serves: only the members this project calls. */
package cn.bmob.v3.requestmanager;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import cn.bmob.v3.listener.XListener;
import json.ResultElement;
import request.ApiRequest;

/**
 * Sends an ApiRequest: its params as JSON, posted to its url with its headers and signature.
 * The answer comes on the calling thread: the data for onSuccess, or the server's code and
 * error for onFailure; 9016 when the server can't be reached.
 */
public class thing {
    public static final int NETWORK_ERROR = 9016;

    public static thing Z(Context context) {
        return new thing();
    }

    public void V(ApiRequest request, XListener listener) {
        int status;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.setRequestProperty("X-Signature", request.signature);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.params.toString().getBytes("UTF-8"));
            }
            status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            body = read(in);
        } catch (IOException e) {
            listener.onFailure(NETWORK_ERROR, "network unavailable: " + e.getMessage());
            return;
        }
        JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
        if (status < 400) {
            listener.onSuccess(new ResultElement(answer));
        } else {
            listener.onFailure(answer.get("code").getAsInt(), answer.get("error").getAsString());
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
