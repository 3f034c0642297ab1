// Stand-in for the production servers' media files (covers, banners, ad images, videos): placeholder
// files the stub server makes itself. Images are solid-colour PNGs; videos are small valid MP4 files
// (one H.264 baseline track of 32x32 frames coded as raw I_PCM macroblocks, so no encoder is needed).
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class StubMedia {

    private static final int MB_W = 2, MB_H = 2, FPS = 5, FRAMES = 5;

    private StubMedia() {
    }

    /** A colour that depends only on the name, so a cover and its video match. */
    static Color colorOf(String name) {
        return Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
    }

    static byte[] png(String name, boolean portrait) throws IOException {
        int w = portrait ? 90 : 160, h = portrait ? 160 : 90;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = colorOf(name).getRGB(), dark = colorOf(name).darker().getRGB();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, y > h * 3 / 4 ? dark : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static byte[] mp4(String name) {
        Color c = colorOf(name);
        int r = c.getRed(), g = c.getGreen(), b = c.getBlue();
        // BT.601 limited range; values stay in 16..240 so no sample is 0 (no emulation bytes needed).
        int yy = 16 + (65 * r + 129 * g + 25 * b) / 256;
        int u = 128 + (-38 * r - 74 * g + 112 * b) / 256;
        int v = 128 + (112 * r - 94 * g - 18 * b) / 256;

        byte[] sps = nal(0x67, spsBits());
        byte[] pps = nal(0x68, ppsBits());
        List<byte[]> samples = new ArrayList<byte[]>();
        for (int i = 0; i < FRAMES; i++) {
            samples.add(lengthPrefixed(nal(0x65, sliceBits(i % 2, yy, u, v))));
        }

        ByteArrayOutputStream mdatData = new ByteArrayOutputStream();
        for (byte[] s : samples) {
            mdatData.write(s, 0, s.length);
        }
        byte[] ftyp = box("ftyp", concat(ascii("isom"), int32(0x200), ascii("isomiso2avc1mp41")));
        int chunkOffset = ftyp.length + 8;
        byte[] mdat = box("mdat", mdatData.toByteArray());

        int w = MB_W * 16, h = MB_H * 16;
        byte[] avcC = box("avcC", concat(new byte[]{1, 66, (byte) 0xC0, 12, (byte) 0xFF, (byte) 0xE1},
                int16(sps.length), sps, new byte[]{1}, int16(pps.length), pps));
        byte[] avc1 = box("avc1", concat(new byte[6], int16(1), new byte[16], int16(w), int16(h),
                int32(0x00480000), int32(0x00480000), int32(0), int16(1), new byte[32], int16(0x18), int16(0xFFFF), avcC));
        ByteArrayOutputStream stsz = new ByteArrayOutputStream();
        writeAll(stsz, int32(0), int32(0), int32(samples.size()));
        for (byte[] s : samples) {
            writeAll(stsz, int32(s.length));
        }
        byte[] stbl = box("stbl", concat(
                box("stsd", concat(int32(0), int32(1), avc1)),
                box("stts", concat(int32(0), int32(1), int32(FRAMES), int32(1))),
                box("stsc", concat(int32(0), int32(1), int32(1), int32(FRAMES), int32(1))),
                box("stsz", stsz.toByteArray()),
                box("stco", concat(int32(0), int32(1), int32(chunkOffset)))));
        byte[] minf = box("minf", concat(
                box("vmhd", concat(int32(1), new byte[8])),
                box("dinf", box("dref", concat(int32(0), int32(1), box("url ", int32(1))))),
                stbl));
        byte[] mdia = box("mdia", concat(
                box("mdhd", concat(int32(0), int32(0), int32(0), int32(FPS), int32(FRAMES), int16(0x55C4), int16(0))),
                box("hdlr", concat(int32(0), int32(0), ascii("vide"), new byte[12], ascii("VideoHandler"), new byte[1])),
                minf));
        int durationMs = FRAMES * 1000 / FPS;
        byte[] tkhd = box("tkhd", concat(int32(3), int32(0), int32(0), int32(1), int32(0), int32(durationMs),
                new byte[8], int16(0), int16(0), int16(0), int16(0), matrix(), int32(w << 16), int32(h << 16)));
        byte[] mvhd = box("mvhd", concat(int32(0), int32(0), int32(0), int32(1000), int32(durationMs),
                int32(0x00010000), int16(0x0100), new byte[10], matrix(), new byte[24], int32(2)));
        byte[] moov = box("moov", concat(mvhd, box("trak", concat(tkhd, mdia))));
        return concat(ftyp, mdat, moov);
    }

    private static Bits spsBits() {
        Bits b = new Bits();
        b.u(8, 66).u(8, 0xC0).u(8, 12);        // profile baseline, constraint_set0/1, level 1.2
        b.ue(0).ue(0).ue(2).ue(1).u(1, 0);      // sps id, log2_max_frame_num-4, poc type 2, 1 ref frame, no gaps
        b.ue(MB_W - 1).ue(MB_H - 1);            // size in macroblocks
        b.u(1, 1).u(1, 1).u(1, 0).u(1, 0);      // frame_mbs_only, direct_8x8, no cropping, no vui
        return b.trailing();
    }

    private static Bits ppsBits() {
        Bits b = new Bits();
        b.ue(0).ue(0).u(1, 0).u(1, 0).ue(0);    // pps id, sps id, CAVLC, no bottom-field poc, one slice group
        b.ue(0).ue(0).u(1, 0).u(2, 0);          // ref idx defaults, no weighted prediction
        b.se(0).se(0).se(0);                    // qp, qs, chroma qp offset
        b.u(1, 0).u(1, 0).u(1, 0);              // no deblocking control, no constrained intra, no redundant pic cnt
        return b.trailing();
    }

    private static Bits sliceBits(int idrPicId, int y, int u, int v) {
        Bits b = new Bits();
        b.ue(0).ue(7).ue(0).u(4, 0).ue(idrPicId); // first mb, I slice, pps id, frame_num, idr_pic_id
        b.u(1, 0).u(1, 0).se(0);                  // dec_ref_pic_marking (IDR), slice_qp_delta
        for (int mb = 0; mb < MB_W * MB_H; mb++) {
            b.ue(25).align();                     // mb_type I_PCM, pcm_alignment_zero_bits
            for (int i = 0; i < 256; i++) {
                b.u(8, y);
            }
            for (int i = 0; i < 64; i++) {
                b.u(8, u);
            }
            for (int i = 0; i < 64; i++) {
                b.u(8, v);
            }
        }
        return b.trailing();
    }

    /** NAL unit: header byte plus the RBSP with emulation-prevention bytes inserted. */
    private static byte[] nal(int header, Bits rbsp) {
        byte[] raw = rbsp.bytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        int zeros = 0;
        for (byte x : raw) {
            if (zeros >= 2 && (x & 0xff) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(x);
            zeros = x == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    private static byte[] lengthPrefixed(byte[] nal) {
        return concat(int32(nal.length), nal);
    }

    private static byte[] matrix() {
        return concat(int32(0x00010000), int32(0), int32(0), int32(0), int32(0x00010000), int32(0),
                int32(0), int32(0), int32(0x40000000));
    }

    private static byte[] box(String type, byte[] payload) {
        return concat(int32(payload.length + 8), ascii(type), payload);
    }

    private static byte[] ascii(String s) {
        try {
            return s.getBytes("US-ASCII");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] int32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    private static byte[] int16(int v) {
        return new byte[]{(byte) (v >>> 8), (byte) v};
    }

    private static void writeAll(ByteArrayOutputStream out, byte[]... parts) {
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAll(out, parts);
        return out.toByteArray();
    }

    /** Big-endian bit writer with the Exp-Golomb codes H.264 headers use. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int cur, n;

        Bits u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                cur = (cur << 1) | ((value >>> i) & 1);
                if (++n == 8) {
                    out.write(cur);
                    cur = 0;
                    n = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int len = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(len - 1, 0).u(len, value + 1);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        Bits align() {
            while (n != 0) {
                u(1, 0);
            }
            return this;
        }

        Bits trailing() {
            return u(1, 1).align();
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }
}
