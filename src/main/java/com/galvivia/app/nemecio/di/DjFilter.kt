/*
 * Smooths 16-bit PCM audio with a one-pole low-pass filter per channel. Its strength is set
 * through amount, which is volatile so that writes from other threads are seen.
 */
package com.galvivia.app.nemecio.di

import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor.AudioFormat
import androidx.media3.common.audio.AudioProcessor.UnhandledAudioFormatException
import androidx.media3.common.audio.BaseAudioProcessor
import java.nio.ByteBuffer

/**
 * A low-pass on a player's 16-bit output; [amount] 0 leaves the sound as it is, 1 keeps mostly the
 * bass. The DJ crossfade moves it.
 */
class DjFilter : BaseAudioProcessor() {
    @Volatile
    var amount = 0f
    private var last = FloatArray(0)

    override fun onConfigure(inputAudioFormat: AudioFormat): AudioFormat {
        if (inputAudioFormat.encoding != C.ENCODING_PCM_16BIT) throw UnhandledAudioFormatException(inputAudioFormat)
        last = FloatArray(inputAudioFormat.channelCount)
        return inputAudioFormat
    }

    override fun queueInput(inputBuffer: ByteBuffer) {
        val out = replaceOutputBuffer(inputBuffer.remaining())
        // An amount of 0 gives 1, so output equals input. An amount of 1 gives 0.05, so a sample
        // starting at 0 that meets an input of 1000 becomes 50.
        val smoothing = 1f - 0.95f * amount
        var sample = 0
        while (inputBuffer.remaining() >= 2) {
            // Samples interleave, so with two channels they alternate 0, 1, 0, 1.
            val channel = sample++ % last.size
            last[channel] += smoothing * (inputBuffer.short - last[channel])
            out.putShort(last[channel].toInt().toShort())
        }
        out.flip()
    }
}
