/*
 * Sends HTTP GET requests, each on a thread of its own, and delivers the result on the main
 * thread. The base URL is escaped again through URI. Each params entry is then URL-encoded and
 * appended as a query pair, and the reply body is read in full as UTF-8 text. A 200 reply goes to
 * onSuccess; any other status goes to onFailure with the code and reason phrase, and any exception
 * goes to onFailure with code -1.
 */
package com.hd.gamesdk.common.utils_base.net.request;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HttpURLConnection 实现的 GET 请求，参数拼在地址后，结果回到主线程
 */
public class HttpRequestManager implements IRequestManager {
    private static HttpRequestManager instance;
    /**
     * Bound to the main looper explicitly, so the results posted from worker threads run on the UI
     * thread whichever thread created this object.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpRequestManager getInstance() {
        // Created on the first call from whatever thread makes it; this works because the Handler
        // is tied to the main looper rather than to the calling thread.
        if (instance == null) {
            instance = new HttpRequestManager();
        }
        return instance;
    }

    @Override
    public void get(final String url, final Map<String, Object> params, final RequestCallback requestCallback) {
        // A new, unpooled thread per request; all three outcomes are posted through mainHandler,
        // so requestCallback runs on the main thread and never on this one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 地址里可能带未编码的字符，先按 URI 规则转义
                    URL u = new URL(url);
                    // The five-argument URI constructor quotes illegal characters, and
                    // toASCIIString percent-encodes non-ASCII, so the path /a b/中 becomes
                    // /a%20b/%E4%B8%AD. A '%' already present is quoted too, so %20 turns into
                    // %2520, and any #fragment is dropped.
                    StringBuilder address = new StringBuilder(new URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), null).toASCIIString());
                    if (params != null) {
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            address.append(address.indexOf("?") < 0 ? '?' : '&');
                            // Form encoding turns a space into '+'; a null value goes through
                            // String.valueOf and is sent as the text null.
                            address.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                        }
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(address.toString()).openConnection();
                    connection.setRequestMethod("GET");
                    // Both timeouts are 10 s; running past either throws into the catch and
                    // reports code -1.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // getResponseCode sends the request; only 200 counts as success, so 201 or 204
                    // go to onFailure as well.
                    final int code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        in.close();
                        // Decoded as UTF-8 whatever charset the server declares.
                        final String body = out.toString("UTF-8");
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                requestCallback.onSuccess(body);
                            }
                        });
                    } else {
                        // HttpURLConnection returns null here when the reply has no reason phrase,
                        // so onFailure can receive a null message.
                        final String message = connection.getResponseMessage();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                requestCallback.onFailure(code, message);
                            }
                        });
                    }
                    connection.disconnect();
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Code -1 cannot clash with an HTTP status; the message is
                            // e.toString(), the exception class plus its message.
                            requestCallback.onFailure(-1, e.toString());
                        }
                    });
                }
            }
        }).start();
    }
}
