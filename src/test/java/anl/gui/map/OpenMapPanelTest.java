/*
 * Drives OpenMapPanel on the event dispatch thread to check its starting view, its zoom, pan,
 * selection and ruler modes, its menu actions and the handler that links several maps. Class setup
 * installs a fresh MainApplication with a MapContentFrame and writes a one-polygon shapefile into
 * a temporary folder. Each test sets the MAP_DATA system property and shows a panel in a new frame
 * through show. It then sends synthetic mouse and key events to the panel's MapBean and reads back
 * the projection, rendered pixels or dialog labels. Frames are disposed after each test, and the
 * earlier application and the property are restored after the class.
 */
package anl.gui.map;

import static anl.gui.window.dialog.DialogDriver.*;
import static org.junit.Assert.*;

import anl.gui.window.MainApplication;
import anl.map.coordinates.Decidegrees;

import com.bbn.openmap.LatLonPoint;
import com.bbn.openmap.MapBean;
import com.bbn.openmap.gui.ScaleTextPanel;
import com.bbn.openmap.proj.Length;
import com.bbn.openmap.proj.Proj;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OpenMapPanelTest {

	/**
	 * Created once for the whole class, so the shapefile written in setUpApp stays available to
	 * every test and is deleted afterwards.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Holds the application singleton that was in place before, so restoreApp can put it back.
	 */
	static MainApplication oldApp;
	static File countries;

	/**
	 * Collects every frame that show opens, so closeFrames can dispose all of them after each
	 * test.
	 */
	List<JFrame> frames = new ArrayList<JFrame>();

	@BeforeClass
	public static void setUpApp() throws Exception {
		oldApp = MainApplication.getApp();
		final MainApplication app = new MainApplication() {};
		MainApplication.setApp(app);
		// The application frame is built on the event dispatch thread, as every Swing component in
		// this class is.
		edt(new Runnable() { public void run() { app.setFrame(new MapContentFrame(null, "Maps")); } });
		countries = shapefile(tmp.newFile("countries.shp"));
	}

	@AfterClass
	public static void restoreApp() throws Exception {
		// Still the test application here, so this disposes the MapContentFrame set up above.
		MainApplication.getApp().getFrame().dispose();
		MainApplication.setApp(oldApp);
		// Clears the path to the temporary shapefile, which the class rule deletes.
		System.clearProperty("MAP_DATA");
	}

	@After
	public void closeFrames() {
		for (JFrame f : frames) f.dispose();
	}

	/** A shapefile with one country, 38N to 48N and 105W to 85W, around a lake at 43N 95W */
	static File shapefile(File f) throws Exception {
		// Points are longitude then latitude. The first five points close the outer box, and the
		// next five close the hole from 41.5N to 44.5N and 98W to 92W.
		double[][] ring = { { -105, 38 }, { -105, 48 }, { -85, 48 }, { -85, 38 }, { -105, 38 },
				{ -98, 41.5 }, { -92, 41.5 }, { -92, 44.5 }, { -98, 44.5 }, { -98, 41.5 } };
		// The 320 bytes are a 100-byte file header, an 8-byte record header and a 212-byte
		// polygon: 44 bytes of type, box and counts, 8 bytes for two part offsets and 160 bytes
		// for ten points of 16 bytes each.
		ByteBuffer b = ByteBuffer.allocate(320);
		// A fresh ByteBuffer is big-endian, as the shapefile standard requires for the file code,
		// the file length in 16-bit words (320 / 2 = 160), the record number and the content
		// length in words (212 / 2 = 106).
		b.putInt(0, 9994).putInt(24, 160).putInt(100, 1).putInt(104, 106);
		// From here on the buffer is little-endian, for the version and the polygon shape type,
		// and for every record field written after it.
		b.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, 5);
		// The record's shape type is at 108, the part count at 144 and the point count at 148,
		// after the 32-byte bounding box. The parts start at point 0 and point 5.
		b.putInt(108, 5).putInt(144, 2).putInt(148, ring.length).putInt(152, 0).putInt(156, 5);
		// Each point takes 16 bytes from offset 160: x at 160 + 16i and y 8 bytes after it.
		for (int i = 0; i < ring.length; i++)
			b.putDouble(160 + 16 * i, ring[i][0]).putDouble(168 + 16 * i, ring[i][1]);
		Files.write(f.toPath(), b.array());
		return f;
	}

	OpenMapPanel panel;
	MapBean bean;

	/**
	 * The property is set, or cleared, on the event dispatch thread just before the panel is
	 * built, and each test depends on that value.
	 */
	OpenMapPanel show(final String mapData) throws Exception {
		// A one-element array carries the panel out of the anonymous Runnable.
		final OpenMapPanel[] made = new OpenMapPanel[1];
		edt(new Runnable() { public void run() {
			if (mapData == null)
				System.clearProperty("MAP_DATA");
			else
				System.setProperty("MAP_DATA", mapData);
			made[0] = new OpenMapPanel("Map");
			JFrame f = new JFrame("Map");
			frames.add(f);
			f.add(made[0]);
			f.setSize(640, 480);
			f.setVisible(true);
		} });
		// A second, empty pass through edt lets the events queued while the frame was shown run
		// before the test reads the bean.
		edt(new Runnable() { public void run() { } });
		panel = made[0];
		bean = panel.mapPanel.getMapBean();
		return panel;
	}

	void mouse(int id, int x, int y, int button) throws Exception {
		// Press and drag events carry the held button's down mask. The release carries none,
		// because the button is no longer down by then.
		int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK
				: button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : 0;
		final MouseEvent e = new MouseEvent(bean, id, 0, id == MouseEvent.MOUSE_RELEASED ? 0 : mask, x, y, 1,
				false, button);
		edt(new Runnable() { public void run() { bean.dispatchEvent(e); } });
	}

	void clickAt(int x, int y, int button) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x, y, button);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, button);
	}

	void push(final AbstractButton b) throws Exception {
		edt(new Runnable() { public void run() { b.doClick(); } });
	}

	/**
	 * Calls the bean's key listeners directly on the caller's thread instead of queuing an event,
	 * so a background task can press a key while a dialog blocks.
	 */
	void press(final int key) {
		for (KeyListener l : bean.getKeyListeners())
			l.keyPressed(new KeyEvent(bean, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
	}

	Proj proj() {
		return (Proj) bean.getProjection();
	}

	String scaleText() {
		// Reads the first ScaleTextPanel inside the panel's user area.
		return all(panel.userArea, ScaleTextPanel.class).get(0).getText();
	}

	void assertNear(LatLonPoint expected, LatLonPoint actual) {
		assertEquals(expected.getLatitude(), actual.getLatitude(), 0.01);
		assertEquals(expected.getLongitude(), actual.getLongitude(), 0.01);
	}

	/**
	 * Paints the bean into an off-screen RGB image of the same size, then reads the pixel at the
	 * point that the current projection gives for lat and lon.
	 */
	int colorAt(float lat, float lon) throws Exception {
		final BufferedImage image = new BufferedImage(bean.getWidth(), bean.getHeight(), BufferedImage.TYPE_INT_RGB);
		edt(new Runnable() { public void run() { bean.paint(image.getGraphics()); } });
		Point p = proj().forward(lat, lon);
		return image.getRGB(p.x, p.y);
	}

	@Test
	public void startViewDrawsTheCountries() throws Exception {
		show(countries.getPath());
		assertNear(new LatLonPoint(43f, -95f), bean.getCenter());
		assertEquals(1.2E8f, proj().getScale(), 1f);
		assertEquals("1:120,000,000", scaleText());
		// 46.5N lies between the hole's top at 44.5N and the outer top at 48N, and 101W lies west
		// of the hole's edge at 98W. Both points are land. 43N 95W is inside the hole, and 50N
		// 110W is outside the polygon.
		assertEquals(CountryLayer.landColor.getRGB(), colorAt(46.5f, -95f));
		assertEquals(CountryLayer.landColor.getRGB(), colorAt(43f, -101f));
		assertEquals(OpenMapPanel.oceanColor.getRGB(), colorAt(43f, -95f)); // the lake
		assertEquals(OpenMapPanel.oceanColor.getRGB(), colorAt(50f, -110f));
	}

	@Test
	public void withoutMapDataTheMapIsAllOcean() throws Exception {
		show(null);
		// With no map data, only one layer remains and it paints no land.
		assertEquals(1, panel.getLayerHandler().getLayers().length);
		assertEquals(OpenMapPanel.oceanColor.getRGB(), colorAt(46.5f, -95f));
	}

	@Test
	public void dataThatIsNoShapefileLeavesTheMapWithoutCountries() throws Exception {
		File bad = tmp.newFile("bad.shp");
		// Two hundred zero bytes have no shapefile file code, and the test expects no layers at
		// all.
		Files.write(bad.toPath(), new byte[200]);
		show(bad.getPath());
		assertEquals(0, panel.getLayerHandler().getLayers().length);
	}

	@Test
	public void zoomBoxZoomsInAndRightClickZoomsOut() throws Exception {
		show(countries.getPath());
		push(panel.zoomButton);
		assertSame(panel.zoomMode, panel.getCurrentMode());
		// The drag box is 80 by 60 pixels, centred on the bean.
		int cx = bean.getWidth() / 2, cy = bean.getHeight() / 2;
		LatLonPoint corner = proj().inverse(cx - 40, cy - 30);
		mouse(MouseEvent.MOUSE_PRESSED, cx - 40, cy - 30, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_DRAGGED, cx + 40, cy + 30, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, cx + 40, cy + 30, MouseEvent.BUTTON1);
		// An 80-pixel box spread over a map several times as wide cuts the scale by more than a
		// factor of four.
		assertTrue(proj().getScale() < 1.2E8f / 4);
		// the box now fills the map, to within a pixel of the old view
		Point p = proj().forward(corner.getLatitude(), corner.getLongitude());
		// The box's old top-left corner should land within 7 pixels of the new view's top-left
		// corner.
		assertTrue(p.toString(), Math.abs(p.x) <= 7 && Math.abs(p.y) <= 7);
		assertSame(panel.selectMode, panel.getCurrentMode());

		float scale = proj().getScale();
		push(panel.zoomButton);
		LatLonPoint clicked = proj().inverse(100, 80);
		// A right-button release alone in zoom mode doubles the scale and centres the map on the
		// release point.
		mouse(MouseEvent.MOUSE_RELEASED, 100, 80, MouseEvent.BUTTON3);
		assertEquals(scale * 2, proj().getScale(), 1f);
		assertNear(clicked, bean.getCenter());
	}

	@Test
	public void zoomOutDoublesTheScaleAndTheScaleTextFollows() throws Exception {
		show(countries.getPath());
		push(panel.zoomOutButton);
		assertEquals(2.4E8f, proj().getScale(), 1f);
		assertEquals("1:240,000,000", scaleText());
		assertSame(panel.selectMode, panel.getCurrentMode());
	}

	@Test
	public void panRecentresOnTheClick() throws Exception {
		show(countries.getPath());
		push(panel.panButton);
		LatLonPoint clicked = proj().inverse(200, 150);
		// the cursor's position shows in the frame's message line
		mouse(MouseEvent.MOUSE_MOVED, 200, 150, MouseEvent.NOBUTTON);
		List<String> texts = new ArrayList<String>();
		for (JLabel l : all(MainApplication.getApp().getFrame(), JLabel.class)) texts.add(l.getText());
		// The cursor's position is shown as the Decidegrees text of the point under it.
		assertTrue(texts.toString(), texts.contains(new Decidegrees(clicked.getLatitude(), clicked.getLongitude()).toString()));
		clickAt(200, 150, MouseEvent.BUTTON1);
		assertNear(clicked, bean.getCenter());
		assertEquals(1.2E8f, proj().getScale(), 1f);
	}

	/** Records what a map listener hears, reading the selection from the mode as it is reported */
	static class Recorder extends SelectionListener {
		List<String> heard = new ArrayList<String>();

		Recorder(OpenMapPanel panel) {
			super(panel);
		}

		public boolean mouseClicked(MouseEvent e) {
			heard.add("click " + e.getX() + "," + e.getY());
			return true;
		}

		public boolean mouseReleased(MouseEvent e) {
			if (mapPanel.getCurrentMode() == mapPanel.selectBoxMode) {
				java.awt.Rectangle r = ((SelectBoxMode) mapPanel.selectBoxMode).getSelectedBox();
				heard.add("box " + r.x + "," + r.y + " " + r.width + "x" + r.height);
			} else if (mapPanel.getCurrentMode() == mapPanel.lassoMode) {
				heard.add("lasso " + ((LassoMode) mapPanel.lassoMode).getSelectedPolygon().npoints);
			}
			return true;
		}

		public void mouseWheelMoved(MouseWheelEvent e) {
			heard.add("wheel " + e.getWheelRotation());
		}
	}

	@Test
	public void selectionsReachTheMapListener() throws Exception {
		show(countries.getPath());
		Recorder recorder = new Recorder(panel);
		panel.setMapListener(recorder);
		mouse(MouseEvent.MOUSE_CLICKED, 50, 60, MouseEvent.BUTTON1);
		// Wheel rotation 2 at 50,60, sent by itself with no button.
		final MouseWheelEvent wheel = new MouseWheelEvent(bean, MouseEvent.MOUSE_WHEEL, 0, 0, 50, 60, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 2);
		edt(new Runnable() { public void run() { bean.dispatchEvent(wheel); } });

		push(panel.selectBoxButton);
		mouse(MouseEvent.MOUSE_PRESSED, 90, 80, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_DRAGGED, 20, 140, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, 20, 140, MouseEvent.BUTTON1);

		push(panel.lassoButton);
		mouse(MouseEvent.MOUSE_PRESSED, 100, 100, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_DRAGGED, 150, 100, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_DRAGGED, 150, 150, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_DRAGGED, 100, 150, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, 100, 150, MouseEvent.BUTTON1);

		// The box pressed at 90,80 and released at 20,140 is normalised to a corner at 20,80 and a
		// size of 70 by 60. The lasso counts four vertices: the press point and the three drag
		// points, since the release repeats the last drag.
		assertEquals("[click 50,60, wheel 2, box 20,80 70x60, lasso 4]", recorder.heard.toString());
	}

	@Test
	public void rulerShowsTheDistanceOfTheClickedPath() throws Exception {
		show(countries.getPath());
		push(panel.rulerButton);
		clickAt(100, 100, MouseEvent.BUTTON1);
		clickAt(300, 220, MouseEvent.BUTTON1);
		clickAt(400, 50, MouseEvent.BUTTON1);
		press(KeyEvent.VK_ESCAPE);
		// The expected distance covers only the first two clicks, so the path measured after
		// Escape ends at the second point.
		double miles = Length.MILE.fromRadians(proj().inverse(100, 100).distance(proj().inverse(300, 220)));
		// Enter is pressed from a task run by start, because the distance dialog it opens does not
		// return until OK is clicked. result then waits for that task to finish.
		FutureTask<Object> enter = start(new Callable<Object>() {
			public Object call() {
				press(KeyEvent.VK_ENTER);
				return null;
			}
		});
		Dialog d = dialog("Distance Calculation");
		List<String> texts = new ArrayList<String>();
		for (JLabel l : all(d, JLabel.class)) texts.add(l.getText());
		assertTrue(texts.toString(), texts.contains("The distance is " + new DecimalFormat("0.00").format(miles) + " miles."));
		click(d, "OK");
		result(enter);
		assertSame(panel.selectMode, panel.getCurrentMode());
		// Finishing the ruler also removes its key listener from the bean.
		assertEquals(0, bean.getKeyListeners().length);
	}

	@Test
	public void menuZoomsPansAndOpensTheOptions() throws Exception {
		show(countries.getPath());
		assertTrue(panel.doMenuActions("In 2"));
		// "In 2" halves 1.2E8 to 0.6E8. "Out 10" then multiplies by ten, giving 6E8.
		assertEquals(0.6E8f, proj().getScale(), 1f);
		assertTrue(panel.doMenuActions("Out 10"));
		assertEquals(6E8f, proj().getScale(), 10f);
		panel.doMenuActions("Pan");
		assertSame(panel.panMode, panel.getCurrentMode());
		// Options... opens a dialog that blocks, so it runs in a task while this thread finds the
		// dialog and disposes it.
		start(new Callable<Boolean>() {
			public Boolean call() {
				return panel.doMenuActions("Options...");
			}
		});
		dialog("Options").dispose();
	}

	@Test
	public void aPressOnThePanelAsksForTheFocus() throws Exception {
		final boolean[] asked = new boolean[1];
		// Overrides requestFocus to record the call, so no frame or real focus is needed.
		OpenMapPanel p = new OpenMapPanel("Map") {
			public void requestFocus() {
				asked[0] = true;
			}
		};
		p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		assertTrue(asked[0]);
	}

	@Test
	public void multipleMapsFindLayersByNameAndPanTogether() throws Exception {
		MultipleMapHandler maps = new MultipleMapHandler((MapContentFrame) MainApplication.getApp().getFrame());
		OpenMapPanel first = show(countries.getPath());
		final OpenMapPanel second = show(countries.getPath());
		// Added only to the second map, so a lookup by name finds one Shared layer while Countries
		// has one per map.
		final MultipleLayer shared = new MultipleLayer() {};
		shared.setName("Shared");
		edt(new Runnable() { public void run() { second.mapPanel.getMapHandler().add(shared); } });
		maps.addMap(first);
		maps.addMap(second);
		assertEquals(2, maps.getLayers("Countries").size());
		assertEquals(1, maps.getLayers("Shared").size());
		assertEquals(1, maps.getLayers().size());
		// Both maps must end up centred on the same point.
		maps.panAllMaps(new LatLonPoint(10f, 20f));
		assertNear(new LatLonPoint(10f, 20f), first.mapPanel.getMapBean().getCenter());
		assertNear(new LatLonPoint(10f, 20f), second.mapPanel.getMapBean().getCenter());
	}
}
