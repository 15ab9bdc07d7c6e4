/*
 * Builds a JSON body from a finished solve and sends it by HTTP POST to the server's record-solve
 * endpoint, with the player id placed in the URL path. A caller makes a SolveRecord and passes it
 * to submit, which turns it into a JSON string with toJson and hands that string and the player id
 * to postSolveRecord. The request runs asynchronously, and the response text or failure message is
 * only printed.
 */
package app.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import org.json.JSONObject;

public class SolveRecorder {

    public static class SolveRecord {
        String playerId;
        String gameId;
        long timeToSolve;

        public SolveRecord(String playerId, String gameId, long timeToSolve) {
            this.playerId = playerId;
            this.gameId = gameId;
            this.timeToSolve = timeToSolve;
        }

        /**
         * playerId is left out of the JSON on purpose, because postSolveRecord already carries it
         * as the last segment of the URL.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            json.put("gid", gameId);
            json.put("time_to_solve", timeToSolve);
            return json;
        }
    }

    public static void postSolveRecord(String json, String playerId) {
        String baseUrl = ServerConfig.getBaseUrl();
        String url = baseUrl + "/api/record_solve/" + playerId;

        // Create the request
        Net.HttpRequest request = new Net.HttpRequest();
        request.setMethod("POST");
        request.setUrl(url);
        request.setHeader("Content-Type", "application/json");
        request.setContent(json);  // Set the JSON string as the content

        // Send the request asynchronously
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String result = httpResponse.getResultAsString(); // Get the response as a string
                System.out.println(result);
            }

            @Override
            public void failed(Throwable t) {
                // Print the error if the request fails
                System.out.println(t.getLocalizedMessage());
            }

            @Override
            public void cancelled() {
            }
        });
    }

    public static void submit(SolveRecord record) {
        postSolveRecord(record.toJson().toString(), record.playerId);
    }

}
