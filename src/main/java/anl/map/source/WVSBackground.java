/*
 * Draws a shoreline layer by choosing a resolution level from the view scale and painting the
 * matching TileList. There is one list per level, created and filled from tileref on first use.
 * Feature colours come from wvsColors.txt in the PREFS_DIR directory or, failing that, from the
 * coverage's country codes. They are indexed by value in featureTable for painting and for the
 * point lookup behind showInformation.
 */
package anl.map.source;

import anl.util.DataLogger;
import anl.util.Debug;
import anl.util.RunOS;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.Hashtable;

public class WVSBackground extends VectorBackground {

  /**
   * Indexed by resolution level minus one; created with six slots on the first paint.
   */
  public TileList[] tileLists;

  public Feature[] features;

  public Hashtable featureTable;

  String userDir;

  /**
   * Level chosen at the last paint. getFeature uses it, so point lookups follow what was last
   * drawn.
   */
  int resLevel;

  public WVSBackground(int wid, int hi) {

    super(wid, hi);

    Debug.println2("Constructing WVSBackground");

    name = "World Vector Shoreline";

    userDir = System.getProperty("PREFS_DIR");

    if (userDir != null && userDir.length() > 0) {
      // Under JNLP the path is joined with '/' rather than the platform separator.
      if (RunOS.isJNLP())
        features = Feature.readFile(userDir + "/wvsColors.txt");
      else
        features = Feature.readFile(userDir + File.separator + "wvsColors.txt");
    }

    formHashTable();
  }

  public void formHashTable() {

    // With no features the table stays null, and the tiles receive a null table.
    if (features == null) return;

    featureTable = new Hashtable(features.length);
    for (int i = 0; i < features.length; i++) {
      featureTable.put(features[i].value, features[i]);
    }
  }

  public Feature getFeature(Point2D p) {

    // Before any paint tileLists is null, so no lookup runs with resLevel still 0.
    if (tileLists == null) return null;
    TileList tileList = tileLists[resLevel - 1];
    if (tileList == null) return null;

    return tileList.getFeature(p, coords, featureTable);
  }

  @Override
  public void paintVectors(Graphics g) {

    if (tileLists == null) {
      tileLists = new TileList[6];
    }

    resLevel = Resolution.getBestLevel(coordScale);
    DataLogger.logln("resLevel " + resLevel);

    Resolution res = new Resolution(resLevel);

    // Each level's tile names are read once. Later paints reuse the list and only load tiles for
    // new cells.
    TileList tileList = tileLists[resLevel - 1];
    if (tileList == null) {
      tileList = new TileList(res);
      tileLists[resLevel - 1] = tileList;
      tileList.readTileIds(res);
    }

    tileList.loadTiles(res, coords);

    if (features == null) {

      if (userDir != null && userDir.length() > 0) {
        if (RunOS.isJNLP())
          features = Feature.readFile(userDir + "/wvsColors.txt");
        else
          features = Feature.readFile(userDir + File.separator + "wvsColors.txt");
      }

      // Falls back to country codes from the general directory. When not under JNLP, they are
      // saved as the colour file for later runs.
      if (features == null) {
        features = Feature.readCountryCodes(res.getGeneralDirectory());

        if (features != null && userDir != null && userDir.length() > 0 && !RunOS.isJNLP())
          Feature.writeFile(userDir + File.separator + "wvsColors.txt", features);
      }

      formHashTable();
    }

    tileList.paint(g, coords, featureTable);

  }

  @Override
  public String showInformation(Point p) {

    Feature feat = getFeature(p);

    if (feat != null)
      return feat.description;
    else
      return null;
  }

}
