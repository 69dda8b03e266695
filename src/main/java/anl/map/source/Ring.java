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
 * an enclosed area.
 */
public class Ring
{

   /**
    * the identification number of the ring.
    */
   int id;

   /**
    * id number of its reference face
    */
   int faceId;

   /**
    * Id number of its first edge.
    */
   int edgeId;


   /**
    * the edge for this ring
    */
   Edge edge = null;

   /**
    * Read the ring segment from the input.
    *
    * @param input stream to be read
    * @return the ring read
    * @exception java.io.IOException when there is a problem with the I/O
    */
   public final static Ring read (DataInputStream input) throws IOException
   {
      // Each record is three integers in this order: id, face id, first edge id.
      Ring ring = new Ring();
      ring.id = JNLPFileHelper.readInteger(input);
      ring.faceId = JNLPFileHelper.readInteger(input);
      ring.edgeId = JNLPFileHelper.readInteger(input);
      return ring;
   }

   /**
    * Read the ring segment from the input.
    *
    * @param input stream to be read
    * @return the ring read
    * @exception java.io.IOException when there is a problem with the I/O
    */
   public final static Ring read (RandomAccessFile input) throws IOException
   {
      Ring ring = new Ring();
      ring.id = VPFFileHelper.readInteger(input);
      ring.faceId = VPFFileHelper.readInteger(input);
      ring.edgeId = VPFFileHelper.readInteger(input);
      return ring;
   }

   
   /**
    * read in the ring information for the provided file
    * @param dirName name of the directory from where the files come.
    * @return an array of the ring information
    */

   public static Ring[] readRings (String dirName)
   {
      RandomAccessFile input = null;

        DataInputStream    br = null;
      
      String fileName = null;

      // The JNLP name has no trailing dot, while the file system name ends in "rng.".
      if( RunOS.isJNLP() )
      {
         fileName = dirName + "rng";
      }
      else
      {
         fileName = dirName + "rng.";
      
      }

      Ring[] rings = null;
      try
      {

            // Under JNLP the file is an entry of the resources jar. If opening or reading the header
            // fails, the method logs the error and returns null.
            if( RunOS.isJNLP() )
               br = JNLPFileHelper.open(fileName);
            else
               input = new RandomAccessFile(new File(fileName),"r");

            long numBytes;
            if( RunOS.isJNLP() )
               numBytes = JNLPFileHelper.skipHeader(br);
            else
               numBytes = VPFFileHelper.skipHeader(input);

            long len = 0;
            if( RunOS.isJNLP() )
            {
               String jarLocationProp = System.getProperty("LOG_RESOURCE_JAR_LOCATION");
               if( jarLocationProp != null)
               {
                  JarFile resourcesJar = null;
                  try
                  {
                     resourcesJar = new JarFile(jarLocationProp);
                  }
                  catch(IOException ie)
                  {
                     DataLogger.loglnError("Ring Error: failed to find JAWSLogResources jar file(" + jarLocationProp + ")");
                  }

                  Enumeration entries = resourcesJar.entries(); 
                  while( entries.hasMoreElements() )
                  {
                     ZipEntry entry = (ZipEntry)entries.nextElement();
                     String entryName = entry.getName();

                     // The length comes from the first jar entry whose name contains fileName. If
                     // no entry matches, len stays 0 and no rings are read.
                     int indexOfFileName = entryName.indexOf(fileName);

                     if( indexOfFileName != -1 )
                     {
                        len = entry.getSize();
                        break;
                     }    
                  }    
               }    
            }
            else
               len = input.length();

            // The header is subtracted and the rest is divided by the 12-byte record size. For
            // example, a 1236-byte file with a 36-byte header gives 100 rings. Trailing bytes that
            // do not fill a record are ignored.
            int numRings = (int)(len - numBytes)/12;  // 12 bytes per record

            rings = new Ring[numRings];

            for (int i = 0 ; i < numRings ; i++)
            {
               Ring ring = null;
               if( RunOS.isJNLP() )
                  ring = read(br);
               else
                  ring = read(input);
               
               rings[i] = ring;
            }

      } catch (EOFException ee) {
            // An early end of file still returns the array, with the unread slots left null.
            DataLogger.loglnError("found all rings ");
      } catch (IOException ie) {
            DataLogger.loglnError(ie.getMessage());
      } finally {
         try
         {
            if( input != null)
            {
               input.close();
            }
            
            if( br != null)
            {
               br.close();
            }
         }
         catch (IOException ioe)
         {
            DataLogger.loglnError(ioe.getMessage());
         }
      }
      return rings;
   }

}  // end Ring class
