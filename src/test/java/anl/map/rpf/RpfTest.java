/*
 * Exercises the RPF table of contents and the DTED and CIB backgrounds against small directory
 * trees and entries built in each test. The TOC test lays out marker files in temporary folders
 * and uses the classification field as a probe: parseTOC clears it once it reaches the native
 * reader, and leaves it untouched when no table of contents is found. The background tests give
 * their entries their own getDTEDData or getImage, so that exact pixel and elevation values can be
 * checked. Both background tests construct an RpfTOC before building any entry.
 */
package anl.map.rpf;

import static org.junit.Assert.*;

import anl.graphics.coordinates.GlobalPoint;
import anl.map.coordinates.EqualLatLonCoords;
import anl.map.source.DTEDBackground;
import anl.map.source.RPFBackground;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** RPF and DTED through the native RPFTOC stand-in, which finds no entries, images or elevations. */
public class RpfTest {

    /**
     * One-degree view from lon 10 to 11 and lat 41 down to 40 on a 40 by 40 pixel grid, the same
     * extent each test entry registers through addExtent(41, 10, 40, 11).
     */
    static EqualLatLonCoords view() {
        return new EqualLatLonCoords(0, new GlobalPoint(10, 41), new GlobalPoint(11, 40), new Dimension(40, 40));
    }

    /**
     * Creates a one-byte file at the relative path under dir and makes any missing parent folders;
     * the tests only need the file to exist there.
     */
    static File touch(File dir, String path) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[1]);
        return f;
    }

    @Test
    public void tocIsFoundAtTheTopAndOneLevelDown() throws Exception {
        // Case one: the .toc file sits in a subfolder of the root, so the search has to look one
        // level down.
        File top = Files.createTempDirectory("rpf").toFile();
        touch(top, "rpf/a.toc");
        RpfTOC toc = new RpfTOC();
        toc.setClassification("unset");
        toc.parseTOC(top.getPath());
        assertNull(toc.getClassification());          // reached the native reader, which sends ""
        assertFalse(toc.elements().hasMoreElements());

        // Case two: a cd1/text/onc.dir layout under the root is also taken as a table of contents,
        // which the cleared classification shows.
        File disc = Files.createTempDirectory("discs").toFile();
        touch(disc, "cd1/text/onc.dir");
        toc.setClassification("unset");
        toc.parseTOC(disc.getPath());
        assertNull(toc.getClassification());

        // Case three: a folder holding only an unrelated file yields no table of contents, so the
        // classification set just before survives as "unset".
        File none = Files.createTempDirectory("none").toFile();
        touch(none, "cd1/other.txt");
        toc.setClassification("unset");
        toc.parseTOC(none.getPath());
        assertEquals("unset", toc.getClassification());

        // A K suffix multiplies by a thousand, so 1:50K gives 50000.0; a CADRG entry at 1:1M is
        // named ONC.
        assertEquals(50000.0, toc.rpfScaleAsDouble("1:50K"), 0);
        assertEquals("ONC", toc.getProductName("CADRG", "1:1M"));
    }

    /** A DTED cell whose elevations come from the test; it records what the background asks. */
    static class Cell extends RpfTOCEntry {
        /**
         * Arguments from the background's last getDTEDData call, kept so the test can check them
         * afterwards.
         */
        int interpolation, nullValue;

        /**
         * DTED entry with one CD path and the extent of view(), so the background finds that it
         * covers the whole view.
         */
        Cell() {
            super(DTED, "DTED", "DTED1", "");
            addCDPath("cd", 1);
            addExtent(41, 10, 40, 11);
        }

        /**
         * Fills the row-major buffer with 0, 10, ..., 990 repeating every 100 pixels, then
         * overwrites the first three pixels with the requested null value, an out-of-range -20000
         * and sea level 0.
         */
        public short[] getDTEDData(String type, String[] cdpaths, double top, double left, double bottom,
                double right, int width, int height, int interpolation, int nullValue, boolean debug) {
            this.interpolation = interpolation;
            this.nullValue = nullValue;
            short[] data = new short[width * height];
            for (int i = 0; i < data.length; i++) data[i] = (short) (i % 100 * 10);
            data[0] = (short) nullValue;
            data[1] = -20000;
            data[2] = 0;
            return data;
        }
    }

    @Test
    public void dtedColoursElevationsAndNulls() {
        new RpfTOC();                                      // loads the library
        Cell cell = new Cell();
        // The background is sized to the 40 by 40 view, and resetCoords hands it that view before
        // the image is requested.
        DTEDBackground dted = new DTEDBackground(cell, 40, 40);
        dted.resetCoords(view());
        BufferedImage im = dted.getDTEDImage(view(), 40, 40);
        // The background asked for bilinear interpolation and a null marker of -32767, which Cell
        // then wrote into pixel (0,0).
        assertEquals(RpfTOCEntry.BILINEAR, cell.interpolation);
        assertEquals(-32767, cell.nullValue);
        assertEquals(0, im.getRGB(0, 0) >>> 24);           // null area is transparent
        assertEquals(0xff000000, im.getRGB(1, 0));         // invalid is black
        assertEquals(new Color(125, 125, 255).getRGB(), im.getRGB(2, 0));   // sea level
        // Pixel (19,2) is index 2*40+19 = 99 in the row-major buffer, so Cell gave it 99 % 100 *
        // 10 = 990.
        assertEquals(Integer.valueOf(990), dted.getElevationValue(19, 2));

        // Sun-angle shading renders the same elevations another way; the test only checks that an
        // image comes back.
        dted.setImageType(dted.SUN_ANGLE_SHADING);
        assertNotNull(dted.getDTEDImage(view(), 40, 40));

        // Through the stand-in there is no elevation data, so nothing is drawn.
        DTEDBackground empty = new DTEDBackground(new RpfTOCEntry(RpfTOCEntry.DTED, "DTED", "DTED1", ""), 40, 40);
        // This entry has no getDTEDData override, and the native reader finds no elevations, so
        // there is no image and no value at any point.
        empty.resetCoords(view());
        assertNull(empty.getImage());
        assertNull(empty.getElevationValue(1, 1));
    }

    @Test
    public void cibChartIsBrightenedAndTheStandInDrawsNothing() {
        new RpfTOC();
        // 400 by 400 view of the same one-degree square.
        EqualLatLonCoords big = new EqualLatLonCoords(0, new GlobalPoint(10, 41), new GlobalPoint(11, 40), new Dimension(400, 400));
        // CIB entry that returns a flat grey of 100,100,100 for any request, so the change
        // RPFBackground makes to it can be measured.
        RpfTOCEntry cib = new RpfTOCEntry(RpfTOCEntry.RPF, "CIB", "5M", "") {
            public BufferedImage getImage(anl.graphics.coordinates.Coords c, int width, int height) {
                BufferedImage im = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = im.createGraphics();
                g.setColor(new Color(100, 100, 100));
                g.fillRect(0, 0, width, height);
                g.dispose();
                return im;
            }
        };
        cib.addCDPath("cd", 1);
        cib.addExtent(41, 10, 40, 11);
        RPFBackground rpf = new RPFBackground(cib, 400, 400);
        rpf.visible = true;
        // Retained mode is on for this background before the view is set and painted.
        rpf.setRetained(true);
        rpf.resetCoords(big);
        BufferedImage out = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
        rpf.paint(out.createGraphics());
        // Each channel of the grey rises from 100 to 145 on the way to the canvas, showing that
        // the CIB chart is lightened.
        assertEquals(new Color(145, 145, 145).getRGB(), out.getRGB(20, 20));

        // A CADRG entry with no getImage override reads from the native reader, which returns
        // nothing, so the painted canvas stays fully transparent (0).
        RpfTOCEntry plain = new RpfTOCEntry(RpfTOCEntry.RPF, "CADRG", "1:50K", "TLM");
        plain.addCDPath("cd", 1);
        plain.addExtent(41, 10, 40, 11);
        RPFBackground none = new RPFBackground(plain, 400, 400);
        none.visible = true;
        none.resetCoords(big);
        BufferedImage blank = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
        none.paint(blank.createGraphics());
        assertEquals(0, blank.getRGB(20, 20));
    }
}
