// Stand-in for the backend's static pages and images, written for this project: tiny HTML pages,
// solid-colour PNGs and a second of silent WAV (the providers' voice signature) generated in code,
// served under <base>/static/.
package com.dorreno.stubs.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StaticFiles {
    public static class File {
        public final String contentType;
        public final byte[] bytes;

        File(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Map<String, File> files = new HashMap<>();

    public StaticFiles() {
        page("agreement.html", "User Agreement");
        page("privacy.html", "Privacy Policy");
        page("report.html", "Report");
        image("launch.png", 360, 640, 0xFF7AA8);
        image("logo.png", 154, 36, 0xFFFFFF);
        image("logo_font.png", 154, 36, 0xFD66A3);
        image("login_font.png", 154, 36, 0xFFFFFF);
        image("login_bg.png", 360, 1260, 0x5374FF);
        image("avatar1.png", 128, 128, 0x4A90E2);
        image("avatar2.png", 128, 128, 0xFF3570);
        image("avatar3.png", 128, 128, 0xF5A623);
        image("avatar4.png", 128, 128, 0x7ED321);
        // Pages the seed's menus link to.
        String[][] pages = {{"search.html", "搜索"}, {"welfare.html", "新人福利"}, {"invite.html", "邀请有礼"},
                {"guide.html", "主播指南"}, {"vip.html", "会员中心"}, {"wallet.html", "我的余额"}, {"chat_cards.html", "聊天卡"},
                {"income.html", "我的收益"}, {"help.html", "帮助与反馈"}, {"settings.html", "设置"},
                {"profile.html", "编辑资料"}, {"reward.html", "奖励中心"}, {"peach.html", "桃子余额"}, {"visitors.html", "谁看过我"}};
        for (String[] p : pages) page(p[0], p[1]);
        // Faces of the seeded people (avatar5..24), post and profile photos (photo1..16), banners and icons.
        int[] palette = {0x4A90E2, 0xFF3570, 0xF5A623, 0x7ED321, 0x9013FE, 0x50E3C2, 0xB8E986, 0xD0021B};
        for (int i = 5; i <= 24; i++) image("avatar" + i + ".png", 128, 128, palette[i % palette.length]);
        for (int i = 1; i <= 16; i++) image("photo" + i + ".png", 480, 480, palette[(i * 3) % palette.length]);
        for (int i = 1; i <= 3; i++) image("banner" + i + ".png", 690, 240, palette[(i * 5) % palette.length]);
        for (String tab : new String[]{"home", "community", "message", "mine"}) {
            image("tab_" + tab + ".png", 48, 48, 0x999DB9);
            image("tab_" + tab + "_on.png", 48, 48, 0xFF3570);
        }
        for (String icon : new String[]{"wallet", "card", "income", "help", "settings"}) image("func_" + icon + ".png", 48, 48, 0xFF7AA8);
        image("arrow.png", 24, 24, 0xCCCCCC);
        files.put("voice_sign.wav", new File("audio/wav", wav(8000)));
    }

    /** The file at <base>/static/name, or null. */
    public File get(String name) {
        return files.get(name);
    }

    /** Content-Type for a file name, from its extension. */
    public static String contentTypeOf(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "aac": return "audio/aac";
            case "txt": return "text/plain; charset=utf-8";
            case "html": return "text/html; charset=utf-8";
            case "json": return "application/json; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    private void page(String name, String title) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>Placeholder page served by the backend stand-in.</p></body></html>";
        files.put(name, new File("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)));
    }

    private void image(String name, int w, int h, int rgb) {
        files.put(name, new File("image/png", png(w, h, rgb)));
    }

    /** A w x h PNG of one RGB colour (8-bit truecolour, no alpha). */
    public static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + 3 * w];   // filter byte 0, then RGB triples
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});   // depth 8, colour type RGB, deflate, no filter, no interlace
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A WAV of that many samples of silence: 8 kHz, mono, 8-bit PCM (8000 samples are one second). */
    static byte[] wav(int samples) {
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        Arrays.fill(b.array(), 44, 44 + samples, (byte) 0x80);   // unsigned 8-bit: 128 is silence
        return b.array();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
