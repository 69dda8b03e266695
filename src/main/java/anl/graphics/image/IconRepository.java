/*
 * Caches icons in memory so they can be fetched without reloading: single icons under any key in a
 * HashMap, and icons merged from two others in a list keyed by that pair. combineIcons and
 * getColorIcon check their cache first. When the icon is absent, they build the image on an ARGB
 * BufferedImage and store it through addIcon, so later calls return the same ImageIcon instance.
 */
package anl.graphics.image;

import java.awt.Button;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** IconRepository collects images for access without loading
 */
public class IconRepository  {
	
	/**
	 * Cache entry pairing two source icons with the icon drawn from them.
	 */
	static class CombinedIcon {
		Icon firstIcon;
		Icon secondIcon;
		ImageIcon combinedIcon;
		
		CombinedIcon(Icon first, Icon second, ImageIcon combined) {
			firstIcon = first;
			secondIcon = second;
			combinedIcon = combined;
		}
	}

	protected static MediaTracker mediaTracker;
	static Button button;
	protected static HashMap allSingleImages = new HashMap();
	protected static ArrayList<CombinedIcon> combinedImages = new ArrayList<CombinedIcon>();
	protected Image image;
	
	
	/**
	 * The first icon stored under a key wins, and later ones are ignored.
	 */
	public static void addIcon(Object key, ImageIcon icon) {
		if (!allSingleImages.containsKey(key)) {
			allSingleImages.put(key, icon);
		}
	}
	
	public static void addIcon(Icon key1, Icon key2, ImageIcon icon) {
		if (getIcon(key1, key2) == null) {
			combinedImages.add(new CombinedIcon(key1, key2, icon));
		}
	}
	
	/**
	 * Linear search comparing both keys by reference, so equal but distinct icons miss. Order
	 * matters: (a,b) and (b,a) are separate entries.
	 */
	public static ImageIcon getIcon(Object firstKey, Object secondKey) {
		Iterator iterator = combinedImages.iterator();
		while (iterator.hasNext()) {
			CombinedIcon icon = (CombinedIcon)iterator.next();
			if (icon.firstIcon == firstKey && icon.secondIcon == secondKey) {
				return icon.combinedIcon;
			}
		}
		return null;
	}
	
	public static ImageIcon getIcon(Object key) {
		return (ImageIcon)allSingleImages.get(key);
	}
	
	/**
	 * The canvas is sized by the first icon, and the second is painted over it at the origin. Any
	 * part of the second beyond that size is cut off, and its transparent pixels let the first
	 * show through.
	 */
	public static ImageIcon combineIcons(Icon firstIcon, Icon secondIcon) {
		ImageIcon icon = getIcon(firstIcon, secondIcon);
		if (icon != null) {
			return icon;
		}
		int wid = firstIcon.getIconWidth();
		int hi = firstIcon.getIconHeight();
		Image image = new BufferedImage(wid, hi, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		firstIcon.paintIcon(null, g, 0, 0);
		secondIcon.paintIcon(null, g, 0, 0);
		icon = new ImageIcon(image);
		addIcon(firstIcon, secondIcon, icon);
		return icon;
	}

	/**
	 * A 10x10 square filled with the colour, cached under the Color itself, so equal colours share
	 * one icon because Color compares by value.
	 */
	public static ImageIcon getColorIcon(Color color) {
		ImageIcon icon = getIcon(color);
		if (icon != null) {
			return icon;
		}
		int wid = 10;
		int hi = 10;
		Image image = new BufferedImage(wid, hi, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0,0,wid,hi);
		icon = new ImageIcon(image);
		addIcon(color, icon);
		return icon;
	}
}
