package anl.gui.panel;

import anl.data.database.SQLClass;
import anl.gui.button.ImageButton;
import anl.gui.menu.ExtendedMenuBar;
import anl.gui.window.dialog.InitializedInputPane;
import anl.util.DataLogger;

import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.channels.FileChannel;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Shows console text in a read-only pane. Its SQL check box turns SQL printing in SQLClass on or
 * off.
 */
public class ConsolePanel
		extends IndependentPanel
		implements DocumentListener, ChangeListener{

	public void changedUpdate(DocumentEvent e){}

	//Note that the following method ensures that the
	//most recent text will always be visible in the
	//text area.
	public void insertUpdate(DocumentEvent e){
		// Runs on every insertion into the document, including each print through outData.
		textPane.setCaretPosition(
					textPane.getDocument().getLength());
	}//end insertUpdate

	public void removeUpdate(DocumentEvent e){}

	/**
	 * All print overloads turn their value into a String and send it to outData instead of the
	 * wrapped file stream.
	 */
	class ConsolePrintStream extends PrintStream{

		ConsolePrintStream(FileOutputStream stream){
			super(stream);
		}

		public void print(boolean b){
			print(b?"true":"false");
		}

		public void print(char c){
			print(String.valueOf(c));
		}

		public void print(int i){
			print(String.valueOf(i));
		}

		public void print(long l){
			print(String.valueOf(l));
		}

		public void print(float f){
			print(String.valueOf(f));
		}

		public void print(double d){
			print(String.valueOf(d));
		}

		public void print(char[] s){
			print(String.valueOf(s));
		}

		public void print(String s){
			// Matches the PrintStream output for a null String.
			if (s == null){
				s = "null";
			}//end if

			outData.print(s);
		}

		public void print(Object obj){
			// String.valueOf gives "null" for a null object.
			outData.print(String.valueOf(obj));
		}

		public void myNewLine(){
			//Adding new line to the text area text
			outData.print("\n");
		}//end

		/**
		 * The plain newline goes to the wrapped file stream, so myNewLine also adds "\n" to
		 * outData.
		 */
		public void println(){
			super.println();
			myNewLine();
		}//end println

		public void println(boolean x){
			// super.println calls the overridden print, so the value reaches outData. Its line
			// separator goes to the file stream, so myNewLine supplies the newline for outData.
			super.println(x);
			myNewLine();
		}//end println

		public void println(char x){
			super.println(x);
			myNewLine();
		}//end println

		public void println(int x){
			super.println(x);
			myNewLine();
		}//end println

		public void println(long x){
			super.println(x);
			myNewLine();
		}//end println

		public void println(float x){
			super.println(x);
			myNewLine();
		}//end println

		public void println(double x){
			super.println(x);
			myNewLine();
		}//end println

		public void println(char[] x){
			super.println(x);
			myNewLine();
		}//end println

		public void println(String x){
			super.println(x);
			myNewLine();
		}//end println

		public void println(Object x){
			super.println(x);
			myNewLine();
		}//end println

	}//end ConsolePrintStream class

	ExtendedMenuBar consoleMenuBar = new ExtendedMenuBar();
	JCheckBox SQLCheckBox = new JCheckBox("SQL");
	/**
	 * Replaced in the constructor. Only that replacement gets the document listener and is shown.
	 */
	JTextPane textPane = new JTextPane();
	JTextArea textArea;
	PrintStream outData;
	PrintStream errData;
	ConsolePrintStream stream;
	ConsolePrintStream stream2;

	/**
	 * Static, so one setting is shared by every ConsolePanel.
	 */
	static File logFile = null;
	static FileChannel channel = null;

	//------------------------------------------------------------------//

	public ExtendedMenuBar getConsoleMenuBar(){
		return consoleMenuBar;
	}//end getConsoleMenuBar()

	//------------------------------------------------------------------//

	public ConsolePanel(){
		super(	"console",
				new ImageIcon(ImageButton.class.getResource("icons/16x16/Computer.gif")),
				false,
				true);

		// A zero minimum lets enclosing layouts shrink the console completely.
		setMinimumSize(new Dimension(0,0));
		setPreferredSize(new Dimension(100,50));

		Font font = getFont();
		textArea = new JTextArea();
		textPane = new JTextPane();
		textPane.setFont(new Font(font.getFamily(), Font.PLAIN, 11));
		textPane.setEditable(false);
		// The listener must go on this instance, which is the one placed in the scroll pane below.
		textPane.getDocument().addDocumentListener(this);
		// The log, what was written so far and all that follows, shows in this pane.
		DataLogger.setLoggerDocument(textPane.getStyledDocument());

		//Check box to control whether SQL statements are printed
		//to console.
		SQLCheckBox.addChangeListener(this);
		// A component has one parent, so the menu bar gets its own box sharing the header box's state.
		JCheckBox menuSQLCheckBox = new JCheckBox("SQL");
		menuSQLCheckBox.setModel(SQLCheckBox.getModel());
		consoleMenuBar.add(menuSQLCheckBox);
		userArea.add(SQLCheckBox);

		//Add the text pane to the main area with scroll bars.
		JScrollPane scrollPane = new JScrollPane(
						JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
						JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.getViewport().setView(textPane);

		scrollPane.setPreferredSize(new Dimension(300,200));
		scrollPane.setMinimumSize(new Dimension(50,0));
		setMainArea(scrollPane);

	}//end constructor()

	//------------------------------------------------------------------//

	public void stateChanged(ChangeEvent e){
		// ChangeListener also fires on rollover and press, so the current state is simply pushed
		// again each time.
		if (SQLCheckBox.isSelected()){
			SQLClass.setPrintSQL(true);
		}else{
			SQLClass.setPrintSQL(false);
		}//end else
	}//end stateChanged

	//------------------------------------------------------------------//

	public boolean doMenuActions(String text){
		// Only a loop flag. The result always comes from super.doMenuActions.
		boolean continueOn = false;

		if (text.equals("Save Log...")){
			// If the TMP_DIR property is unset, JFileChooser gets null and opens in the user's
			// default directory.
			JFileChooser saveFileDialog = new JFileChooser(System.getProperty("TMP_DIR"));
			int returnValue = saveFileDialog.showSaveDialog(null);
			if (returnValue == JFileChooser.APPROVE_OPTION){
				File saveFile = new File(saveFileDialog.getSelectedFile().getPath());
				DataLogger.saveLog(saveFile);
			}//end if
		}//end if

		if (text.equals("Set Log Length...")){
			// 20000 is offered first. After invalid input, the rejected text is shown again for
			// editing.
			String resultString = "20000";
			Object result = null;

			//Initialize the while loop
			continueOn = true;
			// Repeats until the input is valid or the dialog is cancelled.
			while (continueOn){
				//Assume valid input unless we find something
				//to the contrary.
				continueOn = false;

				result = InitializedInputPane.showInputDialog(
							this,
							"Enter the number of characters " +
								"you would like " +
								"the console to display for the next " +
								"run (must be 1000 - " + Integer.MAX_VALUE +"):",
							"Enter Log Length",
							JOptionPane.INFORMATION_MESSAGE,
							null,
							resultString);

				//Did the user click the Cancel button?
				if (result != null){
					//User did NOT click the Cancel button,

					//Recover the string
					resultString = (String)result;

					//Remove leading and trailing white space
					resultString = resultString.trim();

					//Must not be empty string.
					if (resultString.equals("")){
						continueOn = true;
					}else{
						// The digit check rejects signs, spaces and decimal points.
						char[] charArray = resultString.toCharArray();
						for (int i = 0;i < charArray.length;i++){
							if (!Character.isDigit(charArray[i])){
								continueOn = true;
							}//end if
						}//end for loop

						//bypass the following if statement if the
						//input has already been found invalid.
						if (!continueOn){
							//Must represent an integer in a reasonable range
							try{
								//This will throw an exception if resultString
								//cannot be converted to an int type.
								Integer.valueOf(resultString).intValue();
							}catch (Exception e){
								// Reached by digit strings too large for an int, such as
								// "3000000000".
								continueOn = true;
							}//end catch

							//Must be at least 1000.
							if ((!continueOn) && (Integer.valueOf(resultString).intValue() < 1000)){
								// Accepted values therefore run from 1000 to Integer.MAX_VALUE.
								continueOn = true;
							}//end if
						}//end if
					}//end else
				}//end if result != null
			}//end while loop

			//If the user did NOT click the Cancel button,
			//then set the log length to the desired value.
			if (result != null){
				DataLogger.setLogLength(Integer.valueOf(resultString));
			}//end if
		}//end if

		return super.doMenuActions(text);
	}//end doMenuActions

	//------------------------------------------------------------------//

	public String[] getPullOptions(){
		// "New Window" is offered only while the panel has a parent panel.
		if (parentPanel != null){
			return (new String[] {	"New Window",
									"Save Log...",
									"Set Log Length..."});
		}else{
			return (new String[] {	"Save Log...",
									"Set Log Length..."});
		}//end else
	}//end getPullOptions()

	//------------------------------------------------------------------//

	public JTextPane getTextArea(){
		return textPane;
	}//end getTextArea()

	//------------------------------------------------------------------//

	public ConsolePanel getConsoleArea(){
		return this;
	}//end getConsoleArea

	//------------------------------------------------------------------//

	public static void setLogFile(File logFile){
		ConsolePanel.logFile = logFile;
	}//end setLogFile

	//------------------------------------------------------------------//

	public JPanel getUserArea(){
		return userArea;
	}//end getUserArea()

	//------------------------------------------------------------------//

	public boolean isTearOff(){
		// Always true, so this panel can always be torn off.
		return true;
	}//end isTearOff()

	//------------------------------------------------------------------//

}//end class ConsolePanel
//======================================================================//
