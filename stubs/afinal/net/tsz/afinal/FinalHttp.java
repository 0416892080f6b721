// Working replacement for the afinal library's FinalHttp (not served by any registry): GET/POST over
// HttpURLConnection (JVM proxy settings apply) on a background thread, with the body delivered to
// the AjaxCallBack on the main thread as a String.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "FinalHttp");
        t.setDaemon(true);
        return t;
    });

    private int timeout = 30 * 1000;

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        if (params != null && !params.getUrlParams().isEmpty()) {
            url = url + (url.contains("?") ? "&" : "?") + params.getParamString();
        }
        send("GET", url, null, callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        send("POST", url, params != null ? params : new AjaxParams(), callBack);
    }

    @SuppressWarnings("unchecked")
    private void send(String method, String url, AjaxParams body, AjaxCallBack<? extends Object> cb) {
        final AjaxCallBack<Object> callBack = (AjaxCallBack<Object>) cb;
        final Handler main = new Handler(Looper.getMainLooper());
        if (callBack != null) {
            callBack.onStart();
        }
        EXECUTOR.execute(() -> {
            int status = 0;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                conn.setRequestMethod(method);
                if (body != null) {
                    writeBody(conn, body);
                }
                status = conn.getResponseCode();
                InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                // The body is read whole and onLoading is never called here, whereas afinal's own
                // handler reports reading progress to the callback through onLoading.
                String text = in == null ? "" : new String(readAll(in), "UTF-8");
                String message = conn.getResponseMessage();
                conn.disconnect();
                if (status >= 300) {
                    throw new IOException("HTTP " + status + " " + message);
                }
                if (callBack != null) {
                    main.post(() -> callBack.onSuccess(text));
                }
            } catch (IOException | RuntimeException e) {
                final int errorNo = status;
                if (callBack != null) {
                    main.post(() -> callBack.onFailure(e, errorNo, e.getMessage()));
                }
            }
        });
    }

    /** Form-urlencoded UTF-8, or multipart/form-data when there are file parts; sent with a Content-Length. */
    private static void writeBody(HttpURLConnection conn, AjaxParams params) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (params.getFileParams() == null || params.getFileParams().isEmpty()) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            buf.write(params.getParamString().getBytes("UTF-8"));
        } else {
            String boundary = "----afinal" + Long.toHexString(System.nanoTime());
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (Map.Entry<String, Object> e : params.getUrlParams().entrySet()) {
                buf.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, AjaxParams.FileWrapper> e : params.getFileParams().entrySet()) {
                buf.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + e.getValue().file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                buf.write(readAll(new FileInputStream(e.getValue().file)));
                buf.write("\r\n".getBytes("UTF-8"));
            }
            buf.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(buf.size());
        try (OutputStream out = conn.getOutputStream()) {
            buf.writeTo(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = is.read(b)) != -1; ) {
                buf.write(b, 0, n);
            }
            return buf.toByteArray();
        }
    }
}
