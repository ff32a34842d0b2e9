/*
 * Draws a fixed vector icon for each slot-machine symbol into a square of a given size. paint
 * works on a copy of the caller's graphics with antialiasing on and the origin moved to the
 * square's top-left corner. It then chooses one private painter per symbol, and any symbol without
 * a case draws nothing. Each painter places shapes at fractions of the size s, so icons scale with
 * it. starPolygon is shared by the star and jackpot icons.
 */
package com.dramenix.ui.panels;

import com.dramenix.game.Symbol;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

/**
 * Draws simple vector icons for each {@link Symbol}. Every icon is drawn
 * with Graphics2D primitives. The caller sets the translation and
 * size via {@link #paint(Graphics2D, Symbol, int, int, int)}.
 */
public final class SymbolIconRenderer {

    private SymbolIconRenderer() {
    }

    /**
     * Paints {@code symbol} into the {@code size} x {@code size} square whose
     * top-left corner is at ({@code x}, {@code y}) in {@code g}.
     */
    public static void paint(Graphics2D g, Symbol symbol, int x, int y, int size) {
        // Working on a copy keeps the translation, strokes, colours and fonts set below away from
        // the caller's Graphics2D. The copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.translate(x, y);
        switch (symbol) {
            case CHERRY -> paintCherry(g2, size);
            case LEMON -> paintLemon(g2, size);
            case ORANGE -> paintOrange(g2, size);
            case GRAPES -> paintGrapes(g2, size);
            case BELL -> paintBell(g2, size);
            case CLOVER -> paintClover(g2, size);
            // The star colours are passed in rather than fixed inside paintStar, so the drawing
            // routine itself does not depend on a palette.
            case STAR -> paintStar(g2, size, new Color(0xFFC83D), new Color(0xE0A510));
            case SEVEN -> paintSeven(g2, size);
            case DIAMOND -> paintDiamond(g2, size);
            case JACKPOT -> paintJackpot(g2, size);
            default -> {
            }
        }
        g2.dispose();
    }

    private static void paintCherry(Graphics2D g2, int s) {
        Color red = new Color(0xE2333C);
        Color redDark = new Color(0xB01E27);
        Color green = new Color(0x3FA64C);
        g2.setStroke(new BasicStroke(s * 0.045f));
        g2.setColor(green);
        // Stems join at the top.
        GeneralPath stem = new GeneralPath();
        stem.moveTo(s * 0.5, s * 0.12);
        // Both stems start at the shared point (0.5s, 0.12s) and curve out to the tops of the two
        // cherries.
        stem.curveTo(s * 0.55, s * 0.0, s * 0.7, s * 0.05, s * 0.72, s * 0.18);
        g2.draw(stem);
        GeneralPath stem2 = new GeneralPath();
        stem2.moveTo(s * 0.5, s * 0.12);
        stem2.curveTo(s * 0.42, s * 0.25, s * 0.35, s * 0.32, s * 0.3, s * 0.4);
        g2.draw(stem2);
        double r = s * 0.2;
        g2.setColor(red);
        // Each ball is shifted down by half its radius from the stem end. With s = 100 and r = 20,
        // the left ball is centred at (30, 50), and the stem end at (30, 40) lies inside its upper
        // half.
        Ellipse2D leftBall = new Ellipse2D.Double(s * 0.3 - r, s * 0.4 - r * 0.5, r * 2, r * 2);
        Ellipse2D rightBall = new Ellipse2D.Double(s * 0.72 - r, s * 0.18 - r * 0.5, r * 2, r * 2);
        g2.fill(leftBall);
        g2.fill(rightBall);
        g2.setColor(redDark);
        g2.setStroke(new BasicStroke(s * 0.02f));
        g2.draw(leftBall);
        g2.draw(rightBall);
        g2.setColor(new Color(255, 255, 255, 120));
        // Highlight ovals sit near the upper left of each ball. Their coordinates are truncated to
        // int, so they can shift by up to a pixel relative to the double-precision balls.
        g2.fillOval((int) (s * 0.3 - r * 0.5), (int) (s * 0.4 - r * 0.2), (int) (r * 0.6), (int) (r * 0.5));
        g2.fillOval((int) (s * 0.72 - r * 0.5), (int) (s * 0.18 - r * 0.2), (int) (r * 0.6), (int) (r * 0.5));
    }

    private static void paintLemon(Graphics2D g2, int s) {
        Color yellow = new Color(0xF4D035);
        Color dark = new Color(0xC9A614);
        Ellipse2D body = new Ellipse2D.Double(s * 0.15, s * 0.22, s * 0.7, s * 0.56);
        g2.setColor(yellow);
        g2.fill(body);
        g2.setColor(dark);
        g2.setStroke(new BasicStroke(s * 0.03f));
        g2.draw(body);
        g2.setColor(new Color(255, 255, 255, 130));
        g2.fillOval((int) (s * 0.28), (int) (s * 0.32), (int) (s * 0.18), (int) (s * 0.1));
    }

    private static void paintOrange(Graphics2D g2, int s) {
        Color orange = new Color(0xF2922E);
        Color dark = new Color(0xC96E12);
        Ellipse2D body = new Ellipse2D.Double(s * 0.16, s * 0.16, s * 0.68, s * 0.68);
        g2.setColor(orange);
        g2.fill(body);
        g2.setColor(dark);
        g2.setStroke(new BasicStroke(s * 0.03f));
        g2.draw(body);
        g2.setColor(new Color(0x3FA64C));
        g2.fillOval((int) (s * 0.46), (int) (s * 0.10), (int) (s * 0.10), (int) (s * 0.10));
        g2.setColor(new Color(255, 255, 255, 110));
        g2.fillOval((int) (s * 0.30), (int) (s * 0.28), (int) (s * 0.16), (int) (s * 0.10));
    }

    private static void paintGrapes(Graphics2D g2, int s) {
        Color purple = new Color(0x7B4BB6);
        Color dark = new Color(0x5A338C);
        double r = s * 0.13;
        // Centres of the eight grapes, as fractions of s, in rows of one, two, three and two,
        // forming a bunch that narrows at the bottom.
        double[][] centers = {{0.50, 0.30}, {0.36, 0.42}, {0.64, 0.42},
                {0.30, 0.58}, {0.50, 0.58}, {0.70, 0.58},
                {0.42, 0.74}, {0.58, 0.74}};
        g2.setColor(new Color(0x3FA64C));
        g2.setStroke(new BasicStroke(s * 0.035f));
        // The stem is drawn first, so the top grape at y = 0.30s ± 0.13s covers its lower end
        // below 0.17s.
        g2.drawLine((int) (s * 0.50), (int) (s * 0.08), (int) (s * 0.50), (int) (s * 0.24));
        for (double[] c : centers) {
            double cx = c[0] * s;
            double cy = c[1] * s;
            g2.setColor(purple);
            Ellipse2D ball = new Ellipse2D.Double(cx - r, cy - r, r * 2, r * 2);
            g2.fill(ball);
            g2.setColor(dark);
            g2.setStroke(new BasicStroke((float) (s * 0.012)));
            g2.draw(ball);
        }
    }

    private static void paintBell(Graphics2D g2, int s) {
        Color gold = new Color(0xE8B52E);
        Color dark = new Color(0xB5860F);
        GeneralPath body = new GeneralPath();
        body.moveTo(s * 0.50, s * 0.14);
        // The outline is symmetric about x = 0.5s: it curves down the left flank to (0.14s,
        // 0.72s), crosses the flat bottom, and curves back up to the top point.
        body.curveTo(s * 0.20, s * 0.16, s * 0.22, s * 0.55, s * 0.14, s * 0.72);
        body.lineTo(s * 0.86, s * 0.72);
        body.curveTo(s * 0.78, s * 0.55, s * 0.80, s * 0.16, s * 0.50, s * 0.14);
        body.closePath();
        g2.setColor(gold);
        g2.fill(body);
        g2.setColor(dark);
        g2.setStroke(new BasicStroke(s * 0.03f));
        g2.draw(body);
        g2.setColor(gold);
        // The rim bar is painted after the outline, so it lies over the body's bottom edge and
        // extends slightly past both sides.
        g2.fillRoundRect((int) (s * 0.10), (int) (s * 0.72), (int) (s * 0.80), (int) (s * 0.08),
                (int) (s * 0.04), (int) (s * 0.04));
        Ellipse2D clapper = new Ellipse2D.Double(s * 0.44, s * 0.82, s * 0.12, s * 0.12);
        g2.setColor(dark);
        g2.fill(clapper);
        Ellipse2D top = new Ellipse2D.Double(s * 0.44, s * 0.06, s * 0.12, s * 0.10);
        g2.setColor(dark);
        g2.fill(top);
    }

    private static void paintClover(Graphics2D g2, int s) {
        Color green = new Color(0x3FA64C);
        Color dark = new Color(0x277A33);
        double r = s * 0.22;
        // The leaves have radius 0.22s, and their centres are 0.36s apart, so neighbouring leaves
        // overlap.
        double[][] centers = {{0.32, 0.32}, {0.68, 0.32}, {0.32, 0.62}, {0.68, 0.62}};
        g2.setStroke(new BasicStroke(s * 0.04f));
        g2.setColor(dark);
        // The stem is drawn before the leaves. On the line x = 0.5s, the lower leaves reach down
        // to about 0.75s, so only about 0.75s to 0.90s of the stem stays visible.
        g2.drawLine((int) (s * 0.5), (int) (s * 0.55), (int) (s * 0.5), (int) (s * 0.90));
        for (double[] c : centers) {
            double cx = c[0] * s;
            double cy = c[1] * s;
            g2.setColor(green);
            Ellipse2D leaf = new Ellipse2D.Double(cx - r, cy - r, r * 2, r * 2);
            g2.fill(leaf);
            g2.setColor(dark);
            g2.draw(leaf);
        }
    }

    private static void paintStar(Graphics2D g2, int s, Color fill, Color outline) {
        // Outer radius 0.46s and inner radius 0.20s on a five-point star fill almost the whole
        // square.
        Polygon star = starPolygon(s * 0.5, s * 0.5, s * 0.46, s * 0.20, 5);
        g2.setColor(fill);
        g2.fill(star);
        g2.setColor(outline);
        g2.setStroke(new BasicStroke(s * 0.025f));
        g2.draw(star);
    }

    /**
     * Builds 2 × points vertices that alternate between outer and inner radius. It starts at −π/2,
     * which is straight up because screen y grows downward, and steps π/points each time (36° for
     * five points). Coordinates are truncated to int. With s = 100 the first vertex of the star
     * icon is (50, 4).
     */
    private static Polygon starPolygon(double cx, double cy, double outerR, double innerR, int points) {
        Polygon p = new Polygon();
        double angle = -Math.PI / 2;
        double step = Math.PI / points;
        for (int i = 0; i < points * 2; i++) {
            double r = (i % 2 == 0) ? outerR : innerR;
            p.addPoint((int) (cx + Math.cos(angle) * r), (int) (cy + Math.sin(angle) * r));
            angle += step;
        }
        return p;
    }

    private static void paintSeven(Graphics2D g2, int s) {
        Color red = new Color(0xD83A42);
        Color dark = new Color(0x9E2228);
        g2.setColor(red);
        // Uses the logical "Serif" font, so the exact glyph shape depends on the platform's
        // mapping. The font size is 78% of s.
        Font font = new Font("Serif", Font.BOLD, (int) (s * 0.78));
        g2.setFont(font);
        FontMetrics fm = g2.getFontMetrics();
        String text = "7";
        // Horizontal centring uses the advance width of "7". The baseline centres the
        // ascent-minus-descent box and then lifts it by 0.03s (3 px when s = 100).
        int tx = (s - fm.stringWidth(text)) / 2;
        int ty = (s + fm.getAscent() - fm.getDescent()) / 2 - (int) (s * 0.03);
        g2.setColor(dark);
        // The dark shadow is offset by a fixed 2 px whatever the size, so it looks relatively
        // larger on small icons.
        g2.drawString(text, tx + 2, ty + 2);
        g2.setColor(red);
        g2.drawString(text, tx, ty);
    }

    private static void paintDiamond(Graphics2D g2, int s) {
        Color cyan = new Color(0x4DC9E8);
        Color dark = new Color(0x1F8FAE);
        GeneralPath gem = new GeneralPath();
        gem.moveTo(s * 0.50, s * 0.10);
        gem.lineTo(s * 0.85, s * 0.40);
        gem.lineTo(s * 0.50, s * 0.90);
        gem.lineTo(s * 0.15, s * 0.40);
        gem.closePath();
        g2.setColor(cyan);
        g2.fill(gem);
        g2.setColor(dark);
        g2.setStroke(new BasicStroke(s * 0.03f));
        g2.draw(gem);
        g2.setColor(new Color(255, 255, 255, 160));
        // The first two highlight lines form a faceted crown. The third runs across the widest
        // row, from (0.15s, 0.40s) to (0.85s, 0.40s).
        g2.drawLine((int) (s * 0.30), (int) (s * 0.38), (int) (s * 0.50), (int) (s * 0.18));
        g2.drawLine((int) (s * 0.50), (int) (s * 0.18), (int) (s * 0.70), (int) (s * 0.38));
        g2.drawLine((int) (s * 0.15), (int) (s * 0.40), (int) (s * 0.85), (int) (s * 0.40));
    }

    private static void paintJackpot(Graphics2D g2, int s) {
        Color gold = new Color(0xF2B430);
        Color dark = new Color(0xA87400);
        Ellipse2D coin = new Ellipse2D.Double(s * 0.1, s * 0.1, s * 0.8, s * 0.8);
        g2.setColor(gold);
        g2.fill(coin);
        g2.setColor(dark);
        g2.setStroke(new BasicStroke(s * 0.045f));
        g2.draw(coin);
        Ellipse2D inner = new Ellipse2D.Double(s * 0.2, s * 0.2, s * 0.6, s * 0.6);
        g2.setStroke(new BasicStroke(s * 0.02f));
        g2.draw(inner);
        // A small star (radius 0.24s outer, 0.10s inner) sits inside the inner ring of radius
        // 0.3s.
        Polygon star = starPolygon(s * 0.5, s * 0.5, s * 0.24, s * 0.10, 5);
        g2.setColor(dark);
        g2.fill(star);
        // Sunburst rays
        g2.setColor(new Color(255, 255, 255, 150));
        g2.setStroke(new BasicStroke(s * 0.03f));
        // Eight rays at 45° steps, starting from the positive x direction. Each runs from radius
        // 0.42s to 0.49s, just outside the coin's 0.40s edge.
        for (int i = 0; i < 8; i++) {
            double angle = (Math.PI * 2 * i) / 8;
            int x1 = (int) (s * 0.5 + Math.cos(angle) * s * 0.42);
            int y1 = (int) (s * 0.5 + Math.sin(angle) * s * 0.42);
            int x2 = (int) (s * 0.5 + Math.cos(angle) * s * 0.49);
            int y2 = (int) (s * 0.5 + Math.sin(angle) * s * 0.49);
            g2.drawLine(x1, y1, x2, y2);
        }
    }
}
