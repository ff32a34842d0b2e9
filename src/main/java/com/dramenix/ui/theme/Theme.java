package com.dramenix.ui.theme;

import java.awt.Color;
import java.awt.Font;

/**
 * Defines the complete color palette and typography of a visual theme.
 */
public interface Theme {

    String getName();

    /**
     * ThemeManager.toggle reads this to pick the opposite built-in theme.
     */
    boolean isDark();

    // Surfaces
    Color background();
    Color surface();
    Color surfaceElevated();
    Color reelBackground();
    Color reelBorder();
    Color border();

    // Text
    Color textPrimary();
    Color textSecondary();
    Color textMuted();

    // Accent / interactive
    Color accent();
    Color accentHover();
    Color accentPressed();
    Color onAccent();

    // Feedback
    Color success();
    Color danger();
    Color warning();
    Color jackpotGlow();

    // Misc
    Color tableRowAlt();
    /**
     * Both built-in themes give this color an alpha channel.
     */
    Color shadow();

    // Typography
    Font titleFont();
    Font headingFont();
    Font bodyFont();
    Font monoFont();
}
