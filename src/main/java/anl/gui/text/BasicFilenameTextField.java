/*
 * A text field that filters every insertion into its document, keeping only letters, digits,
 * underscore, hyphen, period and plus. Typed or pasted text with other characters goes in without
 * them. createDefaultModel supplies the filtering document, which JTextField's constructor
 * installs.
 */
package anl.gui.text;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class BasicFilenameTextField extends JTextField
{
    private static class BasicFilenameDocument extends PlainDocument {
        public BasicFilenameDocument() { super(); }
        
        public void insertString(int offs, String sourceStr, AttributeSet attr) throws BadLocationException {
        	if ((sourceStr == null) ) return;
        	char[] source = sourceStr.toCharArray();
        	char[] result = new char[sourceStr.length()];
        	int j = 0;
        	// j counts the kept characters, and only the first j of result are inserted. For
        	// example, "a b/c" keeps a, b and c, so j is 3 and "abc" is inserted.
        	for( int i=0; i < source.length; i++ ) {
        		char c = source[i];
        		if( (Character.isLetterOrDigit(c)) ||
        			(c == '_')||(c == '-')||(c == '.')||(c == '+') )
        			result[j++] = c;
        	}
        	String resultStr = new String( result, 0, j );
        	super.insertString(offs,resultStr,attr);
        }    
    
    }
    
    public BasicFilenameTextField(int cols) {
        super(cols);
    }
      
    protected Document createDefaultModel() {
        return new BasicFilenameDocument();
    }
}
