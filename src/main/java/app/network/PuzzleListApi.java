/*
 * Fetches the server's puzzle list through one asynchronous request and forwards either the raw
 * response text or the failure message to a listener.
 */
package app.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

public class PuzzleListApi {

    public interface PuzzleListListener {
        /**
         * onLoaded receives the unparsed body, while onError gets a localized exception message,
         * not JSON.
         */
        void onLoaded(String json);
        void onError(String json);
    }


    /**
     * A GET whose content is the given query; any response body goes to onLoaded whatever the HTTP
     * status, and cancellation is silent
     */
    public static void listPuzzles(String query, final PuzzleListListener listener) {
        String url = ServerConfig.getBaseUrl() + "/api/puzzle_list";
        final Net.HttpRequest httpRequest = new Net.HttpRequest();
        httpRequest.setMethod("GET");
        httpRequest.setUrl(url);
        httpRequest.setHeader("Content-Type", "application/json");
        // The query travels as the request body, not in the URL, so nothing in it shows in the
        // address.
        httpRequest.setContent(query);

        Gdx.net.sendHttpRequest (httpRequest, new Net.HttpResponseListener() {
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String response = httpResponse.getResultAsString();
                listener.onLoaded(response);
            }

            public void failed(Throwable t) {
                listener.onError(t.getLocalizedMessage());
            }

            public void cancelled() {
            }
        });

    }
}
