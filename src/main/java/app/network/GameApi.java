/*
 * Posts a game to the server's /api/game endpoint and reports back through GameListener. GameInfo
 * builds the request body from a gid and pid pair, and createGameFromInfo serialises it before
 * calling createGame.
 */
package app.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import org.json.JSONException;
import org.json.JSONObject;

public class GameApi {

    /**
     * onError receives the failure's localized message rather than a response body.
     */
    public interface GameListener {
        void onCreated(String json);
        void onError(String json);
    }


    public static void createGame(String json, final GameListener listener) {
        String url = ServerConfig.getBaseUrl() + "/api/game";
        final Net.HttpRequest httpRequest = new Net.HttpRequest();
        httpRequest.setMethod("POST");
        httpRequest.setUrl(url);
        httpRequest.setHeader("Content-Type", "application/json");
        httpRequest.setContent(json);

        System.out.println("create:"+json);

        Gdx.net.sendHttpRequest (httpRequest, new Net.HttpResponseListener() {
            // Any response reaches onCreated whatever its HTTP status, so server-side errors
            // arrive there as a body.
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String response = httpResponse.getResultAsString();
                listener.onCreated(response);
            }

            public void failed(Throwable t) {
                listener.onError(t.getLocalizedMessage());
            }

            public void cancelled() {
            }
        });

    }


    public static class GameInfo {

        String gid, pid;

        public GameInfo(String gid, String pid){
            this.gid = gid;
            this.pid = pid;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("gid", gid);
            json.put("pid", pid);
            return json;
        }
    }



    /**
     * A serialisation error is thrown to the caller as a RuntimeException before any request goes
     * out, and the listener is not called.
     */
    public static void createGameFromInfo(GameInfo info, GameListener listener) {
        try {
            createGame(info.toJson().toString(), listener);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

}
