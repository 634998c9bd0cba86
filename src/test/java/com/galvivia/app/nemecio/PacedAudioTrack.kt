package com.galvivia.app.nemecio

import android.media.AudioTimestamp
import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowLooper

/** An AudioTrack whose playback head moves with the clock, so a song takes its time to play. */
@Implements(AudioTrack::class)
class PacedAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    /**
     * -1 while paused or not started.
     */
    private var startedAt = -1L
    private var played = 0L

    /**
     * Frames played: banked frames plus elapsed ms × sampleRate / 1000. At 44100 Hz, 500 ms adds
     * 22050.
     */
    private fun head() = played + if (startedAt < 0) 0 else (SystemClock.uptimeMillis() - startedAt) * track.sampleRate / 1000

    @Implementation
    override fun play() {
        super.play()
        // A second play while playing keeps the first start, so the head never jumps back.
        if (startedAt < 0) startedAt = SystemClock.uptimeMillis()
    }

    @Implementation
    protected fun native_pause() {
        // Bank the frames played before stopping the clock, or they would be lost.
        played = head()
        startedAt = -1
    }

    @Implementation
    override fun flush() {
        super.flush()
        // Flush empties the head. If playing, counting restarts from now.
        played = 0
        if (startedAt >= 0) startedAt = SystemClock.uptimeMillis()
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int = head().toInt()

    @Implementation
    protected fun getTimestamp(timestamp: AudioTimestamp): Boolean = false

    companion object {
        /** Lets [ms] of the app's time pass, in steps, while its background work runs. */
        fun advance(ms: Long) {
            // Under 50 ms does nothing. The looper's 50 ms moves SystemClock, and the 25 ms sleep
            // lets background threads run.
            repeat((ms / 50).toInt()) {
                ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
                Thread.sleep(25)
            }
        }
    }
}
