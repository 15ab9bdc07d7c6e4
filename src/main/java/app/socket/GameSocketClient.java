/*
 * Connects to the game server over a socket.io websocket, sends player actions and turns incoming
 * server events into PuzzleListener callbacks. The constructor creates the socket and registers
 * every handler, and start must then be called to connect. Each send helper builds an ActionEvent
 * and passes it to emitEvent, which wraps it under "game_event" with an acknowledgement that is
 * only printed. Incoming "game_event" messages are dispatched by their "type" field.
 * syncAllGameEvents fetches the game's history through an acknowledgement and parses it with
 * parseMessage. The listener field is read inside socket callbacks, so callbacks fire only after
 * setListener supplies one.
 */
package app.socket;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.utils.Disposable;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import io.socket.emitter.Emitter;
import app.event.ActionEvent;
import app.event.ChatMessage;
import app.event.CreateEvent;
import okhttp3.OkHttpClient;
import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;
import app.network.ServerConfig;
import app.puzzle.model.CrosswordGrid;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

public class GameSocketClient implements Disposable {

  private Socket socket;
  private PuzzleListener listener;
  /**
   * Shared by emitEvent and joinGame; it only prints the number of reply arguments and each
   * argument.
   */
  Ack ackCallback =
      new Ack() {
        @Override
        public void call(Object... argv) {
          System.out.println("ACK:" + argv.length);
          for (Object arg : argv) {
            System.out.println(arg.toString());
          }
        }
      };

  public GameSocketClient(boolean useProxy) {

    // Client that routes traffic through a local HTTP proxy; only used when useProxy is set
    OkHttpClient client =
        new OkHttpClient.Builder()
            .proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1080)))
            .build();

    IO.Options opts = new IO.Options();

    // Without the proxy flag, socket.io uses its default HTTP and websocket factories, and the
    // client built above is left unused.
    if (useProxy) {
      opts.callFactory = client;
      opts.webSocketFactory = client;
    }
    // Only the websocket transport is allowed, so there is no HTTP long-polling fallback; the
    // timeout is in milliseconds.
    opts.transports = new String[] {"websocket"};
    opts.timeout = 10000;
    opts.path = "/socket.io";
    try {
      socket = IO.socket(ServerConfig.getBaseUrl(), opts);

      registerListeners();

    } catch (URISyntaxException e) {
      // A malformed base URL from ServerConfig fails construction with an unchecked exception.
      throw new RuntimeException(e);
    }
  }

  /**
   * Serializes the event together with the game id and sends it under "game_event". A
   * serialization failure is rethrown unchecked.
   */
  public void emitEvent(ActionEvent event, String gameId) {

    try {
      JSONObject jsonObject = event.toJson(gameId);
      socket.emit("game_event", jsonObject, ackCallback);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  public void start() {
    System.out.println("Socket Start");
    // connect() opens the connection asynchronously, so the state printed next may still be false;
    // onConnected is the reliable signal.
    socket.connect();
    System.out.println("Is connected =" + socket.connected());
  }

  @Override
  public void dispose() {
    if (socket != null) socket.disconnect();
  }

  public ChatMessage parseMessage(JSONObject jsonObject) throws JSONException {

    // getString and getJSONObject throw JSONException when a key is missing, which the caller
    // propagates.
    String type = jsonObject.getString("type");
    JSONObject params = jsonObject.getJSONObject("params");

    // "create" becomes a CreateEvent filled from params; every other type becomes a generic
    // ActionEvent carrying its type string.
    if (type.equals("create")) {
      CreateEvent puzzleCreateEvent = new CreateEvent();
      puzzleCreateEvent.readParams(params);
      puzzleCreateEvent.setCreateTimestamp(jsonObject.getLong("timestamp"));
      return puzzleCreateEvent;
    }
     else  {
      ActionEvent event = new ActionEvent(type);
      event.setParams(params);
      event.setTimestamp(jsonObject.getLong("timestamp"));
      return event;
    }
   
  }

  public void registerListeners() {

    socket.on(
        "connect",
        new Emitter.Listener() {
          @Override
          public void call(Object... objects) {
            System.out.println("event connected");

            // Without a listener the connection is only logged.
            if(listener !=null ) listener.onConnected();
          }
        });

    // "connect_error" is registered twice; socket.io emitters keep every listener, so both
    // handlers print on each connection error.
    socket.on(
        "connect_error",
        new Emitter.Listener() {
          @Override
          public void call(Object... objects) {
            System.out.println("EVENT_CONNECT_ERROR");
          }
        });

    socket.on(
        "message",
        new Emitter.Listener() {
          @Override
          public void call(Object... objects) {
            System.out.println("EVENT_MESSAGE");
          }
        });

    socket.on(
        "error",
        new Emitter.Listener() {
          @Override
          public void call(Object... objects) {
            System.out.println("EVENT_ERROR");
          }
        });

    socket.on(
        "disconnect",
        new Emitter.Listener() {
          @Override
          public void call(Object... objects) {
            // Reads the first argument, so the disconnect event is expected to carry at least one
            // value, such as a reason.
            System.out.println("event disconnected:" + objects[0]);
          }
        });

    socket.on(
        "connect_error",
        new Emitter.Listener() {
          @Override
          public void call(Object... objects) {
            System.out.println("event connect error:" + objects[0]);
          }
        });

    socket.on(
        "game_event",
        new Emitter.Listener() {
          @Override
          public void call(Object... objects) {
            System.out.println("game_event:" + objects[0]);

            // When no listener is set, events are only printed and never parsed.
            if (listener != null) {

              try {

                // The payload is cast to JSONObject; a different payload type throws
                // ClassCastException, which the catch below does not handle.
                JSONObject event = (JSONObject) objects[0];
                String type = event.getString("type");

                if (type.equals("updateDisplayName")) {

                  JSONObject params = event.getJSONObject("params");
                  String id = params.getString("id");
                  String displayName = params.getString("displayName");

                  listener.onDisplayNameChanged(id, displayName);
                }
                else if (type.equals("updateColor")) {
                  JSONObject params = event.getJSONObject("params");
                  String id = params.getString("id");
                  String color = params.getString("color");

                  listener.onColorChanged(id, color);
                }
                else if (type.equals("updateCell")) {
                  JSONObject params = event.getJSONObject("params");
                  String id = params.getString("id");
                  String value = params.getString("value");

                  JSONObject cellPosition = params.getJSONObject("cell");
                  int r = cellPosition.getInt("r");
                  int c = cellPosition.getInt("c");

                  listener.onCellChanged(id, r, c, value);
                }
                else if (type.equals("updateCursor")) {
                  JSONObject params = event.getJSONObject("params");
                  String id = params.getString("id");
                  JSONObject cellPosition = params.getJSONObject("cell");
                  int r = cellPosition.getInt("r");
                  int c = cellPosition.getInt("c");

                  listener.onCursorMoved(id, r, c);
                }
                else if (type.equals("reveal")) {
                  // Each scope entry is an object with "r" and "c"; the row goes into GridPoint2.x
                  // and the column into GridPoint2.y.
                  JSONArray scope = event.getJSONObject("params").getJSONArray("scope");
                  ArrayList<GridPoint2> cells = new ArrayList<>();

                  for (int i = 0; i < scope.length(); i++) {

                    JSONObject cell = scope.getJSONObject(i);
                    int r = cell.getInt("r");
                    int c = cell.getInt("c");

                    cells.add(new GridPoint2(r, c));
                  }

                  listener.onCellsRevealed(cells);
                }
                else if (type.equals("chat")) {
                  JSONObject params = event.getJSONObject("params");

                  String senderId = params.getString("senderId");
                  String sender = params.getString("sender");
                  String text = params.getString("text");
                  // The chat timestamp comes from the envelope, not from params.
                  long timestamp = event.getLong("timestamp");

                  listener.onChatMessage(sender, senderId, text, timestamp);
                }
                // Types that match no branch reach only this log line.
                System.out.println("game_event:type:" + type);

              } catch (JSONException e) {
                // Parse failures are rethrown on the socket's callback thread rather than reported
                // to the listener.
                throw new RuntimeException(e);
              }
            }
          }
        });

    socket.on(
        "join_game",
        new Emitter.Listener() {
          @Override
          public void call(Object... objects) {
            System.out.println("join_game:" + objects[0]);
          }
        });
    socket.on(
        "sync_all_game_events",
        new Emitter.Listener() {
          @Override
          public void call(Object... objects) {
            System.out.println("sync_all_game_events:" + objects[0]);
          }
        });
  }

  public void sendCellClear(String gameId, int r, int c) {
    try {
      // The ActionEvent factory methods can throw JSONException, so each helper wraps it unchecked
      // as emitEvent does.
      ActionEvent event = ActionEvent.createCellClear(r, c);
      emitEvent(event, gameId);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  public void sendResetCells(String gameId, List<CrosswordGrid.Position> selectedCells) {
    try {
      ActionEvent event = ActionEvent.createResetCells(selectedCells);
      emitEvent(event, gameId);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  public void sendRevealCell(String gameId, int r, int c) {
    try {
      ActionEvent event = ActionEvent.createRevealCell(r, c);
      emitEvent(event, gameId);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  public void sendRevealCells(String gameId, List<CrosswordGrid.Position> selectedCells) {
    try {
      ActionEvent event = ActionEvent.createRevealCells(selectedCells);
      emitEvent(event, gameId);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Here gameId comes first and playerId last.
   */
  public void sendCursorUpdate(String gameId, int row, int col, String playerId) {
    try {
      ActionEvent event = ActionEvent.createCursorUpdate(row, col, playerId);
      emitEvent(event, gameId);
      // Logging through Gdx.app requires a running libGDX application.
      Gdx.app.log("SocketHelper", "updateCursor");
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Unlike the cell and cursor helpers, gameId is the last argument here and in sendColor.
   */
  public void sendDisplayName(String id, String displayName, String gameId) {

    try {
      ActionEvent event = ActionEvent.createDisplayNameUpdate(id, displayName);
      emitEvent(event, gameId);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  public void sendColor(String id, String color, String gameId) {
    try {
      ActionEvent event = ActionEvent.createColorUpdate(id, color);
      emitEvent(event, gameId);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Sends the bare game id, not a game_event envelope; the acknowledgement is only logged.
   */
  public void joinGame(String gameId) {

    // No listener callback follows; the server's reply only reaches the log through ackCallback.
    socket.emit("join_game", gameId, ackCallback);
  }

  public boolean isConnected() {
    // Reflects the socket's current state, which is false until the asynchronous connect finishes.
    return socket.connected();
  }

  public void setListener(PuzzleListener listener) {
    this.listener = listener;
  }

  public void syncAllGameEvents(String gameId) {

    socket.emit(
        "sync_all_game_events",
        gameId,
        new Ack() {
          @Override
          public void call(Object... argv) {
            // The listener is read when the reply arrives; if none is set then, the history is
            // dropped.
            if (listener != null) {
              try {
                // The reply's first argument must be a JSON array of event envelopes, each with
                // "type", "params" and "timestamp".
                JSONArray messages = (JSONArray) argv[0];
                ArrayList<ChatMessage> events = new ArrayList<>();
                for (int i = 0; i < messages.length(); i++) {
                  JSONObject jsonObject = messages.getJSONObject(i);

                  // Each entry becomes a CreateEvent or an ActionEvent in server order, so the
                  // listener receives the history as one list.
                  ChatMessage event = parseMessage(jsonObject);
                  events.add(event);
                }

                listener.onGameEventsSynced(events);

              } catch (JSONException e) {
                throw new RuntimeException(e);
              }
            }
          }
        });
  }



}
