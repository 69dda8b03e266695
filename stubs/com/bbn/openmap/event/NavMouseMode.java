/*
 * Stand-in for the NavMouseMode of the OpenMap toolkit (not served by Maven Central): the mode that
 * zooms to a dragged box. A press sets point1, a drag sets point2 (through getRatioPoint, which
 * keeps the map's proportions) and draws the box in XOR, and the release zooms the map so that the
 * box fills it.
 */
package com.bbn.openmap.event;

import com.bbn.openmap.MapBean;
import com.bbn.openmap.proj.Proj;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class NavMouseMode extends CoordMouseMode {

	public final static transient String modeID = "Navigation";

	protected Point point1, point2;

	/** When false, the release does not zoom */
	protected boolean autoZoom = true;

	public NavMouseMode() {
		super(modeID, true);
	}

	public void mousePressed(MouseEvent e) {
		point1 = e.getPoint();
		point2 = null;
	}

	public void mouseDragged(MouseEvent e) {
		fireMouseLocation(e);
		if (!(e.getSource() instanceof MapBean) || point1 == null)
			return;
		MapBean map = (MapBean) e.getSource();
		// Erase the old box, then draw the new one
		paintRectangle(map, point1, point2);
		point2 = getRatioPoint(map, point1, e.getPoint());
		paintRectangle(map, point1, point2);
	}

	public void mouseReleased(MouseEvent e) {
		if (!(e.getSource() instanceof MapBean) || point1 == null)
			return;
		MapBean map = (MapBean) e.getSource();
		if (point2 != null) {
			paintRectangle(map, point1, point2);
			int width = Math.abs(point2.x - point1.x), height = Math.abs(point2.y - point1.y);
			if (autoZoom && width > 0 && height > 0) {
				Proj p = (Proj) map.getProjection();
				p.setCenter(p.inverse((point1.x + point2.x) / 2, (point1.y + point2.y) / 2));
				float factor = Math.max((float) width / map.getWidth(), (float) height / map.getHeight());
				p.setScale(p.getScale() * factor);
				map.setProjection(p);
			}
		}
		point1 = null;
		point2 = null;
	}

	/**
	 * Returns the box corner opposite point1 for the mouse at point2, moved so that the box has the
	 * map's proportions and covers the dragged one.
	 */
	protected Point getRatioPoint(MapBean map, Point point1, Point point2) {
		if (map.getWidth() <= 0 || map.getHeight() <= 0)
			return point2;
		double ratio = (double) map.getWidth() / map.getHeight();
		int dx = point2.x - point1.x, dy = point2.y - point1.y;
		if (Math.abs(dx) > Math.abs(dy) * ratio)
			dy = (int) Math.round(Math.signum(dy == 0 ? 1 : dy) * Math.abs(dx) / ratio);
		else
			dx = (int) Math.round(Math.signum(dx == 0 ? 1 : dx) * Math.abs(dy) * ratio);
		return new Point(point1.x + dx, point1.y + dy);
	}

	/** Draws the box in XOR mode, so drawing it again erases it. */
	protected void paintRectangle(MapBean map, Point pt1, Point pt2) {
		if (map != null)
			paintRectangle(map.getGraphics(), pt1, pt2);
	}

	protected void paintRectangle(Graphics g, Point pt1, Point pt2) {
		if (g == null || pt1 == null || pt2 == null)
			return;
		g.setXORMode(Color.lightGray);
		g.setColor(Color.darkGray);
		g.drawRect(Math.min(pt1.x, pt2.x), Math.min(pt1.y, pt2.y), Math.abs(pt2.x - pt1.x),
				Math.abs(pt2.y - pt1.y));
	}

	/** Draws the box again after the map repainted under it */
	public void listenerPaint(Graphics g) {
		paintRectangle(g, point1, point2);
	}
}
