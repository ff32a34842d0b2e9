/*
 * Writes the machine's credits, bet and jackpot pot, the profile's theme and mute flags, and the
 * six statistics counters as text properties, then reads them back into existing objects. save and
 * loadInto use the same keys and the same file under the user's home directory, and each save
 * replaces the whole file. When a key is missing or fails to parse, loading keeps the current
 * value, or uses zero for statistics.
 */
package com.dramenix.persistence;

import com.dramenix.game.SlotMachine;
import com.dramenix.model.GameStatistics;
import com.dramenix.model.PlayerProfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Persists the player's session to a simple {@code key=value} properties file
 * stored in the user's home directory.
 */
public final class SaveManager {

    private static final String SAVE_DIR_NAME = ".jackpot-machine";
    private static final String SAVE_FILE_NAME = "save.properties";

    private SaveManager() {
    }

    private static File getSaveFile() {
        // Falls back to the working directory when the user.home property is unset.
        String userHome = System.getProperty("user.home", ".");
        File dir = new File(userHome, SAVE_DIR_NAME);
        // Creates the save directory on first use so the file can be opened inside it. If creation
        // fails, the problem surfaces as an IOException when the file is opened.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, SAVE_FILE_NAME);
    }

    public static void save(SlotMachine machine, PlayerProfile profile) {
        Properties props = new Properties();
        props.setProperty("credits", Long.toString(machine.getCredits()));
        props.setProperty("bet", Long.toString(machine.getBet()));
        props.setProperty("jackpotPot", Long.toString(machine.getJackpotPot()));
        props.setProperty("darkTheme", Boolean.toString(profile.isDarkTheme()));
        props.setProperty("muted", Boolean.toString(profile.isMuted()));

        GameStatistics stats = profile.getStatistics();
        props.setProperty("stats.totalSpins", Long.toString(stats.getTotalSpins()));
        props.setProperty("stats.totalWagered", Long.toString(stats.getTotalWagered()));
        props.setProperty("stats.totalWon", Long.toString(stats.getTotalWon()));
        props.setProperty("stats.biggestWin", Long.toString(stats.getBiggestWin()));
        props.setProperty("stats.jackpotsWon", Long.toString(stats.getJackpotsWon()));
        props.setProperty("stats.winningSpins", Long.toString(stats.getWinningSpins()));

        File file = getSaveFile();
        try (OutputStream out = new FileOutputStream(file)) {
            // Write errors are only printed to stderr, so the game keeps running without the save.
            props.store(out, "Machine Jackpot - sauvegarde automatique");
        } catch (IOException e) {
            System.err.println("Impossible de sauvegarder la partie : " + e.getMessage());
        }
    }

    /**
     * Loads the previously saved session state into {@code machine} and
     * {@code profile}. A missing file leaves the current state untouched; an
     * unreadable file is reported on stderr and also leaves it untouched.
     */
    public static void loadInto(SlotMachine machine, PlayerProfile profile) {
        File file = getSaveFile();
        if (!file.exists()) {
            return;
        }
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (IOException e) {
            System.err.println("Impossible de charger la sauvegarde : " + e.getMessage());
            return;
        }

        machine.setCredits(parseLong(props, "credits", machine.getCredits()));

        // Step the bet towards the saved value, within the 5..200 bounds
        long savedBet = parseLong(props, "bet", machine.getBet());
        // The bet changes only through increaseBet and decreaseBet, so the machine's own steps
        // apply. The MAX_BET and MIN_BET checks also end each loop when savedBet lies outside
        // those bounds.
        while (machine.getBet() < savedBet && machine.getBet() < SlotMachine.MAX_BET) {
            machine.increaseBet();
        }
        // If the upward loop overshoots a saved value that lies between steps, this loop steps
        // back down. The bet then ends at or below the saved value unless MIN_BET stops it first.
        while (machine.getBet() > savedBet && machine.getBet() > SlotMachine.MIN_BET) {
            machine.decreaseBet();
        }

        machine.setJackpotPot(parseLong(props, "jackpotPot", machine.getJackpotPot()));

        profile.setDarkTheme(parseBoolean(props, "darkTheme", profile.isDarkTheme()));
        profile.setMuted(parseBoolean(props, "muted", profile.isMuted()));

        // Statistics default to zero rather than to the current counters, so a file lacking the
        // stats keys resets them.
        profile.getStatistics().restore(
                parseLong(props, "stats.totalSpins", 0L),
                parseLong(props, "stats.totalWagered", 0L),
                parseLong(props, "stats.totalWon", 0L),
                parseLong(props, "stats.biggestWin", 0L),
                parseLong(props, "stats.jackpotsWon", 0L),
                parseLong(props, "stats.winningSpins", 0L)
        );
    }

    private static long parseLong(Properties props, String key, long defaultValue) {
        String value = props.getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Surrounding whitespace is ignored; any other malformed text, such as a decimal,
            // yields the default instead of an exception.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static boolean parseBoolean(Properties props, String key, boolean defaultValue) {
        String value = props.getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        // Unlike parseLong, an unparsable value is not rejected: anything other than a
        // case-insensitive "true" reads as false.
        return Boolean.parseBoolean(value.trim());
    }
}
