/*
 * Shows the progressive jackpot amount under a fixed title. pulse starts a Swing Timer that fires
 * every 30 ms and lowers pulsePhase from 1 by 0.05 per tick; each tick, updateColor blends the
 * amount's colour from white toward the theme's jackpot glow. The fade takes about 20 ticks,
 * roughly 0.6 s. applyTheme resets fonts and colours without touching a running pulse.
 */
package com.dramenix.ui.panels;

import com.dramenix.ui.Themeable;
import com.dramenix.ui.theme.Theme;
import com.dramenix.util.CurrencyFormatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Header component showing the current progressive jackpot with a subtle pulse
 * on demand. Uses an animation timer that interpolates the text
 * colour rather than redrawing anything complex.
 */
public class JackpotDisplayPanel extends JPanel implements Themeable {

    private final JLabel titleLabel = new JLabel("JACKPOT PROGRESSIF", SwingConstants.CENTER);
    private final JLabel amountLabel = new JLabel("0", SwingConstants.CENTER);
    /**
     * Read by updateColor on every tick, so a theme change during a pulse moves its end colour to
     * the new glow.
     */
    private Theme theme;
    /**
     * Kept so that a new pulse can stop one still running before it starts again.
     */
    private Timer pulseTimer;
    /**
     * 1 means pure white and 0 means the theme's glow colour; values in between blend the two
     * linearly.
     */
    private float pulsePhase = 0f;

    public JackpotDisplayPanel(Theme theme) {
        this.theme = theme;
        setOpaque(false);
        setLayout(new BorderLayout(0, 2));

        titleLabel.setFont(theme.bodyFont().deriveFont(Font.BOLD, 11f));
        amountLabel.setFont(theme.titleFont().deriveFont(26f));

        add(titleLabel, BorderLayout.NORTH);
        add(amountLabel, BorderLayout.CENTER);

        applyTheme(theme);
    }

    public void setAmount(long amount) {
        amountLabel.setText(CurrencyFormatter.format(amount) + " cr.");
    }

    /** Triggers a short highlight animation fading from white back to the glow colour. */
    public void pulse() {
        // Stops any running pulse so that two timers never write the colour at once; the new pulse
        // starts again from white.
        if (pulseTimer != null && pulseTimer.isRunning()) {
            pulseTimer.stop();
        }
        pulsePhase = 1f;
        pulseTimer = new Timer(30, e -> {
            pulsePhase -= 0.05f;
            if (pulsePhase <= 0f) {
                // Clamping to exactly 0 makes the last frame match the glow colour rather than
                // overshooting past it.
                pulsePhase = 0f;
                ((Timer) e.getSource()).stop();
            }
            updateColor();
        });
        pulseTimer.start();
    }

    private void updateColor() {
        Color base = theme.jackpotGlow();
        Color bright = new Color(255, 255, 255);
        // Linear blend per channel: with a base red of 200 and a phase of 0.5, r = 200 + 55 × 0.5
        // = 227.
        int r = (int) (base.getRed() + (bright.getRed() - base.getRed()) * pulsePhase);
        int g = (int) (base.getGreen() + (bright.getGreen() - base.getGreen()) * pulsePhase);
        int b = (int) (base.getBlue() + (bright.getBlue() - base.getBlue()) * pulsePhase);
        amountLabel.setForeground(new Color(r, g, b));
    }

    @Override
    public void applyTheme(Theme theme) {
        this.theme = theme;
        titleLabel.setFont(theme.bodyFont().deriveFont(Font.BOLD, 11f));
        titleLabel.setForeground(theme.textSecondary());
        amountLabel.setFont(theme.titleFont().deriveFont(26f));
        // The plain glow colour is the resting state, the same colour a finished pulse ends on.
        amountLabel.setForeground(theme.jackpotGlow());
    }
}
