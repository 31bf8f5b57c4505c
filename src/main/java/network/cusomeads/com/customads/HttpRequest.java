/*
 * Wraps one HttpURLConnection: the constructor opens it for a URL, prepare sets the request method
 * and returns the same object for chaining, and sendAndReadJSON reads the whole response body as
 * UTF-8 and parses it as one JSON object.
 */
package network.cusomeads.com.customads;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    public enum Method {GET}

    HttpURLConnection connection;

    public HttpRequest(String url) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
    }

    public HttpRequest prepare(Method method) throws IOException {
        connection.setRequestMethod(method.name());
        return this;
    }

    public JSONObject sendAndReadJSON() throws IOException, JSONException {
        // The \A delimiter makes next() return the entire stream as one token, and
        // try-with-resources closes the scanner and the stream.
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            // An empty body becomes an empty string, which the JSONObject constructor rejects with
            // JSONException.
            return new JSONObject(scanner.hasNext() ? scanner.next() : "");
        }
    }
}
