/*
 * Central table of named colors, with helpers that convert between the three ways other classes
 * refer to a color: an Integer index into the parallel colorNames and colors arrays, a
 * java.awt.Color, or a string holding either a name or 'r,g,b'. getColorRef folds a Color back to
 * its index when it equals a predefined one. read and write store item/color pairs through
 * FileHelper in the string form. A static block builds the swatch icons for the named colors once.
 */
package anl.gui.color;

import anl.util.io.FileHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;

public class ColorList {
    /**
     * Positions here must match the colors array below one for one, since combo boxes and menus
     * use the index as the color's identity.
     */
    public static String[] colorNames = {
        "pink", "hotPink", "red", "rosyBrown", "orangeRed", "salmon",
            "orange", "darkGoldenrod", "yellow", "yellowGreen",
            "green", "forestGreen", "oliveDrab", "darkSeaGreen", "turquoise",
            "cyan", "blue", "dodgerBlue", "mediumPurple", "darkViolet",
            "magenta", "violetRed", "white", "lightGray", "gray",
            "darkSlateGray", "darkGray", "black"};

    public static Color[] colors = {
            java.awt.Color.pink, MoreColor.hotPink, java.awt.Color.red,
            MoreColor.rosyBrown, MoreColor.orangeRed, MoreColor.salmon,
            java.awt.Color.orange, MoreColor.darkGoldenrod, java.awt.Color.yellow,
            MoreColor.yellowGreen, java.awt.Color.green, MoreColor.forestGreen,
            MoreColor.oliveDrab, MoreColor.darkSeaGreen, MoreColor.turquoise,
            java.awt.Color.cyan, java.awt.Color.blue, MoreColor.dodgerBlue,
            MoreColor.mediumPurple, MoreColor.darkViolet, java.awt.Color.magenta,
            MoreColor.violetRed, java.awt.Color.white, java.awt.Color.lightGray,
            java.awt.Color.gray, MoreColor.darkSlateGray, java.awt.Color.darkGray,
            java.awt.Color.black};

    /**
     * With the 28 names above, 29 is colorNames.length + 1, the index that ColorComboBoxModel
     * treats as 'define custom ...'.
     */
    static final int MAX_VALUE = 29;

    /**
     * In combo box indexes these entries follow the named colors: 'custom' at colorNames.length,
     * then 'define custom ...'.
     */
    static String[] customNames = {"custom", "define custom ..."};

    public static class ColorIcon implements Icon {
        Color color;
        int iconSize;

        public ColorIcon(Color c) {
            this(c, 10);
        }

        public ColorIcon(Color c, int size) {
            color = c;
            iconSize = size;
        }

        public int getIconWidth() {
            return iconSize;
        }

        public int getIconHeight() {
            return iconSize;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // With a null color nothing is painted, leaving an empty iconSize square.
            if (color != null) {
                g.setColor(color);
                g.fillRect(x, y, iconSize, iconSize);
            }
        }

        public void setIconColor(Color c) {
            color = c;
        }

        public void setIconSize(int s) {
            iconSize = s;
        }
    }

    /**
     * Shared icons indexed like colors; getIcon hands out these same instances for Integer
     * references.
     */
    static Icon[] colorIcon = new ColorIcon[colorNames.length];

    static {
        for (int i=0; i<colorNames.length; i++) colorIcon[i] = new ColorIcon(colors[i]);
    }

    public static int colorIndex(String name)
    {
        int i;

        for (i=0; i<colorNames.length; i++)
            if (colorNames[i].equals(name)) return i;
        // Matching is exact and case-sensitive, so 'Red' gives -1.
        return -1;
    }

    public static Color getColor(Object colorRef) {
        // Integer references index colors directly and must lie within its bounds; any type other
        // than Integer or Color gives null.
        if (colorRef instanceof Integer) return colors[((Integer)colorRef).intValue() ];
        if (colorRef instanceof Color) return (Color)colorRef;
        return null;
    }

    public static Object getColor(String colorName) {
        Object color;
        int col = colorIndex(colorName);

        // Names not in the table are parsed as 'r,g,b'. Anything other than exactly three integer
        // tokens falls back to 0,0,0, so '255,0' and '255,x,0' both give black. Values outside
        // 0..255, such as '300,0,0', make the Color constructor throw IllegalArgumentException.
        // The result is the Color itself, or its Integer index if it equals a predefined color.
        if (col < 0) {
            StringTokenizer tokenizer = new StringTokenizer(colorName, ",");

            Vector subStrings = new Vector(tokenizer.countTokens() );
            while(tokenizer.hasMoreTokens() ) {
                subStrings.addElement(new String(tokenizer.nextToken() ) );
            }

            Integer red = new Integer(0);
            Integer green = new Integer(0);
            Integer blue = new Integer(0);

            if (subStrings.size() == 3) {
                try {
                    red = new Integer((String)subStrings.elementAt(0) );
                    green = new Integer((String)subStrings.elementAt(1) );
                    blue = new Integer((String)subStrings.elementAt(2) );
                } catch (NumberFormatException e) {
                    red = new Integer(0);
                    green = new Integer(0);
                    blue = new Integer(0);
                }
            }
            color = new Color(red.intValue(), green.intValue(), blue.intValue() );
            color = ColorList.getColorRef(color);
            return color;
        } else color = new Integer(col);
        return color;
    }

    public static String getColorName(Object colorRef) {
        if (colorRef instanceof Integer) return colorNames[((Integer)colorRef).intValue() ];
        // Every Color is named 'custom', even one equal to a predefined color.
        if (colorRef instanceof Color) return customNames[0];
        return null;
    }

    public static Object getColorRef(Object colorRef) {
        if (colorRef instanceof Color) {
            // The first match wins. A Color with no match is returned unchanged, and so is any
            // argument that isn't a Color.
            for (int i=0; i<colors.length; i++) {
                if (colors[i].equals(colorRef)) return new Integer(i);
            }
            return (colorRef);
        }
        return colorRef;
    }

    public static String getColorString(Object colorRef) {
        String colorString = null;

        if (colorRef instanceof Integer)
            colorString = colorNames[((Integer)colorRef).intValue() ];
        // Components are written as comma-separated decimals, the form getColor(String) parses
        // back.
        if (colorRef instanceof Color)
            colorString = ((Color)colorRef).getRed() + "," + ((Color)colorRef).getGreen()
            + "," + ((Color)colorRef).getBlue();
        return colorString;
    }

    public static Icon getIcon(Object colorRef) {
        if (colorRef instanceof Integer) return colorIcon[((Integer)colorRef).intValue() ];
        if (colorRef instanceof Color) return new ColorIcon((Color)colorRef);
        return null;
    }

    /**
     * Only Integer indexes below colorNames.length count; the custom indexes and Color objects do
     * not.
     */
    public static boolean isPredefined(Object colorRef) {
        if (colorRef instanceof Integer) {
            Integer val = (Integer)colorRef;
            if (val.intValue() < colorNames.length) return true;
            else return false;
        }
        return false;
    }

    public static boolean isPredefined(String name) {
        if (colorIndex(name) >= 0) return true;
        return false;
    }

    public static Object[] read(String fileName) {
        Vector data = FileHelper.readData(fileName);

        // A null from FileHelper.readData is passed on as null.
        if (data == null) return null;

        Object[] colors = new Object[data.size()];

        //  Take the color from the second field of each line
        for (int i=0; i<data.size(); i++) {
            Vector dataLine = (Vector)data.elementAt(i);
            // The second field of each line is the color string; a line with fewer than two fields
            // makes elementAt throw ArrayIndexOutOfBoundsException.
            String colorName = (String)dataLine.elementAt(1);
            Object color = getColor(colorName);
            colors[i] = color;
        }

        return colors;
    }

    public static void write(String fileName, String[] items, Object[] colors) {
        Vector data = new Vector(items.length);

        // colors must be at least as long as items. A Color equal to a predefined one is saved
        // under its name rather than as components.
        for (int i=0; i<items.length; i++) {
            String item = items[i];

            Object col = colors[i];
            if (col instanceof Color) col = ColorList.getColorRef(col);
            String colorString = ColorList.getColorString(col);
            colorString = FileHelper.formString(colorString);

            String featString = FileHelper.formString(items[i]) + "," + colorString;
            data.addElement(featString);
        }

        FileHelper.writeDataLines(fileName, data);
    }

    /**
     * Accepts a predefined name or exactly three comma-separated integers. The components are not
     * range-checked, so '300,0,0' is accepted here.
     */
    public static boolean isValid(String colorName) {
        int col = colorIndex(colorName);
        if (isPredefined(colorName)) return true;
        else {
            StringTokenizer tokenizer = new StringTokenizer(colorName, ",");

            Vector subStrings = new Vector(tokenizer.countTokens() );
            while(tokenizer.hasMoreTokens() ) {
                subStrings.addElement(new String(tokenizer.nextToken() ) );
            }

            if (subStrings.size() != 3) return false;

            try {
                Integer red = new Integer((String)subStrings.elementAt(0) );
                Integer green = new Integer((String)subStrings.elementAt(1) );
                Integer blue = new Integer((String)subStrings.elementAt(2) );
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

}
