/*
 * Loads the face table of a map data directory into an array of records, each holding three
 * integers: a face id, a ring id and an area id. readFaces opens a jar entry stream when RunOS
 * reports a JNLP run and a RandomAccessFile otherwise. It then skips the header, derives the
 * record count from the data length, and calls the matching read overload once per record.
 */
package anl.map.source;

import anl.util.DataLogger;
import anl.util.RunOS;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Handle faces
 */

public class Face
{
    int id;    // face id
    int ringId; // ring id
    int areaId; // area id

    public final static Face read(final DataInputStream input)
                                                        throws IOException
    {
	// Fields are read in file order (id, ring id, area id) as little-endian four-byte integers, so
	// the stream must already sit at a record start.
	final Face face = new Face();
	face.id = JNLPFileHelper.readInteger(input);
	face.ringId = JNLPFileHelper.readInteger(input);
	face.areaId = JNLPFileHelper.readInteger(input);
	return face;
    }

    /**
     * Read Faces
     */
    public final static Face read(final RandomAccessFile input)
                                                        throws IOException
    {
        final Face face = new Face();
        // Reads the same twelve-byte record layout as the stream overload, but through
        // VPFFileHelper.
        face.id = VPFFileHelper.readInteger(input);
        face.ringId = VPFFileHelper.readInteger(input);
        face.areaId = VPFFileHelper.readInteger(input);
        return face;
    }

    /**
     * Read Faces in from file
     */
    public static Face[] readFaces(final String dirName) {
        RandomAccessFile input = null;
        DataInputStream br = null;
	String fileName = null;
	// The JNLP name has no trailing dot and is matched as a substring of jar entry names, both by
	// JNLPFileHelper.open and by the size lookup below.
	if(RunOS.isJNLP()){
	    fileName = dirName + "fac";
	}else{
	    fileName = dirName + "fac.";
	}

        Face[] faces = (Face[]) null;
        try {
	    if(RunOS.isJNLP()){
		br = JNLPFileHelper.open(fileName);
	    }else{
		input = new RandomAccessFile(new File(fileName),"r");
	    }

            // skip the header
            long numBytes = 0;
	    if(RunOS.isJNLP()){
		numBytes = JNLPFileHelper.skipHeader(br);
	    }else{
		numBytes = VPFFileHelper.skipHeader(input);
	    }

	    long len = 0;
	    if(RunOS.isJNLP()){

		final String fncLogJarLocation = 
		    System.getProperty("LOG_RESOURCE_JAR_LOCATION");
		// With the property unset, len stays 0, so no faces are read and an empty array is
		// returned.
		if(fncLogJarLocation != null){
		    JarFile resourcesJar = null;
		    try{
			resourcesJar = new JarFile(fncLogJarLocation);
		    }catch(IOException e){
			DataLogger.loglnError("Face Error: failed to find " +
					      "JAWSLogResources jar file(" + 
					      fncLogJarLocation + ")");
		    }
		    Enumeration entries = resourcesJar.entries();
		    while(entries.hasMoreElements()){
			final ZipEntry entry = (ZipEntry)entries.nextElement();
			final String entryName = entry.getName();
			final int indexOfFileName = entryName.indexOf(fileName);
			if(indexOfFileName != -1){
			    len = entry.getSize();
			    break;
			}
		    }
		}
	    }else{
		len = input.length();
	    }
            // each face entry is three 4-byte integers
            final int numFaces = Math.max(0, (int)(len - numBytes)/(3 * 4));
            
            // read each face entry
            faces = new Face[numFaces];
            // numFaces is (int)(len - numBytes) / 12, with the cast applied first; a 124-byte file
            // with a 12-byte header gives 112 / 12 = 9 faces, and the last 4 bytes are ignored.
            for (int i = 0; i < numFaces; i++) {
    	        Face face = null;
		if(RunOS.isJNLP()){
		    face = Face.read(br);
		}else{
		    face = Face.read(input);
		}
                // If the data ends early, the swallowed EOFException leaves the remaining slots
                // null.
                faces[i] = face;
            }

        } catch (EOFException e) {
	    // Nothing to do
        } catch (IOException e) {
            // faces is still null if the failure came before the array was created, and partly
            // filled otherwise.
            DataLogger.logln(e.getMessage());
        } finally {
            try {
                if (input != null)
                    input.close();
		if(br !=null)
		    br.close();
            } catch (IOException e) {
                DataLogger.logln(e.getMessage());
            }
        }
        return faces;
    }
}
