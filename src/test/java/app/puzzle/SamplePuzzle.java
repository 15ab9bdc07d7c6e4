package app.puzzle;

import org.json.JSONObject;

import app.puzzle.model.Puzzle;
import app.socket.JsonPuzzleReader;

/**
 * A 4x4 mini in the server's puzzle JSON:
 * <pre>
 * H A T #     across 1 HAT, 4 AREA, 6 SEAL, 7 ARE
 * A R E A     down   1 HAS, 2 AREA, 3 TEAR, 5 ALE
 * S E A L
 * # A R E
 * </pre>
 */
public final class SamplePuzzle {
    public static final String JSON = "{\"info\":{\"title\":\"Test Mini\",\"author\":\"Tester\","
            + "\"description\":\"A note\",\"type\":\"Mini Puzzle\"},"
            + "\"grid\":[[\"H\",\"A\",\"T\",\".\"],[\"A\",\"R\",\"E\",\"A\"],[\"S\",\"E\",\"A\",\"L\"],[\".\",\"A\",\"R\",\"E\"]],"
            + "\"clues\":{\"across\":[[1,\"Headwear\"],[4,\"Region\"],[6,\"Close tight\"],[7,\"Exist\"]],"
            + "\"down\":[[1,\"Owns\"],[2,\"Zone\"],[3,\"Rip\"],[5,\"Beer\"]]}}";

    public static Puzzle puzzle() {
        JsonPuzzleReader reader = new JsonPuzzleReader();
        reader.setJson(new JSONObject(JSON));
        return reader.readPuzzle();
    }
}
