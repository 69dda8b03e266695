/*
 * Renders a grid of elevation samples for the current coordinates and size into an 8-bit indexed
 * image. The grid comes from the inherited table-of-contents entry. getDTEDImage loads the grid
 * into dtedData and finds the minimum and maximum of the non-negative samples. It then hands them
 * to one of three fillers chosen by type; each filler writes palette indices into the pixel array
 * and fills the red, green, blue and alpha tables that become the IndexColorModel. Indices 0 to 2
 * are reserved for marker values and elevations start at 3. getElevation works only after a grid
 * has been loaded.
 */
package anl.map.source;

import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;
import anl.map.coordinates.DistanceCalculator;
import anl.map.rpf.RpfTOCEntry;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/** Draws DTED data as a background.
 * Colored according to elevation, or with sun-angle
 * shading.
 */
public class DTEDBackground extends NIMABackground {

    /**
     * Passed to getDTEDData as the fill value; the contour modes draw it with palette index 2,
     * which all three palettes make fully transparent.
     */
    short nullValue = -32767;  // indicates null area
    /**
     * In the contour modes a sample at or below this value, other than nullValue, gets palette
     * index 1, which is opaque black.
     */
    short invalidValue = -16000; // indicates an invalid area
    /*8 bits per sample with one sample per pixel, giving 256 color indices.*/
    int imageDepth = 8;

    public final int GREY_CONTOUR = 0;
    public final int COLOR_CONTOUR = 1;
    public final int SUN_ANGLE_SHADING = 2;

    /**
     * Selects the filler in getDTEDImage; a value outside the three constants leaves every pixel
     * at index 0.
     */
    int type = COLOR_CONTOUR;

    short[] dtedData;
    /**
     * Divides the per-pixel ground distance used as the z part of the shading normal, so a larger
     * value makes slopes shade more strongly.
     */
    int verticalExaggeration = 4;  // set in setVerticalExaggeration
    /**
     * Light elevation in degrees, measured from the horizontal in the x-z plane; 90 puts the light
     * straight overhead.
     */
    int sunAngle = 45;  // set in setSunAngle

    public DTEDBackground(RpfTOCEntry ent, int wid, int hi) {

        super(ent, wid, hi);
    }


    /**
     * delta spreads min..max over 252 steps starting at index 3. With min 100 and max 352, delta
     * is 1, a sample of 226 becomes index 129, and max lands on 255. The cast to byte makes
     * indices above 127 negative, but the raster reads the bits back as unsigned.
     */
    public void doColorContour(byte[] imageData, short min, short max,
            byte[] red, byte[] green, byte[] blue, byte[] alpha) {

        setColorContourColors(red, green, blue, alpha);

        double delta = (max - min)/(double)(red.length - 4);
        for(int i=0; i<dtedData.length; i++) {
            if(dtedData[i] == this.nullValue)
                imageData[i] = 2;
            else if(dtedData[i] <= this.invalidValue)
                imageData[i] = 1;
            else if(dtedData[i] <= 0)
                imageData[i] = 0;
            // This test stands apart from the chain above. min comes only from non-negative
            // samples, so any positive sample is at least min and gets index 3 or more.
            if(dtedData[i] > 0)
                imageData[i] = (byte)((dtedData[i] - min)/delta + 3);

        }
    }

    /**
     * Uses the same index mapping as doColorContour; only the palette differs, with index 0
     * transparent instead of light blue.
     */
    public void doGreyContour(byte[] imageData, short min, short max,
            byte[] red, byte[] green, byte[] blue, byte[] alpha) {

        setGreyContourColors(red, green, blue, alpha);

        double delta = (max - min)/(double)(red.length - 4);
        for(int i=0; i<dtedData.length; i++) {
            if(dtedData[i] == this.nullValue)
                imageData[i] = 2;
            else if(dtedData[i] <= this.invalidValue)
                imageData[i] = 1;
            else if(dtedData[i] <= 0)
                imageData[i] = 0;
            if(dtedData[i] > 0)
                imageData[i] = (byte)((dtedData[i] - min)/delta + 3);
        }
    }

    /**
     * Combines an elevation band with a lighting shade into one index: five bands of 24 shades
     * start at index 3, matching the five ranges set by setSunAngleColors.
     */
    public void doSunAngleShading(byte[] imageData, short min, short max,
            byte[] red, byte[] green, byte[] blue, byte[] alpha) {

        double nx, ny, nz, nz2;
        double scale, nscale, dot, grid_size;
        int numColors = 23;
        double dist;
        GlobalPoint top, bottom;
        // With res fixed at 1, the checkerboard test below always passes and every pixel is
        // shaded.
        int res = 1;

        setSunAngleColors(red, green, blue, alpha);

        double temp_sunAngle = sunAngle;
        // The constant converts degrees to radians. The light direction follows sunAngle; at 45
        // degrees it gives (0.707, 0, 0.707), which is already unit length.
        double lightx = Math.cos(temp_sunAngle * 0.01745277777777778);
        double lighty = 0.0;
        double lightz = Math.sin(temp_sunAngle * 0.01745277777777778);
        double light_norm_factor =
            1.0 / Math.sqrt(lightx * lightx + lighty * lighty + lightz * lightz);
        lightx *= light_norm_factor;
        lighty *= light_norm_factor;
        lightz *= light_norm_factor;


        // The distance between the corners divided by the length of the
        // diagonal in pixels gives the ground distance per pixel.

        top = coords.getTop();
        bottom = coords.getBottom();
        dist = DistanceCalculator.distance(top.y, top.x, bottom.y, bottom.x);
        grid_size = dist / Math.sqrt((double)width * width + (double)height *  height);
        // nz is the horizontal run used as the z part of each surface normal, shrunk by
        // verticalExaggeration; nz2 is its square, used when normalizing.
        nz = grid_size  / verticalExaggeration;
        nz2 = grid_size * grid_size
            / (verticalExaggeration * verticalExaggeration);

        // scale maps min..max to 0 up to just under 5, so the truncated band number is 0 to 4.
        // With min 0, max 1000 and a sample of 500, the product is 2.4999, which gives band 2.
        scale = 4.999999 / (max - min);
        int max_wid = width-1;
        int max_hi = height-1;
        int temp;
        short temp2;
        for(int lat = 0; lat < height; lat++) {
            for(int lon = 0; lon < width; lon++) {
                if(res == 1 || ((lon & 1) == (lat & 1))) {
                    temp2 = getElevation(lon, lat);
                    // Negative samples are skipped and keep the array default 0, the same index
                    // that zero elevation gets.
                    if(temp2 < 0)
                        continue;
                    if(temp2 == 0)
                        imageData[ lat * width + lon  ] = 0;
                    else {
                        // The slope uses differences to the right and lower neighbours. On the
                        // last column or row it switches to the left or upper neighbour, so no
                        // index falls outside the grid.
                        if(lon == max_wid) {
                            if(lat == max_hi) { // lower right corner
                                short elev4 = temp2;
                                short elev2 = getElevation(lon, lat - 1);
                                short elev3 = getElevation(lon - 1, lat);
                                nx = elev3 - elev4;
                                ny = elev2 - elev4;
                            }
                            else {              // right edge
                                short elev2 = temp2;
                                short elev1 = getElevation(lon - 1, lat);
                                short elev4 = getElevation(lon, lat + 1);
                                nx = elev1 - elev2;
                                ny = -(elev4 - elev2);
                            }
                        }
                        else if(lat == max_hi) {    // bottom edge
                            short elev3 = temp2;
                            short elev1 = getElevation(lon, lat - 1);
                            short elev4 = getElevation(lon + 1, lat);
                            nx = -(elev4 - elev3);
                            ny = elev1 - elev3;
                        }
                        else {
                            short elev1 = temp2;
                            short elev2 = getElevation(lon + 1, lat);
                            short elev3 = getElevation(lon, lat + 1);
                            nx = -(elev2 - elev1);
                            ny = -(elev3 - elev1);
                        }
                        // normalize (nx, ny, nz)
                        nscale = 1.0 / Math.sqrt(nx * nx + ny * ny + nz2);
                        nx = nscale * nx;
                        ny = nscale * ny;
                        double nzz = nscale * nz;
                        dot = nx * lightx + ny * lighty + nzz * lightz;
                        // Faces turned away from the light get shade 0. Otherwise the cosine is
                        // rounded into 0..23, so 0.5 gives (int)(11.5 + 0.5) = 12.
                        if( dot <= 0.0) {
                            dot = 0.0;
                        }
                        else {
                            dot = (int)(dot * numColors + 0.5);
                            if(dot > numColors)
                                dot = numColors;
                        }
                        // Clamping keeps the band within 0..4 even for samples outside the range
                        // found in getDTEDImage.
                        if(temp2 > max)
                            temp2 = max;
                        else if(temp2 < min)
                            temp2 = min;
                        temp = (int)((temp2 - min) * scale);
                        temp = (int)(temp * (numColors + 1) + dot);
                        // Continuing the example, band 2 and shade 12 give 2 * 24 + 12 = 60 and
                        // index 63, inside the third range, which starts at 51. The largest
                        // possible index is 3 + 4 * 24 + 23 = 122.
                        imageData[ lat * width + lon ] = (byte)(4 - 1 + temp);
                    }
                }
            }
        }
    }

    /**
     * The fillers and getElevation use the inherited width and height fields, so the width and
     * height passed here are expected to match them, as they do when called from getImage.
     */
    public BufferedImage getDTEDImage(Coords c, int width, int height){

        BufferedImage timage = null;

        IndexColorModel cm = null;
        int numColors = 256;
        byte[] red = new byte[numColors];
        byte[] green = new byte[numColors];
        byte[] blue = new byte[numColors];
        byte[] alpha = new byte[numColors];

        // The CD paths are picked from the latitude span of the requested corners.
        String[] cdpaths = entry.getCDPaths((float)c.getTop().y, (float)c.getBottom().y);
        dtedData = entry.getDTEDData(entry.productType, cdpaths, c.getTop().y, c.getTop().x,
                c.getBottom().y, c.getBottom().x, width, height, RpfTOCEntry.BILINEAR,
                nullValue, entry.isDisplayStatus());

        // A failed load returns null; dtedData then stays null, so getElevationValue also returns
        // null.
        if(dtedData == null) {
            return timage;
        }

        // Only non-negative samples set the range, so null and invalid markers do not stretch it;
        // if no sample is non-negative, min stays above max.
        short min = Short.MAX_VALUE, max = Short.MIN_VALUE;

        for(int i=0; i<dtedData.length; i++) {
            if(dtedData[i] < 0)
                continue;
            if(dtedData[i] > max)
                max = dtedData[i];
            if(dtedData[i] < min)
                min = dtedData[i];
        }

        byte[] imageData = new byte[dtedData.length];

        switch(type) {
        case GREY_CONTOUR:  doGreyContour(imageData, min, max, red, green, blue, alpha);
            break;
        case COLOR_CONTOUR: doColorContour(imageData, min, max, red, green, blue, alpha);
            break;
        case SUN_ANGLE_SHADING: doSunAngleShading(imageData, min, max, red, green, blue, alpha);
            break;
        }

        // 256 entries at 8 bits match imageDepth; entries that a filler does not set stay zero,
        // that is, transparent black.
        cm = new IndexColorModel(imageDepth, numColors, red, green, blue, alpha);

        DataBuffer db = new DataBufferByte(imageData, imageData.length);

        // The packed raster wraps imageData directly, with one 8-bit sample per pixel in rows of
        // width pixels.
        WritableRaster raster = Raster.createPackedRaster(db, width, height, 8, null);

        timage = new BufferedImage(cm, raster, false, null);

        return timage;
    }

    /**
     * Row-major lookup: i is the column and j the row, so (3, 2) in a 100-wide grid reads
     * dtedData[203]. It requires a loaded grid and in-range indices.
     */
    public short getElevation(int i, int j) {
        return dtedData[j * width + i];
    }

    public Integer getElevationValue(int i, int j) {
        // Returns null until getDTEDImage has loaded a grid.
        if (dtedData == null) {
            return null;
        }
        else {
            return new Integer( getElevation(i, j) );
        }
    }

    /**
    * Returns the DTED image for the current coordinates, width and height.
    */
    @Override
    public Image getImage(){

        return getDTEDImage(coords, width, height);
    }
    /**
    * Gets image type as one of GREY_CONTOUR | COLOR_CONTOUR | SUN_ANGLE_SHADING
    */
    public int getImageType() {
        return type;
    }

    /**
	 * Gets the sun's angle for overhead light source.
	 * The shading uses this angle for the light direction.
	 */
    public int getSunAngle() {
        return sunAngle;
    }

    /**
	 * Gets the vertical exaggeration value applied to elevation. 
	 */
    public int getVerticalExaggeration() {
        return verticalExaggeration;
    }

    /**
     * Sets the colors used for drawing one of the colormap images
     */
    public void setColorContourColors(byte[] red, byte[] green, byte[] blue, byte[] alpha) {
        // Index 0 is opaque light blue for ground at or below zero, index 1 is opaque black for
        // invalid samples, and index 2 is transparent for null samples.
        red[0] = (byte)125;
        green[0] = (byte)125;
        blue[0] = (byte)255;
        alpha[0] = (byte)255;
        red[1] = 0;
        green[1] = 0;
        blue[1] = 0;
        alpha[1] = (byte)255;
        red[2] = 0;
        green[2] = 0;
        blue[2] = 0;
        alpha[2] = 0;
        // Indices 3 to 130 ramp red from 0 to 254 and green from 100 to about 254, with blue fixed
        // at 50.
        for(int i=3; i<131; i++) {
            red[i] = (byte)(2 * (i - 3));
            green[i] = (byte)(100.0 + 1.22 * (i - 3));
            blue[i] = 50;
            alpha[i] = (byte)255;
        }
        // Indices 131 to 255 then fade red from 255 to 162 and green from 255 to 7.
        for(int i=131; i<256; i++) {
            red[i] = (byte)(255.0 - .75 * ((i - 3) - 128));
            green[i] = (byte)(255 - 2 * ((i - 3) - 128));
            blue[i] = 50;
            alpha[i] = (byte)255;
        }
    }

    @Override
    public void setDrawOutline(){
        drawOutline = coordScale > 2000000;
        // scales ending in "2" use a lower outline threshold
        if(entry.rpfScale.endsWith("2")) {
            // This replaces the result of the first test, so for such scales outlines appear above
            // 250000 instead of 2000000.
            drawOutline = coordScale > 250000;
        }
    }

    /**
     * Sets the greyscale image colors used
     */
    public void setGreyContourColors(byte[] red, byte[] green, byte[] blue, byte[] alpha) {
        red[0] = 0;
        green[0] = 0;
        blue[0] = 0;
        alpha[0] = 0;
        red[1] = 0;
        green[1] = 0;
        blue[1] = 0;
        alpha[1] = (byte)255;
        red[2] = 0;
        green[2] = 0;
        blue[2] = 0;
        alpha[2] = 0;

        // Indices 3 to 255 form an opaque grey ramp from 0 up to 254, in steps of 255/253.
        double val, scale = 255.0 / (red.length - 3);

        for(int i=3; i<red.length; i++) {
            val = (i - 3) * scale;
            red[i] = (byte)val;
            green[i] = (byte)val;
            blue[i] = (byte)val;
            alpha[i] = (byte)255;
        }
    }

    /**
     * Sets the type of image for drawing as one of GREY_CONTOUR |
     * COLOR_CONTOUR | SUN_ANGLE_SHADING
     * @param t The type of image to draw.
     */
    public void setImageType(int t) {
        // The value is not checked against the three constants and takes effect on the next
        // getImage call.
        type = t;
    }

    /** set angle of light source illuminating terrain; use when
     *  SUN_ANGLE_SHADING is displayed
     * @param s The angle of the Sun
     */
    public void setSunAngle(int s) {
        this.sunAngle = s;
    }
    /**
     * Sets the colors used for drawing the sun angle shading image
     * Sets the sun angle shaded colormap image used.
     */
    public void setSunAngleColors(byte[] red, byte[] green,
            byte[] blue, byte[] alpha) {

        red[0] = (byte)125;
        green[0] = (byte)125;
        blue[0] = (byte)255;
        alpha[0] = (byte)255;
        red[1] = 0;
        green[1] = 0;
        blue[1] = 0;
        alpha[1] = (byte)255;
        red[2] = 0;
        green[2] = 0;
        blue[2] = 0;
        alpha[2] = 0;

        // Five ranges of 24 entries fill indices 3 to 122 with hues of 120, 90, 60, 30 and 1
        // degrees; the lowest elevation band gets the first range.
        int numIntervals = 24;
        setSunAngleColorsRange(120, 3, numIntervals, red, green, blue, alpha);
        setSunAngleColorsRange(90, 3 + 1 * numIntervals, numIntervals, red, green, blue, alpha);
        setSunAngleColorsRange(60, 3 + 2 * numIntervals, numIntervals, red, green, blue, alpha);
        setSunAngleColorsRange(30, 3 + 3 * numIntervals, numIntervals, red, green, blue, alpha);
        setSunAngleColorsRange(1, 3 + 4 * numIntervals, numIntervals, red, green, blue, alpha);
    }

    /**
     * Converts a hue and a rising brightness to RGB with the HSV sector formula, using max_value
     * as saturation 0.9. Brightness runs from 0.2 to about 0.97 across the range. For hue 90 the
     * sector is 1 and f is 0.5, so the first entry has value 51 and gets red 28, green 51 and blue
     * 5.
     */
    public void setSunAngleColorsRange(int hue, int offset, int numIntervals,
            byte[] red, byte[] green,
            byte[] blue, byte[] alpha) {

        double max_value = .9;

        int index = offset;
        double hue_h = hue;
        // The hue is clamped at 360 and then split into a 60-degree sector number, hue_i, and a
        // fraction f within that sector.
        if (hue_h >= 360.0) hue_h = 360.0;
        hue_h = hue_h / 60.0;
        for(int i=0; i<numIntervals; i++) {
            double val = .2 + i * .8 / numIntervals;
            double val_r = val * 255;
            if(max_value == 0) {
                blue[index] = (byte)val_r;
                green[index] = (byte)val_r;
                red[index] = (byte)val_r;
            }
            else {
                int hue_i = (int)hue_h;
                double f = hue_h - hue_i;
                byte p = (byte)(val_r*(1.0 - max_value));
                byte q = (byte)(val_r*(1.0 - (max_value * f)));
                byte t = (byte)(val_r*(1.0 - (max_value * (1.0 - f))));
                switch (hue_i) {
                case 0:
                    red[index] = (byte)val_r;
                    green[index] = t;
                    blue[index] = p;
                    break;
                case 1:
                    red[index] = q;
                    green[index] = (byte)val_r;
                    blue[index] = p;
                    break;
                case 2:
                    red[index] = p;
                    green[index] = (byte)val_r;
                    blue[index] = t;
                    break;
                case 3:
                    red[index] = p;
                    green[index] = q;
                    blue[index] = (byte)val_r;
                    break;
                case 4:
                    red[index] = t;
                    green[index] = p;
                    blue[index] = (byte)val_r;
                    break;
                case 5:
                    red[index] = (byte)val_r;
                    green[index] = p;
                    blue[index] = q;
                    break;
                }
            }
            alpha[index] = (byte)255;
            index++;
        }
    }

    public void setVerticalExaggeration(int e){
        // Takes effect on the next sun-angle render, where it is used as a divisor.
        verticalExaggeration = e;
    }

}
