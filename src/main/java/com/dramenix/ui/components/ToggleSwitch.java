/*
 * Draws an on/off switch whose track fades from the theme border color to the accent and whose
 * knob slides between the ends. A click flips the state through setOn. That changes the on flag
 * immediately, notifies listeners synchronously and starts a Swing timer. Every 12 ms the timer
 * moves animationProgress 35% of the remaining way toward the target and stops once it is close.
 * paintComponent reads only animationProgress, so the drawing trails the logical state.
 */
package com.dramenix.ui.components;

import com.dramenix.ui.Themeable;
import com.dramenix.ui.theme.Theme;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * An animated sun/moon toggle.
 *
 * <p>Drawn by hand with {@link Graphics2D} and a {@link Timer}-driven tween so
 * the knob slides smoothly between the off and on sides.</p>
 */
public class ToggleSwitch extends JComponent implements Themeable {

    private static final int WIDTH = 56;
    private static final int HEIGHT = 28;

    private boolean on;
    /**
     * Each tick moves a fraction of the remaining distance, so the value stays between 0 and 1.
     */
    private double animationProgress; // 0.0 = off, 1.0 = on
    private Theme theme;
    private final Timer animationTimer;
    private final List<Listener> listeners = new ArrayList<>();

    public ToggleSwitch(boolean initiallyOn, Theme theme) {
        this.on = initiallyOn;
        this.animationProgress = initiallyOn ? 1.0 : 0.0;
        this.theme = theme;

        setPreferredSize(new Dimension(WIDTH, HEIGHT));
        setCursor(new Cursor(Cursor.HAND_CURSOR));
        setOpaque(false);

        animationTimer = new Timer(12, e -> {
            double target = on ? 1.0 : 0.0;
            double delta = target - animationProgress;
            // Going from 0 to 1, the progress runs 0.35, 0.5775, 0.7254 and so on, and snaps to 1
            // after about a dozen ticks once the gap falls below 0.02.
            if (Math.abs(delta) < 0.02) {
                animationProgress = target;
                ((Timer) e.getSource()).stop();
            } else {
                animationProgress += delta * 0.35;
            }
            repaint();
        });

        addMouseListener(new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent e) {
                setOn(!on);
            }
        });
    }

    public boolean isOn() { return on; }

    public void setOn(boolean value) {
        // Setting the same value returns early: no animation starts and no listener is called.
        if (this.on == value) return;
        this.on = value;
        // A timer that is already running just retargets, because each tick rereads on.
        if (!animationTimer.isRunning()) {
            animationTimer.start();
        }
        // Listeners receive the new value before the animation has finished.
        for (Listener l : listeners) l.onToggle(on);
    }

    public void addListener(Listener l) { listeners.add(l); }

    @Override
    public void applyTheme(Theme theme) {
        this.theme = theme;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int w = getWidth();
        int h = getHeight();
        Color offColor = theme.border();
        Color onColor = theme.accent();
        Color trackColor = interpolate(offColor, onColor, animationProgress);

        // Track.
        g2.setColor(trackColor);
        // An arc equal to the height gives fully rounded ends.
        g2.fill(new RoundRectangle2D.Float(0, 0, w, h, h, h));

        // Knob (slides left/right + tracks the animation progress).
        int knobDiameter = h - 6;
        // The knob leaves a 3-pixel margin. At 56x28 the diameter is 22 and travel is 28, so knobX
        // runs from 3 to 31.
        double travel = (w - knobDiameter - 6);
        int knobX = (int) (3 + travel * animationProgress);
        g2.setColor(theme.surfaceElevated());
        g2.fill(new Ellipse2D.Float(knobX, 3, knobDiameter, knobDiameter));

        // Icon — sun on the left half, moon on the right.
        g2.setColor(trackColor);
        // The glyph switches once the knob passes the midpoint of its travel.
        String glyph = animationProgress > 0.5 ? "☽" : "☀";
        g2.setFont(getFont() != null ? getFont().deriveFont(11f) : theme.bodyFont().deriveFont(11f));
        FontMetrics fm = g2.getFontMetrics();
        int tx = knobX + (knobDiameter - fm.stringWidth(glyph)) / 2;
        // Places the baseline so the glyph's ascent-minus-descent box centers in the knob, then
        // raises it one pixel.
        int ty = 3 + ((knobDiameter + fm.getAscent() - fm.getDescent()) / 2) - 1;
        g2.drawString(glyph, tx, ty);

        g2.dispose();
    }

    /**
     * Blends linearly from a at t=0 to b at t=1, so reds 100 and 200 at t=0.5 give 150.
     */
    private static Color interpolate(Color a, Color b, double t) {
        int r = (int) (a.getRed() + (b.getRed() - a.getRed()) * t);
        int gr = (int) (a.getGreen() + (b.getGreen() - a.getGreen()) * t);
        int bl = (int) (a.getBlue() + (b.getBlue() - a.getBlue()) * t);
        return new Color(clamp(r), clamp(gr), clamp(bl));
    }

    private static int clamp(int v) { return Math.max(0, Math.min(255, v)); }

    @Override
    public Dimension getPreferredSize() {
        // Always reports the 56x28 constant. Painting uses the actual width and height, so a
        // layout that stretches the component draws a larger switch.
        return new Dimension(WIDTH, HEIGHT);
    }

    @FunctionalInterface
    public interface Listener {
        void onToggle(boolean on);
    }
}
