package anl.gui.panel;

import anl.gui.label.ExtJLabel;
import anl.gui.misc.StaticFont;
import anl.gui.text.FormattedIntTextField;
import anl.util.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/** 
  TextEntry is a small panel that has a text label and a text entry field.
  the constructor string parameter sets the text label; the integer specifies the
  number of text characters in the entry.
  **/
public class TextEntry extends ExtJPanel {
    static final long serialVersionUID = 0L;

    /**
     * This decides which component holds the value. When it is true, field exists; when it is
     * false, field is null and textLbl is used. Only the boolean constructors can make it false.
     */
    boolean editable = true;

    /** Label component */
    protected ExtJLabel label;

    /** Read-only label shown instead of the text field when not editable */
    protected ExtJLabel textLbl;

    /** Text Field */
    protected JTextField field;

    /** TextEntry constructor */
    public TextEntry() {
        // With no label, the field is 4 characters wide.
        this("", 4);
    }
    public TextEntry(String lbl) {
        this(lbl, 4);
    }

    /** 
      TextEntry constructor
      @param lbl The label text
      @param numspaces width of the line edit in characters.
      */
    public TextEntry(String lbl, int numspaces) {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));

        // An empty label string adds no label component. label stays null, so getLabel returns ""
        // and setLabel does nothing.
        if (!lbl.equals("")) {
            label = new ExtJLabel(lbl);
            label.setFont(StaticFont.SmallBOLD);
            add(label);
        }

        field = new JTextField("", numspaces);
        add(field);

        Debug.println3("\t*** TextEntry (" + lbl + ") iseditable: " + field.isEditable());
    }


    /** 
      TextEntry constructor
      @param lbl The label text
      @param numspaces width of the line edit in characters.
      @param alignment (JLabel.LEFT, JLabel.RIGHT, JLabel.CENTER)  Text alignment in text entry box. 
      */
    public TextEntry(String lbl, int numspaces, int alignment) {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));

        if (!lbl.equals("")) {
            label = new ExtJLabel(lbl);
            label.setFont(StaticFont.SmallBOLD);
            add(label);
        }

        field = new JTextField("", numspaces);
        field.setHorizontalAlignment(alignment);
        add(field);
    }

    /**
      TextEntry constructor
      @param lbl The label text
      @param editFlag if true, then component will have an editable field,
      otherwise a read-only text label
     */
    public TextEntry(String lbl, boolean editFlag) {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        editable = editFlag;

        if (!lbl.equals("")) {
            label = new ExtJLabel(lbl);
            label.setFont(StaticFont.SmallBOLD);
            add(label);
        }
        if (editable) {
            field = new JTextField("", 4);
            add(field);
        }
        else {
            textLbl = new ExtJLabel("     ");
            // The empty top border moves the read-only text down by 1 pixel on Windows XP and by 2
            // pixels elsewhere.
            String osName =  System.getProperty("os.name");
            if (osName.indexOf("Windows XP") != -1) 
                textLbl.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
            else 
                textLbl.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
            add(textLbl);
        }
    }

    /**
      TextEntry constructor
      @param lbl The label text
      @param numspaces width of the line edit in characters.
      @param editFlag if true, then component will have an editable field,
      otherwise a read-only text label
     */
    public TextEntry(String lbl, int numspaces, boolean editFlag) {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        editable = editFlag;

        if (!lbl.equals("")) {
            label = new ExtJLabel(lbl);
            label.setFont(StaticFont.SmallBOLD);
            add(label);
        }
        if (editable) {
            field = new JTextField("", numspaces);
            add(field);
        }
        else {
            textLbl = new ExtJLabel("     ", numspaces);
            String osName =  System.getProperty("os.name");
            if (osName.indexOf("Windows XP") != -1) 
                textLbl.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
            else 
                textLbl.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
            add(textLbl);
        }
    }

    /**
     * TextEntry panel with text set to a password value, which echoes the 
     * echoChar character for each actual character typed.
     * @param lbl The label text
     * @param numspaces width of the line edit in characters.
     * @param echoChar is the character to be echoed for every character
     * typed. For example, a good value for this might be '*' for a typical 
     * password field.
     */
    public TextEntry(String lbl, int numspaces, char echoChar) {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));

        editable = true;

        if (!lbl.equals("")) {
            label = new ExtJLabel(lbl);
            label.setFont(StaticFont.SmallBOLD);
            add(label);
        }

        // field is declared as JTextField but holds a JPasswordField here. getText returns the
        // typed characters, not the echo characters.
        field = new JPasswordField(numspaces);
        ((JPasswordField)  field).setEchoChar(echoChar);

        // Monospaced font only on Java 1.5
        if (System.getProperty("java.version").indexOf("1.5") != -1)
             field.setFont(StaticFont.VERY_SMALL_MONO);
 
        ((JPasswordField)  field).setEchoChar(echoChar);
        add(field);
    }

    /**
     Integer TextEntry - like TextEntry, but adds code that converts the
     actual entered value into an Integer object.
     @param lbl The label text
     @param numspaces width of the line edit in characters.
     @param min define the minimum value for this Integer field
     @param max define the maximum value for this Integer field
     */
    public TextEntry(String lbl, int numspaces, int min, int max) {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        editable = true;

        if (!lbl.equals("")) {
            label = new ExtJLabel(lbl);
            label.setFont(StaticFont.SmallBOLD);
            add(label);
        }
        // min and max go to the integer field. getTextObject and setText recognise that type and
        // use its value instead of plain text.
        field = FormattedIntTextField.getNewFormattedIntTextField(numspaces, min, max);
        add(field);
    }


    /** Return label text
    @return label text
    */
    public String getLabel() {
        if (label != null) return label.getText();
        else               return "";
    }

    /** Set label text
    @param textStr new label text
    */
    public void setLabel(String textStr) {
        if (textStr != null && label != null) label.setText(textStr);
    }

    /**
      return the text value in the text entry area
      @return the text value in the text entry area
    */
    public String getText() {
        // This chooses the component by the editable flag, not by a null check on field.
        if (editable) return field.getText();
        else          return textLbl.getText();
    }

    /**
     * Integer fields return their parsed value object, other fields return their text, and
     * read-only entries return the label text.
     */
    public Object getTextObject() {
        if (field != null)  {
            if (field instanceof FormattedIntTextField) 
                return ((JFormattedTextField) field).getValue();
            else 
                return field.getText();
        }
        else
            return textLbl.getText();
    }

    /** Set text value to a new value
    @param textObj new text value
    */
    public void setText(Object textObj) {
        // A null argument is ignored and the current text is kept.
        if (textObj != null) {
            if (field != null)  {
                if (field instanceof FormattedIntTextField) 
                    ((JFormattedTextField) field).setValue(textObj);
                else 
                    field.setText(textObj.toString());
            }
            else textLbl.setText(textObj.toString());
        }
    }

    /** Return text field (as JTextField) of the TextEntry box */
    public JTextField getTextField() {return field;}

    public ExtJLabel getTextLabel() { return textLbl; }

    /** Does the TextEntry have a value? */
    public boolean hasTextValue() {
        // Only the empty string counts as no value, so spaces count as a value.
        if (editable) {
            if (field.getText() != null && !field.getText().equals(""))
                return true;
            else
                return false;
        }
        else { 
            if (textLbl.getText() != null && !textLbl.getText().equals(""))
                return true;
            else
                return false;
        }
    }
 
    /** Add FocusListener to the panel and its JTextField */
    public synchronized void addFocusListener(FocusListener listener) {
        Debug.println3("In TextEntry::addFocusListener(listener): " + listener);
        // The listener goes on the panel and on the inner field, so focus changes on either one
        // reach it.
        super.addFocusListener(listener);
        if (field != null) field.addFocusListener(listener);
    }

    /** Add ActionListener to JTextField */
    public synchronized void addActionListener(ActionListener listener) { 
        // This needs an editable entry, because field is null otherwise.
        field.addActionListener(listener);
    }

    /** Add KeyListener to TextField */
    public synchronized void addKeyListener(KeyListener listener) { 
        field.addKeyListener(listener);
    }

    /**
     * This is an identity comparison, and it is always false for read-only entries.
     */
    public boolean isTextField(Component component) { 
        if (editable) { 
            if (field == component) return true;
        }
        return false;
    }
 
    /**
     * This colours the label, if there is one, and whichever value component exists.
     */
    public void setLabelForeground(Color color) { 
        if (label != null) label.setForeground(color);
        if (editable)
            field.setForeground(color);
        else
            textLbl.setForeground(color);
    }
    
}
