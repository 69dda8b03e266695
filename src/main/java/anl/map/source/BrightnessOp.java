package anl.map.source;

import java.awt.image.BufferedImage;

/**
 * Scales the red, green and blue of every pixel by a factor, clamped to 255, leaving alpha as it
 * is. Used to brighten dark chart images (RPFBackground).
 */
public class BrightnessOp {

    protected float factor;

    public BrightnessOp(float factor) {
        this.factor = factor;
    }

    /**
     * Filters src into dst and returns dst. With dst null a new ARGB image of src's size is made;
     * dst may be src itself, which filters in place.
     */
    public BufferedImage filter(BufferedImage src, BufferedImage dst) {
        int width = src.getWidth();
        int height = src.getHeight();
        if (dst == null) {
            dst = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        }
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            src.getRGB(0, y, width, 1, row, 0, width);
            for (int x = 0; x < width; x++) {
                int p = row[x];
                row[x] = (p & 0xff000000) | (scale(p >> 16) << 16) | (scale(p >> 8) << 8) | scale(p);
            }
            dst.setRGB(0, y, width, 1, row, 0, width);
        }
        return dst;
    }

    private int scale(int channel) {
        return Math.min(255, Math.round((channel & 0xff) * factor));
    }
}
