/*
 * Tracks the state of an AudioTrack for m2 callback code, along with frame and time counters.
 * setState stores the new state code and picks a duration for it in microseconds; state 0 also
 * resets the counters.
 */
package unnamed;

import android.media.AudioTrack;

public final class AudioTrackStateTracker {

    public final uh audioTimestampPoller;
    public final m2 callback;
    public long framesWritten;
    public long initializeTimeUs;
    public long lastFramePosition;
    public long lastPositionTimeUs;
    public int pendingSilenceDurationUs;
    public final int sampleRate;
    public byte state;

    public AudioTrackStateTracker(AudioTrack audioTrack, m2 callback) {
        this.audioTimestampPoller = new uh(audioTrack);
        this.sampleRate = audioTrack.getSampleRate();
        this.callback = callback;
        // Entering state 0 here sets the counters and initializeTimeUs before anything reads them.
        setState(0);
    }

    public final void setState(int newState) {
        // The code is stored before the checks, so a value outside 0..4 is still recorded after
        // jh2.h() runs.
        this.state = (byte) newState;
        if (newState != 0) {
            if (newState == 1) {
                this.pendingSilenceDurationUs = 10000;
                return;
            }
            if (newState != 2 && newState != 3) {
                if (newState == 4) {
                    this.pendingSilenceDurationUs = 500000;
                    return;
                } else {
                    jh2.h();
                    return;
                }
            }
            // States 2 and 3 share the 10,000,000 µs duration, state 4 uses 500,000 µs, and states
            // 0 and 1 use 10,000 µs.
            this.pendingSilenceDurationUs = 10000000;
            return;
        }
        this.framesWritten = 0L;
        // -1 marks that no frame position has been recorded yet.
        this.lastFramePosition = -1L;
        // Marks the time as not yet known.
        this.lastPositionTimeUs = -9223372036854775807L;
        // System.nanoTime divided by 1000 gives the start time in microseconds.
        this.initializeTimeUs = System.nanoTime() / 1000L;
        this.pendingSilenceDurationUs = 10000;
    }
}
