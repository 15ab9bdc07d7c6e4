/*
 * Tests the .puz reading and writing of PuzzleFiles: saved puzzles must load back equal, the
 * written checksums must match ones worked out here independently, and damaged or foreign data
 * must be refused. bytes saves through PuzzleFiles.save into memory and load reads the result
 * back, so each test round-trips without touching disk. The sample is 4x4, so each grid in the
 * file is 16 bytes. The two grids, solution and then player state, start at 0x34.
 */
package app.puzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import app.puzzle.io.PuzzleFiles;
import app.puzzle.model.Cell2;
import app.puzzle.model.Puzzle;

public class PuzzleFilesTest {

    private static byte[] bytes(Puzzle puzzle) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PuzzleFiles.save(puzzle, out);
        return out.toByteArray();
    }

    private static Puzzle load(byte[] data) throws IOException {
        return PuzzleFiles.load(new DataInputStream(new ByteArrayInputStream(data)));
    }

    /** The checksum as the .puz format describes it, written apart from PuzzleFiles. */
    private static int sum(byte[] data, int from, int to, int sum) {
        for (int i = from; i < to; i++) {
            // Rotates the 16-bit sum right by one bit and adds the unsigned byte. For example,
            // from 0 the byte 0x41 gives 0x41; the byte 0x42 then gives 0x8020 + 0x42 = 0x8062.
            sum = ((sum & 1) != 0 ? (sum >>> 1) + 0x8000 : sum >>> 1) + (data[i] & 0xFF);
            sum &= 0xFFFF;
        }
        return sum;
    }

    @Test
    public void numbersCluesAndWordCount() {
        Cell2[][] cells = SamplePuzzle.puzzle().getCells();
        // -1 marks a block (a null cell) and 0 a white cell with no number, row by row as the grid
        // is drawn in SamplePuzzle.
        int[][] numbers = {{1, 2, 3, -1}, {4, 0, 0, 5}, {6, 0, 0, 0}, {-1, 7, 0, 0}};
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                assertEquals(numbers[r][c] < 0, cells[r][c] == null);
                if (cells[r][c] != null) assertEquals(numbers[r][c], cells[r][c].getNumber());
            }
        }
        assertTrue(cells[0][0].startsAcross() && cells[0][0].startsDown());
        // Row 1, column 3 lies inside AREA but has a block above it, so it begins only the down
        // word ALE.
        assertTrue(!cells[1][3].startsAcross() && cells[1][3].startsDown());
    }

    @Test
    public void savedPuzzleLoadsBackEqualWithLettersAndReveals() throws IOException {
        Puzzle puzzle = SamplePuzzle.puzzle();
        puzzle.getCells()[0][0].setLetter('H');
        // A wrong letter, an unfilled cell and a revealed cell are all set before saving, so the
        // round trip must keep each kind.
        puzzle.getCells()[2][3].setLetter('X');
        puzzle.getCells()[3][3].setLetter('E');
        puzzle.getCells()[3][3].setRevealed(true);
        Puzzle loaded = load(bytes(puzzle));
        assertEquals(puzzle, loaded);
        assertEquals(puzzle.hashCode(), loaded.hashCode());
        Cell2[][] cells = loaded.getCells();
        // Renumbering the loaded puzzle on a grid with a row dropped, then with a column dropped,
        // must make it differ from the original, so equals takes the grid size into account.
        loaded.assignNumbers(java.util.Arrays.copyOf(cells, 3)); // a row fewer
        assertFalse(puzzle.equals(loaded));
        for (int r = 0; r < 4; r++) cells[r] = java.util.Arrays.copyOf(cells[r], 3);
        loaded.assignNumbers(cells); // a column fewer
        assertFalse(puzzle.equals(loaded));
        // Reloaded from the saved bytes, since the copy above was renumbered.
        loaded = load(bytes(puzzle));
        assertEquals('X', loaded.getCells()[2][3].getLetter());
        assertEquals(' ', loaded.getCells()[1][1].getLetter());
        assertTrue(loaded.getCells()[3][3].isRevealed());
        assertEquals(8, loaded.getLevel());
        // The tags run in clue-number order, with across before down at the same number: 1A, 1D,
        // 2D, 3D, 4A, 5D, 6A, 7A.
        assertArrayEquals(new String[]{"Headwear", "Owns", "Zone", "Rip", "Region", "Beer", "Close tight", "Exist"},
                loaded.getTags());
        // acrossClueAt and downClueAt look clues up by clue number, not by index.
        assertEquals("Close tight", loaded.acrossClueAt(6));
        assertEquals("Beer", loaded.downClueAt(5));
        assertEquals("A note", loaded.getNotes());
    }

    @Test
    public void writesTheChecksumsOtherReadersCheck() throws IOException {
        Puzzle puzzle = SamplePuzzle.puzzle();
        puzzle.getCells()[1][2].setLetter('E');
        byte[] data = bytes(puzzle);
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // The twelve bytes from offset 2 hold the ACROSS&DOWN magic string with its zero byte.
        assertArrayEquals("ACROSS&DOWN\0".getBytes(StandardCharsets.ISO_8859_1), java.util.Arrays.copyOfRange(data, 2, 14));
        // The player grid starts 16 bytes after the solution. Cell (row 1, column 2) is index
        // 1*4+2 = 6 there, and index 1, left empty, is written as '-'.
        assertEquals('-', data[0x34 + 16 + 1]);
        assertEquals('E', data[0x34 + 16 + 6]);

        // The header checksum covers bytes 0x2C to 0x34 and is stored little-endian at 0x0E. It
        // also seeds the sum over the 32 grid bytes, and that sum seeds the string sum.
        int cib = sum(data, 0x2C, 0x34, 0);
        assertEquals(cib, buf.getShort(0x0E) & 0xFFFF);
        int grids = sum(data, 0x34, 0x34 + 32, cib);
        // title, author and copyright (empty, so left out) end in a zero byte; the clues don't
        int at = 0x34 + 32, strings = grids;
        // Eleven zero-ended fields follow the grids: three header strings and the eight clues.
        // Empty ones add nothing to the sum.
        for (int field = 0; field < 3 + 8; field++) {
            int end = at;
            while (data[end] != 0) end++;
            if (end > at) strings = sum(data, at, field < 3 ? end + 1 : end, strings);
            at = end + 1;
        }
        int end = at;
        while (data[end] != 0) end++;
        // The notes field counts, zero byte included, only from format version 1.3 on.
        if (puzzle.getFormatVersion().compareTo("1.3") >= 0) strings = sum(data, at, end + 1, strings);
        assertEquals(strings, buf.getShort(0) & 0xFFFF);
        // The solution-grid sum starts from 0, unlike the chained sums above.
        int solution = sum(data, 0x34, 0x34 + 16, 0);
        // Two bytes of the masked checksums: the low byte of the header sum XORed with 'I' at
        // 0x10, and the high byte of the solution sum XORed with 'T' at 0x15.
        assertEquals('I' ^ (cib & 0xFF), data[0x10] & 0xFF);
        assertEquals('T' ^ (solution >> 8), data[0x15] & 0xFF);
    }

    @Test
    public void refusesWhatIsNotAnIntactPuzzle() throws IOException {
        byte[] data = bytes(SamplePuzzle.puzzle());
        byte[] changed = data.clone();
        // Each case expects an IOException: a solution byte changed after saving, a letter of the
        // magic string changed, a plain text file, and a file cut 20 bytes short.
        changed[0x34 + 3] = 'Z';
        assertThrows(IOException.class, () -> load(changed));
        byte[] renamed = data.clone();
        renamed[3] = 'X';
        assertThrows(IOException.class, () -> load(renamed));
        assertThrows(IOException.class, () -> load("just a text file".getBytes(StandardCharsets.US_ASCII)));
        assertThrows(IOException.class, () -> load(java.util.Arrays.copyOf(data, data.length - 20)));
    }
}
