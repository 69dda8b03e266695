package anl.map.source;

import anl.graphics.background.Overlay;
import anl.graphics.coordinates.Coords;
import anl.graphics.coordinates.GlobalPoint;
import anl.graphics.draw.DrawPolygon;
import anl.gui.color.ColorList;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * a tile containing one or more faces.
 *
 */
public class Tile
{

   /**
    * the identificatino number
    */
   int id;

   /**
    * the identification string
    */
   String idString;


   /**
    * the latitude
    */
   int lat;

   /**
    * the lognitude
    */
   int lon;

   /**
    * the set of nodes
    */
   Node nodes[];

   /**
    * the set of faces
    */
   Face faces[];

   /**
    * the set of rings
    */
   Ring rings[];

   /**
    * the set of edges
    */
   Edge edges[];

   /**
    * the logical resolution
    */
   Resolution res;

   /**
    * convenience constant for null integer values
    */
   public final static int NULL_VALUE = Integer.MIN_VALUE;

   /**
    * the constructor from file name.
    * @param i identification number.
    * @param m identification string.
    * @param lon1 longitude.
    * @param lat1 latitude.
    * @param r resolution ("level")
    */
   public Tile (int i, String m, int lon1, int lat1, Resolution r)
   {
      // These fields must be set before readData, which uses lon, lat and res to locate the tile
      // files.
      id         = i;
      idString   = m;
      lat        = lat1;
      lon        = lon1;
      res        = r;

      readData();
   }  // end Tile constructor


   /**
    * draw the ring on the specified graphics object.
    * @param g the graphics object
    * @param ring the ring to draw
    * @param face the face that the ring is part of
    * @param coords coordinate mapping
    * @param fillColor the fill color
    */
   public void drawRing (Graphics g, Ring ring, Face face, Coords coords, Color fillColor)
   {
      Vector gpPolygon = new Vector();
      Vector gpOutline = new Vector();

      int startingEdgeId = ring.edgeId;

      if (startingEdgeId == 0)
      {
         // This is expected in low-res tiles that 
         // have had out of bounds rings NULLed.
         return;
      }

      // create the polygon and outline
      Edge startEdge = getEdge(startingEdgeId);
      traverseEdges (startEdge, face, gpPolygon, gpOutline, coords);


      // paint the polygon
      if (fillColor != null && gpPolygon.size() > 1)
      {
         // A path is built only for two or more points, and fill closes it back to the first
         // point.
         GeneralPath path = new GeneralPath();

         Point2D p = (Point2D)gpPolygon.elementAt(0);
         path.moveTo((float)p.getX(), (float)p.getY());
         for ( int j = 1 ; j < gpPolygon.size() ; j++)
         {
            p = (Point2D)gpPolygon.elementAt(j);
            path.lineTo((float)p.getX(), (float)p.getY());
         }

         g.setColor(fillColor);
         ((Graphics2D)g).fill(path);
      }


      // outline the polygon
      if (gpOutline.size()>0)
      {
         // Each rim segment is stroked as its own path and reset afterwards, so separate segments
         // are never joined by lines.
         g.setColor(Color.black);
         GeneralPath path = new GeneralPath();

         for ( int j = 0 ; j < gpOutline.size() ; j++)
         {
            Point2D outline[] = (Point2D[])gpOutline.elementAt(j);
            path.moveTo((float)outline[0].getX(), (float)outline[0].getY());

            for ( int k = 1 ; k < outline.length ; k++)
            {
               path.lineTo((float)outline[k].getX(), (float)outline[k].getY());
            }
            ((Graphics2D)g).draw(path);
            path.reset();
         }
      }
   }  // end drawRing()


   /**
    * return the edge with specified id.
    * @param id of the edge
    * @return the edge with this id
    */
   public Edge getEdge (int id)
   {
      // Ids are 1-based. Zero, negative or too-large ids give null, and a null next edge ends a
      // traversal.
      if (id <= edges.length && id >= 1)
      {
         return edges[id-1];
      }
      return null;
   }


   /**
    * get the face with the given id.
    * @param id identification number of the face
    * @return the face with this id.
    */
   public Face getFace (int id)
   {
      if (id <= faces.length && id >= 1)
      {
         return faces[id-1];
      }
      return null;
   }

   /**
    * given an x,y point, what region value does it fall into?
    *
    * @param  p         the x,y point
    * @param  crd       the screen coordinate mapping
    * @param  au        the array containing areas
    * @param  ht        the array containing features
    * @return the feature that is contained in p
    */
   public Feature getFeature (Point2D p, Coords crd, AreaInfo au[], Hashtable ht)
   {
    

      Overlay polys = new Overlay();
      if (faces == null) return null;

      for (int i=0; i<faces.length; i++)
      {
         Face fac = faces[i];
         Feature feat = null;
         // A face whose area id is out of range stays a candidate, but feat stays null, so its
         // polygon is never added. Areas of type 0 are skipped entirely.
         if (fac.areaId >= 0 && fac.areaId < au.length)
         {
            if (au[fac.areaId].type == 0) continue;
            feat = au[fac.areaId].getFeature(ht);
         }
    

         Ring ring = getOuterRing(faces[i]);
    

         if (ring == null)
         {
            continue;
         }

         Vector gpPolygon = new Vector();
         Vector gpOutline = new Vector();

         int startingEdgeId = ring.edgeId;

         if (startingEdgeId == 0)
         {
            // This is expected in low-res tiles that 
            // have had out of bounds rings NULLed.
            continue;
         }

         Edge startEdge = getEdge(startingEdgeId);
         traverseEdges (startEdge, fac, gpPolygon, gpOutline, crd);

         // build the polygon
         if (gpPolygon.size() > 0)
         {
            double rx[] = new double[gpPolygon.size()];
            double ry[] = new double[gpPolygon.size()];
            for ( int j = 0 ; j < gpPolygon.size() ; j++)
            {
               Point2D pPoly = (Point2D)gpPolygon.elementAt(j);
               // The vertices are held as global coordinates, and the polygon is reset to crd
               // before p is tested against it.
               GlobalPoint gpPoly = crd.toGlobal(pPoly);
               rx[j] = gpPoly.x;
               ry[j] = gpPoly.y;
            }
            FeaturePolygon poly = new FeaturePolygon(rx, ry, rx.length, null, null);
            

            poly.resetCoords(crd);
            if (feat != null && poly.contains(p.getX(), p.getY()))
            {
               poly.feature = feat;
               polys.add(poly);
            }

         }
      }
   
      // When several faces contain p, the last polygon after sortBySize is returned.
      polys.sortBySize();
      if (polys.size() > 0)
      {
         FeaturePolygon poly = (FeaturePolygon)polys.get(polys.size()-1);
         return poly.feature;
      }
      return null;
   }  // end getFeature()


   /**
    * returns an array of inner rings for the specified face.
    *
    * @param face the face in consideration
    * @return the inner ring information
    */
   public Vector getInnerRings (Face face)
   {
      // Returns null when the face has no outer ring. Otherwise it returns every other ring naming
      // this face, which may be an empty list.
      Ring outerRing  =  getOuterRing(face);

      if (outerRing == null) return null;

      Vector ringList = new Vector();
      for (int i=0; i<rings.length; i++)
      {
         Ring ring = rings[i];
         // This is an identity check: only the outer ring object itself is excluded.
         if (ring == outerRing)
            continue;

         if (ring.faceId == face.id)
         {
            ringList.addElement(ring);
         }
      }
      return ringList;
   }


   /**
    * get the next edge for this face and current edge.
    * @param faceId the face id
    * @param current the current edge
    * @return the next edge in the set
    */
   public Edge getNextEdge(int faceId, Edge current)
   {

      // A face on the right of the edge follows rightEdge, and any other face follows leftEdge.
      if (faceId == current.rightFace[0])
      {
         return getEdge((int)current.rightEdge[0]);
      }
      else
         return getEdge((int)current.leftEdge[0]);
   }  // end getNextEdge()


   /**
    * get the outermost ring for this face.
    * @param face the face in consideration
    * @return the outside ring
    */
   public Ring getOuterRing (Face face)
   {
      // NULL_VALUE marks a face with no ring.
      if (face.ringId == NULL_VALUE) return null;
      return getRing(face.ringId);
   }  // end getOuterRing()

   /**
    * return the ring with specified id.
    * @param id of the ring
    * @return the ring with this id
    */
   public Ring getRing (int id)
   {
      if (rings != null && id <= rings.length && id >= 1)
      {
         return rings[id-1];
      }
      return null;
   }  // end getRing()


   /**
    * paint this tile with values in terms of a shading.
    * 
    * @param g graphics object for painting
    * @param coords coordinate mapping
    * @param au the AreaInfo array containing region information
    * @param ht the hashtable containing feature codes
    */
   public void paint (Graphics g, Coords coords, AreaInfo au[], Hashtable ht)
   {

      // faces is null when the face file could not be read.
      if (faces == null) return;

      for (int i=0; i<faces.length; i++)
      {
         Face face = faces[i];

         int type = 0;

         Color c = null;
         // A face without a matching area gets type 0 and a null color, so its inner rings are not
         // drawn.
         if (face.areaId >= 0 && face.areaId < au.length)
         {
            type = au[face.areaId].type;
            c = au[face.areaId].getColor(ht);
         }

         Ring outerRing = getOuterRing(face);


         if (outerRing == null)
         {
            continue;
         }

         if (outerRing.edgeId == NULL_VALUE)
         {
            // the ring has no edges, so there is nothing to draw
         }
         else
         {

            drawRing(g, outerRing, face, coords, c);

            // Inner rings are painted over the outer fill in ColorList.colors[1], but only for
            // areas of non-zero type.
            if (type != 0)   // draw the cuts
              {
               Vector rings  =  getInnerRings(face);
      
               if (rings == null) {continue;}
               for (int k=0;k< rings.size();k++)
               {
                  Ring ring = (Ring)rings.elementAt(k);

                  drawRing(g, ring, face, coords, ColorList.colors[1]);
               }
            }
         }
      }
   }


   /**
    * read in the files found in the provided directory.
    * @return boolean value indicating success
    */
   public boolean readData()
   {

      String tileFileName = TileList.getTileFile(lon, lat, res);

      File coverageFile = new File(tileFileName +  "cnd.");

      // get necessary information from the files in the directory
      nodes  =  Node.readNodes( tileFileName );
      edges  =  Edge.readEdges( tileFileName );
      rings  =  Ring.readRings( tileFileName );
      faces  =  Face.readFaces( tileFileName );

      // Only a failed ring read counts as failure here.
      if (rings == null) 
      {
         return false;
      }

      // Edges are read before this loop, so each ring can be linked to its first edge. An id with
      // no edge links null.
      for (int i=0; i<rings.length; i++)
      {
         rings[i].edge  =  getEdge(rings[i].edgeId);
      }
      return true;
   }   // end readData()


   /**
    * traverse the edges, creating shapes
    * @param startEdge the edge 
    * @param face the face in consideration
    * @param gp vector of edge information
    * @param outlineEdges the edges comprising the outline
    * @param coords coordinate mapping for the polygon
    */
   public void traverseEdges (Edge startEdge, Face face, Vector gp, Vector outlineEdges, Coords coords)
   {
      Edge edge = startEdge;
      // The walk ends when it returns to the start edge or reaches an id with no edge.
      while (edge != null)
      {
         Point2D outline[] = new Point2D[edge.coordinateX.length];
         edge.copyNodes (face.id, gp, outline, coords);

         // check for outside rim
         if ( edge.rightFace[1] ==0 && edge.leftFace[1] ==0 )
         {
            // Only rim edges are stroked as outline. Every edge still adds points to the fill
            // polygon.
            outlineEdges.addElement(outline);
         }


         // This uses the same side rule as getNextEdge.
         if (face.id == edge.rightFace[0])
         {
            edge = getEdge((int)edge.rightEdge[0]);
         }
         else
         {
            edge = getEdge((int)edge.leftEdge[0]);
         }

         // This compares by identity, which works because getEdge returns the stored array
         // elements.
         if (startEdge == edge) break;
      }
   }   // end traverseEdges()


   /**
    * a polygon that contains info about a feature
    */
   class FeaturePolygon extends DrawPolygon
   {
      /**
       * this object represents a feature
       */
      public Feature feature;

      /**
       * the key structure
       * @param rx double values for x.
       * @param ry double values for y.
       * @param length the length.
       * @param fc a foreground color
       * @param bc a background color
       */
      public FeaturePolygon (double[] rx, double[] ry, int length, Color fc, Color bc)
      {
         super(rx, ry, length, fc, bc);
      }
   }

}  // end class Tile
