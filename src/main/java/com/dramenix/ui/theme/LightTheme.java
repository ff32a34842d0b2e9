/*
 * Supplies the light palette and fonts, selected by ThemeManager.setDark(false) or by toggle while
 * the dark theme is active. Each accessor returns a newly built Color or Font. The four fonts
 * equal the dark theme's exactly, so switching themes changes only colors.
 */
package com.dramenix.ui.theme;

import java.awt.Color;
import java.awt.Font;

/** Light palette with a gold accent. */
public final class LightTheme implements Theme {

    public String getName() { return "Clair"; }
    public boolean isDark() { return false; }

    public Color background()       { return new Color(243, 244, 248); }
    public Color surface()          { return new Color(255, 255, 255); }
    /**
     * This returns the same white as surface, so the two fills give no contrast with each other in
     * this theme.
     */
    public Color surfaceElevated()  { return new Color(255, 255, 255); }
    public Color reelBackground()   { return new Color(236, 237, 243); }
    public Color reelBorder()       { return new Color(200, 138, 0); }
    public Color border()           { return new Color(221, 224, 234); }

    public Color textPrimary()      { return new Color(27, 29, 39); }
    public Color textSecondary()    { return new Color(84, 89, 110); }
    public Color textMuted()        { return new Color(138, 143, 163); }

    public Color accent()         { return new Color(200, 138, 0); }
    public Color accentHover()    { return new Color(224, 158, 10); }
    public Color accentPressed()  { return new Color(168, 116, 0); }
    /**
     * White text goes on the darker gold accent here, where the dark theme puts near-black on a
     * lighter gold.
     */
    public Color onAccent()       { return new Color(255, 255, 255); }

    public Color success()      { return new Color(30, 167, 102); }
    public Color danger()       { return new Color(216, 58, 66); }
    public Color warning()      { return new Color(200, 138, 0); }
    public Color jackpotGlow()  { return new Color(255, 200, 61); }

    public Color tableRowAlt()  { return new Color(246, 247, 251); }
    /**
     * An alpha of 40 out of 255 gives a shadow about 16% opaque.
     */
    public Color shadow()       { return new Color(0, 0, 0, 40); }

    public Font titleFont()    { return new Font(Font.SANS_SERIF, Font.BOLD, 28); }
    public Font headingFont()  { return new Font(Font.SANS_SERIF, Font.BOLD, 15); }
    public Font bodyFont()     { return new Font(Font.SANS_SERIF, Font.PLAIN, 13); }
    public Font monoFont()     { return new Font(Font.MONOSPACED, Font.PLAIN, 13); }
}
