// Stand-in for the app's backend (which can't be had here), written from the app's calls: the
// placeholder pictures it serves. Each is one solid shape, in a colour that tells its kind apart.
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * PNGs drawn on request, for paths /img/&lt;kind&gt;/&lt;name&gt;.png. The name only moves the shape a
 * little, so two covers differ while every cover is a blue rectangle.
 */
final class Images {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final int RECT = 0, OVAL = 1, TRIANGLE = 2, DIAMOND = 3;

    /** kind → {width, height, colour, shape}. */
    private static final Map<String, int[]> KINDS = Map.of(
            "cover", new int[]{300, 400, 0x3F6FD8, RECT},
            "coverl", new int[]{480, 270, 0x1E9E8F, RECT},
            "banner", new int[]{750, 300, 0xF08A24, OVAL},
            "icon", new int[]{96, 96, 0x2EAD4B, OVAL},
            "avatar", new int[]{128, 128, 0x8E44AD, OVAL},
            "page", new int[]{720, 1024, 0x5A5A5A, TRIANGLE},
            "popup", new int[]{600, 800, 0xD93A3A, RECT},
            "product", new int[]{160, 160, 0xD4A017, DIAMOND},
            "message", new int[]{400, 200, 0xE86FA8, OVAL});

    private static final Map<String, byte[]> cache = new ConcurrentHashMap<>();

    private Images() {
    }

    /** The PNG of "/img/kind/name.png", or null for an unknown kind. */
    static byte[] png(String path) {
        String[] parts = path.split("/", 4);
        if (parts.length < 4 || !KINDS.containsKey(parts[2]) || !path.endsWith(".png")) {
            return null;
        }
        return cache.computeIfAbsent(path, p -> draw(KINDS.get(parts[2]), parts[3]));
    }

    private static byte[] draw(int[] kind, String name) {
        int w = kind[0], h = kind[1];
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF4F4F4));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(kind[2]));
        // a margin of 8..23 % of each side, by name
        int m = 8 + Math.floorMod(name.hashCode(), 16);
        int x = w * m / 100, y = h * m / 100, sw = w - 2 * x, sh = h - 2 * y;
        switch (kind[3]) {
            case OVAL:
                g.fillOval(x, y, sw, sh);
                break;
            case TRIANGLE:
                g.fillPolygon(new Polygon(new int[]{w / 2, x + sw, x}, new int[]{y, y + sh, y + sh}, 3));
                break;
            case DIAMOND:
                g.fillPolygon(new Polygon(new int[]{w / 2, x + sw, w / 2, x},
                        new int[]{y, h / 2, y + sh, h / 2}, 4));
                break;
            default:
                g.fillRect(x, y, sw, sh);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
