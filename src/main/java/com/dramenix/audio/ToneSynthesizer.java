package com.dramenix.audio;

import java.io.ByteArrayOutputStream;

import javax.sound.sampled.AudioFormat;

/**
 * Synthétiseur sine-wave PCM procédural — aucun fichier audio n'est requis.
 *
 * <p>Tous les effets sonores du jeu sont générés par calcul à partir d'une onde
 * sinusoïdale mono 44,1 kHz, 16 bits. Un court fondu d'entrée/sortie (environ 5 ms)
 * supprime les clics de phase entre les notes.
 */
public final class ToneSynthesizer {

    public static final float SAMPLE_RATE = 44100f;
    /**
     * Mono, 16-bit, signed, little-endian: 2 bytes per sample, low byte first. This is the layout
     * that tone, sweep and mix write and read, and SoundManager probes and opens lines with this
     * same format.
     */
    public static final AudioFormat FORMAT =
            new AudioFormat(SAMPLE_RATE, 16, 1, true, false);

    /**
     * 220 samples at 44100 Hz is about 5 ms of fade at each end.
     */
    private static final int FADE_SAMPLES = 220;

    private ToneSynthesizer() {
    }

    /**
     * Génère un buffer PCM pour une onde sinusoïdale pure.
     *
     * @param frequencyHz fréquence de l'onde en Hz
     * @param durationMs  durée de la note en ms
     * @param amplitude   amplitude en [0,1]
     * @return éléments PCM signés 16 bits, little-endian
     */
    public static byte[] tone(double frequencyHz, int durationMs, double amplitude) {
        // The sample count is truncated. For example, 90 ms gives 3969 samples (7938 bytes), and 0
        // ms gives an empty buffer.
        int totalSamples = (int) (SAMPLE_RATE * durationMs / 1000.0);
        byte[] pcm = new byte[totalSamples * 2];

        for (int i = 0; i < totalSamples; i++) {
            double t = i / SAMPLE_RATE;
            double envelope = envelope(i, totalSamples);
            double sample = Math.sin(2.0 * Math.PI * frequencyHz * t) * amplitude * envelope;
            // The clamp only takes effect when amplitude is above 1.
            short value = (short) Math.max(Short.MIN_VALUE,
                    Math.min(Short.MAX_VALUE, sample * Short.MAX_VALUE));
            pcm[i * 2] = (byte) (value & 0xFF);
            pcm[i * 2 + 1] = (byte) ((value >> 8) & 0xFF);
        }
        return pcm;
    }

    /**
     * Synthétise un balayage de fréquence linéaire — utile pour les effets
     * ascendant / descendant.
     */
    public static byte[] sweep(double startHz, double endHz, int durationMs, double amplitude) {
        int totalSamples = (int) (SAMPLE_RATE * durationMs / 1000.0);
        byte[] pcm = new byte[totalSamples * 2];

        double phase = 0.0;
        for (int i = 0; i < totalSamples; i++) {
            double progress = i / (double) totalSamples;
            double freq = startHz + (endHz - startHz) * progress;
            // Phase is accumulated instead of being computed from t, so the changing frequency
            // never makes the waveform jump. progress stays below 1, so the last sample sits just
            // short of endHz.
            phase += 2.0 * Math.PI * freq / SAMPLE_RATE;
            double envelope = envelope(i, totalSamples);
            double sample = Math.sin(phase) * amplitude * envelope;
            short value = (short) Math.max(Short.MIN_VALUE,
                    Math.min(Short.MAX_VALUE, sample * Short.MAX_VALUE));
            pcm[i * 2] = (byte) (value & 0xFF);
            pcm[i * 2 + 1] = (byte) ((value >> 8) & 0xFF);
        }
        return pcm;
    }

    private static double envelope(int sampleIndex, int totalSamples) {
        // Buffers shorter than 660 samples (about 15 ms) get a fade of one third of their length
        // instead. For example, 10 ms gives 441 samples and a fade of 147. A fade of 0 leaves the
        // envelope flat at 1.
        if (FADE_SAMPLES <= 0 || FADE_SAMPLES > totalSamples / 3) {
            int fade = Math.min(FADE_SAMPLES, totalSamples / 3);
            if (fade <= 0) return 1.0;
            if (sampleIndex < fade) return sampleIndex / (double) fade;
            if (sampleIndex > totalSamples - fade)
                return (totalSamples - sampleIndex) / (double) fade;
            return 1.0;
        }
        if (sampleIndex < FADE_SAMPLES) return sampleIndex / (double) FADE_SAMPLES;
        if (sampleIndex > totalSamples - FADE_SAMPLES)
            return (totalSamples - sampleIndex) / (double) FADE_SAMPLES;
        return 1.0;
    }

    /** Concatène plusieurs buffers PCM en un seul. */
    public static byte[] concat(byte[]... segments) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] segment : segments) {
            // A null segment throws NullPointerException.
            out.write(segment, 0, segment.length);
        }
        return out.toByteArray();
    }

    /** Mélange deux buffers additionnellement (ajout clippé). */
    public static byte[] mix(byte[] a, byte[] b) {
        // The output is as long as the shorter input. An odd trailing byte stays zero.
        int length = Math.min(a.length, b.length);
        byte[] result = new byte[length];
        for (int i = 0; i + 1 < length; i += 2) {
            // Decodes little-endian; the cast to short restores the sign.
            short sa = (short) ((a[i] & 0xFF) | (a[i + 1] << 8));
            short sb = (short) ((b[i] & 0xFF) | (b[i + 1] << 8));
            int mixed = sa + sb;
            // Clips the sum to 16 bits. For example, 30000 + 10000 = 40000 becomes 32767.
            mixed = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mixed));
            result[i] = (byte) (mixed & 0xFF);
            result[i + 1] = (byte) ((mixed >> 8) & 0xFF);
        }
        return result;
    }
}
