package anl.gui.text;

import anl.gui.misc.HelpListener;
import anl.util.DataLogger;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** Filename with limited characters text field.
 * This text field allows alphabetic characters, digits, and a few other chars.
 * It is designed to make it easier for the user to enter valid file names.
 */
public class FilenameTextField extends StringTextField {
	/**
	 * Same character filter as the basic filename field, plus a cap on total length.
	 */
	class FilenameDocument extends PlainDocument {
		public FilenameDocument() { super(); }

        /**
         * Inserts string into the document.
         * Takes any alphanumeric chars plus a few
         * allowed special chars in a file name
         * and strips out the remainder.
         */
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			if ((str == null) ) return;
			char[] source = str.toCharArray();
			char[] result = new char[source.length];
			int j = 0;
            int maxLen = result.length;
            
            // A negative maxCharacters means no cap. Otherwise the insert is limited to the
            // remaining room: cap 30 with 25 present lets at most 5 of a 10-character paste
            // through.
            if ((maxCharacters >=0)&&(maxLen+getLength() > maxCharacters))
                maxLen = maxCharacters - getLength();
            // A full field ignores the insert entirely.
            if (maxLen <= 0) return;

			for( int i=0; i < result.length; i++ ) {
				char val = source[i];
				if( (Character.isLetterOrDigit(val)) || (val == '_')||(val == '-')||(val == '.')||(val == '+') )
					result[j++] = val;
                // Only kept characters count toward the limit, so dropped characters do not use up
                // room.
                if (j == maxLen) break;
			}
			super.insertString(offs,new String( result, 0, j ),a);
		}
	}

    public FilenameTextField() {
    	super();
    	// Default cap is 30 characters.
    	maxCharacters=30;
		initialize();
        setDocument( new FilenameDocument() );
    }

	public FilenameTextField(int size) {
		super(size);
		maxCharacters=30; 
		addFocusListener(this); 
        setDocument( new FilenameDocument() );
	}

	public FilenameTextField(int size, HelpListener helper) {
		this(size);
		if (helper != null) addMouseListener(helper);
	}

	public FilenameTextField(String name, int size) {
		this(size);
		// Runs after the filtering document is installed, so the initial name is filtered and
		// capped too.
		setText(name);
	}

	public FilenameTextField(String name, int size, HelpListener helper) {
		this(name,size);
		if (helper != null) addMouseListener(helper);
	}

	private void handleException(Throwable exception) {
	}

	private void initialize() {
		try {
			setName("FilenameTextField");
			setSize(88, 21);
			setColumns(8);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	public static void main(String[] args) {
		try {
			JFrame frame;
			frame = new JFrame();
			FilenameTextField aStringTextField;
			aStringTextField = new FilenameTextField();
			frame.setContentPane(aStringTextField);
			frame.setSize(aStringTextField.getSize());
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
			frame.setVisible(true);
		} catch (Throwable exception) {
			DataLogger.loglnError("Exception occurred in main() of anl.gui.text.FilenameTextField");
			exception.printStackTrace(System.out);
		}
	}

}
