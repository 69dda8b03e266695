package anl.map.source;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Reads little-endian binary values from a data stream.
 */
public class JNLPFileHelper
{
    /**
     * Open the first entry of the resources jar named by LOG_RESOURCE_JAR_LOCATION whose name
     * contains fileName, the same entry whose size the readers take as the file's length.
     * Closing the stream closes the jar.
     *
     * @param fileName name of the file within the jar
     * @return stream of the entry's bytes
     * @throws IOException if the jar cannot be read or holds no such entry
     */
    static DataInputStream open(final String fileName) throws IOException
    {
	final String jarLocation = System.getProperty("LOG_RESOURCE_JAR_LOCATION");
	if (jarLocation == null) {
	    throw new FileNotFoundException(fileName);
	}
	final JarFile jar = new JarFile(jarLocation);
	final Enumeration entries = jar.entries();
	while (entries.hasMoreElements()) {
	    final ZipEntry entry = (ZipEntry)entries.nextElement();
	    if (entry.getName().indexOf(fileName) != -1) {
		return new DataInputStream(jar.getInputStream(entry)) {
		    public void close() throws IOException {
			jar.close();
		    }
		};
	    }
	}
	jar.close();
	throw new FileNotFoundException(fileName);
    }

    /**
     * Read coordinate data (lat/long) from 2 arrays
     *
     * @param input File to read
     * @return Array with coordinate data or null if no data
     * @throws IOException on file I/O error
     */
    final static double[][] readCoords(final DataInputStream input)
                                                            throws IOException
    {
	final int len = readInteger(input);
	// A zero count yields null rather than empty arrays; negative counts are rejected.
	if(len == 0){
	    return null;
	}
	if(len < 0){
	    throw new IOException("Invalid coordinate count: " + len);
	}
	// arrays grow as values are read, so the stored count cannot
	// reserve more memory than the data actually present
	int capacity = Math.min(len, 1024);
	double[] gpX = new double[capacity];
	double[] gpY = new double[capacity];
	
	for (int i = 0; i < len; i++) {
	    if (i == capacity) {
		// Capacity doubles up to len, e.g. len 3000 grows 1024, 2048, 3000; long arithmetic keeps
		// the doubling from overflowing int.
		capacity = (int)Math.min((long)len, (long)capacity * 2);
		gpX = grow(gpX, capacity);
		gpY = grow(gpY, capacity);
	    }
	    // Each point is two little-endian floats, x then y, widened to double.
	    gpX[i] = readFloat(input);
	    gpY[i] = readFloat(input);
	}
	// Both arrays end exactly len long, since the last growth step is capped at len.
	final double[][] result = new double[2][];
	result[0] = gpX;
	result[1] = gpY;
	return result;
    }

    private static double[] grow(final double[] values, final int size)
    {
	final double[] grown = new double[size];
	System.arraycopy(values, 0, grown, 0, values.length);
	return grown;
    }

    /**
     * Read a float
     *
     * @param file File to read
     * @return next float
     * @throws IOException on file I/O error
     * @see Float#floatToIntBits
     * @see Float#intBitsToFloat
     * @see #readInteger
     */
    final static float readFloat(final DataInputStream file)
                                                         throws IOException
    {
	return Float.intBitsToFloat(readInteger(file));
    }

    /**
     * Read a little-endian integer from a File
     *
     * @param file File to read from
     * @return Integer read from the file
     * @throws IOException Thrown on I/O error reading from file
     * @see DataInputStream#readUnsignedByte()
     */
    final static int readInteger(final DataInputStream file)throws IOException
    {
	final int b1 = file.readUnsignedByte();
	final int b2 = file.readUnsignedByte();
	final int b3 = file.readUnsignedByte();
	final int b4 = file.readUnsignedByte();
	// Bytes are little-endian: 01 00 00 00 reads as 1, and 00 00 00 80 as Integer.MIN_VALUE.
	return (b4 <<24) | (b3 << 16) | (b2 << 8)  | (b1);
    }

    /**
     * Read a short
     */
    final static short readShort(final DataInputStream file)
                                                            throws IOException
    {
	final int b1 = file.readUnsignedByte();
	final int b2 = file.readUnsignedByte();
	// FF 7F reads as 32767; the short cast keeps the sign, so FF FF reads as -1.
	return (short)((b2 << 8) | (b1));
    }

    /**
     * Read key,column,rows of vector triplet
     *
     * @param file File to read
     */
    final static long[] readTriplet(final DataInputStream file)
                                                            throws IOException
    {
	final long[] vals = new long[3];
	// flag byte encodes the size of each value
	final int flag = file.readUnsignedByte();
	// Bits 7-6 size the key, 5-4 the column, 3-2 the row; bits 1-0 are ignored. E.g. 0x64 means a
	// 1-byte key, 2-byte column and 1-byte row.
	final int flag1 = (flag & 0xC0) >> 6;
	final int flag2 = (flag & 0x30) >> 4;
	final int flag3 = (flag & 0xC) >> 2;
	// read key
	vals[0] = readTripletValue(file, flag1);
	// read column
	vals[1] = readTripletValue(file, flag2);
	// read rows
	vals[2] = readTripletValue(file, flag3);
	return vals;
    }

    /**
     * Read key,column or row of vector triplet. Data size is coded by flag.
     *
     * @param input File to read from
     * @param flag value Enconding the size of data to be read
     */
    final static long readTripletValue(final DataInputStream input,
				       final int flag)
                                                            throws IOException
    {
	switch (flag) {
	case 0:
	    // Size code 0 means the value is absent: nothing is read and 0 is returned.
	    return 0;
	case 1: // value is 1 byte
	    final int value = input.readUnsignedByte();
	    return value;
	case 2: // value is 2 bytes
	    final int b1 = input.readUnsignedByte();
	    final int b2 = input.readUnsignedByte();
	    return ((b2 << 8) | (b1));
	case 3: // value is 4 bytes
	    // The int is widened to long, so a set top bit gives a negative value.
	    return readInteger(input);
	default:
	    return 0;
	}
    }

    /**
     * Skip this file's header
     *
     * @param file File to read
     * @return Number of bytes consumed, including the length field
     * @throws IOException on file I/O error
     */
    final static long skipHeader(final DataInputStream file)throws IOException
    {
	// read number of bytes in header
	final long numBytes = readInteger(file);
	// The returned count adds 4 for the length field itself, e.g. a 96-byte header gives 100, so
	// callers can subtract it from the total size.
	file.skip(numBytes);

	// return amount skipped
	return numBytes + 4;
    }

}
