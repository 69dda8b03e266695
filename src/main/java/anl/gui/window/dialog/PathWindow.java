package anl.gui.window.dialog;

import anl.gui.button.ExtendedButton;
import anl.gui.list.EditList;
import anl.gui.panel.layout.GridBagPanel;
import anl.gui.text.StringTextField;
import anl.util.ObjectSorter;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.ListSelectionModel;

/**
 * The PathWindow allows the user to enter a filename
 * into the dialog
 *
 */
public class PathWindow extends OKCancelWindow {
    protected String        filename;
    protected StringTextField name = null;
    protected EditList options;
    protected String  separator = System.getProperty("file.separator");
    /**
     * Starts as the working directory. Only getCurrentPath and setCurrentPath touch it. The
     * listing starts from initialFile.
     */
    protected static String currentPath = null;

    static {
        currentPath = System.getProperty("user.dir");
    }


    /**
     * Constructor: instantiates an instance of the PathWindow class.
     * @param Frame the frame the dialog is created in
     * @param String the title of the dialog
     * @return none
     */
    public PathWindow(Frame win, String title, String initialFile) {
        this(win, title, initialFile, false);
    }


    /**
     * Shows itself before returning, and it is modal only when block is true. Enter in the field
     * re-lists the path that was typed.
     */
    public PathWindow(Frame win, String title, String initialFile, boolean block) {
        super(win, title, block);

        GridBagPanel mainPanel = new GridBagPanel(1);
        GridBagPanel panel = new GridBagPanel(0);
        getContentPane().add("Center", mainPanel);
        panel.add(new JLabel("File:"));
        name = new StringTextField(initialFile, 20);
        name.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e){
                                          setOptions();
					}
				} );
        panel.add(name, 20);
        mainPanel.add(panel);
        options = new EditList(null, 2, 20, null) {

        			// Selecting an entry writes its full path into the field without re-listing.
        			// filename holds the directory last listed.
        			public void doHighlightAction() {
                                String newFile = (String)getSelectedValue();
                                if (newFile == null)
                                    return;
                                getNameTextField().setText(filename + separator + newFile);
        			}

        			// Descends into the selected entry, or goes up for "..".
        			public void doEditAction(int num) {
                                  traverseDirectory((String)getSelectedValue());
        			}
			};

	options.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	mainPanel.add(options.getPanel());

        setOptions();
        // Rebuilt so the panel holds exactly OK and Cancel, in that order.
        buttonPanel.removeAll();
        buttonPanel.add(new ExtendedButton( "OK",this));
        buttonPanel.add(new ExtendedButton("Cancel",this));


        pack();

        setLocation(500,200);
        setVisible(true);
    }


    /**
     * This method is called every time the user clicks any of the
     * buttons on the screen.
     */

    public void actionPerformed(ActionEvent event)
    {
	// On OK, the selected entry is traversed first and the final path is then taken from the
	// field. Cancel sets filename to null, which getFilename reports.
	String command = event.getActionCommand();
	if( command == "OK") {
          traverseDirectory((String)options.getSelectedValue());
	}
	if( command == "Cancel") {
	    filename = null;
	}
	String listed = filename;
	if( command == "OK") {
	    filename = name.getText();
	    // Replace the bad separator with the proper one.
	    if (separator.charAt(0) == '\\') {
		// Only the foreign separator is rewritten. For example, on Windows "C:/data/x" becomes
		// "C:\data\x".
		filename = filename.replace('/', separator.charAt(0));
	    } else {
		filename = filename.replace('\\', separator.charAt(0));
	    }
	}
	super.actionPerformed(event);
	// A refused OK leaves the dialog open, listing the same directory as before.
	if( command == "OK" && isDisplayable()) {
	    filename = listed;
	}
    }
    
    
    /**
	* This method is called any time the user clicks the Action button.
	* Any code entered here will happen to the object after the user
	* clicks the button.  If the method returns "false" then dialog doesn't
	* close.
	*/
	public boolean doAction()
	{
		return true;
	}

    /**
     * Closing the dialog from the title bar counts as Cancel, so no filename is reported.
     */
    public void cancelAction() {
        filename = null;
        super.cancelAction();
    }

    public String getFilename() {
        return filename;
    }

    public StringTextField getNameTextField() {
        return name;
    }


    /**
     * Puts the parent of the last listed directory into the field, or that directory itself when
     * it is the root. The caller re-lists it afterwards.
     */
    protected boolean goUpDirectory(String newFile) {
	File file = new File(filename).getAbsoluteFile();
	String parent = file.getParent();
	name.setText(parent != null ? parent : filename);
	return true;
    }


    /**
     * Lists the directory named in the field. If the path is not a directory, the list and
     * filename stay unchanged and false is returned. On success ".." comes first, then the sorted
     * entries that pass validFile. filename is updated only here, so it always names the last
     * directory listed.
     */
    boolean setOptions() {
	String d = name.getText();
	if(d == null) {
	    return false;
	}
	// Replace the bad separator with the proper one.
	if (separator.charAt(0) == '\\') {
	    d = d.replace('/', separator.charAt(0));
	} else {
	    d = d.replace('\\', separator.charAt(0));
	}
	File file = new File(d);
	if (file.isDirectory()) {
	    String files[] = file.list();
	    // File.list returns null when the directory cannot be read.
	    if(files == null)
		return false;


	    options.listModel.clear();
	    options.listModel.addElement("..");
	    Vector stringList = new Vector(files.length);
	    for (int i=0; i < files.length; i++) {
		stringList.addElement(files[i]);
	    }
	    ObjectSorter.sort((Vector)stringList.clone(), stringList);

	    for(Enumeration e = stringList.elements(); e.hasMoreElements(); ) {
		String string = (String)e.nextElement();
		if (! validFile(d + separator + string)) {
		    continue;
		}
		options.listModel.addElement(string);
	    }
	    filename = d;
	    return true;
	}

	return false;
    }


    /**
     * ".." moves up a level, and any other name is appended to the listed directory. A plain file
     * leaves the listing as it was and returns false.
     */
    protected boolean traverseDirectory(String newFile) {
	if (newFile == null) {
	    return false;
	}
	if (newFile.equals("..")) {
	    goUpDirectory(newFile);
	} else {
	    name.setText(filename + separator + newFile);
	}
	return setOptions();
    }
    

    /**
     * Hook for subclasses to hide entries. It receives the full path of each entry.
     */
    protected boolean validFile(String string) {
        return true;
    }


    public static String getCurrentPath() {
        return currentPath;
    }

    public static boolean setCurrentPath(String path) {
        currentPath = path;
        return true;
    }

}
