/*
 * Shows a set of text files, each in its own read-only scrolling pane, stacked in one column, and
 * can print them all into one report. Each constructor fills the panel through a fillPanel
 * variant, then packs and shows the window. With a null parent, a constructor only logs the file
 * names. When the first entry is a path string, fillPanel first runs shell commands that gather
 * matching lines of every file into a summary file, and shows that summary above the files. The
 * variant with a diff file can also show lines read from that file, and doPrint later walks the
 * panes in panel order.
 */
package anl.gui.window;

import anl.GRIP.InfoContainer;
import anl.data.report.GeneralReport;
import anl.gui.panel.layout.ColumnPanel;
import anl.gui.window.dialog.OKWindow;
import anl.util.DataLogger;
import anl.util.RunOS;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Class to provide an easy to use Dialog for bringing up multiple text
 * files.
 */

public class ExternalLogWindow extends OKWindow {

// ********************************** fields **********************************//

   private ColumnPanel cPanel;
   /**
    * Returned by getTitle. It is set only after the superclass constructor returns, so a getTitle
    * call made during that constructor sees null.
    */
   String windowTitle;

// ****************** public constructors for the ExternalLogWindow ***********// 

  public ExternalLogWindow(Dialog dialog, String title, boolean state, 
         ArrayList fileNames, ArrayList toolTips) {
    super(dialog, title, state);
    windowTitle = title;
    addPrintButton();
    // With no parent nothing is built: the file names go to the log, and cPanel stays null.
    if (dialog == null) {
      for (int i = 0; i < fileNames.size(); i++) 
        DataLogger.logln("Check out file: "+fileNames.get(i).toString());
      return;
    }
    cPanel = new ColumnPanel(1);
    getContentPane().add("Center",cPanel);
    fillPanel(cPanel, fileNames, toolTips);
    pack();
    setLocation(100, 100);
    // The width is fixed at 900 pixels, while the height is the one pack chose from the panes'
    // preferred sizes.
    setSize(900, getPreferredSize().height);
    setVisible(true);
  }

  public ExternalLogWindow(Window dialog, String title, boolean state, 
                           ArrayList fileNames, ArrayList toolTips) {
    // The Window is cast to Frame, so passing a window that is not a Frame throws
    // ClassCastException. A null passes the cast and takes the log-only path below.
    super((Frame) dialog, title, state);
    windowTitle = title;
    addPrintButton();
    if (dialog == null) {
      for (int i = 0; i < fileNames.size(); i++) 
        DataLogger.logln("Check out file: "+fileNames.get(i).toString());
      return;
    }
    cPanel = new ColumnPanel(1);
    getContentPane().add("Center",cPanel);
    fillPanel(cPanel, fileNames, toolTips);
    pack();
    setLocation(100, 100);
    setSize(900, getPreferredSize().height);
    setVisible(true);
  }

  public ExternalLogWindow(Dialog dialog, String title, boolean state, 
         ArrayList fileNames, ArrayList toolTips, File diffFile) {
    super(dialog, title, state);
    windowTitle = title;
    addPrintButton();
    if (dialog == null) {
      for (int i = 0; i < fileNames.size(); i++) 
        DataLogger.logln("Check out file: "+fileNames.get(i).toString());
      return;
    }
    cPanel = new ColumnPanel(1);
    getContentPane().add("Center",cPanel);
    // Same steps as the Dialog constructor, but the panel also gets a pane for diffFile's lines
    // when that file is not empty.
    fillPanel(cPanel, fileNames, toolTips, diffFile);
    pack();
    setLocation(100, 100);
    setSize(900, getPreferredSize().height);
    setVisible(true);
  }

  /**
   * Relies on every component of the panel being a JScrollPane that wraps a JTextArea, as
   * fillPanel adds them. The first pane starts a report under this window's title, and each later
   * pane is appended to that same report, so the printout follows the on-screen order.
   */
  public void doPrint() {
    Component comps[] = getPanel().getComponents();
    if (comps.length == 0) return;
    InfoContainer report = GeneralReport.printTextArea(
       (JTextArea) ((JScrollPane) comps[0]).getViewport().getView(), 
        getTitle(), null, false);
    for (int i = 1; i < comps.length; i++) {
      GeneralReport.printTextArea(
         (JTextArea) ((JScrollPane) comps[i]).getViewport().getView(), report, false);
    }
    report.repaint();
  }

  /**
   * Wraps arg in single quotes for sh -c and turns each embedded quote into '\'' (close, escaped
   * quote, reopen). For example, it's becomes 'it'\''s', so spaces and other shell characters in
   * names stay literal.
   */
  private static String shellQuote(String arg) {
    StringBuffer quoted = new StringBuffer("'");
    for (int k = 0; k < arg.length(); k++) {
      char c = arg.charAt(k);
      if (c == '\'') quoted.append("'\\''");
      else quoted.append(c);
    }
    return quoted.append("'").toString();
  }

  /**
   * toolTips must hold at least as many entries as fileNames, since entry i of each list is read
   * together. String entries are read as file paths, URL entries are read from their stream, and
   * any other type gets an empty pane.
   */
  private void fillPanel(ColumnPanel cPanel, ArrayList fileNames, ArrayList toolTips) {
    String summary_file;
    if ( (fileNames.size() > 0) && (fileNames.get(0) instanceof String) ) {
      boolean all_worked = true;
      //build an error summary
      summary_file = fileNames.get(0).toString()+".error_summary";
      // The summary file sits next to the first file, so run.log gives run.log.error_summary. Only
      // the first entry's type is checked; every entry is handed to the shell by its toString.
      for (int i = 0; i < fileNames.size(); i++) {
        String redirect = " >> ";
        // The first echo overwrites any summary left from an earlier run. Later echoes append, so
        // each file's header line is followed by that file's own grep output.
        if (i==0) redirect = " > ";
        String[] cmd = new String[3];
        // sh, echo and grep are all taken from the directory named by the SHELL_TOOLS system
        // property.
        cmd[0] = System.getProperty("SHELL_TOOLS")+File.separator+"sh";
        cmd[1] = "-c";
        cmd[2] = System.getProperty("SHELL_TOOLS")+File.separator+"echo checking "+
                 shellQuote(fileNames.get(i).toString())+" "+redirect+shellQuote(summary_file);
        // A failed command is logged and drops the summary; the loop goes on to the next step
        // and file.
        boolean worked = RunOS.executeCommand(cmd);
        if (!worked) {
          DataLogger.loglnError("Error calling <" + cmd[0] + ">");
          all_worked = false;
        }
        cmd[0] = System.getProperty("SHELL_TOOLS")+File.separator+"sh";
        cmd[1] = "-c";
        // On SPARC or SunOS the pattern is wrapped in double quotes inside the shell command;
        // elsewhere it reaches sh unquoted.
        if (System.getProperty("os.arch").equals("sparc") || System.getProperty("os.name").equals("SunOS")) {
          cmd[2] = System.getProperty("SHELL_TOOLS")+File.separator+
            "grep \"[FEOPeS][IRRLxy][XRASpn][:Oot-]\" "+
            shellQuote(fileNames.get(i).toString())+" >> "+shellQuote(summary_file);
        } else {
          cmd[2] = System.getProperty("SHELL_TOOLS")+File.separator+
            "grep [FEOPeS][IRRLxy][XRASpn][:Oot-] "+
            shellQuote(fileNames.get(i).toString())+" >> "+shellQuote(summary_file);
        }  
        worked = RunOS.executeCommand(cmd);
        if (!worked) {
          DataLogger.loglnError("Error calling <" + cmd[0] + ">");
          all_worked = false;
        }
      }
      // The summary pane is added before the per-file panes, so it shows first. Its preferred
      // height is three times a file pane's: with two files it is 2100/5 = 420 pixels against
      // 700/5 = 140.
      if (all_worked) {
        JTextArea description = new JTextArea();
        description.setToolTipText("Summary: "+summary_file);
        description.setEditable(false);
        JScrollPane descriptionPane = new JScrollPane(description);
        descriptionPane.setPreferredSize(new Dimension(800, 2100/(fileNames.size()+3)));
        descriptionPane.setMinimumSize(new Dimension(600, 500));
        cPanel.add(descriptionPane);
        DataLogger.logln("Loading in: "+summary_file);
        try {
          // A read failure is only logged, and the summary pane stays in the panel.
          FileReader fr = new FileReader(summary_file);
          description.read(fr,null);
          fr.close();
        } catch (IOException e) {
          DataLogger.loglnError(e.getMessage());
        }
      }
    }
    int i = 0;
    // Adds one pane per entry, in list order, after any summary pane.
    for (; i < fileNames.size(); i++) {
      JTextArea description = new JTextArea();
      if (description==null) 
        DataLogger.logln("description is null");
      if (toolTips.get(i) == null)
        DataLogger.logln("toolTips "+i+" is null");
      if (fileNames.get(i)==null)
        DataLogger.logln("fileNames "+i+" is null");
      description.setToolTipText((String) toolTips.get(i)+": "+fileNames.get(i).toString());
      description.setEditable(false);
      JScrollPane descriptionPane = new JScrollPane(description);
      // The preferred height shrinks as files are added, for example 700/(4+3) = 100 pixels for
      // four files, while the minimum stays 600 by 500.
      descriptionPane.setPreferredSize(new Dimension(800, 700/(fileNames.size()+3)));
      descriptionPane.setMinimumSize(new Dimension(600, 500));
      cPanel.add(descriptionPane);
      DataLogger.logln("Loading in: "+fileNames.get(i).toString());
      DataLogger.logln("       tip: "+(String)toolTips.get(i));

      try {     
        // An IOException from either branch is logged, and the loop moves on to the next entry.
        if (fileNames.get(i) instanceof String) {
          FileReader fr = new FileReader( (String) fileNames.get(i) );
          description.read(fr, null);
          fr.close();
        } else if (fileNames.get(i) instanceof URL) {
          URL url = (URL) fileNames.get(i);
          InputStream stream = url.openStream();
          try {
            description.read(new InputStreamReader(stream),  null);
          } finally {
            stream.close();
          }
        } 
      } catch (IOException e) {
        DataLogger.loglnError(e.getMessage());
      }
    }
  }    

  /**
   * Same steps as the three-argument fillPanel, but with its own grep pattern and an extra pane
   * for diffFile. diffFile must not be null, since its length is read.
   */
  private void fillPanel(ColumnPanel cPanel, ArrayList fileNames, ArrayList toolTips, File diffFile) {
    String summary_file;
    if ( (fileNames.size() > 0) && (fileNames.get(0) instanceof String) ) {
      boolean all_worked = true;
      //build an error summary
      summary_file = fileNames.get(0).toString()+".error_summary";
      for (int i = 0; i < fileNames.size(); i++) {
        String redirect = " >> ";
        if (i==0) redirect = " > ";
        String[] cmd = new String[3];
        cmd[0] = System.getProperty("SHELL_TOOLS")+File.separator+"sh";
        cmd[1] = "-c";
        cmd[2] = System.getProperty("SHELL_TOOLS")+File.separator+"echo checking "+
                 shellQuote(fileNames.get(i).toString())+" "+redirect+shellQuote(summary_file);
        boolean worked = RunOS.executeCommand(cmd);
        if (!worked) {
          DataLogger.logln("Error calling <" + cmd[0] + ">");
          all_worked = false;
        }
        cmd[0] = System.getProperty("SHELL_TOOLS")+File.separator+"sh";
        cmd[1] = "-c";
        if (System.getProperty("os.arch").equals("sparc") || System.getProperty("os.name").equals("SunOS")) {
          cmd[2] = System.getProperty("SHELL_TOOLS")+File.separator+
            "grep \"[EOTPe][RRoLx][RAtSp][Ooa-]\" "+
            shellQuote(fileNames.get(i).toString())+" >> "+shellQuote(summary_file);
        } else {
          cmd[2] = System.getProperty("SHELL_TOOLS")+File.separator+
            "grep [EOTPe][RRoLx][RAtSp][Ooa-] "+
            shellQuote(fileNames.get(i).toString())+" >> "+shellQuote(summary_file);
        }  
        worked = RunOS.executeCommand(cmd);
        if (!worked) {
          DataLogger.loglnError("Error calling <" + cmd[0] + ">");
          all_worked = false;
        }
      }
      if (all_worked) {
        JTextArea description = new JTextArea();
        description.setToolTipText("Summary: "+summary_file);
        description.setEditable(false);
        JScrollPane descriptionPane = new JScrollPane(description);
        descriptionPane.setPreferredSize(new Dimension(800, 2100/(fileNames.size()+3)));
        descriptionPane.setMinimumSize(new Dimension(600, 500));
        cPanel.add(descriptionPane);
	//display diffing errors
	if (diffFile.length() > 0) {
		//shrink the summary pane, add a scroll pane and read the diff file into its text area
		descriptionPane.setPreferredSize(new Dimension(800, 150));
      	        // Summary and diff panes each prefer 150 pixels of height. The diff pane sits
      	        // between the summary and the per-file panes.
      	        descriptionPane.setMinimumSize(new Dimension(600, 100));
      		JTextArea diffing = new JTextArea();
        	diffing.setToolTipText("Diffing Errors");
        	diffing.setEditable(false);
        	JScrollPane diffingPane = new JScrollPane(diffing);
        	diffingPane.setPreferredSize(new Dimension(800, 150));
      		diffingPane.setMinimumSize(new Dimension(600, 100));
        	cPanel.add(diffingPane);
      		// A header line comes first, then the diff file's lines.
      		diffing.append("The following lines were duplicates and were not imported into the database:\n");
		try {
                	BufferedReader reader = new BufferedReader(new FileReader(diffFile));

                        String nextLine = reader.readLine();
                        // Reading stops at the end of the file or at the first empty line, so
                        // lines after a blank line are not shown.
                        while (nextLine != null && !nextLine.equals("")) {
                                diffing.append(nextLine+"\n");
				nextLine = reader.readLine();
                        }
                        reader.close();
                } catch (Exception e) {
                        // Any exception while reading is logged, and the pane keeps the header and
                        // whatever lines were already appended.
                        DataLogger.loglnError("Exception reading diff file: " + e.getMessage());
                }
	}
        DataLogger.logln("Loading in: "+summary_file);
        try {
          FileReader fr = new FileReader(summary_file);
          description.read(fr,null);
          fr.close();
        } catch (IOException e) {
          DataLogger.loglnError(e.getMessage());
        }
      }
    }
    // From here on the steps match the per-file loop of the three-argument variant.
    int i = 0;
    for (; i < fileNames.size(); i++) {
      JTextArea description = new JTextArea();
      if (description==null) 
        DataLogger.logln("description is null");
      if (toolTips.get(i) == null)
        DataLogger.logln("toolTips "+i+" is null");
      if (fileNames.get(i)==null)
        DataLogger.logln("fileNames "+i+" is null");
      description.setToolTipText((String) toolTips.get(i)+": "+fileNames.get(i).toString());
      description.setEditable(false);
      JScrollPane descriptionPane = new JScrollPane(description);
      descriptionPane.setPreferredSize(new Dimension(800, 700/(fileNames.size()+3)));
      descriptionPane.setMinimumSize(new Dimension(600, 500));
      cPanel.add(descriptionPane);
      DataLogger.logln("Loading in: "+fileNames.get(i).toString());
      DataLogger.logln("       tip: "+(String)toolTips.get(i));
      
      try {     
        if (fileNames.get(i) instanceof String) {
          FileReader fr = new FileReader( (String) fileNames.get(i) );
          description.read(fr, null);
          fr.close();
        } else if (fileNames.get(i) instanceof URL) {
          URL url = (URL) fileNames.get(i);
          InputStream stream = url.openStream();
          try {
            description.read(new InputStreamReader(stream),  null);
          } finally {
            stream.close();
          }
        } 
      } catch (IOException e) {
        DataLogger.loglnError(e.getMessage());
      }
    }
  }    
  /**
   * returns the panel that this dialog used to display the files
   * @return ColumnPanel the panel this dialog used to display the files
   */
  public ColumnPanel getPanel() {
    // Null when the window was built with a null parent, since no panel is created in that case.
    return cPanel;
  }

  /**
   * Returns the title of this dialog.
   * @return String The title of this dialog.
   */
  public String getTitle() {
    // Overrides the superclass title with the title given to the constructor; doPrint uses it as
    // the report heading.
    return windowTitle;
  }


}
