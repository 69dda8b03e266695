package anl.output;

import anl.util.DataLogger;

import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.io.Serializable;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.OrientationRequested;

/**
 * Controller class for print jobs to the printer.
 */
public class OutputPrinter implements Cloneable, Serializable, BeanInfo {

  static final long serialVersionUID = 1068295226871889286L;

  private Pageable pageable = null;
  private int page = 0;
  private PageFormat format = null;
  private PrinterJob job = null;
  private String title = null;

  // ***
  // *** get...
  // ***

  /**
   * getPageable
   */
  public Pageable getPageable() {
    return (pageable);
  }

  /**
   * getPageFormat
   */
  public PageFormat getPageFormat() {
    // Variable initializations
    double leftMargin = 72 / 2;
    // Sizes are in points, 72 to the inch. A 36-point margin with a 540 by 720 area spans 0.5 to 8
    // inches across and 0.5 to 10.5 inches down. This matches the MediaPrintableArea that print
    // requests.
    double topMargin = leftMargin;
    Paper paper = new Paper();
    int orient = OutputMgr.printOrientation;

    // Already allocated - return
    if (format != null) {
      // The format is built once and kept until dispose clears it, so a later change to the
      // orientation setting does not reach a cached format.
      return (format);
    }

    // Get an allocated page format object
    format = new PageFormat();
    format.setOrientation(orient);

    // Setup fault tolerance
    if (title == null) {
      title = "Print Job";
    } else {
      title = OutputString.cleanName(title);
    }

    // Get the printer job
    job = PrinterJob.getPrinterJob();
    // print uses this job, so this method must run before print.
    if (job == null) {
      return (null);
    }

    // Set the size of a page
    paper.setImageableArea(leftMargin, topMargin, (7.5 * 72), (10 * 72));

    // Setup the output page format
    format.setPaper(paper);

    // Return format
    return (format);
  }

  /**
   * getTitle
   */
  public String getTitle() {
    return (title);
  }

  // ***
  // *** public commands
  // ***

  /**
   * Start print job to OS printing system
   */
  public void print(String jobName) {
    // Variable initializations
    int results = Printable.NO_SUCH_PAGE;
    // One use only: every path past the null check ends in dispose, so the pageable, job, format
    // and title must be set up again before another print. Printer failures are logged, not
    // thrown.
    Graphics g = null;

    // Fault tolerance
    if (pageable == null) {
      return;
    }

    // Setup print job handler
    pageable.getNumberOfPages();
    // Only the printable for the current page index is handed to the job.
    Printable printable = pageable.getPrintable(page);
    job.setPrintable(printable);

    // Build attributes
    PrintRequestAttributeSet praSet = new HashPrintRequestAttributeSet();
    if (OutputMgr.printOrientation == PageFormat.PORTRAIT) {
      praSet.add(OrientationRequested.PORTRAIT);
    } else {
      praSet.add(OrientationRequested.LANDSCAPE);
    }
    // Repeats the half-inch margins and the 7.5 by 10 inch area set in getPageFormat, so change
    // both together.
    praSet.add(new MediaPrintableArea(0.5f, 0.5f, 7.5f, 10f, MediaPrintableArea.INCH));
    praSet.add(new JobName(jobName, null));

    // Call the printer
    PrintService[] services = PrinterJob.lookupPrintServices();
    // With no print services nothing is printed, but resources are still released below.
    if (services.length > 0) {
      PrintService defService = PrintServiceLookup.lookupDefaultPrintService();
      try {
        // Use the default service, or the first on the list if no default exists
        if (defService != null) {
          job.setPrintService(defService);
        } else {
          job.setPrintService(services[0]);
        }

        // Open a dialog and perform the print
        if (job.printDialog(praSet)) {
          // If the user cancels the dialog, nothing is printed.
          job.print(praSet);
        }
      } catch (PrinterException e) {
        DataLogger.loglnError(e.getMessage());
      } catch (HeadlessException e) {
        DataLogger.loglnError(e.getMessage());
      }
    }

    // All done - free system resources
    dispose();
  }

  /**
   * setPageable
   */
  public void setPageable(Pageable newPageable) {
    pageable = newPageable;
  }

  /**
   * setTitle
   */
  public void setTitle(String newTitle) {
    // The text is converted here. getPageFormat then cleans it further, or uses a default title
    // when it is null.
    title = OutputString.newStringToText(newTitle);
  }

  /**
   * Free the resources used to print.
   */
  public void dispose() {
    // Deallocate dependent objects
    if (pageable instanceof OutputPrintable) {
      ((OutputPrintable) pageable).dispose();
    }

    // Deallocate
    pageable = null;
    // Clearing these makes the next getPageFormat build a fresh format and job.
    format = null;
    job = null;
    title = null;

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
