/*
 * extract runs one blocking conversion. MediaExtractor picks the first track whose MIME type
 * starts with "audio/", its samples feed a MediaCodec decoder, and every decoded output buffer is
 * appended after a 44-byte blank header. At end of stream the file pointer returns to 0 and the
 * real header is written from the byte count and the final rate and channel count. Decoder,
 * extractor and file are released in the finally block on every path.
 */
package com.prinotia.resshare.ui.activity.dia.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Takes the sound out of a video: the first audio track is decoded to 16-bit PCM and written as a
 * WAV file. The work runs on the calling thread.
 */
public class AudioFromVideo {

    /**
     * Each dequeue waits at most 10,000 µs (10 ms), so the loop keeps alternating between feeding
     * input and draining output.
     */
    private static final long TIMEOUT_US = 10000;
    /**
     * 12 bytes of RIFF chunk, 24 bytes of fmt chunk and 8 bytes of data chunk header.
     */
    private static final int WAV_HEADER_SIZE = 44;

    private final String videoPath;
    private final String audioPath;

    public interface AudioTransCallback {
        void finish();

        void error(String msg);
    }

    public AudioFromVideo(String videoPath, String audioPath) {
        this.videoPath = videoPath;
        this.audioPath = audioPath;
    }

    /**
     * Writes the WAV file; on any failure the partial file is deleted, so the file exists only
     * when it is complete.
     */
    public void extract() throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        RandomAccessFile out = null;
        // Set only after the header is written. While it is false, finally deletes the file at
        // audioPath, including any older file already at that path.
        boolean done = false;
        try {
            extractor.setDataSource(videoPath);
            MediaFormat format = null;
            // The loop condition stops at the first audio track, e.g. track 1 of a video with
            // tracks 0 (video) and 1 (audio).
            for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                }
            }
            if (format == null) {
                throw new IOException("no audio track in " + videoPath);
            }
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            decoder.configure(format, null, null, 0);
            decoder.start();

            out = new RandomAccessFile(audioPath, "rw");
            // Truncates an existing file, so no bytes of an older, longer one stay behind the new
            // data.
            out.setLength(0);
            // Room for the header, written once the data size is known.
            out.write(new byte[WAV_HEADER_SIZE]);
            long pcmBytes = 0;
            byte[] chunk = new byte[0];
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer inBuffer = decoder.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(inBuffer, 0);
                        // A negative size means no samples remain. An empty buffer with the
                        // end-of-stream flag tells the decoder, and no more input is queued.
                        if (size < 0) {
                            decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                // Output is drained in the same pass, so decoding continues after input has ended
                // until the end-of-stream flag comes out.
                int outIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex >= 0) {
                    if (info.size > 0) {
                        ByteBuffer outBuffer = decoder.getOutputBuffer(outIndex);
                        outBuffer.position(info.offset);
                        outBuffer.limit(info.offset + info.size);
                        if (chunk.length < info.size) {
                            chunk = new byte[info.size];
                        }
                        outBuffer.get(chunk, 0, info.size);
                        out.write(chunk, 0, info.size);
                        pcmBytes += info.size;
                    }
                    // Every dequeued buffer goes back to the decoder, even an empty one, or the
                    // decoder would run out of output buffers.
                    decoder.releaseOutputBuffer(outIndex, false);
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The decoder's own output rate and channels win over the container's.
                    MediaFormat outFormat = decoder.getOutputFormat();
                    if (outFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                        sampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    }
                    if (outFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                        channels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    }
                }
            }
            // The header overwrites the 44 placeholder bytes at the start of the file.
            out.seek(0);
            out.write(wavHeader(pcmBytes, sampleRate, channels));
            done = true;
        } finally {
            if (decoder != null) {
                decoder.release();
            }
            extractor.release();
            if (out != null) {
                out.close();
            }
            if (!done) {
                new File(audioPath).delete();
            }
        }
    }

    /** The 44-byte RIFF/WAVE header for 16-bit PCM. */
    private static byte[] wavHeader(long dataSize, int sampleRate, int channels) {
        // Bytes per second for 16-bit samples: 44,100 Hz stereo gives 44100*2*2 = 176,400.
        int byteRate = sampleRate * channels * 2;
        ByteBuffer header = ByteBuffer.allocate(WAV_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'});
        // The RIFF size counts everything after its own 8 bytes, data + 36; e.g. 1,000 data bytes
        // gives 1,036.
        header.putInt((int) (dataSize + 36));
        header.put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
        // Per the WAV format, 16 is the fmt chunk length, and the 1 that follows is the PCM format
        // code.
        header.putInt(16);
        header.putShort((short) 1);
        header.putShort((short) channels);
        header.putInt(sampleRate);
        header.putInt(byteRate);
        // Block align is the bytes per sample frame, e.g. 4 for stereo.
        header.putShort((short) (channels * 2));
        header.putShort((short) 16);
        header.put(new byte[]{'d', 'a', 't', 'a'});
        header.putInt((int) dataSize);
        return header.array();
    }
}
