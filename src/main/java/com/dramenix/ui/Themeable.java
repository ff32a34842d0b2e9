package com.dramenix.ui;

import com.dramenix.ui.theme.Theme;

/**
 * UI components that recolor themselves when the active {@link Theme}
 * changes.
 */
public interface Themeable {
    /**
     * Receives the newly active theme; implementations recolor themselves with it.
     */
    void applyTheme(Theme theme);
}
