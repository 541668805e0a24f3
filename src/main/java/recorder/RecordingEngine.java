/*
 * Writes encoded audio samples into an MPEG-4 muxer. startMuxer opens the muxer on the session's
 * file, adds the audio track, starts it and drains pendingAudio into it. audioOutputConfig must be
 * set before startMuxer runs, and writeAudioData needs the muxer started.
 */
package recorder;

import android.media.MediaCodec;
import android.media.MediaMuxer;

import core.StatusEvent;
import encoded.EncodedData;
import encoded.OutputConfig;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public class RecordingEngine {
    public int audioState;
    public MediaMuxer muxer;
    /**
     * Stays -1 until startMuxer adds the audio track.
     */
    public int audioTrack = -1;
    public boolean stopping;
    public final PendingAudio pendingAudio = new PendingAudio(60);
    public EncodedData firstVideoData;
    public OutputConfig audioOutputConfig;
    public StatusEvent audioStatus;

    public void startMuxer(RecordingSession session) throws IOException {
        muxer = new MediaMuxer(session.outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // The track is added before start, since MediaMuxer accepts no new tracks after starting.
        audioTrack = muxer.addTrack(audioOutputConfig.format);
        muxer.start();
        while (!pendingAudio.isEmpty()) {
            // Queued samples go out oldest first.
            writeAudioData((EncodedData) pendingAudio.poll(), session);
        }
    }

    public void writeAudioData(EncodedData data, RecordingSession session) {
        // Closed data is refused before anything reaches the muxer.
        if (data.closed) {
            throw new IllegalStateException("Encoded data is closed");
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // The whole byte array is one sample at offset 0, with no flags.
        info.set(0, data.bytes.length, data.presentationTimeUs, 0);
        muxer.writeSampleData(audioTrack, ByteBuffer.wrap(data.bytes), info);
    }

    // Audio waiting for the muxer; when full, the oldest sample is dropped.
    public static class PendingAudio extends ArrayDeque {
        public final int capacity;

        public PendingAudio(int capacity) {
            this.capacity = capacity;
        }

        public void enqueue(EncodedData data) {
            // With capacity 60, the 61st enqueue drops the head first, so the queue keeps the
            // newest 60.
            if (size() >= capacity) {
                poll();
            }
            add(data);
        }
    }
}
