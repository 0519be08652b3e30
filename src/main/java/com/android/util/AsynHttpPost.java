/*
 * Posts a payment code, order and signature as a form-encoded body to a caller-given URL and
 * reports the outcome to the Unity object "SDKMgr". requestPost builds the body, sends it on the
 * calling thread (so the call blocks), reads the reply through streamToString on HTTP 200, and
 * then sends Unity one "___"-joined message with the reply or "fail" as its last field.
 */
package com.android.util;

import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AsynHttpPost {
    private final String TAG = "AsynHttpPost";

    /**
     * Static, so the callback target is the same for every instance.
     */
    protected static void sendContentToUnity(String content) {
        UnityPlayer.UnitySendMessage("SDKMgr", "PayProductCallback", content);
    }

    /**
     * Expects at least four params in order: URL, code, order, signature. Fewer, or any error on
     * the way, sends Unity the result "fail".
     */
    public void requestPost(String... params) {
        try {
            String urlstring = params[0];
            String code = params[1];
            String order = params[2];
            String signature = params[3];

            // HashMap order is unspecified, so the three pairs may appear in any order in the
            // body.
            Map<String, String> tempParams = new HashMap<String, String>();
            HttpURLConnection urlConn;

            tempParams.put("code", code);
            tempParams.put("order", order);
            tempParams.put("signature", signature);

            StringBuilder buff = new StringBuilder();
            int pos = 0;
            for (String key : tempParams.keySet()) {
                // The separator goes before every pair but the first, giving e.g.
                // "code=A&order=B&signature=C".
                if (pos > 0) {
                    buff.append("&");
                }
                // Only values are encoded, since the keys are fixed ASCII; a space in a value
                // becomes "+".
                buff.append(String.format("%s=%s", key, URLEncoder.encode(tempParams.get(key), "utf-8")));
                pos++;
            }
            // The default charset is used, but after URL encoding the text is ASCII anyway.
            byte[] postData = buff.toString().getBytes();
            Log.e(TAG, "tempParams = " + buff.toString());
            Log.e(TAG, "postData = " + postData);
            // Post
            URL url = new URL(urlstring);
            urlConn = (HttpURLConnection) url.openConnection();
            // Either timeout (5 s) throws into the catch, which reports "fail".
            urlConn.setConnectTimeout(5000);// （单位：毫秒）
            urlConn.setReadTimeout(5000);// （单位：毫秒）

            // Must be set before getOutputStream, or the body cannot be written.
            urlConn.setDoOutput(true);// 允许写入请求体
            urlConn.setDoInput(true);
            urlConn.setUseCaches(false);

            urlConn.setRequestMethod("POST");

            urlConn.setInstanceFollowRedirects(true);
            // 配置请求Content-Type

            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // 开始连接
            urlConn.connect();
            // 发送请求参数
            DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());

            dos.write(postData);
            dos.flush();
            dos.close();

            // 判断请求是否成功
            int responseCode = urlConn.getResponseCode();
            // Stays "fail" for every code but 200, including other 2xx codes.
            String responseStr = "fail";
            if (responseCode == 200) {
                // 获取返回的数据
                InputStream inputStream = urlConn.getInputStream();
                // 转换字符串
                responseStr = streamToString(inputStream);
                Log.e(TAG, "Post方式请求成功，result--->" + responseStr);

            } else {
                Log.e(TAG, "Post方式请求失败" + urlConn.getResponseCode());
            }
            // 关闭连接
            urlConn.disconnect();

            // For example, URL u, code c, order o, signature s and reply ok give
            // "u___c___o___s___ok".
            String msg = urlstring + "___" + code + "___" + order + "___" + signature + "___" + responseStr;
            sendContentToUnity(msg);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            // Arrays.copyOf pads with null when fewer than four params arrive, so the message
            // still has five fields; params past the fourth are dropped.
            sendContentToUnity(TextUtils.join("___", Arrays.copyOf(params, 4)) + "___fail");
        }

    }

    /**
     * Returns "fail" on a read error, which the caller then sends.
     */
    public String streamToString(InputStream inputStream) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len;
            // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
            while ((len = inputStream.read(bytes)) != -1) {
                baos.write(bytes, 0, len);
            }
            baos.close();
            inputStream.close();

            byte[] byteArray = baos.toByteArray();
            // Decoded with the platform default charset.
            return new String(byteArray);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return "fail";
        }
    }
}
