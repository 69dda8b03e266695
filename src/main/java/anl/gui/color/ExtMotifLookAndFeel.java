package anl.gui.color;

import com.sun.java.swing.plaf.motif.MotifLookAndFeel;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;

/**
 * Motif look and feel with its own name and ID, a fixed colour scheme, and darker backgrounds for
 * progress bars, sliders, trees and scroll bars.
 */
public class ExtMotifLookAndFeel extends MotifLookAndFeel {
	/**
	 * Returns the human-readable name for the look and feel.
	 */ 
	public String getName() {
		return "ANL CDE/Motif";
	}

	/**
	 * Returns the ID, which is used by UIManager. 
	 */
	public String getID() {
		return "ANLMotif";
	}

	/**
	 * A brief description of the look and feel. 
	 * Can be used for, among other things, write-over help text in a selection box.
	 */
	public String getDescription() {
		return "The ANL Extended CDE/Motif Look and Feel";
	}
	
	/**
	 * The array holds key/value pairs: a system colour name followed by its hex RGB value. Passing
	 * false to loadSystemColors makes these fixed values win over the desktop's own SystemColor
	 * values.
	 */
	protected void initSystemColorDefaults(UIDefaults table) {
  	  String[] defaultSystemColors = {
	      "desktop", "#005C5C", 			/* Color of the desktop background */
	      "activeCaption", "#000080", 			/* Color for captions (title bars) when they are active. */
	      "activeCaptionText", "#FFFFFF", 		/* Text color for text in captions (title bars). */
	      "activeCaptionBorder", "#B24D7A",
	      "inactiveCaption", "#CCCCCC", 		/* Color for captions (title bars) when not active. */
	      "inactiveCaptionText", "#000000", 		/* Text color for text in inactive captions (title bars). */
	      "inactiveCaptionBorder", "#CCCCCC",
	      "window", "#CCCCCC", 			/* Default color for the interior of windows */
	      "windowBorder", "#CCCCCC",
	      "windowText", "#000000",
	      "menu", "#CCCCCC", 				/* Background color for menus */
	      "menuText", "#000000", 			/* Text color for menus  */
	      "text", "#FFF7E9", 				/* Text background color */
	      "textText", "#000000", 			/* Text foreground color */
	      "textHighlight", "#000000", 			/* Text background color when selected */
	      "textHighlightText", "#FFF7E9", 		/* Text color when selected */
	      "textInactiveText", "#808080", 		/* Text color when disabled */
	      "control", "#CCCCCC", 				/* Default color for controls (buttons, sliders, etc) */
	      "controlText", "#000000", 			/* Default color for text in controls */
	      "controlHighlight", "#FFFFFF", 		/* Specular highlight (opposite of the shadow) */
	      "controlLtHighlight", "#FFFFFF", 		/* Highlight color for controls */
	      "controlShadow", "#999999",			/* Shadow color for controls */
	      "controlLightShadow", "#ADADAD",
	      "controlDkShadow", "#000000", 		/* Dark shadow color for controls */
	      "scrollbar", "#CCCCCC", 				/* Scrollbar background (usually the "track") */
	      "info", "#FFF7E9", 				/* ToolTip background */
	      "infoText", "#000000" 			/* ToolTip text */
	  };
	    
	  loadSystemColors(table, defaultSystemColors, false);
	}
	
	protected void initComponentDefaults(UIDefaults table)
	{
		// Runs first so the entries put below replace the Motif values for the same keys.
		super.initComponentDefaults(table);
		
		// Reads system colours that initSystemColorDefaults has already put into the table. If
		// either key is missing, the ColorUIResource constructor gets null and fails.
		ColorUIResource controlDarker = new ColorUIResource(
				table.getColor("controlLightShadow"));
		
		// Wrapped as ColorUIResource so that, when the look and feel changes, components treat
		// these values as defaults and replace them.
		ColorUIResource scrollBarTrack = new ColorUIResource(
				table.getColor("control"));
		
		Object[] defaults = {
				"ProgressBar.foreground", controlDarker,
				"Slider.background", controlDarker,
				"Tree.background", controlDarker,
				"Tree.textBackground", controlDarker,
				"ScrollBar.background", scrollBarTrack,
				"ScrollBar.track", controlDarker
		};
		
		// Keys and values alternate in the array.
		table.putDefaults(defaults);
	}
}
