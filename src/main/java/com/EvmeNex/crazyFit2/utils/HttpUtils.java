/*
 * Sends a form-encoded HTTP POST and reads the whole reply body into a string, using the caller's
 * charset name both to encode the form and to decode the reply.
 */
package com.EvmeNex.crazyFit2.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
    /**
     * Posts params as a URL-encoded form in the given encoding and returns the server's answer.
     * A failed post returns its error text instead of throwing, since callers only log it.
     */
    public static String submitPostData(String strUrlPath, Map<String, String> params, String encode) {
        // An unknown charset name makes URLEncoder throw UnsupportedEncodingException, which is an
        // IOException, so it also comes back as error text.
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes before every pair but the first, so a map of a=1 and b=2
                // posts a=1&b=2 in the map's iteration order; an empty map posts an empty body.
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(entry.getKey(), encode)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), encode));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(strUrlPath).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encode);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(encode));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // getInputStream throws for a status of 400 or above, so such replies end in the catch
            // instead of returning their body.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) != -1; ) answer.write(buffer, 0, n);
            }
            return answer.toString(encode);
        } catch (IOException e) {
            return "err: " + e;
        }
    }
}
