/*
 * Reads each input with its own MediaExtractor and writes its compressed samples into one MPEG-4
 * muxer, which has at most one video and one non-video output track. Track formats come from the
 * first input only; later inputs feed the same tracks, with their timestamps shifted past the
 * previous input's end. Any exception ends the merge with false, and the muxer is released on
 * every path.
 */
package com.brivetro.teacher.Utils;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.List;

/** Joins mp4 recordings end to end (in list order) into one file, track by track, without re-encoding. */
public class VideoMerger {
    private final List<String> inputs;
    private final String output;

    public VideoMerger(List<String> inputs, String output) {
        this.inputs = inputs;
        this.output = output;
    }

    /** True when every input was copied into the output. */
    @SuppressLint("WrongConstant")
    public boolean merge() {
        MediaMuxer muxer = null;
        try {
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Output track indexes stay -1 until set; a kind still at -1 is skipped in every
            // input.
            int videoTrack = -1, audioTrack = -1;
            // Microseconds added to the current input's timestamps; 0 marks the first input.
            long offset = 0;
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (String input : inputs) {
                MediaExtractor extractor = new MediaExtractor();
                // Starts at offset, so an input without samples still moves the next one on by the
                // gap.
                long last = offset;
                try {
                    extractor.setDataSource(input);
                    for (int t = 0; t < extractor.getTrackCount(); t++) {
                        MediaFormat format = extractor.getTrackFormat(t);
                        String mime = format.getString(MediaFormat.KEY_MIME);
                        boolean video = mime != null && mime.startsWith("video/");
                        // Only the first video track and the first non-video track are added; a
                        // track without a mime type counts as non-video.
                        if (offset == 0 && video && videoTrack < 0) videoTrack = muxer.addTrack(format);
                        if (offset == 0 && !video && audioTrack < 0) audioTrack = muxer.addTrack(format);
                    }
                    // All tracks must be added before start, so this runs once, after the first
                    // input's tracks.
                    if (offset == 0) muxer.start();
                    for (int t = 0; t < extractor.getTrackCount(); t++) {
                        String mime = extractor.getTrackFormat(t).getString(MediaFormat.KEY_MIME);
                        int target = mime != null && mime.startsWith("video/") ? videoTrack : audioTrack;
                        if (target < 0) continue;
                        extractor.selectTrack(t);
                        while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                            info.offset = 0;
                            // Example: the first input's last sample is at 5,000,000 µs, so the
                            // second input's sample at 0 is written at 5,033,000 µs.
                            info.presentationTimeUs = offset + extractor.getSampleTime();
                            info.flags = extractor.getSampleFlags();
                            muxer.writeSampleData(target, buffer, info);
                            last = Math.max(last, info.presentationTimeUs);
                            extractor.advance();
                        }
                        extractor.unselectTrack(t);
                    }
                } finally {
                    extractor.release();
                }
                offset = last + 33_000;
            }
            muxer.stop();
            return true;
        } catch (Exception e) {
            Log.e("VideoMerger", "merge failed", e);
            return false;
        } finally {
            if (muxer != null) try { muxer.release(); } catch (Exception ignored) { }
        }
    }
}
