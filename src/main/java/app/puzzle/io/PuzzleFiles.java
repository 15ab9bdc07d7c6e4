/*
 * Converts between .puz bytes and Puzzle objects. load reads the whole stream, checks the magic
 * bytes and the sizes, walks the zero-terminated strings with a shared cursor, recomputes the
 * header and overall checksums and rejects a mismatch, builds the Cell2 grid, applies GEXT reveal
 * flags, then pairs clues with numbered cells in row-major order, across before down. save walks
 * the cells in that same order to build the solution, state and flag arrays and the clue list,
 * fills the header with its plain and masked checksums, appends the strings and an optional GEXT
 * section, and stores the overall checksum on the puzzle. Both directions share checksum, overall
 * and strings, so the bytes each one covers must stay in the same order.
 */
package app.puzzle.io;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.puzzle.model.Cell2;
import app.puzzle.model.Puzzle;

/**
 * Reads and writes Across Lite .puz files: a 52-byte header with checksums, the solution and the
 * player's grid (one byte a square, '.' for a block, '-' for an empty square), then title,
 * author, copyright, the clues in number order (across before down) and the notes, each ending in
 * a zero byte. A GEXT section keeps which squares were revealed.
 */
public class PuzzleFiles {

    /** The 12 bytes at offset 2 of every .puz file. */
    public static final byte[] HEADER = "ACROSS&DOWN\0".getBytes(StandardCharsets.ISO_8859_1);

    /**
     * The 52 header bytes; the solution grid starts right after them.
     */
    private static final int HEADER_SIZE = 0x34;
    /**
     * The bit in a GEXT flag byte that marks a revealed square.
     */
    private static final int REVEALED = 0x40;

    public static Puzzle load(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            return load(in);
        }
    }

    /**
     * Throws IOException for anything that is not an intact .puz file: a wrong header, a wrong
     * checksum, a short file or clues that do not fit the grid.
     */
    public static Puzzle load(DataInputStream in) throws IOException {
        byte[] data = in.readAllBytes();
        // Files shorter than the header are rejected before any fixed offset is read.
        if (data.length < HEADER_SIZE || !Arrays.equals(Arrays.copyOfRange(data, 2, 14), HEADER)) {
            throw new IOException("not a .puz file");
        }
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // Masked with 0xFF so sizes up to 255 are not read as negative bytes.
        int width = data[0x2C] & 0xFF;
        int height = data[0x2D] & 0xFF;
        // The clue count is an unsigned 16-bit value, so it is masked to 0 through 65535.
        int clueCount = buf.getShort(0x2E) & 0xFFFF;
        int size = width * height;
        // Both grids must fit: a 15x15 puzzle has size 225 and needs at least 52 + 450 = 502
        // bytes.
        if (width == 0 || height == 0 || data.length < HEADER_SIZE + 2 * size) {
            throw new IOException("bad grid size");
        }
        // Up to four bytes at 0x18, stopped at the first zero, so a version of "1.3" reads as
        // "1.3".
        String version = cString(data, 0x18, 4);
        // A one-element array, so next can move the shared cursor forward across calls.
        int[] at = {HEADER_SIZE + 2 * size};
        String title = next(data, at), author = next(data, at), copyright = next(data, at);
        String[] clues = new String[clueCount];
        for (int i = 0; i < clueCount; i++) clues[i] = next(data, at);
        // Notes are read only while bytes remain; once started they still need their zero byte.
        String notes = at[0] < data.length ? next(data, at) : "";

        byte[] solution = Arrays.copyOfRange(data, HEADER_SIZE, HEADER_SIZE + size);
        byte[] state = Arrays.copyOfRange(data, HEADER_SIZE + size, HEADER_SIZE + 2 * size);
        // The header checksum covers the 8 bytes from 0x2C: width, height, the clue count and the
        // two bytes after it.
        short cib = checksum(data, 0x2C, 8, (short) 0);
        short overall = overall(cib, solution, state, title, author, copyright, clues, notes, version);
        // Both stored sums must match what was recomputed: the header checksum at 0x0E and the
        // overall one at offset 0.
        if (buf.getShort(0x0E) != cib || buf.getShort(0) != overall) {
            throw new IOException("checksum mismatch");
        }

        Cell2[][] cells = new Cell2[height][width];
        for (int i = 0; i < size; i++) {
            // A '.' square stays null in the grid, which is how save recognises a block.
            if (solution[i] == '.') continue;
            Cell2 cell = new Cell2((char) (solution[i] & 0xFF));
            // A '-' in the player's grid becomes ' ' in the model; save maps it back to '-'.
            cell.setLetter(state[i] == '-' ? ' ' : (char) (state[i] & 0xFF));
            // Row-major index: with width 15, i = 17 lands in row 1, column 2.
            cells[i / width][i % width] = cell;
        }
        readSections(data, at[0], cells, width);

        Puzzle puzzle = new Puzzle();
        puzzle.setRows(height);
        puzzle.setColumns(width);
        // Numbering must be assigned first, since the clue loop reads getNumber, startsAcross and
        // startsDown.
        puzzle.assignNumbers(cells);
        // The clues follow the numbering, an across clue before a down clue of the same number.
        List<Integer> acrossNumbers = new ArrayList<>(), downNumbers = new ArrayList<>();
        List<String> acrossClues = new ArrayList<>(), downClues = new ArrayList<>();
        int clue = 0;
        for (Cell2[] row : cells) {
            for (Cell2 cell : row) {
                if (cell == null || cell.getNumber() == 0) continue;
                for (int dir = 0; dir < 2; dir++) {
                    // dir 0 is across and 1 is down, so a square starting both words takes two
                    // clues in a row, across first.
                    if (dir == 0 ? !cell.startsAcross() : !cell.startsDown()) continue;
                    // The grid needs more clues than the file has.
                    if (clue >= clueCount) throw new IOException("too few clues");
                    (dir == 0 ? acrossNumbers : downNumbers).add(cell.getNumber());
                    (dir == 0 ? acrossClues : downClues).add(clues[clue++]);
                }
            }
        }
        // Clues left over after every numbered word has one.
        if (clue != clueCount) throw new IOException("too many clues");
        puzzle.setAcrossNumbers(acrossNumbers.toArray(new Integer[0]));
        puzzle.setAcrossClues(acrossClues.toArray(new String[0]));
        puzzle.setDownNumbers(downNumbers.toArray(new Integer[0]));
        puzzle.setDownClues(downClues.toArray(new String[0]));
        puzzle.setTags(clues);
        puzzle.setLevel(clueCount);
        puzzle.setTitle(title);
        puzzle.setName(title);
        puzzle.setAuthor(author);
        puzzle.setNotes(notes);
        puzzle.setFormatVersion(version);
        // The checksum verified above, as save also stores it.
        puzzle.setChecksum(overall);
        return puzzle;
    }

    public static void save(Puzzle puzzle, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            save(puzzle, out);
        }
    }

    /**
     * Writes the puzzle with fresh checksums, and sets the file checksum on the puzzle, so the
     * puzzle loaded back from the file equals it.
     */
    public static void save(Puzzle puzzle, OutputStream out) throws IOException {
        Cell2[][] cells = puzzle.getCells();
        int height = puzzle.getRows(), width = puzzle.getColumns(), size = width * height;
        byte[] solution = new byte[size], state = new byte[size], flags = new byte[size];
        List<String> clues = new ArrayList<>();
        boolean anyRevealed = false;
        for (int i = 0; i < size; i++) {
            Cell2 cell = cells[i / width][i % width];
            if (cell == null) {
                // A null square is a block, written as '.' in both grids.
                solution[i] = state[i] = '.';
                continue;
            }
            solution[i] = (byte) cell.getSolution();
            // An empty square, held as ' ', is written as '-'.
            state[i] = cell.getLetter() == ' ' ? (byte) '-' : (byte) cell.getLetter();
            if (cell.isRevealed()) {
                flags[i] = (byte) REVEALED;
                anyRevealed = true;
            }
            // Clues are collected in the order load hands them out, across before down on each
            // square, so a round trip pairs them the same way.
            if (cell.getNumber() == 0) continue;
            if (cell.startsAcross()) clues.add(orEmpty(puzzle.acrossClueAt(cell.getNumber())));
            if (cell.startsDown()) clues.add(orEmpty(puzzle.downClueAt(cell.getNumber())));
        }
        // With no version set, "1.3" is written, and from 1.3 on the notes count in the checksums.
        String version = puzzle.getFormatVersion() == null ? "1.3" : puzzle.getFormatVersion();
        String title = orEmpty(puzzle.getTitle()), author = orEmpty(puzzle.getAuthor());
        String notes = orEmpty(puzzle.getNotes());
        String[] clueArray = clues.toArray(new String[0]);

        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        header.position(2);
        header.put(HEADER);
        // copyOf pads with zeros or cuts to 4 bytes and the fourth is forced to 0, so at most
        // three characters are kept: "1.3" becomes '1', '.', '3', 0.
        byte[] versionBytes = Arrays.copyOf(version.getBytes(StandardCharsets.ISO_8859_1), 4);
        versionBytes[3] = 0;
        header.position(0x18);
        header.put(versionBytes);
        header.put(0x2C, (byte) width).put(0x2D, (byte) height);
        // The two bytes at 0x30 are set to 1 and lie inside the range the header checksum covers.
        header.putShort(0x2E, (short) clueArray.length).putShort(0x30, (short) 1);
        // Computed only after width, height, clue count and the 0x30 field are in place, because
        // it sums those 8 bytes.
        short cib = checksum(header.array(), 0x2C, 8, (short) 0);
        short overall = overall(cib, solution, state, title, author, "", clueArray, notes, version);
        // Each of the four sums starts from 0, unlike the chained overall sum.
        short[] parts = {cib, checksum(solution, 0, size, (short) 0), checksum(state, 0, size, (short) 0),
                strings((short) 0, title, author, "", clueArray, notes, version)};
        byte[] mask = "ICHEATED".getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < 4; i++) {
            // Low bytes go to 0x10–0x13 and high bytes to 0x14–0x17, each XORed with the matching
            // mask byte; the byte cast keeps bits 8–15 of the shifted value.
            header.put(0x10 + i, (byte) (mask[i] ^ parts[i]));
            header.put(0x14 + i, (byte) (mask[i + 4] ^ (parts[i] >> 8)));
        }
        // The two offsets load checks: overall at 0 and the header checksum at 0x0E.
        header.putShort(0, overall).putShort(0x0E, cib);

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(header.array());
        body.write(solution);
        body.write(state);
        for (String s : new String[]{title, author, ""}) writeString(body, s);
        for (String s : clueArray) writeString(body, s);
        writeString(body, notes);
        // A GEXT section is written only when some square is revealed; load reads none when it is
        // absent.
        if (anyRevealed) {
            ByteBuffer section = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
            // The section header is the name, the data length (one byte per square) and the
            // checksum of the flags; the flags and a closing zero byte follow.
            section.put("GEXT".getBytes(StandardCharsets.ISO_8859_1)).putShort((short) size)
                    .putShort(checksum(flags, 0, size, (short) 0));
            body.write(section.array());
            body.write(flags);
            body.write(0);
        }
        // The file is built in memory and written in one call.
        out.write(body.toByteArray());
        out.flush();
        puzzle.setChecksum(overall);
    }

    /** Marks the squares that a GEXT section flags as revealed; other sections are skipped. */
    private static void readSections(byte[] data, int at, Cell2[][] cells, int width) {
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // Each section needs an 8-byte header; reading stops when fewer bytes remain.
        while (at + 8 <= data.length) {
            String name = new String(data, at, 4, StandardCharsets.ISO_8859_1);
            int length = buf.getShort(at + 4) & 0xFFFF;
            // A section whose data runs past the end ends the reading without an error.
            if (at + 8 + length > data.length) return;
            // Flags beyond the grid are ignored, and sections with other names are stepped over
            // unread.
            for (int i = 0; "GEXT".equals(name) && i < length && i < cells.length * width; i++) {
                Cell2 cell = cells[i / width][i % width];
                if (cell != null && (data[at + 8 + i] & REVEALED) != 0) cell.setRevealed(true);
            }
            // Steps over the 8-byte header, the data and its closing zero byte; the section's own
            // checksum is not checked.
            at += 8 + length + 1;
        }
    }

    private static short overall(short cib, byte[] solution, byte[] state, String title, String author,
                                 String copyright, String[] clues, String notes, String version) {
        // Chained: the solution sum starts from the header checksum, the state continues it, then
        // the strings.
        short sum = checksum(solution, 0, solution.length, cib);
        sum = checksum(state, 0, state.length, sum);
        return strings(sum, title, author, copyright, clues, notes, version);
    }

    /**
     * The strings' share of a checksum: title, author and copyright with their zero byte when not
     * empty, each clue without it, and from version 1.3 on the notes like the title.
     */
    private static short strings(short sum, String title, String author, String copyright,
                                 String[] clues, String notes, String version) {
        for (String s : new String[]{title, author, copyright}) sum = checksumString(s, sum, true);
        for (String s : clues) sum = checksumString(s, sum, false);
        // Compared as strings, so "1.2" stays below "1.3" and leaves the notes out of the sum.
        if (version.compareTo("1.3") >= 0) sum = checksumString(notes, sum, true);
        return sum;
    }

    private static short checksumString(String s, short sum, boolean withZero) {
        // An empty string adds nothing, not even its zero byte.
        if (s.isEmpty()) return sum;
        byte[] bytes = (withZero ? s + "\0" : s).getBytes(StandardCharsets.ISO_8859_1);
        return checksum(bytes, 0, bytes.length, sum);
    }

    /** The .puz checksum: rotate the 16-bit sum right by one, then add the next byte. */
    static short checksum(byte[] data, int offset, int length, short start) {
        int sum = start & 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            // Rotate right by one, then add the byte: 0x0003 rotates to 0x8001, and adding 'A'
            // (0x41) gives 0x8042.
            sum = ((sum >> 1) | ((sum & 1) << 15)) + (data[i] & 0xFF);
            // Drops any carry past 16 bits.
            sum &= 0xFFFF;
        }
        return (short) sum;
    }

    private static String next(byte[] data, int[] at) throws IOException {
        int end = at[0];
        while (end < data.length && data[end] != 0) end++;
        // A string with no zero byte before the end of the data makes the file invalid.
        if (end >= data.length) throw new IOException("unterminated string");
        String s = new String(data, at[0], end - at[0], StandardCharsets.ISO_8859_1);
        // The cursor moves past the zero byte, onto the next string.
        at[0] = end + 1;
        return s;
    }

    private static String cString(byte[] data, int offset, int max) {
        int end = offset;
        while (end < offset + max && data[end] != 0) end++;
        return new String(data, offset, end - offset, StandardCharsets.ISO_8859_1);
    }

    private static void writeString(ByteArrayOutputStream out, String s) {
        // Characters outside ISO-8859-1 are written as '?'.
        byte[] bytes = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
        out.write(0);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
