/*
 * Reads the node table of an ocean feature into an array of Node records. Under JNLP the data
 * comes from a stream and a resource jar, and otherwise from a random-access file on disk. Either
 * way the header is skipped, the record count is derived from the data length, and each record is
 * read as two ints followed by two floats.
 */
package anl.map.source;

import anl.util.DataLogger;
import anl.util.RunOS;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/** *****************************************************************************
 * Class to define a Node in an ocean feature.
 *
 */

public class Node {

    /**
     * Each record is 16 bytes: this int, the edge int and the two floats.
     */
    public int id;      // vector primitive id
    public int edge;    // first edge connected to this node
    public float x, y;  // location of node

    //----------------------------------------------------
        /**
     * this method reads a binary file that contains data describing all the nodes
     * in an ocean feature.
     *
     * @param dirName directory containing all the ocean feature files
     * @return reference to an array of node objects
     */
    public static Node[] readNodes(String dirName) {
        RandomAccessFile input = null;
        DataInputStream br = null;
        String fileName = null;

        // The two modes use different names: the disk file name carries a trailing dot and the
        // JNLP resource name does not.
        if (RunOS.isJNLP()) {
           fileName = dirName + "cnd";
        } else {
           fileName = dirName + "cnd.";
        }
        Node[] nodes = null;
        try {
            if (RunOS.isJNLP()) {
                br = JNLPFileHelper.open(fileName);
            } else {
                input = new RandomAccessFile(new File(fileName), "r");
            }

            //  skip the header
            long numBytes;
            // numBytes is the header length, which is subtracted from the data length below.
            if (RunOS.isJNLP()) {
                numBytes = JNLPFileHelper.skipHeader(br);
            } else {
                numBytes = VPFFileHelper.skipHeader(input);
            }

            // find number of node objects to read based on file size.
            long len = 0;
            // Under JNLP the stream gives no length, so the size of the matching jar entry is used
            // instead.
            if (RunOS.isJNLP()) {
                String jarLocationProp = System.getProperty("LOG_RESOURCE_JAR_LOCATION");
                if (jarLocationProp != null) {
                  JarFile resourcesJar = null;

                  try {
                    resourcesJar = new JarFile(jarLocationProp);
                  } catch (IOException e) {
                    DataLogger.loglnError("Node Error: failed to find JAWSLogResources jar file(" + jarLocationProp + ")");
                  }

                  Enumeration enumeration = resourcesJar.entries();
                  while (enumeration.hasMoreElements()) {
                     final ZipEntry entry = (ZipEntry)enumeration.nextElement();
                     String entryName = entry.getName();
                    // An entry matches if its name contains fileName anywhere. The first match
                    // wins, and getSize gives its uncompressed size.
                    int indexOfFileName = entryName.indexOf(fileName);
                     if (indexOfFileName != -1) {
                        len = entry.getSize();
                        break;
                     }
                  }
                }
            } else {
                len = input.length();
            }

            // read in every node record
            int numNodes = (int)(len-numBytes)/16;
            nodes = new Node[numNodes];

            for(int i = 0; i < numNodes; i++) {
                Node node = new Node();
                if (RunOS.isJNLP()) {
                    node.id = JNLPFileHelper.readInteger(br);
                    node.edge = JNLPFileHelper.readInteger(br);
                    node.x = JNLPFileHelper.readFloat(br);
                    node.y = JNLPFileHelper.readFloat(br);
                } else {
                    node.id = VPFFileHelper.readInteger(input);
                    node.edge = VPFFileHelper.readInteger(input);
                    node.x = VPFFileHelper.readFloat(input);
                    node.y = VPFFileHelper.readFloat(input);
                }
                nodes[i] = node;
            }
        } catch (IOException e) {
            DataLogger.loglnError(e.getMessage());
        } finally {
            // Only one of the two handles is opened, depending on the mode, so each is closed only
            // when it is non-null.
            try{
                if (input != null) {
                    input.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                DataLogger.loglnError(e.getMessage());
            }
        }
        // Returns null if the failure came before allocation. If reading failed partway, the slots
        // after the last record read stay null.
        return nodes;
    }
}
