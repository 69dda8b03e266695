/*
 * Provides a Swing text field whose document filters every insertion and which reports a value,
 * range checks and help text that subclasses override. StringDocument drops characters rejected by
 * isValidChar and cuts the insertion to the room left under maxCharacters. It discards the
 * insertion entirely if validateStringInsertion rejects the resulting text. checkSelf runs when
 * focus is lost for good or Tab or Enter is pressed; once getDefaultCellEditor has been called, it
 * just ends table editing. getContainer wraps the field in a label that can show a shared error
 * icon to its left, and the renderers and editor apply the same rules inside a JTable.
 */
package anl.gui.text;

import anl.gui.misc.HelpListener;
import anl.util.DataLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class StringTextField extends JTextField implements FocusListener
{
    /**
     * Installed by every constructor, so setText, paste and typing all pass through insertString,
     * and subclass overrides of isValidChar and validateStringInsertion take effect.
     */
    class StringDocument extends PlainDocument
    {
        public void insertString(int offs, String input, AttributeSet attributes) throws BadLocationException
        {
            if (input == null) return;
            char[] source = input.toCharArray ();
            char[] result = new char[source.length];
            int j = 0;
            int maxLen = result.length;
            // A negative maxCharacters means no limit; otherwise maxLen becomes the remaining
            // room, e.g. limit 5 with 3 characters present lets only 2 in, and a full field gives
            // maxLen zero or less so nothing is inserted.
            if (maxCharacters >= 0 && maxLen + getLength() > maxCharacters)
                maxLen = maxCharacters - getLength();
            if (maxLen <= 0) return;
            StringBuffer sb = new StringBuffer();
            // Only accepted characters count toward maxLen, so pasting "a1b2c3" where isValidChar
            // takes digits and 2 places are free inserts "12".
            for (int i = 0; i < result.length; i++)
            {
                if (isValidChar (source[i]))
                {
                    result[j++] = source[i];
                    sb.append (source[i]);
                }
                if (j == maxLen) break;
            }
            // Checks the text as it would read after the insertion; a rejection discards all of
            // the filtered input, not just part of it.
            if (!validateStringInsertion (new StringBuffer(getText (0, getLength())).insert (offs, sb.toString()).toString())) return;
            super.insertString (offs, new String (result, 0, j), attributes);
        }
    }
    
    public boolean isValidChar (char c)
    {
        return true;
    }
    
    /**
     * Static, so shared by every field: it is captured from the background of the first field
     * passed to setCurrentColor(boolean) and reused as the valid colour for all fields afterwards.
     */
    public static Color defaultColor = null;
    public static Color illegalColor = Color.red;
    public static Color incorrectColor = Color.yellow;
    /**
     * Maximum text length, negative meaning unlimited; zero blocks all insertion in StringDocument
     * but disables truncation in the renderers, which test for a value above zero.
     */
    public int maxCharacters;
    /**
     * Built lazily by getContainer and holding this field; its icon carries the error state.
     */
    protected JLabel container;
    /**
     * Set once by getDefaultCellEditor; while non-null, checkSelf ends cell editing instead of
     * checking the value.
     */
    protected DefaultCellEditor defaultEditor;
    
    /**
     * initialize runs before maxCharacters and the filtering document are set, and only this
     * constructor applies the default name, size and 8 columns.
     */
    public StringTextField ()
    {
        addFocusListener (this);
        initialize ();
        maxCharacters = -1;
        setDocument (new StringDocument());
    }
    
    public StringTextField (int size)
    {
        super (size);
        addFocusListener (this);
        maxCharacters = -1;
        setDocument (new StringDocument());
    }
    public StringTextField (int size, HelpListener helper)
    {
        this (size);
        if (helper != null)
            addMouseListener (helper);
    }
    /**
     * Text set here goes through StringDocument, so it is filtered and truncated like typed input.
     */
    public StringTextField (String name, int size) 
    {
        this (size);
        setText (name);
    }
    
    public StringTextField (String name, int size, HelpListener helper) 
    {
        this (name, size);
        if (helper != null)
            addMouseListener (helper);
    }
    
    /**
     * With an editor in use, commits the table edit and reports success; otherwise reports whether
     * getValue yields anything, which for this class fails only when getText is null.
     */
    public boolean checkSelf()
    { 
        if (defaultEditorCheck()) return true;
        if (getValue() != null) return true;
        return false;
    }
    public boolean defaultEditorCheck()
    {
        if (defaultEditor != null) { defaultEditor.stopCellEditing(); return true; }
        return false;
    }
    public boolean checkObject (Object value)
    { return true; }
    
    /**
     * Hands the event straight to JTextField's handling, bypassing processSpecialKeys so it cannot
     * loop back here.
     */
    public void defaultKeyEvent(KeyEvent e)
    {
        super.processKeyEvent (e);
    }
    
    public boolean defaultPressed ()
    { return true; }
    
    public boolean empty ()
    {
        String val = getText();
        if (val == null) return true;
        if (val.trim().length() > 0) return false;
        return true;
    }
    public void focusGained (FocusEvent e)
    {
    }
    /**
     * Temporary losses, such as the window losing activation, skip validation.
     */
    public void focusLost (FocusEvent e)
    {
        if (e.isTemporary()) return;
        checkSelf();
    }
    /**
     * Builds the wrapper once: the field fills it horizontally with a left inset equal to the
     * error icon's width, leaving room for setCurrentState to show the icon there. The label's
     * size methods add that width to the field's own width and take the taller of icon and field,
     * so layouts reserve the icon space even when no icon shows.
     */
    public JComponent getContainer()
    {
        if (container == null)
        {
            container = new JLabel()
            {
                public Dimension getPreferredSize()
                {
                    return new java.awt.Dimension((int)(errorIcon.getIconWidth() + StringTextField.this.getPreferredSize().getWidth()), 
                    (int)Math.max (errorIcon.getIconHeight(), StringTextField.this.getPreferredSize().getHeight()));
                }
                public Dimension getMinimumSize()
                {
                    return new java.awt.Dimension((int)(errorIcon.getIconWidth() + StringTextField.this.getMinimumSize().getWidth()), 
                    (int)Math.max (errorIcon.getIconHeight(), StringTextField.this.getMinimumSize().getHeight()));
                }
                public Dimension getMaximumSize()
                {
                    return new java.awt.Dimension((int)(errorIcon.getIconWidth() + StringTextField.this.getMaximumSize().getWidth()), 
                    (int)Math.max (errorIcon.getIconHeight(), StringTextField.this.getMaximumSize().getHeight()));
                }
            };
            GridBagLayout g = new GridBagLayout();
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor = GridBagConstraints.WEST;
            c.weightx = 1.0;
            c.insets = new Insets (c.insets.top, c.insets.left + errorIcon.getIconWidth(), c.insets.bottom, c.insets.right);
            container.setLayout (g);
            g.setConstraints (this, c);
            container.add (this);
        }
        return container;
    }
    /**
     * Right-aligns cell text and, when maxCharacters is above zero, shows only its first
     * maxCharacters characters; the cell value itself is unchanged.
     */
    public class DefaultStringTextRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            String text = getText();
            setHorizontalAlignment (javax.swing.SwingConstants.RIGHT);
            if (text == null) return this;
            int len = text.length();
            if (maxCharacters > 0 && len > maxCharacters)
                setText (text.substring (0, maxCharacters));
            return this;
        }
    }
    public DefaultTableCellRenderer getDefaultCellRenderer()
    {
        return new DefaultStringTextRenderer();
    }
    
    /**
     * Same truncation as DefaultStringTextRenderer, plus the error icon on cells whose value fails
     * checkObject; the base checkObject accepts everything.
     */
    public class DefaultContainerStringTextRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
        {
            super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
            String text = getText();
            if (checkObject (value)) setIcon (null);
            else setIcon (errorIcon);
            setHorizontalAlignment (javax.swing.SwingConstants.RIGHT);
            if (text == null) return this;
            int len = text.length();
            if (maxCharacters > 0 && len > maxCharacters)
                setText (text.substring (0, maxCharacters));
            return this;
        }
    }
    public DefaultTableCellRenderer getContainerCellRenderer()
    {
        return new DefaultContainerStringTextRenderer();
    }
    /**
     * Creates the editor on first call and returns the same one afterwards; its value comes from
     * getValue, so a subclass yields its own typed result rather than the raw text.
     */
    public DefaultCellEditor getDefaultCellEditor()
    {
        if (defaultEditor == null)
            defaultEditor = new DefaultCellEditor (StringTextField.this)
        {
            public Object getCellEditorValue()
            {
                return StringTextField.this.getValue();
            }
        };
        return defaultEditor;
    }
    public int getMaximumCharacters()
    {
        return maxCharacters;
    }
    /**
     * Drops every '\177' character and then trims surrounding whitespace, so "  ab " yields "ab";
     * null text is returned as null.
     */
    public String getStringValue ()
    {
        String val = getText();
        if (val == null) return val;
        String finalString = new String();
        for (int i=0; i<val.length(); i++)
        {
            char c = val.charAt (i);
            if (c != '\177')
                finalString += c;
        }
        finalString = finalString.trim();
        return finalString;
    }
    public Object getValue ()
    {
        return getStringValue();
    }
    
    /**
     * Ignores exceptions raised during initialization.
     */
    private void handleException(java.lang.Throwable exception)
    {
    }
    /**
     * Sets the default name, size and column count.
     */
    private void initialize ()
    {
        try
        {
            setName("StringTextField");
            setSize(88, 21);
            setColumns (8);
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException (ivjExc);
        }
    }
    /**
     * main entrypoint - starts the part when it is run as an application
     *
     */
    public static void main(String[] args)
    {
        try
        {
            JFrame frame = new JFrame();
            StringTextField aStringTextField = new StringTextField ();
            frame.setContentPane (aStringTextField);
            frame.setSize (aStringTextField.getSize());
            frame.addWindowListener (new WindowAdapter() {
                public void windowClosing (WindowEvent e) { System.exit(0); }
            });
            frame.setVisible (true);
        }
        catch (Throwable exception)
        {
            DataLogger.loglnError ("Exception occurred in main() of anl.gui.text.StringTextField");
            exception.printStackTrace (System.out);
        }
    }
    /**
     * Bounds count characters and are truncated to int, so minVal 1 and maxVal 8 give "Enter a
     * string between 1 and 8 characters long"; with neither bound only "Enter a string" remains.
     */
    public String makeHelpString (Object minVal, Object maxVal)
    {
        String helpString;
        helpString = "Enter a string";
        if (minVal != null)
        {
            if (maxVal != null)
                helpString += " between " + ((Number)minVal).intValue() + " and " + ((Number)maxVal).intValue() + " characters long";
            else
                helpString += " greater than " + ((Number)minVal).intValue()+" characters long";
        }
        else
        {
            if (maxVal != null)
                helpString += " less than " + ((Number)maxVal).intValue()+" characters long";
        }
        return helpString;
    }
    
    public String makeHelpString()
    { return makeHelpString (null, null); }
    
    /**
     * Keys claimed by processSpecialKeys are not forwarded again here; all others, including every
     * KEY_TYPED event, whose key code is VK_UNDEFINED, go to defaultKeyEvent.
     */
    public void processKeyEvent(KeyEvent e)
    {
        if (!processSpecialKeys (e))
            defaultKeyEvent (e);
    }
    public boolean enterPressed()
    { return checkSelf(); }
    /**
     * Returns true when the key is fully handled. Editing and navigation keys are just forwarded,
     * while Tab and Enter also run enterPressed on KEY_PRESSED before forwarding. Copy, paste and
     * cut keys act on KEY_PRESSED only and are never forwarded, so each acts once per press.
     * Escape is forwarded only if defaultPressed allows it.
     */
    public boolean processSpecialKeys(KeyEvent e)
    {
        switch (e.getKeyCode())
        {
            case KeyEvent.VK_BACK_SPACE:
            case KeyEvent.VK_DELETE:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_HOME:
            case KeyEvent.VK_END:
            case KeyEvent.VK_STOP:
            case KeyEvent.VK_AGAIN:
            case KeyEvent.VK_PROPS:
            case KeyEvent.VK_UNDO:
            case KeyEvent.VK_FIND:
                defaultKeyEvent (e);
                return true;
            case KeyEvent.VK_TAB:
            case KeyEvent.VK_ENTER:
                if (e.getID() == KeyEvent.KEY_PRESSED) enterPressed();
                defaultKeyEvent (e);
                return true;
            case KeyEvent.VK_COPY:
                if (e.getID() == KeyEvent.KEY_PRESSED) copy();
                return true;
            case KeyEvent.VK_PASTE:
                if (e.getID() == KeyEvent.KEY_PRESSED) paste();
                return true;
            case KeyEvent.VK_CUT:
                if (e.getID() == KeyEvent.KEY_PRESSED) cut();
                return true;
            case KeyEvent.VK_ESCAPE:
                if (defaultPressed()) defaultKeyEvent (e);
                return true;
            default:
                return false;
        }
    }
    public void setCurrentColor (Color color)
    {
        setBackground (color);
        invalidate ();
        repaint ();
    }
    /**
     * true restores the shared defaultColor and false paints illegalColor.
     */
    public void setCurrentColor (boolean valid)
    {
        
        if (defaultColor == null)
            defaultColor = getBackground ();
        if (valid)
            setCurrentColor (defaultColor);
        else
            setCurrentColor (illegalColor);
    }
    /**
     * Builds the container if needed and returns true when the error icon is showing, that is
     * after setCurrentState(false).
     */
    public boolean getCurrentState()
    {
        if (container == null) getContainer();
        if (container.getIcon() == errorIcon) return true;
        return false;
    }
    /**
     * Shows the error icon for false and clears it for true, then relays out and repaints the
     * wrapper.
     */
    public void setCurrentState (boolean valid)
    {
        if (container == null) getContainer();
        if (valid)
            container.setIcon (null);
        else
            container.setIcon (errorIcon);
        container.invalidate ();
        container.repaint ();
    }
    public void setMaximumCharacters (int numChars)
    {
        maxCharacters = numChars;
    }
    protected boolean validateStringInsertion (String input)
    {
        return true;
    }
    /**
     * Goes through getValue and the overridable three-argument form, so a subclass that overrides
     * both gets its own value and rule applied.
     */
    public boolean withinRange (Object minVal, Object maxVal)
    { return withinRange (getValue(), minVal, maxVal); }
    public boolean withinRange (Object val, Object minVal, Object maxVal)
    { return isWithinRange (val, minVal, maxVal); }
    /**
     * Checks text length against inclusive bounds, a null bound leaving that side open: with
     * bounds 2 and 5, "abc" (length 3) is in range and "abcdef" is not. Null or non-String values
     * are out of range.
     */
    public static boolean isWithinRange (Object val, Object minVal, Object maxVal)
    {
        if (val == null) return false;
        if (!(val instanceof String)) return false;
        int value = ((String)val).length();
        if (minVal != null)
        {
            if (maxVal != null)
            {
                if ((value < ((Number)minVal).intValue()) || (value > ((Number)maxVal).intValue())) return false;
                return true;
            }
            else
            {
                if (value < ((Number)minVal).intValue()) return false;
                return true;
            }
        }
        else
        {
            if (maxVal != null)
            {
                if (value > ((Number)maxVal).intValue()) return false;
                return true;
            }
            return true;
        }
    }
    /**
     * Loaded at class initialization from icons/error.gif next to this class; getContainer's size
     * methods and the renderers use it.
     */
    static ImageIcon errorIcon = new ImageIcon (StringTextField.class.getResource ("icons/error.gif"));

}
