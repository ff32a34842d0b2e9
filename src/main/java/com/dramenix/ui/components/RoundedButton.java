/*
 * Draws a button whose rounded background the component paints itself. The constructor turns off
 * the look-and-feel's content, focus and border painting and makes the button non-opaque, so
 * paintComponent fills a rounded shape and then lets JButton draw the label on top. A mouse
 * listener keeps hover and pressed flags. backgroundFor reads those flags along with the style,
 * enabled state and current theme to choose the fill, using mix, darken and lighten to derive
 * shades from theme colors. applyTheme and setStyle refresh the font or text color and repaint.
 */
package com.dramenix.ui.components;

import com.dramenix.ui.Themeable;
import com.dramenix.ui.theme.Theme;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * A button with rounded corners, a hover/press background change, and four
 * visual styles.
 */
public class RoundedButton extends JButton implements Themeable {

    /**
     * The style picks the text color, the fill, and whether a border is stroked (SECONDARY and
     * GHOST only).
     */
    public enum Style { PRIMARY, SECONDARY, DANGER, GHOST }

    /**
     * Corner arc width and height in pixels, passed to RoundRectangle2D.
     */
    private static final int ARC = 16;

    private Theme theme;
    private Style style;
    private boolean hover = false;
    /**
     * Set only by the listener below, not read from the button model; it is cleared on exit, so
     * dragging out while held drops the pressed look.
     */
    private boolean pressedManual = false;

    public RoundedButton(String text, Style style, Theme theme) {
        super(text);
        this.style = style;
        this.theme = theme;

        setFont(theme.headingFont());
        setContentAreaFilled(false);
        setFocusPainted(false);
        setBorderPainted(false);
        setOpaque(false);
        setCursor(new Cursor(Cursor.HAND_CURSOR));
        setHorizontalAlignment(SwingConstants.CENTER);
        setMargin(new Insets(10, 18, 10, 18));

        addMouseListener(new MouseAdapter() {
            @Override public void mouseEntered(MouseEvent e) { hover = true; repaint(); }
            @Override public void mouseExited(MouseEvent e) { hover = false; pressedManual = false; repaint(); }
            @Override public void mousePressed(MouseEvent e) { pressedManual = true; repaint(); }
            @Override public void mouseReleased(MouseEvent e) { pressedManual = false; repaint(); }
        });

        // This must run after style is assigned, because foregroundFor switches on style and a
        // null enum in a switch throws NullPointerException.
        applyTheme(theme);
    }

    public void setStyle(Style style) {
        this.style = style;
        // The text color depends on the style, so refresh it too.
        setForeground(foregroundFor(theme));
        repaint();
    }

    @Override
    public void applyTheme(Theme theme) {
        this.theme = theme;
        setFont(theme.headingFont());
        setForeground(foregroundFor(theme));
        repaint();
    }

    /**
     * PRIMARY uses the theme's on-accent color, DANGER a fixed white, and the rest primary text.
     */
    private Color foregroundFor(Theme theme) {
        switch (style) {
            case PRIMARY: return theme.onAccent();
            case DANGER: return Color.WHITE;
            case SECONDARY:
            case GHOST:
            default: return theme.textPrimary();
        }
    }

    private Color backgroundFor() {
        boolean down = pressedManual;
        switch (style) {
            case PRIMARY:
                // When disabled, the fill is 55% accent blended over 45% surface.
                if (!isEnabled()) return mix(theme.accent(), theme.surface(), 0.55);
                return down ? theme.accentPressed() : hover ? theme.accentHover() : theme.accent();
            case DANGER:
                if (!isEnabled()) return mix(theme.danger(), theme.surface(), 0.55);
                return down ? darken(theme.danger()) : hover ? lighten(theme.danger()) : theme.danger();
            case GHOST:
                // Idle GHOST is fully transparent (alpha 0), so only the border stroke shows.
                if (!hover && !down) return new Color(0, 0, 0, 0);
                return down ? theme.surfaceElevated() : mix(theme.surface(), theme.surfaceElevated(), 0.5);
            case SECONDARY:
            default:
                if (!isEnabled()) return mix(theme.surface(), theme.background(), 0.5);
                return down ? theme.surfaceElevated()
                        : hover ? mix(theme.surface(), theme.surfaceElevated(), 0.6)
                                : theme.surface();
        }
    }

    /**
     * Weights a by t and b by 1-t per channel, then truncates. For example, reds 200 and 100 with
     * t=0.55 give 110+45=155. The result is always opaque.
     */
    private static Color mix(Color a, Color b, double t) {
        int r = (int) (a.getRed() * t + b.getRed() * (1 - t));
        int g = (int) (a.getGreen() * t + b.getGreen() * (1 - t));
        int bl = (int) (a.getBlue() * t + b.getBlue() * (1 - t));
        return new Color(clamp(r), clamp(g), clamp(bl));
    }

    /**
     * Scales each channel to 80%, so 200 becomes 160.
     */
    private static Color darken(Color c) {
        return new Color(clamp((int) (c.getRed() * 0.8)),
                clamp((int) (c.getGreen() * 0.8)),
                clamp((int) (c.getBlue() * 0.8)));
    }

    /**
     * Adds 20 per channel, clamped, so 245 becomes 255.
     */
    private static Color lighten(Color c) {
        return new Color(clamp(c.getRed() + 20),
                clamp(c.getGreen() + 20),
                clamp(c.getBlue() + 20));
    }

    private static int clamp(int v) { return Math.max(0, Math.min(255, v)); }

    @Override
    protected void paintComponent(Graphics g) {
        // Draws on a copy so the antialias hint and color don't carry into super.paintComponent,
        // which uses g.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int w = getWidth(), h = getHeight();
        // Offsetting by half a pixel and shrinking by one keeps the one-pixel border stroke inside
        // the component bounds.
        RoundRectangle2D shape =
                new RoundRectangle2D.Float(0.5f, 0.5f, w - 1f, h - 1f, ARC, ARC);

        g2.setColor(backgroundFor());
        g2.fill(shape);

        if (style == Style.SECONDARY || style == Style.GHOST) {
            g2.setColor(theme.border());
            g2.draw(shape);
        }
        g2.dispose();

        // The label is painted last so it sits over the fill; content-area filling is off, so it
        // won't paint over the shape.
        super.paintComponent(g);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Enforces a minimum of 90x38, so a label that prefers 60x30 gets 90x38.
        return new Dimension(Math.max(d.width, 90), Math.max(d.height, 38));
    }
}
