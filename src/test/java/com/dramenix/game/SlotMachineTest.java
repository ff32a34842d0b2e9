/*
 * Checks SlotMachine's paying lines, pot growth and bet limits with grids known in advance. The
 * machine helper builds each machine with a scripted Random and the base pot, so every draw comes
 * from the listed pool indices. Each test then reads the result, the credits and the pot back from
 * the machine.
 */
package com.dramenix.game;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** Les règles de la machine : lignes, gains, cagnotte et mise. / The machine's rules. */
class SlotMachineTest {

    /** Indices in the draw pool of 100 cells / indices dans le pool de tirage. */
    private static final int CHERRY = 0, LEMON = 21, ORANGE = 38, GRAPES = 52, SEVEN = 88;

    /** A machine whose draws are these pool indices, cell by cell, column after column. */
    private static SlotMachine machine(long credits, int... cells) {
        // Only nextInt(int) is overridden, so the script applies to draws made through that
        // method; any other Random method keeps its usual behaviour.
        Random script = new Random() {
            private int next;

            @Override
            public int nextInt(int bound) {
                // The bound is ignored and the index wraps with modulo. A one-cell script such as
                // machine(1000, CHERRY) therefore fills every cell of every spin with that symbol.
                return cells[next++ % cells.length];
            }
        };
        return new SlotMachine(script, credits, SlotMachine.JACKPOT_BASE);
    }

    @Test
    void bothDiagonalsPayTheirMultiplierAndATwoOfThreeLineNothing() {
        // Columns: [7, cerise, 7] [citron, 7, orange] [7, raisin, 7]; the top and bottom rows
        // hold two sevens each.
        SlotMachine machine = machine(1000, SEVEN, CHERRY, SEVEN, LEMON, SEVEN, ORANGE, SEVEN, GRAPES, SEVEN);
        SpinResult result = machine.spin();

        List<WinLine> lines = result.getWinningLines();
        assertEquals(2, lines.size());
        assertEquals("Diagonale ↘", lines.get(0).getLineName());
        assertArrayEquals(new int[] {0, 1, 2}, lines.get(0).getRowsPerColumn());
        assertEquals("Diagonale ↗", lines.get(1).getLineName());
        assertArrayEquals(new int[] {2, 1, 0}, lines.get(1).getRowsPerColumn());
        // Two diagonals at the default bet of 20, each at a multiplier of 50, give 2 × 20 × 50 =
        // 2000. Credits become 1000 − 20 + 2000 = 2980. The net is the win minus the bet: 2000 −
        // 20 = 1980.
        assertEquals(2 * 20 * 50, result.getTotalWin());
        assertEquals(1000 - 20 + 2000, machine.getCredits());
        assertEquals(1980, result.getNet());
    }

    @Test
    void potGrowsByFivePercentOfTheBetRounded() {
        SlotMachine machine = machine(1000, CHERRY);
        machine.spin();
        // The base pot of 2 500 gains 5 % of the bet of 20, which is 1. Two decreases then move
        // the bet from 20 to 15 to 10, in steps of five.
        assertEquals(2501, machine.getJackpotPot());
        machine.decreaseBet();
        machine.decreaseBet();
        machine.spin();
        assertEquals(2502, machine.getJackpotPot(), "10 x 5 % = 0.5 rounds up");
        machine.decreaseBet();
        machine.spin();
        assertEquals(2502, machine.getJackpotPot(), "5 x 5 % = 0.25 rounds down");
    }

    @Test
    void maxBetStaysWithinBoundsAndASpinWithoutCreditsThrows() {
        SlotMachine rich = machine(1000, CHERRY);
        rich.setMaxBet();
        assertEquals(SlotMachine.MAX_BET, rich.getBet());

        // With 3 credits, max bet falls back to MIN_BET, which is still more than the credits.
        // canSpin is then false, and spin throws before touching credits or pot.
        SlotMachine poor = machine(3, CHERRY);
        poor.setMaxBet();
        assertEquals(SlotMachine.MIN_BET, poor.getBet());
        assertFalse(poor.canSpin());
        assertThrows(IllegalStateException.class, poor::spin);
        assertEquals(3, poor.getCredits());
        assertEquals(SlotMachine.JACKPOT_BASE, poor.getJackpotPot());
    }
}
