/*
 * Builds a key=value string from params and opens an HttpURLConnection to url: method 2 appends it
 * to the URL as a GET, any other method writes it as the POST body after setting headers. fetch
 * calls openConnection, reads the whole answer as UTF-8 text and disconnects. url, params and
 * headers are set by the caller before either call.
 */
package app.monetize;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Scanner;

public class HttpRequester {

    public enum PayloadType {
        Text,
        Binary
    }

    /**
     * When true, keys and values go through URLEncoder.encode; when false they are joined raw.
     */
    public boolean urlEncoded;

    public HashMap<String,String> params = new HashMap<String, String>();
    public HashMap<String,String> headers = new HashMap<String, String>();
    public String url;
    public int method; // 2 = GET, otherwise POST
    public RegistrationInfo logger;

    public final HttpURLConnection openConnection() throws IOException {
        String postData="";

        // Example: params {a=1, b=null, c=2} skip b with a log line and give "&a=1&c=2", cut to
        // "a=1&c=2"; HashMap order decides the order of pairs.
        if (this.params.size() >= 1) {
            // every pair starts with an ampersand; the first one is cut off below
            for(String key : this.params.keySet()) {
                if (this.params.get(key) != null) {
                    if (this.urlEncoded) {
                        postData += String.format("&%s=%s", URLEncoder.encode(key), URLEncoder.encode(this.params.get(key)));
                    } else {
                        postData += String.format("&%s=%s", key, this.params.get(key));
                    }

                } else {
                    this.log(String.format("Value of %s is null!", key));
                }
            }
            postData = postData.substring(1);
        }

        URL url;
        HttpURLConnection urlConnection;
        if (this.method == 2) {
            if (postData.length() > 0) {
                // Joins with "&", so url must already contain a query part; this.url itself
                // changes, so a second call on the same object appends the pairs again.
                this.url += "&" + postData;
            }
            url = new URL(this.url);
            this.log("GET URL: " + this.url);
            urlConnection = (HttpURLConnection) url.openConnection();
            // GET gets the same 2000 ms connect timeout but no headers.
            urlConnection.setConnectTimeout(2000);
        } else {

            url = new URL(this.url);
            this.log("POST URL: " + this.url);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            // The timeout must be set before getOutputStream() below connects.
            urlConnection.setConnectTimeout(2000);
            // enable output stream in order to enable POST data
            urlConnection.setDoOutput(true);

            // Headers are applied on the POST path only, before the output stream connects.
            for (String key : this.headers.keySet()) {
                urlConnection.setRequestProperty(key, this.headers.get(key));
            }

            // No charset is given, so the body is written in the platform default encoding.
            OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream());
            writer.write(postData);
            // Payloads longer than 60 characters are logged as a length only.
            this.log(String.format("POST payload: %s",(postData.length() > 60) ? postData.length()+" chrs" : postData ));
            writer.flush();
            writer.close();
        }

        return urlConnection;

    }

    // Sends the request and reads the whole answer as text.
    public final String fetch() throws IOException {
        HttpURLConnection connection = openConnection();
        // The "\\A" delimiter makes next() return the whole stream; an empty body yields "".
        Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        String response = scanner.hasNext() ? scanner.next() : "";
        scanner.close();
        connection.disconnect();
        return response;
    }

    /**
     * method 2 means GET and any other value POST; logger may be null, which turns logging off.
     */
    public HttpRequester(int method, RegistrationInfo logger, boolean urlEncoded) {
        this.method = method;
        this.logger = logger;
        this.urlEncoded = urlEncoded;
    }

    public void log(String s) {
        if (this.logger != null) {
            this.logger.log("HttpRequester: " + s);
        }
    }
}
