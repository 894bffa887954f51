/*
 * Replacement for the shelby framework's HTTP client (not to be had here): one request through
 * HttpURLConnection, the parameters form-encoded in its body; no headers are sent.
 */
package shelby.httpclient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequester {
    private String defaultContentEncoding = "UTF-8";

    public void setDefaultContentEncoding(String defaultContentEncoding) {
        this.defaultContentEncoding = defaultContentEncoding;
    }

    public HttpRespons send(String url, String method, Map params, Map headers) throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null)
            for (Object o : params.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (body.length() > 0)
                    body.append('&');
                body.append(URLEncoder.encode(String.valueOf(entry.getKey()), defaultContentEncoding)).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), defaultContentEncoding));
            }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            if (body.length() > 0) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(defaultContentEncoding));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return new HttpRespons(new String(in.readAllBytes(), defaultContentEncoding));
            }
        } finally {
            connection.disconnect();
        }
    }
}
