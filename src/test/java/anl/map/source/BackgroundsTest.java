/*
 * Builds tiny map data sets on disk and checks what the map backgrounds paint and report for them.
 * Vpf assembles little-endian binary tables in memory. wvsTree uses it to lay out a one-tile World
 * Vector Shoreline tree and points Resolution at that tree, and harbour writes a PNG with a .geo
 * header beside it. The tests set visible, give each background a view through resetCoords, paint
 * into an ARGB image, and then read pixels and showInformation at known points. Because the
 * Resolution directory is global, each shoreline test rebuilds its tree first; tests that set
 * system properties clear them in finally blocks.
 */
package anl.map.source;

import static org.junit.Assert.*;

import anl.graphics.coordinates.GlobalPoint;
import anl.map.coordinates.EqualLatLonCoords;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import javax.imageio.ImageIO;

import org.junit.Test;

public class BackgroundsTest {

    /** Little-endian VPF table writer: a header, then records. */
    static class Vpf {
        /**
         * Bytes accumulate here until save; the JNLP test also reads them directly to fill its jar
         * entries.
         */
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        /**
         * Every table starts with the header's length as a four-byte integer, followed by the
         * header text.
         */
        Vpf(String header) {
            i(header.length());
            s(header);
        }

        /**
         * Writes v low byte first; ByteArrayOutputStream.write keeps only the low eight bits of
         * each shift, so 13 becomes the bytes 0D 00 00 00.
         */
        Vpf i(int v) {
            out.write(v); out.write(v >> 8); out.write(v >> 16); out.write(v >> 24);
            return this;
        }

        /**
         * A float is stored as its IEEE bit pattern through i, so it is little-endian as well.
         */
        Vpf f(float v) { return i(Float.floatToIntBits(v)); }

        /**
         * The count passed is the char length, so this writes the full text only when each char
         * encodes to one byte, as with the ASCII used here.
         */
        Vpf s(String v) { out.write(v.getBytes(), 0, v.length()); return this; }

        Vpf b(int v) { out.write(v); return this; }

        /**
         * Creates dir if it is missing and writes the table under name, replacing any earlier
         * file.
         */
        void save(File dir, String name) throws Exception {
            dir.mkdirs();
            Files.write(new File(dir, name).toPath(), out.toByteArray());
        }
    }

    /**
     * A one-tile World Vector Shoreline at level 1 (30 degree tiles): tile n\g\aa, lon 0..30,
     * lat 0..30, holds one land face, the square 5..25, coded "US".
     */
    public static File wvsTree(boolean withCountryCodes) throws Exception {
        File root = Files.createTempDirectory("wvs").toFile();
        // Level folder for the shoreline product; its coc subfolder holds the coverage tables.
        File level = new File(root, "wvsplus/wvsplus/wvs120m");
        File coc = new File(level, "coc");
        Vpf tileref = new Vpf("L;Tiles;-;ID=I,1,P,Row,-,-,:FAC_ID=I,1,N,Face,-,-,:TILE_NAME=T,6,N,Name,-,-,:;");
        // Six tiles are listed, and only the third, n\g\aa, is given data, which is why
        // getTileId(0, 0) is 3 in the test.
        String[] names = {"a\\a\\aa", "b\\a\\aa", "n\\g\\aa", "n\\h\\aa", "p\\g\\aa", "p\\h\\aa"};
        // Each row holds an ID, a face ID and a six-character name.
        for (int k = 0; k < names.length; k++) tileref.i(k + 1).i(k + 1).s(names[k]);
        tileref.save(new File(level, "tileref"), "tileref.aft");
        // One area feature, row 1, with the code US.
        new Vpf("L;Areas;-;").i(1).i(1).s("LAND ").s("US").b(0).b(0).save(coc, "cocarea.aft");
        // When this is skipped there is no char.vdt and so no country descriptions, the case the
        // second shoreline test covers.
        if (withCountryCodes)
            new Vpf("L;Codes;-;").i(1).s("cocarea.aft ").s("COUNTRY_CODE    ").s("US   ").i(13).s("United States")
                .save(coc, "char.vdt");
        // Tile tables go in coc/n/g/aa, with names ending in a dot.
        File tile = new File(coc, "n/g/aa");
        new Vpf("L;Nodes;-;").i(1).i(1).f(5).f(5).save(tile, "cnd.");
        float[][] square = {{5, 5}, {25, 5}, {25, 25}, {5, 25}, {5, 5}};
        // One edge whose coordinate list is the closed square: five points, the last repeating the
        // first.
        Vpf edg = new Vpf("L;Edges;-;").i(1).i(1).i(1)
            .b(0x40).b(1).b(0x40).b(0).b(0x40).b(1).b(0x40).b(1).i(square.length);
        for (float[] p : square) edg.f(p[0]).f(p[1]);
        edg.i(0).save(tile, "edg.");
        // Ring 1 and face 1 each refer back to id 1, which links face to ring to edge.
        new Vpf("L;Rings;-;").i(1).i(1).i(1).save(tile, "rng.");
        new Vpf("L;Faces;-;").i(1).i(1).i(1).save(tile, "fac.");
        // Global setting: backgrounds built afterwards read from this tree until another call
        // replaces it.
        Resolution.setOverallDirectory(root.getPath());
        return root;
    }

    /**
     * Whole-world view at two pixels per degree (720 pixels over 360 degrees), so 20E 20N lands at
     * x = (20+180)*2 = 400 and y = (84-20)*2 = 128.
     */
    static EqualLatLonCoords world() {
        return new EqualLatLonCoords(0, new GlobalPoint(-180, 84), new GlobalPoint(180, -84), new Dimension(721, 337));
    }

    @Test
    public void worldVectorShoreline() throws Exception {
        wvsTree(true);
        WVSBackground wvs = new WVSBackground(721, 337);
        wvs.visible = true;
        wvs.resetCoords(world());
        Point inside = new Point(400, 128);            // 20E 20N
        assertNull(wvs.showInformation(inside));      // nothing read before the first paint
        BufferedImage im = new BufferedImage(721, 337, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = im.createGraphics();
        g.setClip(0, 0, 721, 337);
        wvs.paint(g);
        // featureTable maps a country code to its Feature, whose colour is the fill used for that
        // land face.
        Color land = ((Feature) wvs.featureTable.get("US")).getColor();
        assertEquals(land.getRGB(), im.getRGB(inside.x, inside.y));
        assertEquals(0, im.getRGB(200, 100));          // no data there
        assertEquals("United States", wvs.showInformation(inside));
        assertNull(wvs.showInformation(new Point(200, 100)));
        // All six tile names from tileref are loaded, and tile (0,0) at this level resolves to id
        // 3.
        assertEquals(6, wvs.tileLists[0].tileNames.length);
        assertEquals(3, wvs.tileLists[0].getTileId(0, 0));
    }

    @Test
    public void shorelineWithoutCountryCodesStillPaints() throws Exception {
        wvsTree(false);
        // PREFS_DIR points at an empty temp folder, so the test can see that painting wrote no
        // colour file there.
        File prefs = Files.createTempDirectory("prefs").toFile();
        System.setProperty("PREFS_DIR", prefs.getPath());
        try {
            WVSBackground wvs = new WVSBackground(721, 337);
            wvs.visible = true;
            wvs.resetCoords(world());
            BufferedImage im = new BufferedImage(721, 337, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = im.createGraphics();
            g.setClip(0, 0, 721, 337);
            wvs.paint(g);
            assertEquals(Color.white.getRGB(), im.getRGB(400, 128));   // uncoded land is white
            assertFalse(new File(prefs, "wvsColors.txt").exists());
        } finally {
            System.clearProperty("PREFS_DIR");
        }
    }

    /** A picture of lon 10..11, lat 40..41, red in its north half and blue in its south half. */
    public static File harbour(File dir) throws Exception {
        // 100 by 100 picture with rows 0 to 49 red and rows 50 to 99 blue; with lat 41 at the top,
        // the north half is red.
        BufferedImage pic = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D pg = pic.createGraphics();
        pg.setColor(Color.red);
        pg.fillRect(0, 0, 100, 50);
        pg.setColor(Color.blue);
        pg.fillRect(0, 50, 100, 50);
        File map = new File(dir, "harbour.png");
        ImageIO.write(pic, "png", map);
        EqualLatLonCoords area = new EqualLatLonCoords(0, new GlobalPoint(10, 41), new GlobalPoint(11, 40), new Dimension(1, 1));
        // The header is written beside the image with .geo appended, the name the test later
        // passes to MapFileBackground.
        MapFileBackground.writeHeader(map.getPath() + ".geo", area);
        return map;
    }

    @Test
    public void georeferencedPicture() throws Exception {
        File map = harbour(Files.createTempDirectory("maps").toFile());

        MapFileBackground back = new MapFileBackground(map.getPath(), map.getPath() + ".geo", 400, 400);
        back.visible = true;
        // The view shows the picture's degree square and half a degree around it.
        EqualLatLonCoords view = new EqualLatLonCoords(0, new GlobalPoint(9.5, 41.5), new GlobalPoint(11.5, 39.5), new Dimension(400, 400));
        back.resetCoords(view);
        assertFalse(back.drawOutlineOnly());
        BufferedImage im = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = im.createGraphics();
        g.setClip(0, 0, 400, 400);
        back.paint(g);
        // Centres of the picture's north and south halves in view pixels: at 200 px per degree,
        // 10.5E 40.75N is (200,150) and 10.5E 40.25N is (200,250).
        Point2D north = view.toLocal(10.5, 40.75);
        Point2D south = view.toLocal(10.5, 40.25);
        assertEquals(Color.red.getRGB(), im.getRGB((int) north.getX(), (int) north.getY()));
        assertEquals(Color.blue.getRGB(), im.getRGB((int) south.getX(), (int) south.getY()));
        // (20,20) is 9.6E 41.4N, outside the picture, so nothing is drawn there and
        // showInformation has nothing to report.
        assertEquals(0, im.getRGB(20, 20));
        // Inside the picture, showInformation reports the file name without its extension.
        assertEquals("harbour", back.showInformation(new Point((int) north.getX(), (int) north.getY())));
        assertNull(back.showInformation(new Point(20, 20)));

        // Zoomed far out, only the outline is drawn.
        back.resetCoords(world());
        assertTrue(back.drawOutlineOnly());
    }

    @Test
    public void retainedShorelineIsRedrawnCleanAfterAPan() throws Exception {
        wvsTree(true);
        // In retained mode the drawn image is kept between paints; the test checks that after
        // resetCoords moves the view, the old pixels do not show through.
        WVSBackground wvs = new WVSBackground(241, 241);
        wvs.visible = true;
        wvs.setRetained(true);
        wvs.resetCoords(new EqualLatLonCoords(0, new GlobalPoint(-60, 60), new GlobalPoint(60, -60), new Dimension(241, 241)));
        Point land = new Point(150, 90);              // 15E 15N
        BufferedImage im = new BufferedImage(241, 241, BufferedImage.TYPE_INT_ARGB);
        wvs.paint(im.createGraphics());
        assertTrue(im.getRGB(land.x, land.y) != 0);
        // Panned 40 degrees east at the same size, that pixel shows 55E, where there is no land.
        wvs.resetCoords(new EqualLatLonCoords(0, new GlobalPoint(-20, 60), new GlobalPoint(100, -60), new Dimension(241, 241)));
        im = new BufferedImage(241, 241, BufferedImage.TYPE_INT_ARGB);
        wvs.paint(im.createGraphics());
        assertEquals(0, im.getRGB(land.x, land.y));
    }

    @Test
    public void countryCodeWithAnEmptyDescriptionIsRead() throws Exception {
        File dir = Files.createTempDirectory("coc").toFile();
        // The description length is 0, so the record ends right after the code; readCountryCodes
        // still returns it, with an empty description.
        new Vpf("L;Codes;-;").i(1).s("cocarea.aft ").s("COUNTRY_CODE    ").s("US   ").i(0).save(dir, "char.vdt");
        Feature[] codes = Feature.readCountryCodes(dir.getPath() + "/");
        assertEquals(1, codes.length);
        assertEquals("", codes[0].description);
    }

    @Test
    public void underJnlpTheTileFilesAreReadFromTheResourcesJar() throws Exception {
        // The tile tables are packed into a jar under wvs/n/g/aa/; with JNLP set, each read method
        // is given that path and finds the tables in the jar named by LOG_RESOURCE_JAR_LOCATION.
        File jar = File.createTempFile("resources", ".jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            // A node at (5,6), one single-point edge, and a ring and a face, each with id 1.
            Vpf[] files = {new Vpf("L;Nodes;-;").i(1).i(1).f(5).f(6),
                new Vpf("L;Edges;-;").i(1).i(1).i(1).b(0).b(0).b(0).b(0).i(1).f(5).f(6).i(0),
                new Vpf("L;Rings;-;").i(1).i(1).i(1), new Vpf("L;Faces;-;").i(1).i(1).i(1)};
            String[] names = {"cnd", "edg", "rng", "fac"};
            for (int k = 0; k < files.length; k++) {
                out.putNextEntry(new JarEntry("wvs/n/g/aa/" + names[k]));
                out.write(files[k].out.toByteArray());
            }
        }
        System.setProperty("JNLP", "true");
        System.setProperty("LOG_RESOURCE_JAR_LOCATION", jar.getPath());
        try {
            // The node's y is 6, the second float written.
            assertEquals(6f, Node.readNodes("wvs/n/g/aa/")[0].y, 0f);
            assertEquals(5.0, Edge.readEdges("wvs/n/g/aa/")[0].coordinateX[0], 0.0);
            assertEquals(1, Ring.readRings("wvs/n/g/aa/")[0].edgeId);
            assertEquals(1, Face.readFaces("wvs/n/g/aa/")[0].ringId);
        } finally {
            System.clearProperty("JNLP");
            System.clearProperty("LOG_RESOURCE_JAR_LOCATION");
        }
    }
}
