package com.dramenix.ui.theme;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holding the available themes and the currently active one.
 * Components register via {@link #addListener} to be notified when the
 * theme changes.
 */
public final class ThemeManager {

    /**
     * Created eagerly at class load, so both themes exist before any caller asks for one.
     */
    private static final ThemeManager INSTANCE = new ThemeManager();

    private final Theme lightTheme = new LightTheme();
    private final Theme darkTheme = new DarkTheme();
    private final List<ThemeChangeListener> listeners = new ArrayList<>();

    private Theme current;

    private ThemeManager() {
        // Dark is the starting theme; no listener is notified for it.
        current = darkTheme;
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public Theme getCurrentTheme() {
        return current;
    }

    public Theme getLightTheme() {
        return lightTheme;
    }

    public Theme getDarkTheme() {
        return darkTheme;
    }

    /** Switches to the dark theme when {@code dark} is true, otherwise light. */
    public void setDark(boolean dark) {
        setTheme(dark ? darkTheme : lightTheme);
    }

    /** Toggles between light and dark themes. */
    public void toggle() {
        // Decides by isDark() rather than identity, so any theme reporting dark switches to the
        // light one.
        setTheme(current.isDark() ? lightTheme : darkTheme);
    }

    public void setTheme(Theme theme) {
        // Reference check: selecting the active theme again fires no notifications.
        if (theme == current) {
            return;
        }
        current = theme;
        // Notify snapshot to avoid concurrent modification from listeners adding/removing
        for (ThemeChangeListener listener : new ArrayList<>(listeners)) {
            listener.onThemeChanged(theme);
        }
    }

    public void addListener(ThemeChangeListener listener) {
        // No duplicate check; a listener added twice is notified twice and needs two removals.
        listeners.add(listener);
    }

    public void removeListener(ThemeChangeListener listener) {
        listeners.remove(listener);
    }
}
