/*
 * Maps geographic points to VPF coverage tiles on a fixed longitude/latitude grid and keeps the
 * tiles it has built. readTileIds must run first: it fills tileNames from the tileref table, and a
 * tile's id is its 1-based row there. loadTiles then snaps the current view to grid cells. It
 * turns each cell into a backslash-separated name, looks it up with getTileId and creates any tile
 * that is missing. paint and getFeature repeat the same cell-to-id lookup and hand drawing and
 * hit-testing to the cached tiles, which share areaInfo and a feature table.
 */
package anl.map.source;

import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;
import anl.util.DataLogger;
import anl.util.Debug;

import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Vector;

public class TileList {

  /**
   * Tiles created so far by loadTiles; none are ever removed. Stays null until the first loadTiles
   * call made while tileNames is set.
   */
  public Vector tiles;

  //one line per tile
  public String[] tileNames;

  /**
   * Read once, on the first loadTiles call, from the coverage directory, then passed to every tile
   * for painting and lookup.
   */
  public AreaInfo[] areaInfo;

  public Resolution res;

  static char[] tileChars = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P',
                                'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

  public TileList(Resolution r) {
    res = r;
  }

  public Feature getFeature(Point2D p, Coords coords, Hashtable featureTable) {

      GlobalPoint gp = coords.toGlobal(p);

      // Snaps the point down to its cell. With lonSize 5 and x -73.4, (int)106.6 = 106 and 106/5*5
      // = 105, giving -75.
      double x = (int) (gp.x + 180.0) / res.lonSize * res.lonSize - 180;
      double y = (int) (gp.y + 90.0) / res.latSize * res.latSize - 90;

      //note the use of integer arithmetic in the calculation

      //figure out the tile id
      Tile tile = getTile(getTileId(getTileLon(x, res), getTileLat(y, res)));

      if (tile == null) return null;

      Feature feat = tile.getFeature(p, coords, areaInfo, featureTable);
      return feat;
  }

  /**
   * Linear search of the cached tiles. An id not loaded yet returns null, which getFeature and
   * paint treat as nothing there.
   */
  public Tile getTile(int tileId) {

    Tile tile;

    for (int i = 0; i < tiles.size(); i++) {
      tile = (Tile) tiles.elementAt(i);
      if (tile.id == tileId) {
        return tile;
      }
    }

    return null;
  }

  //lon and lat are lower left corner of the tile
  static char[] getTileChars(int lon, int lat, Resolution res) {

    // Builds four lowercase letters: the 15-degree longitude band, the 15-degree latitude band,
    // then sub-cell letters from the offset inside each band. For lon -75 and lat 40 the shifted
    // values are 105 and 130. Bands 7 and 8 give 'h' and 'j', and offsets 0 and 10 pick the
    // sub-cell letters according to the resolution.
    char[] tileName = new char[4];

    lon += 180;
    lat += 90;

    int lon15 = lon / 15;
    int lat15 = lat / 15;

    tileName[0] = Character.toLowerCase(tileChars[lon15]);
    tileName[1] = Character.toLowerCase(tileChars[lat15]);

    //calc 15 lower left
    lon15 *= 15;
    lat15 *= 15;

    //calc 1-10s lower left
    int lon10 = (lon - lon15) / 5 * 5;
    int lat10 = (lat - lat15) / 5 * 5;

    //calc 1-5s lower left
    int lon5 = (lon - lon15) / 5 * 5;
    int lat5 = (lat - lat15) / 5 * 5;

    //calc 1s lower left
    int lon1 = lon - lon15;
    int lat1 = lat - lat15;

    // A 30-degree size always yields 'a'. Any size not listed leaves that character as the char
    // default.
    switch (res.lonSize) {
    case 1:
      tileName[2] = Character.toLowerCase(tileChars[lon1]);
      break;
    case 5:
      tileName[2] = Character.toLowerCase(tileChars[lon5]);
      break;
    case 10:
      tileName[2] = Character.toLowerCase(tileChars[lon10]);
      break;
    case 30:
      tileName[2] = 'a';
      break;
    }

    switch (res.latSize) {
    case 1:
      tileName[3] = Character.toLowerCase(tileChars[lat1]);
      break;
    case 5:
      tileName[3] = Character.toLowerCase(tileChars[lat5]);
      break;
    case 10:
      tileName[3] = Character.toLowerCase(tileChars[lat10]);
      break;
    case 30:
      tileName[3] = 'a';
      break;
    }

    return tileName;

  }

  //lon and lat are lower left corner of the tile
  //returns path to file without the filename
  static String getTileFile(int lon, int lat, Resolution res) {

    char[] tileName = getTileChars(lon, lat, res);

    // Uses the same letters as getTileIdString but joins them with '/' to form a path under the
    // coverage directory.
    String fileName = tileName[0] + "/" + tileName[1] + "/" + tileName[2] + tileName[3];

    return res.getCoverageDirectory() + fileName + "/";

  }

  //return 0 if tile can't be found
  public int getTileId(int lon, int lat) {

    // Ids are 1-based so that 0 can mean the name is absent from tileref. Null entries left by a
    // short file are skipped.
    String idString = getTileIdString(lon, lat, res);

    for (int i = 0; i < tileNames.length; i++) {
      if (tileNames[i] == null) continue;
      if (tileNames[i].equals(idString)) {
        return i + 1;
      }
    }

    return 0;
  }

  //lon and lat are lower left corner of the tile
  static String getTileIdString(int lon, int lat, Resolution res) {

    char[] tileName = getTileChars(lon, lat, res);

    // Joined with backslashes to match the six-character names read from tileref: four letters
    // plus two separators.
    String fileName = String.valueOf(tileName[0]) + "\\" + tileName[1] + "\\" + tileName[2] +
       tileName[3];

    return fileName;
  }

  static int getTileLat(double lowerLeftLat, Resolution res) {
    // Shifts to a non-negative range, truncates to a whole number of cells and shifts back. For
    // latSize 5 and 40.0, 130/5 = 26 and 26*5-90 = 40.
    return (int)((lowerLeftLat + 90) / res.latSize) * res.latSize - 90;
  }

  static int getTileLon(double lowerLeftLon, Resolution res) {
    return (int)((lowerLeftLon + 180) / res.lonSize) * res.lonSize - 180;
  }


  public void loadTiles(Resolution res, Coords coords) {

    // Without tileref names no cell can be resolved, so nothing is loaded.
    if (tileNames == null) return;

    if (tiles == null) {
      areaInfo = AreaInfo.readAreaIds(res.getCoverageDirectory());
      tiles = new Vector();
    }

    GlobalPoint top = coords.getTop();
    GlobalPoint bottom = coords.getBottom();

    double x = (int) (top.x + 180.0) / res.lonSize * res.lonSize - 180;
    double y = (int) (bottom.y + 90.0) / res.latSize * res.latSize - 90;

    //note the use of integer arithmetic in the calculation
    for (double i = x; i < bottom.x; i += res.lonSize) {
      for (double j = y; j < top.y; j += res.latSize) {
        int lon = getTileLon(i, res);
        int lat = getTileLat(j, res);
        int id = getTileId(lon, lat);
        if (id == 0) continue;
        Tile tile = getTile(id);
        if (tile == null) {
          DataLogger.logln("creating a new tile " + lon + " " + lat + " " + id + " " + getTileIdString(lon, lat, res));
          tile = new Tile(id, getTileIdString(lon, lat, res), lon, lat, res);
          tiles.addElement(tile);
        }
      }
    }

  }

  public void paint(Graphics g, Coords coords, Hashtable featureTable) {

    if (tileNames == null) return;

    GlobalPoint top = coords.getTop();
    GlobalPoint bottom = coords.getBottom();

    double x = (int) (top.x + 180.0) / res.lonSize * res.lonSize - 180;
    double y = (int) (bottom.y + 90.0) / res.latSize * res.latSize - 90;

    //note the use of integer arithmetic in the calculation
    for (double i = x; i < bottom.x; i += res.lonSize) {
      for (double j = y; j < top.y; j += res.latSize) {
        int lon = getTileLon(i, res);
        int lat = getTileLat(j, res);
        int id = getTileId(lon, lat);
        // An id of 0 finds no tile, because loadTiles never creates a tile with that id.
        Tile tile = getTile(id);
        if (tile != null) {
          tile.paint(g, coords, areaInfo, featureTable);
        }
      }
    }
  }

  public void readTileIds(Resolution res) {

    Debug.println2("In TileList::readTileIds(res): " + res);

    RandomAccessFile input = null;
    DataInputStream br = null;

    try {

      String tileref = res.getDirectory() + "tileref/tileref.aft";

      input = new RandomAccessFile(new File(tileref), "r");

      // Positions the file after the header so the records start at numBytes.
      long numBytes = VPFFileHelper.skipHeader(input);

      long len = input.length();
      // Each record is 14 bytes: two 4-byte integers and a 6-byte name; 1428 bytes give 102 tiles.
      int numTiles = (int) (len - numBytes) / 14;

      tileNames = new String[numTiles];

      for (int i = 0; i < numTiles; i++) {

        //skip the two integer fields before the tile name
        VPFFileHelper.readInteger(input);
        VPFFileHelper.readInteger(input);

        char[] name = new char[6];
        for (int j = 0; j < 6; j++) {
          name[j] = (char) input.readByte();
        }
        tileNames[i] = new String(name);
      }

    }
    catch (EOFException eofException) {}
    catch (IOException e) {
       DataLogger.loglnError(e.getMessage());
    }
    finally {

      try {
        if (input != null) input.close();
        if (br != null) br.close();
      }
      catch (IOException e) {
        DataLogger.loglnError(e.getMessage());
      }
    }

  }

}
