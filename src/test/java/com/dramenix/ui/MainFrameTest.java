/*
 * Plays the whole window as a user would. Each test first writes an optional save into a temporary
 * user.home, then builds and shows MainFrame on the event thread. It clicks RoundedButtons found
 * by their text and reads each figure from the label that follows its caption. Spins are made
 * predictable by swapping the machine's private random field, through reflection, for a scripted
 * Random. All Swing access goes through onEdt, which blocks until the task has run. waitFor polls
 * on the event thread for the reel animation and the result message.
 */
package com.dramenix.ui;

import com.dramenix.audio.SoundManager;
import com.dramenix.game.SlotMachine;
import com.dramenix.game.Symbol;
import com.dramenix.ui.components.RoundedButton;
import com.dramenix.ui.components.ToggleSwitch;
import com.dramenix.ui.panels.ControlPanel;
import com.dramenix.ui.panels.HistoryPanel;
import com.dramenix.ui.panels.ReelPanel;
import com.dramenix.ui.panels.SlotMachinePanel;
import com.dramenix.ui.panels.StatsPanel;
import com.dramenix.ui.theme.Theme;
import com.dramenix.ui.theme.ThemeManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Les tâches de la fenêtre, jouées comme un joueur : boutons cliqués sur le thread Swing,
 * résultats lus dans les libellés, le tableau et la sauvegarde.
 * The window's jobs, played as a user plays them: buttons clicked on the event thread, results
 * read from the labels, the table and the save file. The frame is never closed: its close handler
 * ends the JVM.
 */
class MainFrameTest {

    /** Indices in the draw pool of 100 cells / indices dans le pool de tirage. */
    private static final int CHERRY = 0, LEMON = 21, ORANGE = 38, GRAPES = 52, BELL = 64,
            CLOVER = 74, STAR = 82, JACKPOT = 96;
    /** Cherries on the top line alone, column by column: pays 2 x the bet. */
    private static final int[] TOP_CHERRIES =
            {CHERRY, GRAPES, BELL, CHERRY, LEMON, STAR, CHERRY, CLOVER, ORANGE};
    /** No payline. */
    private static final int[] NO_LINE =
            {LEMON, ORANGE, GRAPES, BELL, CLOVER, STAR, CHERRY, LEMON, ORANGE};

    /**
     * JUnit supplies a new temporary folder for each test.
     */
    @TempDir
    Path home;
    /**
     * Set by start and disposed after each test.
     */
    private MainFrame frame;

    @BeforeEach
    void useTemporaryHome() {
        // Must be set before start, since the frame loads its save from user.home when it is
        // built.
        System.setProperty("user.home", home.toString());
    }

    @AfterEach
    void hide() throws Exception {
        // The frame is still null when a test fails before start assigns it.
        if (frame != null) {
            onEdt(() -> { frame.dispose(); return null; });
        }
    }

    @Test
    void startsFromDefaultsInTheDarkTheme() throws Exception {
        start(null);
        Theme dark = ThemeManager.getInstance().getDarkTheme();
        assertEquals("Machine Jackpot", frame.getTitle());
        // Amounts group thousands with the narrow no-break space U+202F, and the win rate uses a
        // decimal comma.
        assertEquals("1\u202F000", value("CREDITS"));
        assertEquals("20", value("MISE"));
        assertEquals("2\u202F500 cr.", value("JACKPOT PROGRESSIF"));
        assertEquals("0,0 %", value("TAUX"));
        for (String text : new String[] {"-", "+", "Mise max", "LANCER", "Son : actif"}) {
            assertTrue(button(text).isShowing() && button(text).isEnabled(), text);
        }
        // The reload button stays hidden while the credits cover the bet.
        assertFalse(button("Recharger 500").isVisible());
        assertTrue(only(ToggleSwitch.class).isOn());
        assertEquals(3, all(ReelPanel.class).size());
        assertEquals(0, only(JTable.class).getRowCount());
        assertSame(dark, ThemeManager.getInstance().getCurrentTheme());
        assertEquals(dark.surface(), background(only(SlotMachinePanel.class)));
    }

    @Test
    void spinTakesTheBetAndPaysTheLinesOnceTheReelsStopLeftToRight() throws Exception {
        start(null);
        rig(TOP_CHERRIES);
        List<ReelPanel> reels = all(ReelPanel.class);
        onEdt(() -> {
            // The click and the assertions run in one event-thread task, so they see the state
            // right after the click. At that point the bet of 20 is already taken and every
            // control is disabled.
            button("LANCER").doClick(0);
            assertEquals("980", value("CREDITS"));
            for (String text : new String[] {"-", "+", "Mise max", "LANCER"}) {
                assertFalse(button(text).isEnabled(), text);
            }
            return null;
        });
        // The reels stop one by one from the left: once the left reel has stopped, the right one
        // is still turning.
        waitFor(() -> !reels.get(0).isSpinning());
        assertTrue(reels.get(2).isSpinning(), "the right reel stops last");
        // The message reads "Bonne chance..." until the spin settles, so a change of text means
        // the result is shown.
        waitFor(() -> !message().getText().equals("Bonne chance..."));

        // Cherries on the top line pay 2 × 20 = 40, and credits become 1000 − 20 + 40 = 1020. The
        // bet also adds 1 to the pot.
        assertEquals("Gagne ! +40 credits", message().getText());
        assertEquals("1\u202F020", value("CREDITS"));
        assertEquals("2\u202F501 cr.", value("JACKPOT PROGRESSIF"));
        // Each reel settles on its three script cells in draw order, from the top row down.
        assertArrayEquals(new Symbol[] {Symbol.CHERRY, Symbol.GRAPES, Symbol.BELL}, reels.get(0).getSettled());
        assertArrayEquals(new Symbol[] {Symbol.CHERRY, Symbol.CLOVER, Symbol.ORANGE}, reels.get(2).getSettled());
        Color glow = ThemeManager.getInstance().getCurrentTheme().success();
        for (ReelPanel reel : reels) {
            // In every reel, y 48 falls in the top row and y 144 in the middle row, per the
            // assertion messages.
            assertEquals(glow, pixel(reel, 3, 48), "the top row glows");
            assertNotEquals(glow, pixel(reel, 3, 144), "the middle row does not");
        }
        assertTrue(button("LANCER").isEnabled() && button("+").isEnabled());
    }

    @Test
    void betStepsByFiveWithinBoundsAndMaxBetFollowsTheCredits() throws Exception {
        start("credits=137\n");
        // From 20, four "-" clicks give 15, 10, 5, and the bet then stays at the minimum of 5.
        // Forty "+" clicks stop at 200. With 137 credits, max bet gives 135, the largest multiple
        // of five the credits cover.
        click("-", 4);
        assertEquals("5", value("MISE"));
        click("+", 40);
        assertEquals("200", value("MISE"));
        click("Mise max", 1);
        assertEquals("135", value("MISE"));
    }

    @Test
    void aBetAboveTheCreditsSpendsNothingAndReloadingRefills() throws Exception {
        start("credits=100\n");
        // Thirty-six steps of five from 20 reach the cap exactly: 20 + 36 × 5 = 200.
        click("+", 36);
        // A bet of 200 against 100 credits only shows a message in the danger colour. No credits
        // are taken, no history row is added, and the reload button appears.
        click("LANCER", 1);
        assertEquals("Credits insuffisants pour miser 200", message().getText());
        assertEquals(ThemeManager.getInstance().getCurrentTheme().danger(), message().getForeground());
        assertEquals("100", value("CREDITS"));
        assertEquals(0, only(JTable.class).getRowCount());
        assertTrue(button("Recharger 500").isVisible());

        // Spending every credit turns LANCER off until the reload.
        click("Mise max", 1);
        rig(NO_LINE);
        spin();
        assertFalse(button("LANCER").isEnabled());
        // Reloading on empty credits gives 500, and the save file already holds that figure once
        // the click returns.
        click("Recharger 500", 1);
        assertEquals("500", value("CREDITS"));
        assertFalse(button("Recharger 500").isVisible());
        assertTrue(button("LANCER").isEnabled());
        assertEquals("500", saved().getProperty("credits"));
    }

    @Test
    void threeJackpotSymbolsOnALinePayTheWholePotAndResetIt() throws Exception {
        start(null);
        // The one-cell script fills every cell of the grid with JACKPOT.
        rig(new int[] {JACKPOT});
        spin();
        // Five lines of three JACKPOT, each paying the pot of 2 500 plus 1 (5 % of the bet of 20).
        assertEquals("*** JACKPOT *** Vous remportez 12505 credits !", message().getText());
        // Credits are 1000 − 20 + 12 505 = 13 485, and the pot is back at its 2 500 base.
        assertEquals("13\u202F485", value("CREDITS"));
        assertEquals("2\u202F500 cr.", value("JACKPOT PROGRESSIF"));
        assertEquals("1", value("JACKPOTS"));
        JLabel amount = labelAfter("JACKPOT PROGRESSIF");
        Color glow = ThemeManager.getInstance().getCurrentTheme().jackpotGlow();
        // The pot amount blinks: its colour first leaves the glow colour, then returns to it.
        waitFor(() -> !glow.equals(amount.getForeground()));
        waitFor(() -> glow.equals(amount.getForeground()));
    }

    @Test
    void statisticsFollowEachSpin() throws Exception {
        start(null);
        // Both grids go into one script, so the first spin draws NO_LINE and the second
        // TOP_CHERRIES.
        rig(NO_LINE, TOP_CHERRIES);
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        spin();
        // After the losing spin, the net is −20 in the danger colour. After the win, 40 spent and
        // 40 won leave a net of 0, shown in the success colour. One winning spin out of two gives
        // 50,0 %.
        assertEquals("-20", value("NET"));
        assertEquals(theme.danger(), labelAfter("NET").getForeground());
        spin();
        assertEquals("2", value("JOUEES"));
        // labelAfter matches with contains, so the caption must include its HTML line break.
        assertEquals("40", value("TOTAL<br>MISE"));
        assertEquals("40", value("TOTAL<br>GAGNE"));
        assertEquals("0", value("NET"));
        assertEquals(theme.success(), labelAfter("NET").getForeground());
        assertEquals("40", value("PLUS GROS"));
        assertEquals("0", value("JACKPOTS"));
        assertEquals("50,0 %", value("TAUX"));
    }

    @Test
    void historyShowsEachSpinNewestFirst() throws Exception {
        start(null);
        rig(NO_LINE, TOP_CHERRIES);
        spin();
        spin();
        JTable table = only(JTable.class);
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        assertEquals(2, table.getRowCount());
        // Column 0 holds the time as HH:mm:ss, and row() skips that column.
        assertTrue(table.getValueAt(0, 0).toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        // Row 0 is the newer, winning spin. The description lists the middle row left to right:
        // grapes, lemon, clover from TOP_CHERRIES.
        assertEquals(List.of("Raisin / Citron / Trefle", "20", "40", "+20"), row(table, 0));
        assertEquals(List.of("Orange / Trefle / Citron", "20", "0", "-20"), row(table, 1));
        assertEquals(theme.success(), rendered(table, 0, 4).getForeground());
        assertEquals(theme.danger(), rendered(table, 1, 4).getForeground());
    }

    @Test
    void muteButtonSilencesTheEffectsAndIsSaved() throws Exception {
        start(null);
        // Reflection reads the private sound manager, so its muted state can be checked directly.
        SoundManager sound = (SoundManager) field(frame, "soundManager");
        click("Son : actif", 1);
        assertTrue(sound.isMuted());
        // Each click saves at once, and the button text switches between "Son : actif" and "Son :
        // coupe".
        assertEquals("true", saved().getProperty("muted"));
        click("Son : coupe", 1);
        assertFalse(sound.isMuted());
        assertEquals("false", saved().getProperty("muted"));
    }

    @Test
    void themeSwitchRecolorsEveryPanelAndIsSaved() throws Exception {
        start("darkTheme=false\n");
        ThemeManager themes = ThemeManager.getInstance();
        assertEquals("Clair", themeLabel());
        assertEquals(themes.getLightTheme().surface(), background(only(SlotMachinePanel.class)));

        ToggleSwitch toggle = only(ToggleSwitch.class);
        onEdt(() -> {
            // The switch is flipped by a mouse click event dispatched at (10, 10), not by a
            // setter.
            toggle.dispatchEvent(new MouseEvent(toggle, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 10, 10, 1, false));
            return null;
        });
        Theme dark = themes.getDarkTheme();
        assertSame(dark, themes.getCurrentTheme());
        assertEquals("Sombre", themeLabel());
        // Every main panel is repainted in the new surface colour.
        for (Class<? extends JComponent> panel : List.of(SlotMachinePanel.class, ControlPanel.class,
                StatsPanel.class, HistoryPanel.class)) {
            assertEquals(dark.surface(), background(only(panel)), panel.getSimpleName());
        }
        assertEquals(dark.background(), frame.getContentPane().getBackground());
        assertEquals(dark.textSecondary(), labelAfter("MACHINE JACKPOT").getForeground());
        assertEquals("true", saved().getProperty("darkTheme"));
    }

    @Test
    void sessionIsRestoredFromTheSaveAndWrittenAfterASpin() throws Exception {
        // A malformed stats.totalWagered keeps its default of 0, while stats.totalSpins=4 loads
        // normally.
        start("credits=750\nbet=55\njackpotPot=3000\nmuted=true\n"
                + "stats.totalSpins=4\nstats.totalWagered=beaucoup\n");
        assertEquals("750", value("CREDITS"));
        assertEquals("55", value("MISE"));
        assertEquals("3\u202F000 cr.", value("JACKPOT PROGRESSIF"));
        assertTrue(button("Son : coupe").isShowing());
        assertEquals("4", value("JOUEES"));
        assertEquals("0", value("TOTAL<br>MISE"), "a malformed value keeps the default");

        rig(NO_LINE);
        spin();
        Properties save = saved();
        // 750 − 55 = 695. The pot gains 5 % of 55 = 2.75, rounded to 3, giving 3003. Wagered goes
        // from 0 to 55.
        assertEquals("695", save.getProperty("credits"));
        assertEquals("55", save.getProperty("bet"));
        assertEquals("3003", save.getProperty("jackpotPot"));
        assertEquals("5", save.getProperty("stats.totalSpins"));
        assertEquals("55", save.getProperty("stats.totalWagered"));
        assertEquals("true", save.getProperty("muted"));
    }

    // ---------- Helpers / outils ----------

    private void start(String save) throws Exception {
        // A null save writes no file, so the frame starts from its defaults.
        if (save != null) {
            Path dir = Files.createDirectories(home.resolve(".jackpot-machine"));
            Files.writeString(dir.resolve("save.properties"), save);
        }
        // The frame is built and shown on the event thread, as in Main.
        frame = onEdt(() -> {
            MainFrame f = new MainFrame();
            f.setVisible(true);
            return f;
        });
    }

    /** Makes the machine draw these pool indices, cell by cell, grid after grid. */
    private void rig(int[]... grids) throws Exception {
        // Flattens the grids into one script, so successive spins consume them in order; after the
        // last cell it wraps to the start.
        int[] cells = java.util.Arrays.stream(grids).flatMapToInt(java.util.Arrays::stream).toArray();
        Random script = new Random() {
            private int next;

            @Override
            public int nextInt(int bound) {
                return cells[next++ % cells.length];
            }
        };
        // Replaces the random field of the machine the frame holds, so this must run after start.
        Field random = SlotMachine.class.getDeclaredField("random");
        random.setAccessible(true);
        random.set(field(frame, "machine"), script);
    }

    private void spin() throws Exception {
        click("LANCER", 1);
        waitFor(() -> !message().getText().equals("Bonne chance..."));
    }

    /**
     * All the clicks run in a single event-thread task, one after another.
     */
    private void click(String text, int times) throws Exception {
        onEdt(() -> {
            for (int i = 0; i < times; i++) {
                button(text).doClick(0);
            }
            return null;
        });
    }

    /**
     * The message label is private, so it is read through reflection.
     */
    private JLabel message() throws Exception {
        return (JLabel) field(frame, "messageLabel");
    }

    /** The text beside the theme switch. */
    private String themeLabel() {
        // The first label whose text is "Sombre" or "Clair".
        return all(JLabel.class).stream().map(JLabel::getText)
                .filter(t -> t.equals("Sombre") || t.equals("Clair")).findFirst().orElseThrow();
    }

    /**
     * Looks the field up on the runtime class itself, so only fields declared by that class are
     * found.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Reads the save file as it is on disk right now; this throws if the file does not exist yet.
     */
    private Properties saved() throws Exception {
        Properties props = new Properties();
        try (Reader in = Files.newBufferedReader(home.resolve(".jackpot-machine/save.properties"))) {
            props.load(in);
        }
        return props;
    }

    private <T> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(frame.getContentPane(), type, found);
        return found;
    }

    private static <T> void collect(Component component, Class<T> type, List<T> found) {
        // Visits each parent before its children, in getComponents order; labelAfter depends on
        // this order.
        if (type.isInstance(component)) {
            found.add(type.cast(component));
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                collect(child, type, found);
            }
        }
    }

    private <T> T only(Class<T> type) {
        List<T> found = all(type);
        // The test fails unless exactly one component of the type exists.
        assertEquals(1, found.size(), type.getSimpleName());
        return found.get(0);
    }

    private RoundedButton button(String text) {
        // Returns the first button with exactly this text; the error names any text that is
        // missing.
        return all(RoundedButton.class).stream().filter(b -> b.getText().equals(text))
                .findFirst().orElseThrow(() -> new AssertionError("no button " + text));
    }

    /** The label that follows the first label whose text contains {@code caption}. */
    private JLabel labelAfter(String caption) {
        List<JLabel> labels = all(JLabel.class);
        // The loop stops one label short, so i + 1 stays in range; a caption that is the last
        // label is never matched.
        for (int i = 0; i < labels.size() - 1; i++) {
            if (labels.get(i).getText().contains(caption)) {
                return labels.get(i + 1);
            }
        }
        throw new AssertionError("no label " + caption);
    }

    private String value(String caption) {
        return labelAfter(caption).getText();
    }

    private static List<String> row(JTable table, int row) {
        List<String> cells = new ArrayList<>();
        // Starts at column 1 to skip the time, which changes from run to run.
        for (int col = 1; col < table.getColumnCount(); col++) {
            cells.add(table.getValueAt(row, col).toString());
        }
        return cells;
    }

    private static Component rendered(JTable table, int row, int col) throws Exception {
        // prepareRenderer returns the cell component coloured as the table would paint it.
        return onEdt(() -> table.prepareRenderer(table.getCellRenderer(row, col), row, col));
    }

    /** The colour that the component paints at (x, y). */
    private static Color pixel(JComponent component, int x, int y) throws Exception {
        return onEdt(() -> {
            // The image has the component's size, so (x, y) must lie inside it or getRGB throws.
            BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(),
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            component.paint(g);
            g.dispose();
            return new Color(image.getRGB(x, y));
        });
    }

    /** A panel's own background, left of its content. */
    private static Color background(JComponent panel) throws Exception {
        // Samples the pixel at x 8, halfway down the panel.
        return pixel(panel, 8, panel.getHeight() / 2);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        // Checks the condition on the event thread every 20 ms, and fails with "timed out" after
        // 10 s.
        while (!onEdt(condition)) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out");
            Thread.sleep(20);
        }
    }

    private static <T> T onEdt(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        // invokeLater followed by get blocks the calling thread until the task has run. Calling
        // this from the event thread itself would wait forever.
        SwingUtilities.invokeLater(future);
        try {
            return future.get();
        } catch (ExecutionException e) {
            // Unwraps the cause, so an assertion that fails inside a task fails the test with its
            // own message.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        }
    }
}
