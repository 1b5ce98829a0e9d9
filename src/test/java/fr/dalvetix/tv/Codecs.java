package fr.dalvetix.tv;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import java.nio.ByteBuffer;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * What the Robolectric host needs for playback to advance (as media3's own Robolectric test support does): a
 * decoder for the stand-in's H.264 video in the host's codec list, passing its input through. The host has no
 * audio output whose clock advances (its AudioTrack never plays), so it offers no audio decoder: the player
 * leaves the sound aside and its clock follows the host's. The app is not touched: it finds the decoder as it
 * would find a TV's.
 */
final class Codecs {
    private Codecs() {
    }

    static void register() {
        int top = MediaCodecInfo.CodecProfileLevel.AVCLevel62;
        add("video/avc", new MediaCodecInfo.CodecProfileLevel[] {level(MediaCodecInfo.CodecProfileLevel.AVCProfileConstrainedBaseline, top),
                level(MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline, top), level(MediaCodecInfo.CodecProfileLevel.AVCProfileMain, top),
                level(MediaCodecInfo.CodecProfileLevel.AVCProfileHigh, top)},
                new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}, Codecs::pass);
    }

    private static MediaCodecInfo.CodecProfileLevel level(int profile, int level) {
        MediaCodecInfo.CodecProfileLevel p = new MediaCodecInfo.CodecProfileLevel();
        p.profile = profile;
        p.level = level;
        return p;
    }

    private static void add(String mime, MediaCodecInfo.CodecProfileLevel[] levels, int[] colors, ShadowMediaCodec.CodecConfig.Codec codec) {
        String name = "hote." + mime.replace('/', '.');
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setIsEncoder(false).setProfileLevels(levels).setColorFormats(colors).build())
                .build());
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(100_000, 100_000, codec));
    }

    private static void pass(ByteBuffer in, ByteBuffer out) {
        out.put(in);
    }
}
