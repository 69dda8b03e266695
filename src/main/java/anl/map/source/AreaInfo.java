/*
 * Loads per-area records from a 'cocarea.aft' table into an array indexed by area id, and resolves
 * each record to a Feature and its Color through a caller-supplied Hashtable keyed by the code
 * string. readAreaIds builds each record through the two-array constructor, which decides water
 * versus land and which array to keep as the key. getColor then goes through getFeature.
 */
package anl.map.source;

import anl.util.DataLogger;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;

/** Class containing coded area information
 */


public class AreaInfo {

    /**
     * Lookup key for the feature table: the first array for water areas and the second array for
     * land areas.
     */
    public char[] code;
    public int type;

    final static int WATER = 0;
    final static int LAND = 1;

    public AreaInfo() {

    }

    /**Class containing coded area information
	 * @param code A feature code; codes starting with 'B' are water
	 * @param c alternate code for legacy code structures
	 */
    public AreaInfo(char[] code, char[] c) {
        // A first character of 'B' marks water and keeps the first array as the key; any other
        // value keeps the second, so readAreaIds keys water by the five-character name and land by
        // the two-character code.
        if(code[0] == 'B') {
            this.type = WATER;
            this.code = code;
        } else {
            this.code = c;
            this.type = LAND;
        }
    }

    public Color getColor(Hashtable featureTable) {
        Feature feat;

        feat = getFeature(featureTable);
        // A null table or a code with no entry falls back to white.
        if(feat == null)
            return Color.white;
        return feat.getColor();
    }

    public Feature getFeature(Hashtable featureTable) {
        // code must already be set, since the no-argument constructor leaves it null.
        String codeString = new String(this.code);
        if(featureTable == null)
            return null;
        return(Feature)featureTable.get(codeString);
    }


    /** Read area information for first primitive layer
     * Returns an array containing area information
	 * indexed by the area id.
	 * @param dirName Directory in which the 'cocarea.aft'
	 * file is located.
	 */
    public static AreaInfo[] readAreaIds(String dirName) {
        AreaInfo[] areaInfo = (AreaInfo[])null;
        RandomAccessFile input = null;
        DataInputStream br = null;
        int id;
        int j, j1, numAreas;
        long len, numBytes;
        char[] name, code;

        try {
            String fileName = dirName + "cocarea.aft";
            input = new RandomAccessFile(new File(fileName), "r");
            numBytes = VPFFileHelper.skipHeader(input);
            len = input.length();
            // The bytes after the header are divided by a fixed record size of 17, so 170 bytes
            // give 10 records. The array has one extra slot so that ids from 0 through numAreas
            // all fit.
            numAreas = (int)(len - numBytes) / 17;
            areaInfo = new AreaInfo[numAreas+1];

            for(int k=0; k<numAreas; k++) {
                id = VPFFileHelper.readInteger(input);
                // The second integer and the trailing short are read only to advance to the next
                // record.
                VPFFileHelper.readInteger(input);
                name = new char[5];
                for(j=0; j<5; j++)
                    name[j] = (char)input.readByte();
                code = new char[2];
                for(j1=0; j1<2; j1++)
                    code[j1] = (char)input.readByte();
                VPFFileHelper.readShort(input);

                areaInfo[id] = new AreaInfo(name,code);
            }
        } catch(EOFException e) {
            // Reaching end of file early stops reading, and the records stored so far are
            // returned.
            DataLogger.loglnError("found all tiles ");
        } catch(IOException e) {
            // On other I/O errors the method returns whatever was built, which is null if opening
            // the file failed.
            DataLogger.loglnError(e.getMessage());
        } finally {
            try {
                if(input != null) {
                    input.close();
                }
                if(br != null) {
                    br.close();
                }
            } catch(IOException e) {
                DataLogger.loglnError(e.getMessage());
            }
        }
        return areaInfo;
    }

}
