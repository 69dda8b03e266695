/*
 * Checks the coordinate conversions against known values: degrees-minutes-seconds and decimal
 * text, UTM and MGRS in both hemispheres and across zone exceptions, datum shifts between WGS
 * 1972, WGS 1984 and North American 1927, great-circle distances, the demo main's logged output,
 * and the screen-to-map mappings of Coords, EqualLatLonCoords and MercatorCoords. Datum.setDatum
 * changes the datum new points take by default, so the after-test method resets it.
 */
package anl.map.coordinates;

import static org.junit.Assert.*;

import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;
import anl.util.DataLogger;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

public class CoordinatesTest {

    @After
    public void wgs84() {
        Datum.setDatum("WGS 1984");
    }

    static void assertPoint(double lat, double lon, GeographicPoint gp, double tol) {
        assertNotNull(gp);
        assertEquals(lat, gp.getLatitude(), tol);
        assertEquals(lon, gp.getLongitude(), tol);
    }

    @Test
    public void degreesMinutesSeconds() {
        // 45 degrees 30 minutes 30 seconds is 45 + 30/60 + 30/3600 = 45.508333; the WEST letter
        // makes the longitude negative.
        DegMinSec dms = new DegMinSec(45, 30, 30.0f, DegMinSec.NORTH, 90, 30, 30.0f, DegMinSec.WEST);
        assertPoint(45.508333, -90.508333, dms.getGeographicPoint(), 1e-6);
        DegMinSec back = new DegMinSec(new Decidegrees(-33.5, 151.2525));
        // 0.2525 degrees of longitude is 15.15 minutes, printed as 15 minutes 9 seconds; the
        // negative latitude prints unsigned with S.
        assertEquals("33 30 0 S   151 15 9 E", back.toString());
        assertEquals("33.5S 151.2525E", new Decidegrees(-33.5, 151.2525).toString());
    }

    @Test
    public void utmBothHemispheresAndZones() {
        UTM ny = new UTM(new Decidegrees(40.7, -74.0));
        // The zone is the 6-degree strip counted from 180W: (-74 + 180) / 6 = 17.67, so zone 18.
        assertEquals(18, ny.zone);
        assertEquals(584482, ny.easting, 2);
        assertEquals(4505936, ny.northing, 2);
        assertPoint(40.7, -74.0, ny.getGeographicPoint(), 1e-7);

        UTM south = new UTM(new Decidegrees(-33.8568, 151.2153));
        assertEquals("UTM: 56S 334901 6252289", south.toString());
        assertPoint(-33.8568, 151.2153, south.getGeographicPoint(), 1e-7);

        // 6E is a strip boundary: 185.99 / 6 lies under 31 and 186.01 / 6 just over it, so the
        // zone moves from 31 to 32.
        assertEquals(31, new UTM(new Decidegrees(10, 5.99)).zone);
        assertEquals(32, new UTM(new Decidegrees(10, 6.01)).zone);
        assertFalse(new UTM(new Decidegrees(85, 0)).isValid());

        UTM bergen = new UTM(new Decidegrees(60.3913, 5.3221));
        // 5.3221E falls in zone 31 by the strip rule, but at 60N the widened zone 32 of band V
        // takes it.
        assertEquals("UTM: 32N 297354 6700648", bergen.toString());
        assertPoint(60.3913, 5.3221, bergen.getGeographicPoint(), 1e-7);
        MGRS svalbard = new MGRS(new Decidegrees(78, 8));
        // At 78N, 8E lies in zone 31 of band X instead of the strip rule's 32; the reference
        // doubles as the failure message.
        assertTrue(svalbard.reference, svalbard.reference.startsWith("31X"));
        assertPoint(78, 8, svalbard.getGeographicPoint(), 1e-4);
    }

    @Test
    public void utmAtABandEdgeUsesTheNextBandsLimits() {
        // Zone 32 reaches west to 3E only in band V (56N-64N); a point a hair under 56N lies on
        // that band's edge and must still convert back.
        UTM utm = new UTM(32, 0, 0);
        Decidegrees gp = new Decidegrees(56.0 - 1e-9, 4.0);
        // gp2utm is called directly with the semi-major axis and flattening of the object's datum
        // ellipsoid, looked up through Datum.lips.
        utm.gp2utm(Datum.a[Datum.lips[utm.datum]], Datum.f[Datum.lips[utm.datum]], new Radians(gp));
        assertPoint(56.0, 4.0, utm.getGeographicPoint(), 1e-7);
        // Off the edge the same point is outside zone 32.
        utm.gp2utm(Datum.a[Datum.lips[utm.datum]], Datum.f[Datum.lips[utm.datum]], new Radians(new Decidegrees(55.5, 4.0)));
        assertNull(utm.getGeographicPoint());
    }

    @Test
    public void mgrsBothHemispheres() {
        MGRS north = new MGRS(new Decidegrees(40.7, -74.0));
        // The grid digits are the UTM values modulo 100,000: easting 584482 gives 84482 and
        // northing 4505936 gives 05936, after zone 18, band T and square WL.
        assertEquals("18TWL8448205936", north.reference);
        assertPoint(40.7, -74.0, north.getGeographicPoint(), 1e-4);

        UTM south = new MGRS("56HLH3490152289").mgr2utm();
        assertEquals(56, south.zone);
        assertEquals(-6252289, south.northing, 0.5);
        assertEquals(334901, south.easting, 0.5);
        assertPoint(-33.8568, 151.2153, new MGRS("56HLH3490152289").getGeographicPoint(), 1e-4);

        MGRS zone2 = new MGRS(new Decidegrees(20.0, -170.0));
        assertPoint(20.0, -170.0, zone2.getGeographicPoint(), 1e-4);
        assertFalse(new MGRS(new Decidegrees(85, 0)).isValid());
    }

    @Test
    public void datumShifts() {
        short w72 = Datum.getDatumNumber("WGS 1972");
        short w84 = Datum.getDatumNumber("WGS 1984");
        assertTrue(w72 >= 0 && w84 >= 0);
        GeographicPoint p72 = new Decidegrees(40.0, -75.0, w72);
        GeographicPoint p84 = Datum.convertGeographicPoint(p72, w84);
        assertEquals(w84, p84.datum);
        // 0.554" east and 4.5 cos(lat)/a + df sin(2 lat) north.
        assertEquals(0.554 / 3600, p84.getLongitude() + 75.0, 1e-9);
        assertEquals(0.118 / 3600, p84.getLatitude() - 40.0, 0.002 / 3600);
        assertPoint(40.0, -75.0, Datum.convertGeographicPoint(p84, w72), 1e-8);   // a round trip within 1 mm

        short nad27 = Datum.getDatumNumber("North American 1927");
        GeographicPoint n84 = Datum.convertGeographicPoint(new Decidegrees(40.0, -75.0, nad27), w84);
        // The NAD27 shift near 40N 75W is checked only for size, between 20 and 100 metres.
        double metres = DistanceCalculator.distance(40.0, -75.0, n84.getLatitude(), n84.getLongitude());
        assertTrue(metres > 20 && metres < 100);
        // This round trip is held to 1e-5 degrees, about a metre, looser than the WGS 1972 one.
        assertPoint(40.0, -75.0, Datum.convertGeographicPoint(n84, nad27), 1e-5);

        assertTrue(Datum.setDatum("North American 1927"));
        assertEquals(nad27, new Decidegrees(1, 1).datum);
        assertFalse(Datum.setDatum("No Such Datum"));
        assertTrue(Datum.setDatum("Adindan"));                    // the first row is number 0
        assertEquals(0, new Decidegrees(1, 1).datum);
    }

    @Test
    public void greatCircleDistance() {
        assertEquals(69.0, new Decidegrees(40, -170).getDistanceMiles(new Decidegrees(41, -170)), 0.01);
        // The expected value is one degree of arc on a sphere of radius 3953.41 miles, about 69.0
        // miles, converted to metres at 1609.344 per mile.
        assertEquals(3953.41 * Math.PI / 180 * 1609.344, DistanceCalculator.distance(0, 0, 0, 1), 1e-6);
        assertEquals(0, DistanceCalculator.distanceMiles(10, 10, 10, 10), 1e-3);
    }

    @Test
    public void decidegreesMainRuns() throws Exception {
        // the main logs through DataLogger; a log file of this run's own is read back
        DataLogger.setLogFileName("CoordinatesTest" + System.nanoTime());
        Decidegrees.main(new String[0]);
        File saved = File.createTempFile("decidegrees", ".log");
        // saveLog copies the run's log into a temporary file, which is read as UTF-8 and deleted
        // before the check.
        DataLogger.saveLog(saved);
        String text = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
        saved.delete();
        assertTrue(text, text.contains("Output: 45 30 30 N   90 30 30 W 45.50833N 90.50833W\n"
                + "UTM Output: UTM: 2N 604611 2211662 19.99881N 169.99999W\n"
                + "UTM Output: UTM: 2N 604609 2211794 20N 170W\n"
                + "MGRS Output: MGRS: 02QPH0460911794 20N 170W\n"
                + "distance of one degree 64.8385"));
        assertTrue(text, text.contains("distance of one degree lat 69.0000"));
    }

    @Test
    public void screenToMapMappings() {
        // 200 global units span 101 pixels, that is 100 steps of 2 units, so (110, 55) maps to
        // ((110-10)/2, (55-5)/2) = (50, 25).
        Coords plain = new Coords(new GlobalPoint(10, 5), new GlobalPoint(210, 105), new Dimension(101, 51));
        assertEquals(new Point2D.Double(50, 25), plain.toLocal(110, 55));
        GlobalPoint g = plain.toGlobal(50, 25);
        assertEquals(110, g.x, 1e-9);
        assertEquals(55, g.y, 1e-9);

        // A central meridian of 90 puts (90, 0) in the middle of a 0..180 map.
        EqualLatLonCoords ell = new EqualLatLonCoords(90, new GlobalPoint(0, 80), new GlobalPoint(180, -80), new Dimension(181, 161));
        // 160 degrees of latitude over 161 pixels is one degree per pixel down from 80N, so
        // latitude 0 lies at y = 80; back again, y = 35 gives 80 - 35 = 45N.
        Point2D mid = ell.toLocal(90, 0);
        assertEquals(90, mid.getX(), 1e-6);
        assertEquals(80, mid.getY(), 1e-6);
        GlobalPoint back = ell.toGlobal(30, 35);
        assertEquals(30, back.x, 1e-6);
        assertEquals(45, back.y, 1e-6);

        Datum.setDatum("Tokyo");
        MercatorCoords merc = new MercatorCoords(0, new GlobalPoint(-30, 60), new GlobalPoint(30, -60), new Dimension(500, 500));
        Point2D p = merc.toLocal(20, 40);
        GlobalPoint gp = merc.toGlobal(p.getX(), p.getY());
        assertEquals(20, gp.x, 1e-6);
        assertEquals(40, gp.y, 1e-6);
        // Longitude 0 is midway in -30..30, so x is near 250 of 500 pixels; the 0.6 tolerance
        // covers 499 steps putting it at 249.5.
        assertEquals(250, merc.toLocal(0, 0).getX(), 0.6);
    }
}
