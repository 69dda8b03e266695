package anl.map.source;

import anl.util.DataLogger;
import anl.util.Debug;
import anl.util.RunOS;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * a data object for the specified level.
 */
public class Resolution
{
   /**
    * the current level, from 1 to 6
    */
   public int level;

   /**
    * the number of bins of latitude
    */
   public int latSize;

   /**
    * the number of bins of longitude
    */
   public int lonSize;

   /**
    * the directory containing level information
    */
   String directory;

   /**
    * the directory containing coverage.
    */
   String coverageDirectory;

   /**
    * the directory containing general information
    */
   String generalDirectory;

   /**
    * the directory containing the datafile
    */
   public static String overallDirectory = "./";

   /**
    * subsidiary directories
    */
   public static String location = "wvsplus/wvsplus/wvs";

   /**
    * is the level available?
    */
   public static boolean availableLevel[] = {true, true, true,  true, true,  true};
 
   /**
    * is the level needed for saving?
    */
   public static boolean[] saveLevel = {true, false, false,  false, false,  false};

   /**
    * the level used
    */
   public static int[] useLevel = {1, 2, 3,  4, 5,  6};

   /**
    * The standard constructor.
    * @param n number of the level desired
    */
   public Resolution (int n)
   {
      // The level must be set first, because setLevelInformation picks grid sizes and directories
      // from it. A level outside 1 to 6 matches no case, so latSize and lonSize stay 0 and
      // directory stays null.
      level = n;
      setLevelInformation();
   }  // end Resolution () constructor


   /**
    * does the level data exist?
    * @return boolean value
    */
   public boolean dataExists()
   {
      Debug.println2("In Resolution::dataExists()");
      boolean retVal = false;

      if (RunOS.isJNLP())
      {
         Debug.println2("\tlooking for WVS data in jar file");

         // In JNLP mode the data is looked for in the resources jar named by this system property.
         // If the property is unset, or the jar cannot be opened, the level counts as absent.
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
               DataLogger.loglnError("Resolution Error: failed to find JAWSLogResources jar file(" + jarLocationProp + ")");               
            }

            if (resourcesJar == null)
            {
               return retVal;
            }

            String dataDir = getDirectory();

            Enumeration entries = resourcesJar.entries();
            Debug.println2("\twere entries found: " + entries.hasMoreElements());

            while( entries.hasMoreElements() )
            {
               ZipEntry entry = (ZipEntry)entries.nextElement();
               String entryName = entry.getName();

               // Matching is by substring, so any entry whose name contains the level directory
               // path counts as data being present.
               int indexOfDataDir = entryName.indexOf(dataDir);

               if( indexOfDataDir != -1 )
               {
                  retVal = true;
                  break;
               }
            }    

            try
            {
               resourcesJar.close();
            }
            catch(IOException ie)
            {
               DataLogger.loglnError("Resolution Error: failed to close JAWSLogResources jar file(" + jarLocationProp + ")");
            }
         }    
      }
      else
      {
         Debug.println2("\tlooking for WVS data in file system");

         // Open the specified directory.
         File file = new File(getDirectory());

         // A plain file with the directory's name does not count as data.
         if (file.exists() && file.isDirectory())
            retVal = true;
      }
      return retVal;
   }  // end dataExists()

   /**
    * Given the current screen resolution, what level would
    * be best for this data?
    * @param n absolute scale of the map
    * @return map level desired
    */
   public static int getBestLevel (double n)
   {
      // getDesiredLevel always returns 1 to 4, and useLevel then maps that level to the nearest
      // available level set by setOverallDirectory.
      int lev = getDesiredLevel(n); 
      return useLevel[lev-1];
   }

   /**
    * where is the coverage?
    * @return the coverage directory name
    */
   public String getCoverageDirectory()
   {
      return overallDirectory + "/" + coverageDirectory;
   }

   /**
    * what level is best?
    * @param cs current scale
    * @return scale
    */
   public static int getDesiredLevel (double cs)
   {
      // Picks the level whose scale is nearest to cs by squared difference, and ties keep the
      // lower level. Only the array length is read, so all six scales are compared whatever is
      // available. For example, cs = 20000000 is 8000000 from level 3 and 20000000 from level 2,
      // so level 3 wins.
      double x;
      double y = -1;
      int z = 0;
      for (int l=1; l<availableLevel.length+1; l++)
      {
         int s = getScale(l);
         x = cs-s;
         x *= x;
         // -1 means no candidate yet. A squared difference is never negative, so it cannot collide
         // with this marker.
         if (y == -1)
         {
            y = x;
            z = l;
         }
         else if (x < y)
         {
            y = x;
            z = l;
         }
      }
      // Levels 5 and 6 are never returned.
      if (z > 4) z = 4;
      return z;
   } 

   /**
    * return the absolute directory for this level.
    * @return the directory name. 
    */
   public String getDirectory()
   {
      return overallDirectory + "/" + directory;
   }  // getDirectory()

   /**
    * get the directory containing general information
    * @return the general information directory name
    */
   public String getGeneralDirectory()
   {
      return overallDirectory + "/" + generalDirectory;
   }

   /**
    * get absolute scale for this level.
    *
    * @param n level for use
    * @return absolute scale
    */
   public static int getScale (int n)
   {
      // An unknown level gives scale 0.
      switch (n)
      {
         case 1:
            return 120000000;

         case 2:
            return 40000000;

         case 3:
            return 12000000;

         case 4:
            return 3000000;

         case 5:
            return 1000000;

         case 6:
            return 250000;
      }
      return 0;
   }  // getScale()

   /**
    * set the directories used for the provided level.
    */
   public void setLevelInformation()
   {
      // General information always comes from the 120m level, whatever the level.
      generalDirectory = location + "120m/coc/";
      switch (level)
      {
         case 1:
            latSize= 30;
            lonSize= 30;
            directory = location + "120m/";
            break;

         case 2:
            latSize= 30;
            lonSize= 30;
            directory = location + "040m/";
            break;

         case 3:
            latSize= 30;
            lonSize= 30;
            directory = location + "012m/";
            break;

         case 4:
            latSize= 10;
            lonSize= 10;
            directory = location + "003m/";
            break;

         case 5:
            latSize= 5;
            lonSize= 10;
            directory = location + "001m/";
            break;

         case 6:
            latSize= 5;
            lonSize= 5;
            directory = location + "250k/";
            break;
      }
      coverageDirectory = directory + "coc/";
   }   // end setLevelInformation()


   /**
    * Set the overall directory.
    * @param dir the directory name
    */
   public static void setOverallDirectory (String dir)
   {
      overallDirectory = dir;
      // overallDirectory must be assigned before these probes, because dataExists reads it through
      // getDirectory.
      for (int i=0; i<availableLevel.length; i++)
      {
         Resolution res = new Resolution(i+1);
         availableLevel[i] = res.dataExists();
      }

      // Levels 5 and 6 are always marked unavailable, whatever the probe found.
      availableLevel[4] = false;
      availableLevel[5] = false;

      // An unavailable level falls back to the nearest lower available level. With none below, the
      // entry keeps its earlier value. For example, availability T,F,T,T,F,F gives useLevel
      // 1,1,3,4,4,4.
      useLevel[0] = 1;
      for (int i=0; i<useLevel.length; i++)
      {
         if (!availableLevel[i])
         {
            for (int u=i-1; u>=0; u--)
            {
               if (availableLevel[u]) 
               {
                  useLevel[i] = u+1;
                  break;
               }
            }
         }
         else
         {
            useLevel[i] = i+1;
         }
      }
      for (int i=0; i<useLevel.length; i++)
      {
         DataLogger.logln(" available use "+(i+1)+" "+availableLevel[i]+" "+useLevel[i]);
      }
   }

   /**
    * Set the level to save. 
    * @param ls boolean flags for level.
    */
   public static void setSaveLevel (boolean ls[])
   {
      // The caller's array is stored as is, so later changes to it also change saveLevel.
      saveLevel = ls;
   }
}  // end Resolution class
