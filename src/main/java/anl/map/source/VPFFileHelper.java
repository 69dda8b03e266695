/*
 * Low-level readers for VPF binary tables stored in little-endian byte order. Each read advances
 * the shared RandomAccessFile position, so callers must read fields in record order, calling
 * skipHeader first to reach the records.
 */
package anl.map.source;

import java.io.IOException;
import java.io.RandomAccessFile;

public class VPFFileHelper {

  public VPFFileHelper() {
  }

  static final double[][] readCoords(RandomAccessFile input) throws IOException {

    // A count of 0 yields null rather than empty arrays. Otherwise result[0] holds the x values
    // and result[1] the y values.
    int len = readInteger(input);

    if (len == 0) return null;

    double[] gpX = new double[len];
    double[] gpY = new double[len];

    for (int i = 0; i < len; i++) {
      gpX[i] = readFloat(input);
      gpY[i] = readFloat(input);
    }

    double[][] result = new double[2][];
    result[0] = gpX;
    result[1] = gpY;
    return result;
  }

  static final float readFloat(RandomAccessFile input) throws IOException {
    return Float.intBitsToFloat(readInteger(input));
  }

  static final int readInteger(RandomAccessFile input) throws IOException {

    int b1 = input.readUnsignedByte();
    int b2 = input.readUnsignedByte();
    int b3 = input.readUnsignedByte();
    int b4 = input.readUnsignedByte();

    // Little-endian: bytes 01 02 00 00 give 0x0201 = 513.
    return (b4 << 24) | (b3 << 16) | (b2 << 8) | b1;
  }

  static final short readShort(RandomAccessFile input) throws IOException {

    int b1 = input.readUnsignedByte();
    int b2 = input.readUnsignedByte();

    return (short)((b2 << 8) | b1);
  }

  static final long[] readTriplet(RandomAccessFile input) throws IOException {

    long[] vals = new long[3];

    // The top three bit pairs give each value's width: 0 means no bytes (value 0), 1 one byte, 2
    // two bytes, 3 four bytes. The low two bits are not used.
    int flag = input.readUnsignedByte();

    int flag1 = (flag & 0xC0) >> 6;
    int flag2 = (flag & 0x30) >> 4;
    int flag3 = (flag & 0xC) >> 2;

    vals[0] = readTripletValue(input, flag1);
    vals[1] = readTripletValue(input, flag2);
    vals[2] = readTripletValue(input, flag3);

    return vals;
  }

  static final long readTripletValue(RandomAccessFile input, int flag) throws IOException {

    long val;

    switch (flag) {

      case 1:
        val = input.readUnsignedByte();
        break;
      case 2:
        int val1 = input.readUnsignedByte();
        int val2 = input.readUnsignedByte();
        val =  (val2 << 8) | val1;
        break;
      case 3:
        // A four-byte value is sign-extended into the long.
        val = readInteger(input);
        break;
      default:
        val = 0;

    }

    return val;
  }

  static final long skipHeader(RandomAccessFile input) throws IOException {
    // The first four bytes hold the header length, so the records begin after those four bytes
    // plus the header.
    long numBytes = 4 + readInteger(input);
    input.seek(numBytes);
    return numBytes;
  }

}
