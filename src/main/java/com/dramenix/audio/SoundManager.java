package com.dramenix.audio;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

/**
 * Gère la lecture des effets sonores sans bloquer le thread Swing.
 *
 * <p>Toute lecture audio est soumise à un {@link ExecutorService} single-thread
 * UNIQUE : les sons s'enchaînent sans se chevaucher et n'interfèrent jamais avec
 * l'EDT. Un boolean {@code muted} permet de couper les effets en un clic.
 *
 * <p>Si aucun périphérique audio n'est disponible, {@link #isAudioAvailable()}
 * retourne {@code false} et tous les appels deviennent de simples no-op — le jeu
 * continue sans erreur.
 */
public final class SoundManager {

    /**
     * One worker thread plays every sound in submission order, so effects queue instead of
     * overlapping. It is a daemon thread so it never keeps the JVM alive after the window closes.
     */
    private final ExecutorService audioExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "jackpot-audio");
        t.setDaemon(true);
        return t;
    });

    private final boolean audioAvailable;
    /**
     * The flag is volatile because the UI thread writes it and any thread that calls a play method
     * reads it.
     */
    private volatile boolean muted = false;

    public SoundManager() {
        this.audioAvailable = probeAudioAvailable();
    }

    /**
     * Runs only once, from the constructor, so availability stays fixed for the life of this
     * manager.
     */
    private static boolean probeAudioAvailable() {
        // LinkageError is caught as well, so a failing native audio library reports "unavailable"
        // instead of escaping the constructor.
        try {
            DataLine.Info info = new DataLine.Info(SourceDataLine.class, ToneSynthesizer.FORMAT);
            if (!AudioSystem.isLineSupported(info)) {
                return false;
            }
            // Vérifie qu'une ligne peut réellement être obtenue.
            // The line is obtained only to prove that it can be obtained, then released at once.
            AudioSystem.getLine(info).close();
            return true;
        } catch (Exception | LinkageError ignored) {
            return false;
        }
    }

    public boolean isAudioAvailable() { return audioAvailable; }
    public boolean isMuted() { return muted; }

    public void setMuted(boolean muted) { this.muted = muted; }
    public void toggleMuted() { this.muted = !this.muted; }

    /**
     * Joue un buffer PCM en file d'attente. Ne bloque jamais l'appelant et est
     * silencieux si l'audio est indisponible ou coupé.
     */
    private void playPcmAsync(byte[] pcm) {
        // Mute is checked when the sound is submitted, so sounds already queued still play after
        // muting.
        if (!audioAvailable || muted) {
            return;
        }
        audioExecutor.submit(() -> {
            try {
                DataLine.Info info = new DataLine.Info(SourceDataLine.class, ToneSynthesizer.FORMAT);
                // Each sound obtains and opens its own line.
                SourceDataLine line = (SourceDataLine) AudioSystem.getLine(info);
                line.open(ToneSynthesizer.FORMAT);
                line.start();
                line.write(pcm, 0, pcm.length);
                // drain blocks the worker until the buffer has played, which stops the next queued
                // sound from starting early.
                line.drain();
                line.close();
            } catch (Exception ignored) {
                // Audio non-critique : on ignore silencieusement les erreurs.
            }
        });
    }

    // ---------- Effets ----------

    /** Tic des rouleaux pendant l'animation. */
    public void playReelTick() {
        playPcmAsync(ToneSynthesizer.tone(880, 18, 0.18));
    }

    /** Bruit d'arrêt d'un rouleau. */
    public void playReelStop() {
        playPcmAsync(ToneSynthesizer.tone(220, 45, 0.25));
    }

    /** Petit motif mélodique ascendant quand le joueur gagne. */
    public void playWin() {
        byte[] a = ToneSynthesizer.tone(523.25, 90, 0.30); // do
        byte[] b = ToneSynthesizer.tone(659.25, 90, 0.30); // mi
        byte[] c = ToneSynthesizer.tone(783.99, 140, 0.30); // sol
        // The three notes go into one buffer, so they play as a single queued task: 90 + 90 + 140
        // ms = 320 ms.
        playPcmAsync(ToneSynthesizer.concat(a, b, c));
    }

    /** Fanfare de jackpot — plus longue, plus joyeuse. */
    public void playJackpot() {
        byte[] a = ToneSynthesizer.tone(523.25, 110, 0.32); // do
        byte[] b = ToneSynthesizer.tone(659.25, 110, 0.32); // mi
        byte[] c = ToneSynthesizer.tone(783.99, 110, 0.32); // sol
        byte[] d = ToneSynthesizer.tone(1046.50, 260, 0.35); // do aigu
        byte[] sweep = ToneSynthesizer.sweep(300, 1400, 400, 0.25); // balayage ascendant
        // One task of 110×3 + 260 + 400 = 990 ms, which occupies the worker for about a second.
        playPcmAsync(ToneSynthesizer.concat(a, b, c, d, sweep));
    }

    /** Balayage descendant pour un échec. */
    public void playLose() {
        playPcmAsync(ToneSynthesizer.sweep(300, 150, 180, 0.22));
    }

    /** Clic discret pour les boutons UI. */
    public void playUiClick() {
        playPcmAsync(ToneSynthesizer.tone(660, 30, 0.15));
    }

    /** Libère les ressources de l'executor audio. À appeler à la fermeture. */
    public void shutdown() {
        // Interrupts the sound that is playing and drops the queued ones.
        audioExecutor.shutdownNow();
    }
}
