package com.dramenix.audio;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Les effets sonores, joués dans le bouchon de carte son (stubs/asound.conf, choisi par le pom),
 * qui garde le dernier son joué dans un fichier.
 * The sound effects, played into the sound card's stand-in (stubs/asound.conf, chosen by the pom),
 * which keeps the last sound played in a file.
 */
class SoundManagerTest {

    private static final Path RAW = Path.of("/tmp/jackpot-sound.raw");

    @Test
    void everyEffectReachesTheSoundCardUnlessMuted() throws Exception {
        SoundManager sound = new SoundManager();
        assertTrue(sound.isAudioAvailable());
        Files.deleteIfExists(RAW);

        sound.setMuted(true);
        sound.playReelTick();
        sound.playWin();
        sound.playJackpot();
        // Opening a line creates the file within milliseconds; a muted manager opens none.
        Thread.sleep(700);
        assertFalse(Files.exists(RAW), "muted");

        sound.toggleMuted();
        // Bytes of 16-bit mono samples at 44.1 kHz: 18 ms, 45 ms, 90 + 90 + 140 ms, 180 ms,
        // 3 x 110 + 260 + 400 ms.
        expect(sound::playReelTick, 1586);
        expect(sound::playReelStop, 3968);
        expect(sound::playWin, 28224);
        expect(sound::playLose, 15876);
        expect(sound::playJackpot, 87318);
        sound.playUiClick();
        byte[] click = ToneSynthesizer.tone(660, 30, 0.15);
        waitFor(() -> Arrays.equals(click, Files.readAllBytes(RAW)));
        sound.shutdown();
    }

    private static void expect(Runnable effect, long bytes) throws Exception {
        effect.run();
        waitFor(() -> Files.size(RAW) == bytes);
    }

    private interface Check {
        boolean holds() throws Exception;
    }

    /** Waits for the queued sound to land in the file. */
    private static void waitFor(Check check) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!(Files.exists(RAW) && check.holds())) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out");
            Thread.sleep(5);
        }
    }

    @Test
    void tonesAreSixteenBitLittleEndianAndFadeInAndOut() {
        byte[] tone = ToneSynthesizer.tone(441, 90, 0.5);
        assertEquals(2 * 3969, tone.length);
        assertEquals(0, sample(tone, 0));
        assertEquals(0, sample(tone, 3968), 200);
        // At 441 Hz a period is 100 samples: the crest after the fade sits at sample 1025.
        assertEquals(16383, sample(tone, 1025), 2);

        byte[] sweep = ToneSynthesizer.sweep(300, 150, 180, 0.22);
        assertEquals(2 * 7938, sweep.length);
        assertArrayEquals(concat(tone, sweep), ToneSynthesizer.concat(tone, sweep));
    }

    @Test
    void mixClipsToSixteenBitsAndKeepsTheShorterLength() {
        byte[] loud = {(byte) 0x30, (byte) 0x75, (byte) 0xD0, (byte) 0x8A}; // 30000, -30000
        byte[] more = {(byte) 0x10, (byte) 0x27, (byte) 0xF0, (byte) 0xD8, 1, 1}; // 10000, -10000
        byte[] mixed = ToneSynthesizer.mix(loud, more);
        assertEquals(4, mixed.length);
        assertEquals(Short.MAX_VALUE, sample(mixed, 0));
        assertEquals(Short.MIN_VALUE, sample(mixed, 1));
    }

    private static int sample(byte[] pcm, int index) {
        return (short) ((pcm[2 * index] & 0xFF) | (pcm[2 * index + 1] << 8));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
