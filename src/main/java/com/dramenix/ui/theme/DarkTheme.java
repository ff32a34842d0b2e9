/*
 * Supplies the dark palette and fonts that ThemeManager installs as the active theme when it is
 * constructed. Every accessor builds a new Color or Font on each call, so repeated calls never
 * return the same instance and a caller changing one cannot affect others.
 */
package com.dramenix.ui.theme;

import java.awt.Color;
import java.awt.Font;

/** Dark casino palette. */
public final class DarkTheme implements Theme {

    public String getName() { return "Sombre"; }
    /**
     * ThemeManager.toggle reads this flag to choose the light theme next, so it must stay true
     * here.
     */
    public boolean isDark() { return true; }

    public Color background()       { return new Color(20, 22, 34); }
    public Color surface()          { return new Color(29, 32, 48); }
    public Color surfaceElevated()  { return new Color(38, 42, 61); }
    public Color reelBackground()   { return new Color(14, 16, 26); }
    public Color reelBorder()       { return new Color(242, 180, 48); }
    public Color border()           { return new Color(53, 57, 79); }

    public Color textPrimary()      { return new Color(242, 243, 248); }
    public Color textSecondary()    { return new Color(175, 180, 200); }
    public Color textMuted()        { return new Color(114, 119, 142); }

    /**
     * This is the same RGB as reelBorder and warning, so the gold on interactive elements, reel
     * frames and warnings matches.
     */
    public Color accent()         { return new Color(242, 180, 48); }
    public Color accentHover()    { return new Color(247, 197, 90); }
    public Color accentPressed()  { return new Color(217, 158, 30); }
    public Color onAccent()       { return new Color(26, 20, 2); }

    public Color success()      { return new Color(61, 217, 138); }
    public Color danger()       { return new Color(242, 92, 100); }
    public Color warning()      { return new Color(242, 180, 48); }
    public Color jackpotGlow()  { return new Color(255, 213, 102); }

    public Color tableRowAlt()  { return new Color(34, 37, 56); }
    /**
     * An alpha of 120 out of 255 makes the shadow about 47% opaque, much darker than the light
     * theme's 40.
     */
    public Color shadow()       { return new Color(0, 0, 0, 120); }

    public Font titleFont()    { return new Font(Font.SANS_SERIF, Font.BOLD, 28); }
    public Font headingFont()  { return new Font(Font.SANS_SERIF, Font.BOLD, 15); }
    public Font bodyFont()     { return new Font(Font.SANS_SERIF, Font.PLAIN, 13); }
    public Font monoFont()     { return new Font(Font.MONOSPACED, Font.PLAIN, 13); }
}
