/*
 * Uploads a puzzle to /api/puzzle as a JSON object holding the puzzle written by JsonPuzzleWriter,
 * the player id and a public flag. createPuzzleWithPid first asks CounterApi for a fresh pid and
 * then sends the puzzle under it, so two requests run one after the other.
 */
package app.network;

import app.puzzle.model.Puzzle;
import app.socket.JsonPuzzleWriter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import org.json.JSONException;
import org.json.JSONObject;

public class PuzzleApi {

    public interface PuzzleListener {
        void onCreated(String json, String pid);
        void onError(String json);
    }


    /**
     * The pid is handed back with the response in onCreated, so a caller can tell which id the
     * upload went under.
     */
    public static void createPuzzle(
            Puzzle puzzle, final String pid,
            final boolean isPublic, final PuzzleListener listener) throws JSONException {
        String url = ServerConfig.getBaseUrl() + "/api/puzzle";
        final Net.HttpRequest httpRequest = new Net.HttpRequest();
        httpRequest.setMethod("POST");
        httpRequest.setUrl(url);
        httpRequest.setHeader("Content-Type", "application/json");

        JSONObject json = new JSONObject();
        JsonPuzzleWriter writer = new JsonPuzzleWriter();
        // Serialising can throw JSONException before any request is sent
        writer.writePuzzle(puzzle);
        json.put("puzzle", writer.getJson());
        json.put("pid", pid);
        json.put("isPublic", isPublic);

        String pjson = json.toString();
        httpRequest.setContent(pjson);

        System.out.println("create:"+pjson);

        Gdx.net.sendHttpRequest (httpRequest, new Net.HttpResponseListener() {
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String response = httpResponse.getResultAsString();
                listener.onCreated(response, pid);
            }

            public void failed(Throwable t) {
                listener.onError(t.getLocalizedMessage());
            }

            public void cancelled() {
            }
        });

    }


    public static void createPuzzleWithPid(Puzzle puzzle, final boolean isPublic, final PuzzleListener listener) {
        // If the pid request fails or its response cannot be parsed, onPid never runs and this
        // listener receives neither callback.
        CounterApi.requestPid(new CounterApi.PidListener() {
            @Override
            public void onPid(String pid) {
                try {
                    createPuzzle(puzzle, pid, isPublic, listener);
                } catch (JSONException e) {
                    // Serialisation errors, which can only arise after the pid has arrived, go to
                    // onError instead of escaping from the callback.
                    listener.onError(e.getLocalizedMessage());
                }
            }
        });
    }
}
