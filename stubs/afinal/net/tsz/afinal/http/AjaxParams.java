// Working replacement for the afinal library's AjaxParams (not served by any registry), in the
// app's modified form: values of any type are kept as given, and the maps are exposed.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AjaxParams {

    private ConcurrentHashMap<String, Object> urlParams = new ConcurrentHashMap<String, Object>();
    private ConcurrentHashMap<String, FileWrapper> fileParams = new ConcurrentHashMap<String, FileWrapper>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    /** Keeps the object itself (Integer, List, int[] ...), so JSON serialisation sees its real type. */
    public void put(String key, Object value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        if (key != null) {
            fileParams.put(key, new FileWrapper(file));
        }
    }

    public ConcurrentHashMap<String, Object> getUrlParams() {
        return urlParams;
    }

    public ConcurrentHashMap<String, FileWrapper> getFileParams() {
        return fileParams;
    }

    public void setFileParams(ConcurrentHashMap<String, FileWrapper> fileParams) {
        this.fileParams = fileParams;
    }

    /** URL-encoded k=v&... of the non-file values (UTF-8), for a query string or form body. */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : urlParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : urlParams.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        for (Map.Entry<String, FileWrapper> e : fileParams.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append("=FILE:").append(e.getValue().file.getName());
        }
        return sb.toString();
    }

    /** A file part of a multipart request. */
    public static class FileWrapper {
        public final File file;

        public FileWrapper(File file) {
            this.file = file;
        }
    }
}
