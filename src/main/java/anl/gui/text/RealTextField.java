/*
 * Restricts a StringTextField to real-number input and reads it back as a Double. Characters are
 * first filtered by isValidChar inside the inherited document. The whole prospective text must
 * then pass validateStringInsertion, so only one leading minus and one decimal point survive.
 * getValue parses the trimmed text, withinRange compares it against optional inclusive bounds, and
 * makeHelpString words those bounds. numDigits, -1 by default, fixes how many decimals the inner
 * table renderer shows.
 */
package anl.gui.text;

import anl.gui.misc.HelpListener;
import anl.util.DataLogger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class RealTextField extends StringTextField 
{
    /**
     * Called for each character by the inherited document filter; anything else, including spaces,
     * 'e' or '+', is dropped before insertion, so typing "1a2" yields "12".
     */
    public boolean isValidChar(char c)
    {
        if (!Character.isDigit(c) && (c != '-') && (c != '.' )) return false;
        return true;
    }
    /**
     * Fraction digits for table rendering, where -1 means no fixed format; DefaultRealTextRenderer
     * reads it when built and again on each setValue call.
     */
    public int numDigits;
    
    /**
     * StringTextField's no-argument constructor runs first and installs the filtering document,
     * then this class's own initialize applies its name and 88 by 21 size.
     */
    public RealTextField ()
    {
        this.numDigits = -1;
        initialize ();
    }    
    public RealTextField (int size)
    {
        super (size);
        this.numDigits = -1;
    }
    public RealTextField (int size, HelpListener helper)
    {
        super (size, helper);
        this.numDigits = -1;
    }
    public int getNumDigits() { return numDigits; }
    public void setNumDigits(int val) { numDigits = val; }
    
    /**
     * Parses the trimmed, filtered text from getStringValue; an empty field or text such as "-" or
     * "." fails to parse and yields null, which makes checkSelf return false when no cell editor
     * is attached.
     */
    public Object getValue ()
    {
        try
        {
            Double val = new Double (getStringValue());
            return val;
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
    
    /**
     * Ignores exceptions raised during initialization.
     */
    private void handleException(java.lang.Throwable exception)
    {
    }
    /**
     * Sets the default name and size.
     */
    private void initialize ()
    {
        try
        {
            setName("RealTextField");
            setBounds(new java.awt.Rectangle(0,0,0,0));
            setSize(new java.awt.Dimension(0,0));
            setSize(88, 21);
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
            RealTextField aRealTextField = new RealTextField ();
            frame.setContentPane (aRealTextField);
            frame.setSize (aRealTextField.getSize());
            frame.addWindowListener (new WindowAdapter() {
                public void windowClosing (WindowEvent e) { System.exit(0); }
            });
            frame.setVisible (true);
        }
        catch (Throwable exception)
        {
            DataLogger.loglnError ("Exception occurred in main() of anl.gui.text.RealTextField");
            exception.printStackTrace (System.out);
        }
    }
    /**
     * Bounds are printed as doubles, so minVal 0 and maxVal 10 give "Enter a real number between
     * 0.0 and 10.0".
     */
    public String makeHelpString (Object minVal, Object maxVal)
    {
        String helpString;
        helpString = "Enter a real number";
        if (minVal != null)
        {
            if (maxVal != null)
                helpString += " between " + ((Number)minVal).doubleValue() + " and " + ((Number)maxVal).doubleValue();
            else
                helpString += " greater than " + ((Number)minVal).doubleValue();
        }
        else
        {
            if (maxVal != null)
                helpString += " less than " + ((Number)maxVal).doubleValue();
        }
        return helpString;
    }

    /**
     * Receives the full text as it would read after the insertion, not just the inserted piece. A
     * minus is accepted only at index 0 and at most one '.' is allowed, so "-1.5" passes while
     * "1-2" and "1.2.3" are rejected and the whole insertion is discarded.
     */
    protected boolean validateStringInsertion (String input)
    {
        char[] chars = input.toCharArray();
        int count = 0;
        for (int i=0; i<chars.length; i++)
        {
            if (chars[i] == '-' && i != 0) return false;
            if (chars[i] == '.') count++;
        }
        if (count > 1) return false;
        return true;
    }

    /**
     * Replaces the inherited length check with a numeric one: a null bound leaves that side open
     * and both bounds are inclusive, so 10.0 with bounds 0 and 10 is in range. Anything that is
     * not a Number, including null from an unparsable field, is out of range.
     */
    public boolean withinRange (Object val, Object minVal, Object maxVal)
    {
        if (!(val instanceof Number)) return false;
        double value = ((Number)val).doubleValue();
        if (minVal != null)
        {
            if (maxVal != null)
            {
                if ((value >= ((Number)minVal).doubleValue()) && (value <= ((Number)maxVal).doubleValue())) return true;
                return false;
            }
            else
            {
                if (value >= ((Number)minVal).doubleValue()) return true;
                return false;
            }
        }
        else
        {
            if (maxVal != null)
            {
                if (value <= ((Number)maxVal).doubleValue()) return true;
                return false;
            }
            return true;
        }
    }
    /**
     * Formats Double and Float cells with exactly numDigits decimals: with numDigits 3 the pattern
     * is "0.00", both fraction limits become 3 and 1.5 renders as "1.500". The pattern is fixed
     * when the renderer is built, while setValue checks numDigits on every call and falls back to
     * plain rendering when it is -1.
     */
    public class DefaultRealTextRenderer extends DefaultTableCellRenderer
    {
        private DecimalFormat f;
        public DefaultRealTextRenderer()
        {
            super();
            String format = "0.";
            for (int i=1; i<numDigits; i++) format += "0" ;
            f = new DecimalFormat (format);
            f.setMaximumFractionDigits (numDigits);
            f.setMinimumFractionDigits (numDigits);
        }
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setHorizontalAlignment (javax.swing.SwingConstants.RIGHT);
            return this;
        }
        protected void setValue(Object value) 
        {
            if (numDigits == -1)
            {
                super.setValue (value);
                return;
            }
            if (value != null) 
            {
                if (value instanceof Double)
                {
                    setText(f.format (((Double)value).doubleValue()));
                }
                else if (value instanceof Float)
                {
                    setText(f.format (((Float)value).floatValue()));
                }
                else
                    setText(value.toString());
            } 
            else 
            {
                setText("");
            }
        }
    }
    public DefaultTableCellRenderer getDefaultCellRenderer()
    {
        return new DefaultRealTextRenderer();
    }

}
