/*
 * Groups the theme and mute preferences, one GameStatistics instance and a bounded history of
 * recent entries kept newest first.
 */
package com.dramenix.model;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

/**
 * Aggregates all player-specific state that lives beyond a single spin: the
 * session statistics, recent history, and UI/audio preferences.
 */
public final class PlayerProfile {

    private static final int MAX_HISTORY = 100;

    private boolean darkTheme = true;
    private boolean muted = false;

    private final GameStatistics statistics = new GameStatistics();
    private final Deque<HistoryEntry> history = new ArrayDeque<>();

    public boolean isDarkTheme() {
        return darkTheme;
    }

    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public GameStatistics getStatistics() {
        return statistics;
    }

    public void addHistoryEntry(HistoryEntry entry) {
        // New entries go to the front and the oldest are trimmed from the back, so at most
        // MAX_HISTORY (100) entries stay. Adding the 101st entry drops the first one ever added.
        history.addFirst(entry);
        while (history.size() > MAX_HISTORY) {
            history.removeLast();
        }
    }

    /**
     * Walks from the most recent entry to the oldest.
     */
    public Iterator<HistoryEntry> historyIterator() {
        return history.iterator();
    }

    public int getHistorySize() {
        return history.size();
    }
}
