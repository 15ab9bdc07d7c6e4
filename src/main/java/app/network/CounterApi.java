/*
 * Fetches fresh identifiers from the server's counter endpoints. requestGid and requestPid each
 * send an empty-bodied JSON POST, read one string field from the response and hand it to a
 * one-method listener. Both calls return at once, and the result arrives later through the
 * listener. A transport failure only prints its message and a cancellation does nothing, so in
 * either case the listener never hears back. A body without the expected field becomes a
 * RuntimeException thrown from the response callback.
 */
package app.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.MathUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CounterApi {

    public interface PidListener {
        void onPid(String pid);
    }

    public interface GidListener {
        void onGid(String gid);
    }

    /**
     * The result is the server's gid joined by a hyphen to a random nonsense word, so a response
     * of {"gid":"42"} gives "42-" followed by the chosen word.
     */
    public static void requestGid(final GidListener listener) {
        String url = ServerConfig.getBaseUrl() + "/api/counters/gid";
        final Net.HttpRequest httpRequest = new Net.HttpRequest();
        httpRequest.setMethod("POST");
        httpRequest.setUrl(url);
        httpRequest.setHeader("Content-Type", "application/json");

        Gdx.net.sendHttpRequest (httpRequest, new Net.HttpResponseListener() {
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String response = httpResponse.getResultAsString();
                System.out.println(response);
                try {
                    JSONObject json = new JSONObject(response);
                    // The game id gets a random word as suffix
                    String nword = WordLists.nonsenseWords[MathUtils.random(WordLists.nonsenseWords.length-1)];
                    String gid = json.getString("gid") + "-"+nword;
                    listener.onGid(gid);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            public void failed(Throwable t) {
                System.out.println(t.getLocalizedMessage());
            }

            public void cancelled() {
            }
        });
    }



    /**
     * The pid field is passed through unchanged, with no suffix, unlike in requestGid.
     */
    public static void requestPid(final PidListener listener) {
        String url = ServerConfig.getBaseUrl() + "/api/counters/pid";
        final Net.HttpRequest httpRequest = new Net.HttpRequest();
        httpRequest.setMethod("POST");
        httpRequest.setUrl(url);
        httpRequest.setHeader("Content-Type", "application/json");

        Gdx.net.sendHttpRequest (httpRequest, new Net.HttpResponseListener() {
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String response = httpResponse.getResultAsString();
                System.out.println(response);
                try {
                    JSONObject json = new JSONObject(response);
                    String pid = json.getString("pid");
                    listener.onPid(pid);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            public void failed(Throwable t) {
                System.out.println(t.getLocalizedMessage());
            }

            public void cancelled() {
            }
        });
    }

}
