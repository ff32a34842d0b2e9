package com.dramenix.ui.theme;

/** Notified when the active theme changes. */
@FunctionalInterface
public interface ThemeChangeListener {
    /**
     * Runs after the manager has stored newTheme, so getCurrentTheme() already returns it here.
     */
    void onThemeChanged(Theme newTheme);
}
