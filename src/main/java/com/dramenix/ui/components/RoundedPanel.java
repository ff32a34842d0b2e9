/*
 * Paints a non-opaque panel as a rounded rectangle in the override color, or in the component
 * background when there is no override. When the shadow is on, a translucent dark shape is filled
 * first, shifted down and right, and the fill is then drawn over a rectangle shrunk so the shadow
 * shows along the right and bottom edges. Child components are painted after this by the normal
 * Swing paint order.
 */
package com.dramenix.ui.components;

import com.dramenix.ui.Themeable;
import com.dramenix.ui.theme.Theme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

/**
 * A {@link JPanel} with rounded corners, an optional soft drop shadow, and an
 * optional background override.
 */
public class RoundedPanel extends JPanel implements Themeable {

    private int arc;
    private boolean elevated;
    private Color backgroundOverride;
    private boolean shadow = true;

    public RoundedPanel(int arc) {
        this(arc, false);
    }

    public RoundedPanel(int arc, boolean elevated) {
        this.arc = arc;
        this.elevated = elevated;
        setOpaque(false);
    }

    public void setShadowEnabled(boolean shadow) {
        this.shadow = shadow;
        repaint();
    }

    public void setBackgroundOverride(Color color) {
        this.backgroundOverride = color;
        repaint();
    }

    @Override
    public void applyTheme(Theme theme) {
        // Colors are read at paint time, so repainting is enough to pick up a new background.
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int w = getWidth();
        int h = getHeight();
        // With the shadow on, a 200x100 panel gets a 194x94 shadow at (3,4) and a 197x97 fill at
        // (0,0), leaving a 3-pixel shadow edge.
        int shadowOffset = shadow ? 3 : 0;

        if (shadow) {
            g2.setColor(new Color(0, 0, 0, 35));
            g2.fill(new RoundRectangle2D.Float(shadowOffset, shadowOffset + 1,
                    w - shadowOffset * 2, h - shadowOffset * 2, arc, arc));
        }

        // A null override falls back to getBackground().
        Color bg = backgroundOverride != null ? backgroundOverride : getBackground();
        g2.setColor(bg);
        g2.fill(new RoundRectangle2D.Float(0, 0, w - shadowOffset, h - shadowOffset, arc, arc));
        g2.dispose();

        super.paintComponent(g);
    }
}
