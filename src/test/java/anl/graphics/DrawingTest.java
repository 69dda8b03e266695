/*
 * Exercises the anl.graphics drawing objects by painting them into white 101 by 101 images and
 * reading back single pixels. Every object takes its pixel places from Coords through resetCoords
 * or setCoords before it paints or hit-tests, so that call comes first in each test. The mapping
 * used puts one global unit on one pixel, so an expected pixel equals its global coordinate. The
 * tests cover plain and highlighted painting, hit tests and z-order in DrawObjectList, groups,
 * icons read from a temporary PNG, and the layered painting and selection of MultipleImageCanvas.
 */
package anl.graphics;

import static org.junit.Assert.*;

import anl.graphics.background.Background;
import anl.graphics.background.MultipleImageCanvas;
import anl.graphics.background.Overlay;
import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;
import anl.graphics.draw.*;
import anl.graphics.image.DrawIcon;
import anl.graphics.image.DrawScaledIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import org.junit.Test;

/** The anl.graphics drawing job: shapes and icons drawn into a BufferedImage through Coords. */
public class DrawingTest {

    /** Global 0..100 on a 101 pixel square: one unit a pixel. */
    static Coords coords() {
        return new Coords(new GlobalPoint(0, 0), new GlobalPoint(100, 100), new Dimension(101, 101));
    }

    static BufferedImage image() {
        BufferedImage im = new BufferedImage(101, 101, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        // A white ground sets apart every untouched pixel from the colours the tests look for.
        g.setColor(Color.white);
        g.fillRect(0, 0, 101, 101);
        g.setClip(0, 0, 101, 101);
        g.dispose();
        return im;
    }

    static Graphics2D graphics(BufferedImage im) {
        Graphics2D g = im.createGraphics();
        // Clips to the whole image; a later test checks that painting also works on a graphics
        // with no clip.
        g.setClip(0, 0, im.getWidth(), im.getHeight());
        return g;
    }

    static File iconFile() throws Exception {
        BufferedImage icon = new BufferedImage(9, 9, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = icon.createGraphics();
        g.setColor(Color.black);
        g.fillRect(2, 2, 5, 5);           // the rest stays transparent
        g.dispose();
        // The file is deleted when the JVM exits; the icons load it by its path.
        File f = File.createTempFile("icon", ".png");
        f.deleteOnExit();
        ImageIO.write(icon, "png", f);
        return f;
    }

    @Test
    public void shapesDrawAtTheirMappedPlaces() {
        DrawObjectList list = new DrawObjectList();
        list.add(new DrawRectangle(20, 20, 10, 10, Color.black, Color.red));    // centre, half size
        list.add(new DrawCircle(60, 20, 20, 20, Color.black, Color.green));
        list.add(new DrawLine(0, 80, 100, 80, Color.blue));
        list.add(new DrawPolygon(new double[] {60, 90, 90}, new double[] {50, 50, 75}, 3, Color.black, Color.magenta));
        list.add(new DrawPolyline(new double[] {5, 5, 40}, new double[] {40, 70, 70}, 3, Color.orange));
        DrawText text = new DrawText("Hi", 50, 95, Color.black, "SansSerif", Font.BOLD, 12);
        list.add(text);
        list.resetCoords(coords());
        BufferedImage im = image();
        list.paint(graphics(im));

        assertEquals(Color.red.getRGB(), im.getRGB(20, 20));
        // The point 70,30 lies about 14 units from the circle's centre at 60,20, inside its
        // 20-unit half size.
        assertEquals(Color.green.getRGB(), im.getRGB(70, 30));
        assertEquals(Color.blue.getRGB(), im.getRGB(50, 80));
        // At x = 85 the triangle's sloped edge is near y = 70.8, so 85,55 lies between the top
        // edge at 50 and that slope.
        assertEquals(Color.magenta.getRGB(), im.getRGB(85, 55));
        // The point 5,55 lies on the polyline's first segment, which runs from 5,40 to 5,70.
        assertEquals(Color.orange.getRGB(), im.getRGB(5, 55));
        // No shape reaches 40,45: the rectangle ends at 30, and the circle's centre is about 32
        // units away.
        assertEquals(Color.white.getRGB(), im.getRGB(40, 45));
        Rectangle2D box = text.getBoundingBox();
        boolean inked = false;
        // Glyph shapes depend on the font, so the test looks for any black pixel inside the text's
        // box instead of reading a fixed pixel.
        for (int x = (int) box.getX(); x < box.getMaxX(); x++)
            for (int y = (int) box.getY(); y < box.getMaxY(); y++)
                inked |= im.getRGB(x, y) == Color.black.getRGB();
        assertTrue(inked);

        // Highlight paints everything in the one colour.
        BufferedImage high = image();
        // With a highlight colour, fills and lines alike come out cyan.
        list.paint(graphics(high), Color.cyan);
        assertEquals(Color.cyan.getRGB(), high.getRGB(20, 20));
        assertEquals(Color.cyan.getRGB(), high.getRGB(50, 80));
    }

    @Test
    public void hitTestBoxSelectAndZOrder() {
        DrawObjectList list = new DrawObjectList();
        DrawRectangle big = new DrawRectangle(50, 50, 40, 40, Color.black, Color.red);
        DrawRectangle small = new DrawRectangle(50, 50, 5, 5, Color.black, Color.blue);
        DrawRectangle apart = new DrawRectangle(90, 90, 5, 5, Color.black, Color.green);
        list.add(small);
        list.add(big);
        list.add(apart);
        list.resetCoords(coords());

        // Both rectangles cover 50,50, and contains returns the topmost, which is the one added
        // later.
        assertSame(big, list.contains(50, 50));            // last added is on top
        list.sortBySize();                                  // largest first, painted under
        // After sorting, the small rectangle comes last and so is on top.
        assertSame(small, list.contains(new Point(50, 50)));
        // The collecting form returns every hit; apart spans only 85 to 95, so it misses 50,50.
        assertEquals(2, list.contains(50, 50, new DrawObjectList()).size());
        assertNull(list.contains(2, 2));

        // The box covers 30 to 100. The small and apart rectangles fall wholly inside it, but big
        // spans 10 to 90 and sticks out, so within leaves it out.
        DrawObjectList inBox = list.within(new Rectangle2D.Double(30, 30, 70, 70), new DrawObjectList());
        assertTrue(inBox.contains(small) && inBox.contains(apart) && !inBox.contains(big));

        BufferedImage im = image();
        list.paint(graphics(im));
        // Painted in the sorted order, small covers big at the centre, while big's red still shows
        // at 30,30 outside small.
        assertEquals(Color.blue.getRGB(), im.getRGB(50, 50));
        assertEquals(Color.red.getRGB(), im.getRGB(30, 30));

        // A move in local pixels is carried back to the global position.
        small.move(coords(), 10, 0);
        // Moving 10 pixels at one unit a pixel takes x from 50 to 60.
        assertEquals(60, small.getPosition().x, 1e-9);
    }

    @Test
    public void listPaintsWithoutAClipAndRemovesOnlyItsOwn() {
        DrawObjectList list = new DrawObjectList();
        list.add(new DrawRectangle(20, 20, 10, 10, Color.black, Color.red));
        list.resetCoords(coords());
        BufferedImage im = image();
        list.paint(im.createGraphics());                   // an offscreen graphics has no clip
        assertEquals(Color.red.getRGB(), im.getRGB(20, 20));
        // A new rectangle with the same values is not the one in the list, so nothing is removed.
        assertFalse(list.removeElement(new DrawRectangle(20, 20, 10, 10, Color.black, Color.red)));
        assertEquals(1, list.size());
    }

    @Test
    public void groupContainsAndPaintsItsParts() {
        DrawGroup group = new DrawGroup();
        // A null border colour leaves only the fill.
        group.addElement(new DrawRectangle(20, 20, 5, 5, null, Color.red));
        group.addElement(new DrawRectangle(40, 20, 5, 5, null, Color.blue));
        group.resetCoords(coords());
        // The group counts as containing a point that lies inside any one of its parts, here the
        // second rectangle's centre.
        assertTrue(group.contains(40, 20));
        BufferedImage im = image();
        group.paint(graphics(im));
        assertEquals(Color.blue.getRGB(), im.getRGB(40, 20));
    }

    @Test
    public void iconsDrawAndHighlight() throws Exception {
        File f = iconFile();
        DrawIcon icon = new DrawIcon(50, 50, Color.black, f.getPath());
        icon.resetCoords(coords());
        assertTrue(icon.contains(50, 50));
        BufferedImage im = image();
        icon.paint(graphics(im));
        // Centred on 50,50, the 9-pixel icon covers 46 to 54, so 50 falls in the black square at
        // icon pixels 2 to 6 and 47 falls on icon pixel 1.
        assertEquals(Color.black.getRGB(), im.getRGB(50, 50));
        assertEquals(Color.white.getRGB(), im.getRGB(47, 47));   // transparent corner

        BufferedImage high = image();
        // The highlight recolours only opaque icon pixels; transparent ones still show the ground.
        icon.paint(graphics(high), Color.yellow);
        assertEquals(Color.yellow.getRGB(), high.getRGB(50, 50));
        assertEquals(Color.white.getRGB(), high.getRGB(47, 47));

        // Scaled icon: the 9x9 picture stretched over global 0..45 fills 0..45 pixels.
        DrawScaledIcon scaled = new DrawScaledIcon(0, 0, 45, 45, Color.black, f.getPath());
        scaled.resetCoords(coords());
        BufferedImage sim = image();
        scaled.paint(graphics(sim));
        assertEquals(Color.black.getRGB(), sim.getRGB(22, 22));
        // The point 60,60 lies outside the stretched area, which ends at 45.
        assertEquals(Color.white.getRGB(), sim.getRGB(60, 60));

        // An icon whose file cannot be read still places and moves without its image.
        DrawIcon missing = new DrawIcon(50, 50, Color.black, new File(f.getParent(), "none.png").getPath());
        missing.resetCoords(coords());
        // There is no assertion: the test passes as long as placing and moving do not throw.
        missing.translate(5, 0);
    }

    @Test
    public void canvasPaintsBackgroundThenOverlays() {
        MultipleImageCanvas canvas = new MultipleImageCanvas();
        canvas.setSize(101, 101);
        // The background and the lists are public fields, filled in directly here.
        canvas.background = new Background(101, 101, Color.gray);
        Background extra = new Background(50, 50, Color.pink);
        canvas.backgroundList.add(extra);
        Overlay stat = new Overlay();
        stat.add(new DrawRectangle(80, 80, 5, 5, null, Color.red));
        canvas.staticList.add(stat);
        assertEquals(1, stat.copy().size());                     // a copy holds copies of the objects
        Overlay dyn = new Overlay();
        DrawRectangle mover = new DrawRectangle(80, 20, 5, 5, null, Color.blue);
        dyn.add(mover);
        canvas.dynamicList.add(dyn);
        canvas.setCoords(coords());

        BufferedImage im = image();
        canvas.paint(graphics(im));
        assertEquals(Color.pink.getRGB(), im.getRGB(70, 60));    // the extra background is painted last
        assertEquals(Color.red.getRGB(), im.getRGB(80, 80));
        assertEquals(Color.blue.getRGB(), im.getRGB(80, 20));

        // selectItem runs while the canvas sits in a visible frame.
        javax.swing.JFrame frame = new javax.swing.JFrame();
        frame.getContentPane().setLayout(null);
        frame.getContentPane().add(canvas);
        frame.setSize(150, 150);
        frame.setVisible(true);
        assertSame(mover, canvas.selectItem(new Point(80, 20)));
        frame.dispose();
        // The selection outlives the frame, and the next paint draws the selected item in
        // highlightColor.
        assertTrue(canvas.selectedItems.contains(mover));
        BufferedImage sel = image();
        canvas.paint(graphics(sel));
        assertEquals(canvas.highlightColor.getRGB(), sel.getRGB(80, 20));
    }
}
