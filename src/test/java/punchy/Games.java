/*
 * Starts the example host in a new game directory holding the given files.
 */
package punchy;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import example.Example;

public final class Games {
    private Games() {
    }

    /** Files as pairs of a path in the game directory and its text. */
    public static Example start(String... files) throws IOException {
        Path directory = Files.createTempDirectory("punchy-game");
        for (int i = 0; i < files.length; i += 2) {
            Path file = directory.resolve(files[i]);
            Files.createDirectories(file.getParent());
            Files.writeString(file, files[i + 1]);
        }
        return new Example(directory);
    }

    /** A geo model of a body and a lid on it, 2 bones of one cube each. */
    public static final String GEO = "{\"format_version\": \"1.12.0\", \"minecraft:geometry\": [{\"description\": "
            + "{\"texture_width\": 16, \"texture_height\": 16}, \"bones\": ["
            + "{\"name\": \"body\", \"pivot\": [0, 0, 0], \"cubes\": [{\"origin\": [-2, 0, -2], \"size\": [4, 4, 4], \"uv\": [0, 0]}]},"
            + "{\"name\": \"lid\", \"parent\": \"body\", \"pivot\": [0, 4, 2], \"cubes\": [{\"origin\": [-2, 4, -2], "
            + "\"size\": [4, 1, 4], \"uv\": [0, 8]}]}]}]}";

    /** A clip of the given length that moves the use arm. */
    public static String clip(double length, boolean hold) {
        return "{\"length\": " + length + ", \"hold_on_last_frame\": " + hold
                + ", \"arms\": {\"use\": [{\"time\": 0, \"rotation\": [-30, 0, 0]}]}}";
    }
}
