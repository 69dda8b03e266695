/*
 * Holds everything known about one product type at one scale, gathered from one or more
 * table-of-contents reads, and reads map data for it through native code. RpfTOC.parseTOCpath
 * creates each entry and then feeds it through addCDPath, which records the zones found under each
 * CD path, and addExtent, which adds one lat/lon box per product record. Image and elevation
 * requests first order the CD paths so the one whose zone set holds the view's zone comes first,
 * then pass them to the native readers. getImage wraps the returned palette and pixel bytes in an
 * indexed BufferedImage. getClipRects turns the stored extents into screen clip areas for a view.
 */
package anl.map.rpf;

import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;
import anl.map.coordinates.EqualLatLonCoords;
import anl.util.DataLogger;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class RpfTOCEntry {
    /**
     * Passed unchanged to the native image reader as its displayStatus argument; no shown code
     * changes it after construction.
     */
    boolean displayStatus = false;

    /**
     * Bits per pixel asked of the native reader and also used for the IndexColorModel and packed
     * raster, so 8 means one byte per palette index.
     */
    int rpfImageDepth = 8;

    /**
     * Format codes matched against the first value the native TOC reader returns; RpfTOC also
     * accepts 2 (ADRG), which has no constant here.
     */
    public static final int RPF = 1;
    public static final int DTED = 3;

    public int productFormat;
    public String productType;

    /**
     * Scale key such as "1:50K", used both as the lookup key in RpfTOC and as the scale handed to
     * the native image reader.
     */
    public String rpfScale;

    //this is the product as its actually called
    //e.g.  TPC, TLM, MIM, JNC, JOGA, ONC, etc.
    public String productName;

    //this is the scale (RPF) or resolution (DTED)
    public Integer resolution;

    /**
     * Interpolation codes passed straight to the native readers; the field below defaults to
     * BILINEAR.
     */
    public static final int NEARNEIGH = 1;
    public static final int BILINEAR = 2;
    public static final int CUBIC = 3;
    public static final int FRACTAL = 4;

    int interpolationType = BILINEAR;

    /**
     * Maps each CD path to a sorted set of Integer zone numbers; being a TreeMap, its keys iterate
     * in ascending string order, which both getCDPaths methods depend on.
     */
    Map cdPaths = Collections.synchronizedMap(new TreeMap());

    //Coords classes for the product.  One for each extent.
    ArrayList coords = new ArrayList();

    /**
     * resolution is not set here; RpfTOC.parseTOCpath assigns it afterwards and assigns null when
     * the scale is not in its resolution table.
     */
    RpfTOCEntry(int format, String pType, String scale, String pName) {
        productFormat = format;
        productType = pType;
        productName = pName;
        rpfScale = scale;
    }

    /**
     * Creates the zone set the first time a path is seen and reuses it afterwards, so repeated
     * zones collapse: adding ("D:", 2), ("D:", 5), ("D:", 2) leaves D: -> {2, 5}.
     */
    void addCDPath(String path, int izone) {
        SortedSet s;

        if (!cdPaths.containsKey(path)) {
            s = Collections.synchronizedSortedSet(new TreeSet());
            cdPaths.put(path, s);
        } else {
            s = (SortedSet) cdPaths.get(path);
        }

        s.add(new Integer(izone));

    }

    /**
     * Every call appends a new extent, even for a box already present; GlobalPoint x holds
     * longitude and y latitude, which is how getClipRects and toString read them back.
     */
    void addExtent(double top, double left, double bottom, double right) {
        coords.add(new EqualLatLonCoords(0.0, new GlobalPoint(left, top), new GlobalPoint(right, bottom), new Dimension(1, 1)));
    }

    /**
     * Returns every CD path in descending string order, e.g. keys "A", "B", "C" give ["C", "B",
     * "A"].
     */
    public String[] getCDPaths() {
        //for each CD path, add it along with the largest zone number for that CD.
        Map m = Collections.synchronizedMap(new TreeMap());
        Iterator ii = cdPaths.keySet().iterator();
        while (ii.hasNext()) {
            String key = (String) ii.next();
            SortedSet s = (SortedSet) cdPaths.get(key);

            //add this to the map
            m.put(key, s.last());
        }

        //now create array of cdpaths in reverse path order
        String[] cdpaths = new String[m.keySet().size()];
        // Filling from the last slot backwards while iterating the ascending keys is what reverses
        // the order.
        int i = m.keySet().size() - 1;
        Iterator ii2 = m.keySet().iterator();
        while (ii2.hasNext()) {
            cdpaths[i] = (String) ii2.next();
            i--;
        }

        return cdpaths;
    }

    /**
     * Returns the paths in ascending order, except that the first path whose zone set holds the
     * native-computed zone is moved to the front; with A{1,2}, B{3} and zone 3 the result is [B,
     * A], and with zone 7 it stays [A, B].
     */
    public String[] getCDPaths(float topLat, float bottomLat) {
        //get the zone for the view port's latitude range,
        //so the CD holding it can be tried first
        Integer zone = new Integer(rpfZoneCompute(topLat, bottomLat));

        //find a cd path that contains this zone
        String firstKey = null;
        Iterator ii = cdPaths.keySet().iterator();
        while (ii.hasNext()) {
            String key = (String) ii.next();
            SortedSet s = (SortedSet) cdPaths.get(key);
            if (s.contains(zone)) {
                firstKey = key;
                break;
            }
        }


        //we want to make that the first element, but if there isn't
        //one with that zone, just leave it in its default.
        String[] cdpaths = new String[cdPaths.keySet().size()];
        int i;
        if (firstKey != null) {
            cdpaths[0] = firstKey;
            i = 1;
        } else {
            i = 0;
        }


        Iterator ii2 = cdPaths.keySet().iterator();
        while (ii2.hasNext()) {
            String key = (String) ii2.next();
            // When no path matched, firstKey is null, equals returns false for every key, and all
            // keys are copied starting at slot 0.
            if (!key.equals(firstKey)) cdpaths[i++] = key;
        }

        return cdpaths;
    }

    /**
     * Pads the view by 20 pixels on every side, intersects that padded lat/lon box with each
     * stored extent, and unions the overlaps, converted back to screen rectangles, into one Area;
     * with no extents the Area is empty.
     */
    public Area getClipRects(Coords c) {
        int clipBuffer = 20;

        //compute the clip areas pertaining to this view port
        Area clipRects = new Area();
        ArrayList rects = new ArrayList();

        Dimension ext = c.getLocalSize();
        Rectangle wholeRect
                = new Rectangle(new Point(0 - clipBuffer, 0 - clipBuffer),
                new Dimension(ext.width + 2 * clipBuffer, ext.height + 2 * clipBuffer));

        //we need to find the intersection between llScreenRect and llCRect (the map coords of this view port)
        //llScreenRect will be true for the entire view port area (screen)
        //llCRect will be true for all area for this rpf data.
        GlobalPoint topLeft = c.getTop();
        GlobalPoint bottomRight = c.getBottom();

        // Converts the 20-pixel pad into degrees using the view's latitude span per pixel; a view
        // from 40 to 30 degrees over 500 pixels gives 10 / 500 * 20 = 0.4, and the same delta is
        // applied to longitude.
        double delta = (topLeft.y - bottomRight.y) / (double) ext.height * (double) clipBuffer;

        // The rectangle's x and width hold latitude and its y and height hold longitude; each
        // extent rectangle below uses the same layout so intersects and createIntersection compare
        // like with like.
        Rectangle2D.Double llScreenRect = new Rectangle2D.Double(bottomRight.y - delta, topLeft.x - delta,
                topLeft.y - bottomRight.y + 2.0 * delta, bottomRight.x - topLeft.x + 2.0 * delta);

        for (int i = 0; i < coords.size(); i++) {
            EqualLatLonCoords c2 = (EqualLatLonCoords) coords.get(i);
            topLeft = c2.getTop();
            bottomRight = c2.getBottom();
            Rectangle2D.Double llCRect = new Rectangle2D.Double(bottomRight.y, topLeft.x, topLeft.y - bottomRight.y, bottomRight.x - topLeft.x);

            if (llScreenRect.intersects(llCRect)) {
                // The intersection's corners are mapped to local coordinates as (west lon, north
                // lat) for p1 and (east lon, south lat) for p2.
                Rectangle2D.Double llClipRect = (Rectangle2D.Double) llScreenRect.createIntersection(llCRect);

                //now we need to convert this back to screen coordinates, to get the clipping rectangle.
                Point2D p1 = c.toLocal(llClipRect.y, llClipRect.x + llClipRect.getWidth());
                Point2D p2 = c.toLocal(llClipRect.y + llClipRect.getHeight(), llClipRect.x);

                // One pixel is added to each side length so that, after truncation to int, the
                // rectangle still covers both edge pixels.
                Rectangle cRect = new Rectangle(new Point((int) p1.getX(), (int) p1.getY()),
                        new Dimension(((int) (p2.getX() - p1.getX())) + 1, ((int) (p2.getY() - p1.getY())) + 1)
                );

                // Adding to an Area merges overlapping extent rectangles into one region.
                clipRects.add(new Area(cRect));
            }
        }

        return clipRects;
    }

    public ArrayList getCoords() {
        return coords;
    }

    /**
     * Orders the CD paths by the requested latitude range, then calls the native reader with this
     * entry's product type and interpolation setting, with debugging off.
     */
    public short[] getDTEDData(double top, double left, double bottom, double right, int width, int height, int nullValue) {
        String[] cdpaths = getCDPaths((float) top, (float) bottom);
        return getDTEDData(productType, cdpaths, top, left, bottom, right, width, height,
                interpolationType, nullValue, false);
    }

    public synchronized native short[] getDTEDData(String type, String[] cdpaths,
                                                   double top, double left,
                                                   double bottom, double right,
                                                   int width, int height,
                                                   int interpolation,
                                                   int nullValue,
                                                   boolean debug);

    /**
     * Returns null for DTED entries, when the native reader returns null, or when the reported
     * image type is anything other than 0, since only that case builds an image.
     */
    public BufferedImage getImage(Coords c, int width, int height) {
        if (productFormat == DTED) return null;

        BufferedImage timage = null;
        IndexColorModel cm = null;

        // The view's top and bottom latitudes decide which CD path is tried first.
        String[] cdpaths = getCDPaths((float) c.getTop().y, (float) c.getBottom().y);
        Object[] objs = getRPFImage(productType, rpfScale, cdpaths, c.getTop().y, c.getTop().x, c.getBottom().y, c.getBottom().x, width, height,
                rpfImageDepth, interpolationType, displayStatus);
        if (objs == null) return null;

        long[] paletteData = (long[]) objs[0];
        byte[] imageData = (byte[]) objs[1];

        int numColors, imageType, imageDataSize, imageDepth;
        numColors = (int) paletteData[0];
        imageType = (int) paletteData[1];
        imageDataSize = (int) paletteData[2];
        imageDepth = (int) paletteData[3];

        switch (imageType) {
            case 0:

                byte[] r = new byte[numColors];
                byte[] g = new byte[numColors];
                byte[] b = new byte[numColors];

                // Index 4 skips the four header values; each colour then takes three consecutive
                // longs.
                int j = 4;
                for (int i = 0; i < numColors; i++, j += 3) {
                    // Each palette value is divided by 256 and truncated to a byte, e.g. 51200
                    // becomes 200.
                    r[i] = (byte) (int) (paletteData[j] / 256.0);
                    g[i] = (byte) (int) (paletteData[j + 1] / 256.0);
                    b[i] = (byte) (int) (paletteData[j + 2] / 256.0);
                }

                // The index size comes from rpfImageDepth, not from the depth the native reader
                // reported.
                cm = new IndexColorModel(rpfImageDepth, numColors, r, g, b);


                // With 8 bits per pixel the packed raster stores one pixel per byte, so imageData
                // must hold at least width * height bytes.
                DataBuffer db = new DataBufferByte(imageData, imageDataSize);
                WritableRaster raster =
                        Raster.createPackedRaster(db, width, height, rpfImageDepth, null);
                timage =
                        new BufferedImage(cm, raster, false, null);

                break;
        }

        return timage;
    }

    public int getInterpolationType() {
        return interpolationType;
    }

    public int getProductFormat() {
        return productFormat;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductType() {
        return productType;
    }

    public int getResolution() {
        // Unboxes the stored Integer, so this throws NullPointerException when resolution was left
        // null.
        return resolution.intValue();
    }

    //returns null if can't get image
    //otherwise, returns Object[]
    //   (long[])paletteData => numColors, imageType, imageDataSize, imageDepth,
    //                          then the color map as rgb triples.
    //   (byte[])imageData   => image data, one byte for each pixel, uses above color map.
    private synchronized native Object[] getRPFImage
            (String productType, String rpfScale, String[] cdpaths, double top, double left,
             double bottom, double right, int width, int height, int depth, int interpolation,
             boolean displayStatus);

    public boolean isDisplayStatus() {
        return displayStatus;
    }

    /**
     * Returns the zone number for a latitude range; getCDPaths(float, float) looks for it in each
     * path's zone set.
     */
    private synchronized native int rpfZoneCompute(float topLat, float bottomLat);

    public void setInterpolationType(int newInterpolationType) {
        interpolationType = newInterpolationType;
    }

    @Override
    public String toString() {
        // Lists paths in the descending order from getCDPaths(), each with its zones in ascending
        // order, then every extent with its index.
        String value = "Product: " + productType + " Scale: " + rpfScale + "\n";
        value += cdPaths.size() + " CD Paths:\n";

        String[] cdpaths = getCDPaths();

        for (int ii = 0; ii < cdpaths.length; ii++) {
            value += "\t" + cdpaths[ii] + " zones=";
            Iterator iii = ((SortedSet) cdPaths.get(cdpaths[ii])).iterator();
            while (iii.hasNext()) {
                value += iii.next() + " ";
            }
            value += "\n";

        }
        for (int i = 0; i < coords.size(); i++) {

            EqualLatLonCoords c = (EqualLatLonCoords) coords.get(i);
            value += "Extent: " + i + " = "
                    + c.getTop().y + " to " + c.getBottom().y + " lat."
                    + c.getTop().x + " to " + c.getBottom().x + " lon.\n";
        }

        return value;
    }

    /**
     * Writes an 8-bit Sun raster file: eight header ints (magic, width, height, depth, data
     * length, type 1, colour map type 1, map length 768), three 256-entry colour planes, then the
     * pixel rows; any other depth returns without writing.
     */
    public void writeSunRasterFile(String filename, Coords c, int width, int height,
                                   int numColors, int imageDepth, byte[] r, byte[] g, byte[] b,
                                   byte[] imageData) {
        if (imageDepth != 8) return;

        DataLogger.logln("Size: " + width + "x" + height);
        DataLogger.logln("Extent: " + c.getBottom().y + " to " +
                c.getTop().y + " lat." + c.getTop().x + " to " +
                c.getBottom().x + " lon.\n");
        DataLogger.logln(c.getBottom().y + " " + c.getTop().y + " " + c.getTop().x + " " +
                c.getBottom().x + "\n" + width + " " + height + " ");


        //open the file for writing the image to disk
        DataOutputStream f = null;
        //number of bytes for sun raster image must be a multiple of 4.
        int ras_width = width;
        // Pads the row width, e.g. 5 becomes 6 then 8, 6 becomes 8, and 8 stays 8.
        ras_width += ras_width % 2;
        ras_width += ras_width % 4;

        try {
            f = new DataOutputStream(new FileOutputStream(filename));
            f.writeInt(0x59a66a95); // 4 bytes as magic marker
            f.writeInt(ras_width); // 4 bytes for width
            f.writeInt(height);    // 4 bytes for height
            f.writeInt(imageDepth);
            f.writeInt(ras_width * height);
            f.writeInt(1);
            f.writeInt(1);
            f.writeInt(3 * 256);


            // Each plane writes numColors entries and then zero-fills up to 256, so numColors must
            // not exceed 256 or the length of r, g and b.
            f.write(r, 0, numColors);
            for (int i = numColors; i < 256; i++) f.write(0);
            f.write(g, 0, numColors);
            for (int i = numColors; i < 256; i++) f.write(0);
            f.write(b, 0, numColors);
            for (int i = numColors; i < 256; i++) f.write(0);

            for (int i = 0; i < height; i++) {
                // Source rows are unpadded, so row i starts at i * width; only the file rows are
                // padded with zeros.
                f.write(imageData, i * width, width);
                for (int j = width; j < ras_width; j++) {
                    f.write(0);
                }
            }
        } catch (Exception e) {
            // Any failure, including out-of-range colour or pixel arrays, is logged and rethrown
            // unchecked; the finally block still closes the stream and ignores errors from
            // closing.
            DataLogger.logln("Could not write raster file " + filename + ": " + e);
            throw new RuntimeException("Could not write raster file " + filename, e);
        } finally {
            try {
                if (f != null) f.close();
            } catch (Exception e2) {
            }
        }
    }


}
