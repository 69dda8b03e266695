package anl.map.source;

import anl.gui.color.ColorList;
import anl.util.DataLogger;
import anl.util.Debug;
import anl.util.ObjectSorter;
import anl.util.io.FileHelper;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

public class Feature {

    public String value; // Symbol defining feature type

    public String description; // Description of feature

    public Object color; // Color to display feature

    /**
     * color holds either an Integer index into ColorList.colors or a Color; a null color returns
     * null.
     */
    public Color getColor() {
        if (color instanceof Integer) {
            return ColorList.colors[((Integer) color).intValue()];
        } else {
            return (Color) color;
        }
    }


    /**
     * Using some simple algorithm, derive a color index from the first two
     * characters of the value. Blue is kept for "BA040" only.
     */
    public int getColorNum()
    {
	// Only "BA040" maps to blue; every other value is moved off blue below.
	if(value.startsWith("BA040")){
	    return ColorList.colorIndex("blue");
	}
	// The index is the sum of the first two characters' offsets from 'A' modulo the number of
	// colors, so "CB" gives 2 + 1 = 3; value needs at least two characters.
	int colorNum = 
	    (value.charAt(0)
	     - 'A' + (value.charAt(1) - 'A')) % 
	    ColorList.colors.length;
	String colorString = new String(ColorList.colorNames[colorNum]);
	if(colorString.equals("blue")){
	    colorNum = ColorList.colorIndex("green");
	}

	return(colorNum);
    }

    /**
     * Reads char.vdt records until end of file, keeping only records whose name has 'a' at
     * position 3, and returns them sorted by description.
     */
    public static Feature[] readCountryCodes(final String dirName) {
	Debug.println2("In readCountryCodes: dirName: " + dirName);

        // Country codes are stored in this file
	RandomAccessFile input = null;
	DataInputStream br = null;
	Vector features = new Vector();
	Feature[] featureArray = (Feature[]) null;
	Vector names = new Vector(); // used for sorting
	// Reading ends only through EOFException, which is the normal exit; the sort and array copy
	// happen in that handler, so any other IOException returns null.
	try {
	    final String	fileName = dirName + "char.vdt";
            
            input = new RandomAccessFile(new File(fileName), "r");
            
            // Skip header
            VPFFileHelper.skipHeader(input);
            
            Debug.println2("\treading CountryCodes");

	    // read loop
            while (true) {
		// Read values
		VPFFileHelper.readInteger(input);
                // Record layout: 4-byte integer, 12-byte name, 16-byte attribute, 5-byte value,
                // 4-byte description length, then that many description bytes.
                char[] name = new char[12];
		for (int j = 0; j < 12; j++) { // get value
		    name[j] = (char) input.readByte();
		}
		    
                char[] attrib = new char[16];
		for (int j = 0; j < 16; j++) { // get value
		    attrib[j] = (char) input.readByte();
		}

                char[] value = new char[5];
		for (int j = 0; j < 5; j++) { // get value
		    value[j] = (char)input.readByte();
		}
		int len = VPFFileHelper.readInteger(input);
		// A length larger than the bytes left ends reading as at end of file, so no oversized
		// array is allocated.
		if (len > input.length() - input.getFilePointer()) {
		    throw new EOFException();
		}
		char[] description = new char[0];
                if (len > 0) {
                    description = new char[len];
		    for (int j = 0; j < len; j++) { // get value
			description[j] = (char)input.readByte();
		    }
		}
		
                // create feature
		if (name[3] == 'a') {		// field = 'a'
		    Feature feat = new Feature();
		    feat.value = new String(value).trim();
		    feat.description = new String(description);
		    // Stored as an index, so getColor resolves it through ColorList.
		    feat.color = new Integer(feat.getColorNum());
		    features.addElement(feat);
		    names.addElement(feat.description);
		}
	    }
        } catch (EOFException e) {
	    // We've done all the reading we need to do.
	    ObjectSorter.sort(names, features); // sort alphabetically by name
	    featureArray = new Feature[features.size()]; // create array with no
	    // null members
	    features.copyInto(featureArray);
        } catch (IOException e) {
	    DataLogger.loglnError(e.getMessage());
        } finally {
            try {
                if (br != null)
                    br.close();
                if (input != null)
                    input.close();
            } catch (IOException e) {
                DataLogger.loglnError(e.getMessage());
            }
        }
	return featureArray;
    }

    /**
     * Read Feature values from a file and return array of values
     */
    public static Feature[] readFile(String fileName) {
	Debug.println2("In Feature::readFile(fileName): " + fileName);
        Feature[] featureArray = (Feature[]) null;
	Vector data = FileHelper.readData(fileName); // read file
	if (data == null) {
	    return null;
	}
        featureArray = new Feature[data.size()];

	for (int i = 0; i < data.size(); i++) { // for each feature vector
	    Vector dataLine = (Vector) data.elementAt(i);
	    Feature feat = new Feature();
	    feat.value = (String) dataLine.elementAt(0); // get fields
	    feat.description = (String) dataLine.elementAt(1);
	    
	    String colorName = (String) dataLine.elementAt(2); // read color string
	    int col = ColorList.colorIndex(colorName); // from color list
	    if (col < 0) { // if not found, assume triple (R,G,B)
		// A color name not in ColorList is split on commas, so "0,128,255" becomes Color(0, 128,
		// 255).
		StringTokenizer tokenizer = new StringTokenizer(colorName,",");
		Vector subStrings = new Vector(tokenizer.countTokens());
		while(tokenizer.hasMoreTokens()) { 
		    subStrings.addElement(new String(tokenizer.nextToken()));
		} 
		Integer red   = Integer.valueOf((String) subStrings.elementAt(0));
		Integer green = Integer.valueOf((String) subStrings.elementAt(1));
		Integer blue  = Integer.valueOf((String) subStrings.elementAt(2));
		feat.color = new Color(red.intValue(),green.intValue(),blue.intValue());
	    }
	    else {
		feat.color = new Integer(col);
	    }

	    featureArray[i] = feat; // add to feature array
	}
	return featureArray;
    }

    /**
     * Write Feature values to a file
     */
    public static void writeFile(String fileName, Feature[] features) {
	Feature[] featureArray = (Feature[]) null;
	Vector data = new Vector(features.length);
	for (int i = 0; i < features.length; i++) { // for each feature
	    Feature feat = features[i];
	    String colorString = null;
	    if (feat.color instanceof Integer) // if color group
		colorString = ColorList.colorNames[((Integer) feat.color).intValue()]; // assign name
	    // The RGB form is written so that readFile's triple fallback reads it back.
	    if (feat.color instanceof Color){
		Color col = (Color)feat.color;
		colorString = col.getRed() + "," + col.getGreen() + "," + col.getBlue();
		colorString = FileHelper.formString(colorString);
	    }
	    String featString = feat.value + "," //  combine 3 parts of feature
		    + FileHelper.formString(feat.description) + "," + colorString;
	    data.addElement(featString); // and add to data
	}
	FileHelper.writeDataLines(fileName, data); // write to data file
    }
}
