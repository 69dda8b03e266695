/*
 * Holds one edge record and reads whole edge tables. A record has an id, start and end node ids,
 * triplets for the faces and neighbouring edges on each side, coordinate arrays and a line value.
 * Depending on RunOS.isJNLP(), readEdges opens either a stream through JNLPFileHelper or a local
 * RandomAccessFile read through VPFFileHelper. It skips the header, then calls the matching read
 * overload until end of file. copyNodes later converts an edge's coordinates into local points for
 * a given face.
 */
package anl.map.source;

import anl.graphics.coordinates.Coords;
import anl.util.DataLogger;
import anl.util.RunOS;

import java.awt.geom.Point2D;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class Edge {
	int id;
	int startNode;
	int endNode;
	int line;

	long[] rightFace;
	long[] leftFace;
	long[] rightEdge;
	long[] leftEdge;
	double[] coordinateX;
	double[] coordinateY;

	/** Copies nodes that are associated to the left
	 * or right faces.
	 * @param faceId id of the face whose coordinates
	 * are wanted
	 * @param gps receives the coordinates in local coords
	 * @param outline coordinates in local coords
	 * @param coords the coordinate system used for conversion
	 */
	public void copyNodes(int faceId, 
			Vector gps, Point2D[] outline, Coords coords) {
		
			Point2D p;

		// Only the first element of the face triplet is compared. For the right face, points are
		// appended to gps in stored order, otherwise in reverse. outline is filled at index i in
		// both cases, so only gps sees the reversed order. outline needs at least as many slots as
		// there are coordinates.
		if(faceId == rightFace[0]) {
			for(int i=0; i<this.coordinateX.length; i++) {
				p = coords.toLocal(this.coordinateX[i], 
						this.coordinateY[i]);
				gps.addElement(p);
				outline[i] = p;
			}
		} else {
			for(int i=this.coordinateX.length - 1; i >= 0; i--) {
				p = coords.toLocal(this.coordinateX[i], 
						this.coordinateY[i]);
					gps.addElement(p);
				outline[i] = p;
			}
		}
	}

	 /**
	  * Reads an edge record from a data stream
	  * @param input the stream to read from
	  * @return an edge object
	  * @throws IOException
	  */
    static final Edge read(DataInputStream input) throws IOException {
        Edge edge;
        double[][] coordinates;

        edge = new Edge();

        // Fields are read in a fixed order: id, start node, end node, right and left face, right
        // and left edge, the coordinate block, then line. Both overloads must keep this order.
        edge.id = JNLPFileHelper.readInteger(input);
        edge.startNode = JNLPFileHelper.readInteger(input);
        edge.endNode = JNLPFileHelper.readInteger(input);
        edge.rightFace = JNLPFileHelper.readTriplet(input);
        edge.leftFace = JNLPFileHelper.readTriplet(input);
        edge.rightEdge = JNLPFileHelper.readTriplet(input);
        edge.leftEdge = JNLPFileHelper.readTriplet(input);
        coordinates = JNLPFileHelper.readCoords(input);
		// readCoords returns x values in row 0 and y values in row 1.
		edge.coordinateX = coordinates[0];
		edge.coordinateY = coordinates[1];
        edge.line = JNLPFileHelper.readInteger(input);

        return edge;
    }

    static final Edge read(RandomAccessFile input) throws IOException {
        Edge edge;
        double[][] coordinates;

        edge = new Edge();

        edge.id = VPFFileHelper.readInteger(input);
        edge.startNode = VPFFileHelper.readInteger(input);
        edge.endNode = VPFFileHelper.readInteger(input);
        edge.rightFace = VPFFileHelper.readTriplet(input);
        edge.leftFace = VPFFileHelper.readTriplet(input);
        edge.rightEdge = VPFFileHelper.readTriplet(input);
        edge.leftEdge = VPFFileHelper.readTriplet(input);
        coordinates = VPFFileHelper.readCoords(input);
        edge.coordinateX = coordinates[0];
        edge.coordinateY = coordinates[1];
        edge.line = VPFFileHelper.readInteger(input);

        return edge;
    }

    public static Edge[] readEdges(String dirName) {
        RandomAccessFile input = null;
        DataInputStream br = null;
		String fileName = null;
		// The streamed resource name lacks the trailing dot that the local file name carries.
		if(RunOS.isJNLP()){
			fileName = dirName + "edg";
		}else{
        	fileName = dirName + "edg.";
		}
        Vector edgeItems = new Vector();
        Edge edge;
        Edge[] edges = (Edge[])null;

        try {
            if(RunOS.isJNLP())
				br = JNLPFileHelper.open(fileName);
            else
				input = new RandomAccessFile(new File(fileName), "r");
            if(RunOS.isJNLP())
				JNLPFileHelper.skipHeader(br);
            else
				VPFFileHelper.skipHeader(input);

			long len;
			String jarLocationProp;
			// In the JNLP case, the length is taken from the first resource-jar entry whose name
			// contains the file name; it stays 0 if the property is unset or nothing matches.
			if(RunOS.isJNLP()){

				len = 0;
				jarLocationProp = System.getProperty("LOG_RESOURCE_JAR_LOCATION");
				if(jarLocationProp != null){
					JarFile resourcesJar = null;
					try{
						resourcesJar = new JarFile(jarLocationProp);
					}
					catch(IOException e){
						DataLogger.loglnError("Edge Error: failed to "+
							"find JAWSLogResources jar file(" + jarLocationProp + ")");
					}
					Enumeration entries = resourcesJar.entries();
					while(entries.hasMoreElements()){
						ZipEntry entry = (ZipEntry)entries.nextElement();
						String entryName = entry.getName();
						int indexOfFileName = entryName.indexOf(fileName);
						if(indexOfFileName != -1){
							len = entry.getSize();
							break;
						}
					}
				}

			}else{
				len = input.length();
			}

            // The loop ends only by exception, and end of file is the normal exit. A record cut
            // short by end of file is dropped, because the exception comes before addElement.
            while(true) {
				if(RunOS.isJNLP()){
					edge = read(br);
				}else{
					edge = read(input);
				}
				edgeItems.addElement(edge);
            }
        } catch(EOFException e) {
			// The array is built only on EOFException; any other IOException leaves edges null.
			edges = new Edge[edgeItems.size()];
			edgeItems.copyInto(edges);
        } catch(IOException e) {
            DataLogger.loglnError(e.getMessage());
        } finally{
			try {
				if(input != null) {
					input.close();
				}
				if(br != null){
					br.close();
				}
			} catch(IOException e){
                DataLogger.loglnError(e.getMessage());
            }
        }
        return edges;
    }
}
