/*
 * Runs start() under each listed server version, checks which adapter key is logged, then checks
 * that a join gets the starting title.
 */
package net.zenvinix.plugin.thebridge;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.StandInPlayer;

/** setupVersion picks the modern adapter by the server's version, and that adapter runs. */
class VersionTest extends ServerFixture {

    @ParameterizedTest
    @CsvSource({"1.21.4, v1_21_R1", "1.20.6, v1_20_R4", "26.1, 26.1", "26.2, 26.2"})
    void versionPicksItsAdapter(String version, String key) throws Exception {
        writeArena("arena", 2, 1);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setProperty("standin.version", version);
        System.setErr(new PrintStream(log, true, "UTF-8"));
        try {
            start();
        } finally {
            System.setErr(err);
            System.clearProperty("standin.version");
        }
        // The trailing newline makes the match exact, so 26.1 cannot pass on a longer key.
        assertTrue(log.toString("UTF-8").contains("Your server is running version " + key + "\n"), log.toString("UTF-8"));
        // The adapter sends the titles.
        StandInPlayer p = server.join("p");
        p.chat("/tb join arena");
        assertTrue(got(p, "The game is starting!"), p.received().toString());
    }
}
