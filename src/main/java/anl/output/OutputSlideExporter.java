package anl.output;

import anl.gui.window.dialog.ExtendedOptionPane;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Serializable;

/**
 * Controller class for exporting Slideshow objects to web based storage.
 */
public class OutputSlideExporter implements Cloneable, Serializable, BeanInfo {

  static final long serialVersionUID = 1068295226871889286L;

  // Instance variables:
  private OutputSlideSource slideSource = null;   // Source to export

  // Constants
  private static final String PPTClose = "</p:presentation><o:shapedefaults v:ext=\"edit\" spidmax=\"5122\"/></xml>";

  // ***
  // *** get...
  // ***

  /**
   * getSlideSource
   */
  public OutputSlideSource getSlideSource() {
    return (slideSource);
  }

  // ***
  // *** public commands
  // ***

  /**
   * Export the slideshow data.
   */
  public void export(String mainFileName, int operation) {
    // Fault tolerance
    int baseSlide = 0;
    if (slideSource == null) {
      return;
    }

    // Variable initializations
    String mainFileNameRoot;  // for slide files
    // The extension match ignores case. With separator "/", "/data/show.PPT" gives root
    // "/data/show", bud "show" and slide folder "/data/show_files/".
    if (mainFileName.toLowerCase().endsWith(".ppt")) {
      mainFileNameRoot = mainFileName.substring(0, mainFileName.length() - 4);
    } else {
      mainFileNameRoot = mainFileName;
    }
    int index = mainFileNameRoot.lastIndexOf(OutputMgr.fileSeparator);
    String mainFileNameBud;  // for top level file
    if (index >= 0) {
      mainFileNameBud = mainFileNameRoot.substring(index + 1);
    } else {
      mainFileNameBud = mainFileNameRoot;
    }
    mainFileNameRoot = mainFileNameRoot + "_files" + OutputMgr.fileSeparator;
    int numSlides = slideSource.getSlideCount();

    // Allocate an export file
    PrintWriter mainFile;
    PrintWriter listFile;
    try {
      // Operation 1 writes a new export and operation 2 appends to an existing one. Any other
      // value returns without writing anything.
      switch (operation) {
        case 0:
          return;

        case 1:
          // Open the output file
          mainFile = new PrintWriter(new FileWriter(mainFileName));

          // Build top level export header
          mainFile.println("<html xmlns:v=\"urn:schemas-microsoft-com:vml\"");
          mainFile.println("xmlns:o=\"urn:schemas-microsoft-com:office:office\"");
          mainFile.println("xmlns:p=\"urn:schemas-microsoft-com:office:powerpoint\"");
          mainFile.println("xmlns=\"http://www.w3.org/TR/REC-html40\">");

          // Build middle export header
          mainFile.println("<head>");
          mainFile.println("<meta name=ProgId content=PowerPoint.Slide>");
          // The link is relative to the main file, so the slide folder must stay beside it.
          mainFile.println("<link rel=Presentation-XML href=\"./" + mainFileNameBud + "_files"
                  + OutputMgr.fileSeparator + "List.xml\">");
          mainFile.println("</head>");

          // Build top level export layout
          mainFile.println("</html>");

          // Close the output file
          mainFile.close();

          // Allocate a side export folder
          try {
            File mainContainerDir = new File(mainFileNameRoot);
            mainContainerDir.mkdir();
          } catch (Exception e) {
            ExtendedOptionPane.showMessageDialog(null, "The export directory, " + mainFileNameRoot + ", could not" +
                    " be created. The export request was cancelled.",
                    "Exporting Error", ExtendedOptionPane.ERROR_MESSAGE);
            return;
          }

          // Prepare to add slides
          listFile = new PrintWriter(new FileWriter(mainFileNameRoot + "List.xml"));

          // Add the middle export header
          listFile.println("<xml xmlns:v=\"urn:schemas-microsoft-com:vml\"");
          listFile.println(" xmlns:o=\"urn:schemas-microsoft-com:office:office\"");
          listFile.println(" xmlns:p=\"urn:schemas-microsoft-com:office:powerpoint\">");
          listFile.println("\t<p:presentation>");
          // This is the fifth header line. Append mode subtracts exactly five lines when counting
          // existing slides, so keep that count in step with this header.
          listFile.println("\t\t<p:viewstate type=\"slideView\" restoretop=\"909\"/>");
          break;

        case 2:
          // Allocate a side export folder - verify save is possible
          File mainContainerDir = new File(mainFileNameRoot);
          // Appending requires both the slide folder and its List.xml to exist already.
          if (!mainContainerDir.exists()) {
            ExtendedOptionPane.showMessageDialog(null, "The format of file \"" + mainFileNameRoot + "List.xml"
                    + "\" does not allow appending.",
                    "Export File Error", ExtendedOptionPane.ERROR_MESSAGE);
            return;
          }

          // Prepare to add slides
          File testFile = new File(mainFileNameRoot + "List.xml");
          if (!testFile.exists()) {
            ExtendedOptionPane.showMessageDialog(null, "The format of file \"" + mainFileNameRoot + "List.xml"
                    + "\" does not allow appending.",
                    "Export File Error", ExtendedOptionPane.ERROR_MESSAGE);
            return;
          }

          // Fix the existing export file - create a random access object
          RandomAccessFile raf = new RandomAccessFile(mainFileNameRoot + "List.xml", "rw");
          try {
          // An exported List.xml always ends with exactly PPTClose, written last with no line
          // break. It is checked here and cut off so that new slide lines can follow it.
          long fileLength = raf.length() - PPTClose.length();
          if (fileLength >= 0) {
            raf.seek(fileLength);

            // Validate file format exactly: eof minus keyString
            for (int i = 0; i < PPTClose.length(); i++) {
              // Each byte is compared as a char, which matches because the trailer is plain ASCII.
              char c = (char) raf.readByte();
              if (c != PPTClose.charAt(i)) {
                ExtendedOptionPane.showMessageDialog(null, "The format of file \"" + mainFileNameRoot + "List.xml"
                        + "\" does not allow appending.",
                        "Export File Error", ExtendedOptionPane.ERROR_MESSAGE);
                raf.close();
                return;
              }
            }

            // Remove from the end of the file
            raf.setLength(fileLength);
          }
          } finally {
          // Close the random access file
          raf.close();
          }

          // Count existing slides in external file
          LineNumberReader lnr = new LineNumberReader(new FileReader(mainFileNameRoot + "List.xml"), 5000);
          while (lnr.ready()) {
            lnr.readLine();
            baseSlide++;
          }
          lnr.close();
          // After trimming, the file holds five header lines plus one line per slide. With three
          // earlier slides, 8 lines give baseSlide 3, so new slides are numbered from 4.
          baseSlide -= 5;  // subtract non-slide items
          if (baseSlide < 0) {
            baseSlide = 0;
          }

          // Prepare to add slides
          listFile = new PrintWriter(new FileWriter(mainFileNameRoot + "List.xml", true));  // append
          break;

        default:
          return;
      }

      // Save all the slides
      for (int slide = 0; slide < numSlides; slide++) {
        try {
          // Slide ids and file names are 1-based and continue after baseSlide. The entry is
          // written before the slide is exported, so a failed slide still leaves its entry.
          listFile.println("\t\t<p:slide id=\"" + (slide + baseSlide + 1) + "\" href=\"slide" + (slide + baseSlide + 1)
                  + ".htm\"/>");
          // A false result or an exception stops the loop. Control still falls through to writing
          // the trailer, which keeps the list file valid for a later append.
          if (!slideSource.export(mainFileNameRoot + "slide" + (slide + baseSlide + 1),
                  "slide" + (slide + baseSlide + 1),
                  slide)) {
            break;
          }
        } catch (Exception e) {
          ExtendedOptionPane.showMessageDialog(null, "An error has occurred while exporting. The export request" +
                  " was cancelled.", "Exporting Error", ExtendedOptionPane.ERROR_MESSAGE);
          break;
        }
      }

      // Build middle export trailer
      listFile.print(PPTClose);

      // Close the list file
      listFile.close();
    } catch (IOException e) {
      // Opening failures are shown to the user, not thrown. The exporter is disposed after this
      // path and after normal completion.
      ExtendedOptionPane.showMessageDialog(null, "An export file could not be opened. The export request" +
              " was cancelled.", "Exporting Error", ExtendedOptionPane.ERROR_MESSAGE);
    }

    // All done - free system resources
    dispose();
  }

  /**
   * setSlideSource
   */
  public void setSlideSource(OutputSlideSource newSlideSource) {
    // export does nothing until a source is set, and it disposes the source when it finishes.
    slideSource = newSlideSource;
  }

  /**
   * Free the resources used to export.
   */
  public void dispose() {
    // Deallocate dependent objects
    if (slideSource instanceof OutputSlideSource) {
      // Reached only for a non-null source, since instanceof is false for null.
      slideSource.dispose();
    }

    // Deallocate
    slideSource = null;

    // Initiate Java to deallocate memory
    System.runFinalization();
    System.gc();
  }

  // ***
  // *** IntrospectionBean
  // ***

  /**
   * getAdditionalBeanInfo
   */
  public BeanInfo[] getAdditionalBeanInfo() {
    return (null);
  }

  /**
   * getBeanDescriptor
   */
  public BeanDescriptor getBeanDescriptor() {
    return (null);
  }

  /**
   * getDefaultEventIndex
   */
  public int getDefaultEventIndex() {
    return (-1);
  }

  /**
   * getDefaultPropertyIndex
   */
  public int getDefaultPropertyIndex() {
    return (-1);
  }

  /**
   * getEventSetDescriptors
   */
  public EventSetDescriptor[] getEventSetDescriptors() {
    return (null);
  }

  /**
   * getIcon
   */
  public Image getIcon(int iconKind) {
    return (null);
  }

  /**
   * getMethodDescriptors
   */
  public MethodDescriptor[] getMethodDescriptors() {
    return (null);
  }

  /**
   * getPropertyDescriptors
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    return (null);
  }

}
