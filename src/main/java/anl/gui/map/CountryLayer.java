package anl.gui.map;

import com.bbn.openmap.Layer;
import com.bbn.openmap.proj.Projection;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Path2D;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * The background layer of country outlines, read from the polygons of an ESRI shapefile (the .shp
 * file named by the MAP_DATA setting; x is the longitude and y the latitude, in degrees). With no
 * file it draws nothing.
 */
public class CountryLayer extends Layer {

    private static final long serialVersionUID = 1L;

    /** Shape types holding polygons: Polygon, PolygonZ, PolygonM */
    static final int POLYGON = 5, POLYGON_Z = 15, POLYGON_M = 25;

    static Color landColor = new Color(222, 211, 168);
    static Color borderColor = new Color(90, 90, 90);

    /** Each country is a list of rings, each ring lat0, lon0, lat1, lon1, ... */
    protected ArrayList<float[][]> countries = new ArrayList<float[][]>();

    public CountryLayer(String path) throws IOException {
	setName("Countries");
	if (path != null) {
	    read(ByteBuffer.wrap(Files.readAllBytes(Paths.get(path))), path);
	}
    }

    /**
     * Reads the records of the main file: a 100-byte header (file code 9994 and length in 16-bit
     * words, big-endian), then records of an 8-byte big-endian header (number, content length in
     * words) and a little-endian content: shape type, bounding box, part and point counts, the
     * index of each part's first point, then the x, y points.
     */
    protected void read(ByteBuffer buf, String path) throws IOException {
	if (buf.capacity() < 100 || buf.order(ByteOrder.BIG_ENDIAN).getInt(0) != 9994) {
	    throw new IOException("Not a shapefile: " + path);
	}
	int end = Math.min(buf.getInt(24) * 2, buf.capacity());
	int pos = 100;
	while (pos + 12 <= end) {
	    int length = buf.order(ByteOrder.BIG_ENDIAN).getInt(pos + 4) * 2;
	    int rec = pos + 8;
	    buf.order(ByteOrder.LITTLE_ENDIAN);
	    int type = buf.getInt(rec);
	    if (type == POLYGON || type == POLYGON_Z || type == POLYGON_M) {
		int numParts = buf.getInt(rec + 36);
		int numPoints = buf.getInt(rec + 40);
		int pointsAt = rec + 44 + 4 * numParts;
		float[][] rings = new float[numParts][];
		for (int i = 0; i < numParts; i++) {
		    int first = buf.getInt(rec + 44 + 4 * i);
		    int last = (i + 1 < numParts) ? buf.getInt(rec + 48 + 4 * i) : numPoints;
		    float[] ring = new float[2 * (last - first)];
		    for (int k = first; k < last; k++) {
			ring[2 * (k - first)] = (float) buf.getDouble(pointsAt + 16 * k + 8);
			ring[2 * (k - first) + 1] = (float) buf.getDouble(pointsAt + 16 * k);
		    }
		    rings[i] = ring;
		}
		countries.add(rings);
	    }
	    pos = rec + length;
	}
    }

    protected void paintComponent(Graphics g) {
	Projection proj = getProjection();
	if (proj == null) {
	    return;
	}
	Graphics2D g2 = (Graphics2D) g;
	for (float[][] rings : countries) {
	    Path2D.Float outline = new Path2D.Float(Path2D.WIND_EVEN_ODD);
	    for (float[] ring : rings) {
		if (ring.length == 0) {
		    continue;
		}
		for (int k = 0; k < ring.length; k += 2) {
		    Point pt = proj.forward(ring[k], ring[k + 1]);
		    if (k == 0) {
			outline.moveTo(pt.x, pt.y);
		    } else {
			outline.lineTo(pt.x, pt.y);
		    }
		}
		outline.closePath();
	    }
	    g2.setColor(landColor);
	    g2.fill(outline);
	    g2.setColor(borderColor);
	    g2.draw(outline);
	}
    }
}
