/*
 * Tests SaveManager against a save.properties file in a .jackpot-machine folder under user.home.
 * Before each test, user.home is pointed at a fresh temporary folder. The tests cover three cases:
 * a full save and load round trip, hand-written malformed or out-of-range values, and a save path
 * that cannot be used as a file.
 */
package com.dramenix.persistence;

import com.dramenix.game.SlotMachine;
import com.dramenix.model.GameStatistics;
import com.dramenix.model.PlayerProfile;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** La sauvegarde sous user.home. / The save under user.home. */
class SaveManagerTest {

    @TempDir
    Path home;

    @BeforeEach
    void useTemporaryHome() {
        // This must run before any save or load, so that every test reads and writes only its own
        // temporary folder.
        System.setProperty("user.home", home.toString());
    }

    /**
     * Writes raw properties text, so the load can be fed values that a save would never produce.
     */
    private void write(String content) throws Exception {
        Path dir = Files.createDirectories(home.resolve(".jackpot-machine"));
        Files.writeString(dir.resolve("save.properties"), content);
    }

    @Test
    void everySavedValueComesBack() {
        SlotMachine machine = new SlotMachine(new Random(), 1234, 2600);
        // Raises the bet from the default 20 to 25, so the load has a non-default bet to bring
        // back.
        machine.increaseBet();
        PlayerProfile profile = new PlayerProfile();
        profile.setDarkTheme(false);
        profile.setMuted(true);
        // The arguments follow the getters checked below: spins, wagered, won, biggest win,
        // jackpots, winning spins.
        profile.getStatistics().restore(6, 120, 80, 40, 1, 2);
        SaveManager.save(machine, profile);

        SlotMachine loaded = new SlotMachine();
        PlayerProfile restored = new PlayerProfile();
        SaveManager.loadInto(loaded, restored);
        assertEquals(1234, loaded.getCredits());
        assertEquals(25, loaded.getBet());
        assertEquals(2600, loaded.getJackpotPot());
        assertFalse(restored.isDarkTheme());
        assertTrue(restored.isMuted());
        GameStatistics stats = restored.getStatistics();
        assertEquals(6, stats.getTotalSpins());
        assertEquals(120, stats.getTotalWagered());
        assertEquals(80, stats.getTotalWon());
        assertEquals(40, stats.getBiggestWin());
        assertEquals(1, stats.getJackpotsWon());
        assertEquals(2, stats.getWinningSpins());
    }

    @Test
    void badValuesKeepTheDefaultsOrTheBounds() throws Exception {
        // Negative credits end at 0, and a bet of 999 at the 200 maximum. A pot of 12 leaves the 2
        // 500 default. An unparsable spin count stays 0.
        write("credits=-40\nbet=999\njackpotPot=12\ndarkTheme=oui\nstats.totalSpins=x\n");
        SlotMachine machine = new SlotMachine();
        PlayerProfile profile = new PlayerProfile();
        SaveManager.loadInto(machine, profile);
        assertEquals(0, machine.getCredits());
        assertEquals(200, machine.getBet());
        assertEquals(2500, machine.getJackpotPot());
        assertFalse(profile.isDarkTheme(), "any value but true reads as false");
        assertFalse(profile.isMuted(), "a missing key keeps the default");
        assertEquals(0, profile.getStatistics().getTotalSpins());

        // Credits that are not a number keep the 1 000 default, and a bet of 1 is raised to the
        // minimum of 5.
        write("credits=mille\nbet=1\n");
        machine = new SlotMachine();
        SaveManager.loadInto(machine, new PlayerProfile());
        assertEquals(1000, machine.getCredits());
        assertEquals(5, machine.getBet());
    }

    @Test
    void aSaveThatCannotBeReadOrWrittenLeavesTheGameAsItIs() throws Exception {
        // A folder in place of the save file makes both the write and the read fail. Neither call
        // throws, and the 500 reload on top of 1 000 stays at 1 500.
        Files.createDirectories(home.resolve(".jackpot-machine/save.properties"));
        SlotMachine machine = new SlotMachine();
        machine.reload(500);
        SaveManager.save(machine, new PlayerProfile());
        SaveManager.loadInto(machine, new PlayerProfile());
        assertEquals(1500, machine.getCredits());
    }
}
