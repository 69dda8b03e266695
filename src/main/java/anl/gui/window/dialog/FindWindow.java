/*
 * Runs a single shared find dialog for a CustomColumnObjectTable that is split into a fixed and a
 * scrollable part, searching one chosen column for text under a comparison rule. showWindow
 * creates the static currentWindow once, and later calls retarget it through setTable, which
 * rebuilds the column list; updateWindow retargets the dialog or closes it. Find Next, Find
 * Previous and incremental typing go through findAction, which scans rows with getNewPosition and
 * checkMatch, then selects and scrolls through scrollTable. Static last-find fields let a repeated
 * identical search continue from the previous hit. Find All lists every matching cell in a lower
 * split pane, where a click jumps to that cell.
 */
package anl.gui.window.dialog;

import anl.gui.button.ExtendedButton;
import anl.gui.panel.layout.ColumnPanel;
import anl.gui.panel.layout.GridBagPanel;
import anl.gui.table.dataTable.CustomColumnObjectTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * The table find dialogue box.  It looks for text in a specified column, and
 * can compare exact matches, starting matches, ending matches, and non-exact matches (i.e., contains).
 *
 * @invisible
 */
public class FindWindow extends ExtendedDialog implements ActionListener, WindowListener {
    /**
     * Current window that is open, if any.
     */
    static FindWindow currentWindow = null;

    /**
     * Panel containing Find buttons
     */
    protected JPanel buttonPanel;

    /**
     * The frame that contains the find dialogue box.
     */
    protected Frame parentFrame;

    /**
     * The table that contains the text to search
     */
    CustomColumnObjectTable table;

    /**
     * Each column in the table, in order
     */
    ArrayList<TableColumn> columns;

    /**
     * Holds the row (x) and view column (y) of each Find All result, in the same order as the list
     * entries, so a clicked list index maps straight to a cell; getAllList replaces it on each
     * call.
     */
    ArrayList<Point> matchList = null;

    /**
     * The order matters: findAction and getAllList pass the selected index straight to checkMatch
     * as a rule constant.
     */
    static String[] containsOptions = {"Contains", "Begins With", "Ends With", "Exact Match"};

    /**
     * Comparison rules; each value is the position of its label in containsOptions.
     */
    static final int CONTAINS = 0;
    static final int BEGINS = 1;
    static final int ENDS = 2;
    static final int EXACT = 3;

    /**
     * Kinds of search for findAction: INPUT_ACT rescans from row 0 on each text edit, while
     * NEXT_ACT and PREVIOUS_ACT step from the current position.
     */
    static final int INPUT_ACT = 0;
    static final int NEXT_ACT = 1;
    static final int PREVIOUS_ACT = 2;
    static final int ALL_ACT = 3;

    //-------- getting and entering main panel component
    JCheckBox findBox;
    /**
     * When checked, a Next or Previous scan that finds nothing is retried from the opposite end of
     * the table.
     */
    JCheckBox wrapBox;

    /**
     * Index i in this box means view column i+1, because updateColumnChoices leaves out the first
     * fixed column.
     */
    JComboBox columnChoice;
    /**
     * These three boxes get no items here, and findAction reports no match whenever columnChoice
     * is disabled, so only the Column scope can search.
     */
    JComboBox tableChoice;
    JComboBox scenarioChoice;
    JComboBox applicationChoice;

    JComboBox containsBox;

    // Find text
    JTextField findText;

    // MessageText
    JLabel messageText;

    // splitPane
    JSplitPane splitPane;
    /**
     * lowerPanel holds the Find All results and is attached to the bottom of the split pane only
     * while they are shown; a non-null getParent() is how the class tests for that.
     */
    JPanel topPanel;
    JPanel lowerPanel;

    //------ panel
    ColumnPanel mainPanel;
    ColumnPanel inputPanel;
    ColumnPanel areaPanel;
    ColumnPanel processPanel;
    ColumnPanel searchCriteriaPanel;

    //------ Default Area
    JRadioButton columnButton;
    /**
     * Only the Column scope is usable; the other scopes are created disabled.
     */
    JRadioButton tableButton;
    JRadioButton scenarioButton;
    JRadioButton applicationButton;
    ButtonGroup searchCriteriaChoice;

    //------ Action button
    JButton findNextButton;
    JButton findPrevButton;
    JButton findAllButton;

    /**
     * When unchecked, checkMatch lower-cases both sides before comparing.
     */
    JCheckBox caseButton;

    // previous find settings -- static so they apply to all such windows
    static int lastFindPos = -1;
    /**
     * Only scrollTable writes lastFindPos, and only when it shows a hit; storeMatch writes the
     * other fields whenever a new query starts, so the stored position can come from an earlier
     * query.
     */
    static String lastFindText = null;
    static int lastFindType = 0;
    static int lastFindColumn = -1;
    /**
     * Compared by reference in isSameFind, so switching to another table starts a fresh search.
     */
    static CustomColumnObjectTable lastFindTable = null;


    /**
     * Creates a new Find window for the given frame.
     */
    public FindWindow(Frame fr, String title, boolean state) {
        super(fr, title, state);
        parentFrame = fr;

        // The split pane must exist before topPanel is added to it below.
        initializeSplitPane();


        topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());

        // This button panel is pushed to the bottom
        buttonPanel = new GridBagPanel(0);
        ColumnPanel bottomPanel = new ColumnPanel(1);
        bottomPanel.add(buttonPanel);
        messageText = new JLabel(" ");
        bottomPanel.add(messageText);

        // Puts the buttons and the message line under the criteria panels.
        topPanel.add("South", bottomPanel);

        splitPane.add(topPanel, JSplitPane.TOP);

        getContentPane().add("Center", splitPane);

        // actionPerformed dispatches on the action command, so the button labels here must match
        // the strings tested there.
        findNextButton = new ExtendedButton("Find Next", this);
        buttonPanel.add(findNextButton);
        findPrevButton = new ExtendedButton("Find Previous", this);
        buttonPanel.add(findPrevButton);
        findAllButton = new ExtendedButton("Find All", this);
        buttonPanel.add(findAllButton);
        buttonPanel.add(new ExtendedButton("Done", this));
        // Every WindowListener method below is empty.
        addWindowListener(this);

        // Pressing Enter in the dialog runs Find Next.
        splitPane.getRootPane().setDefaultButton(findNextButton);

        mainPanel = new ColumnPanel(1);

        // Search Criteria Panel (1st Panel)
        inputPanel = new ColumnPanel(3);
        inputPanel.add(new JLabel("Find:"));
        findText = new JTextField();
        // When Find Incrementally is checked, each insert, removal or attribute change in the find
        // text reruns the search from row 0.
        findText.getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                if (findBox.isSelected()) {
                    findAction(INPUT_ACT);
                }
            }

            public void removeUpdate(DocumentEvent e) {
                if (findBox.isSelected()) {
                    findAction(INPUT_ACT);
                }
            }

            public void changedUpdate(DocumentEvent e) {
                if (findBox.isSelected()) {
                    findAction(INPUT_ACT);
                }
            }
        });
        inputPanel.add(findText);
        caseButton = new JCheckBox("Case-Sensitive", false);
        inputPanel.add(caseButton);

        inputPanel.add(new JLabel("Comparison:"));
        // The box is filled in rule order, so its selected index is a valid rule constant.
        containsBox = new JComboBox<Object>(containsOptions);
        inputPanel.add(containsBox);

        inputPanel.setBorder(BorderFactory.createTitledBorder("Search Criteria"));

        mainPanel.add(inputPanel);


        // Area of Search Panel (2nd Panel)
        areaPanel = new ColumnPanel(3);

        // add buttons
        columnButton = new JRadioButton("Column", true);
        tableButton = new JRadioButton("Table", false);
        // Table, Scenario and Application start disabled, and nothing in this class enables them.
        tableButton.setEnabled(false);
        scenarioButton = new JRadioButton("Scenario", false);
        scenarioButton.setEnabled(false);
        applicationButton = new JRadioButton("Application", false);
        applicationButton.setEnabled(false);

        searchCriteriaChoice = new ButtonGroup();
        searchCriteriaChoice.add(columnButton);
        searchCriteriaChoice.add(tableButton);
        searchCriteriaChoice.add(scenarioButton);
        searchCriteriaChoice.add(applicationButton);

        // Each radio button sends its label as the action command, and actionPerformed then
        // enables only the matching combo box.
        columnButton.addActionListener(this);
        tableButton.addActionListener(this);
        scenarioButton.addActionListener(this);
        applicationButton.addActionListener(this);

        areaPanel.add(columnButton);
        columnChoice = new JComboBox<Object>();
        areaPanel.add(columnChoice);
        areaPanel.nextSet();

        areaPanel.add(tableButton);
        tableChoice = new JComboBox<Object>();
        areaPanel.add(tableChoice);
        areaPanel.nextSet();

        areaPanel.add(scenarioButton);
        scenarioChoice = new JComboBox<Object>();
        areaPanel.add(scenarioChoice);
        areaPanel.nextSet();

        areaPanel.add(applicationButton);
        applicationChoice = new JComboBox<Object>();
        areaPanel.add(applicationChoice);

        areaPanel.setBorder(BorderFactory.createTitledBorder("Area of Search"));

        mainPanel.add(areaPanel);

        // Find Process panel (3rd Panel)
        processPanel = new ColumnPanel(2);
        findBox = new JCheckBox("Find Incrementally", true);
        processPanel.add(findBox);
        wrapBox = new JCheckBox("Wrap", true);
        processPanel.add(wrapBox);

        mainPanel.add(processPanel);

        topPanel.add("Center", mainPanel);

        // Disables all four combo boxes, then enables only the column choice to match the
        // preselected Column button.
        refreshAreaPanel();
        columnChoice.setEnabled(true);

        pack();
        // Fixes the dialog at 350 by 350 after packing; resetSplitPane restores the same size.
        setThisSize();

        // fixed screen position
        setLocation(500, 200);
        setVisible(true);

    }

    /**
     * Button actions.
     */
    public void actionPerformed(ActionEvent event) {
        // Button and radio-button commands are their label texts; a command that matches none of
        // these strings is ignored.
        String command = event.getActionCommand();

        if (command == "Find Next") {
            findAction(NEXT_ACT);
            return;
        }
        if (command == "Find Previous") {
            findAction(PREVIOUS_ACT);
            return;
        }

        if (command == "Find All") {
            findAllAction();
            return;
        }
        if (command == "Done") {
            // Clearing the static reference lets the next showWindow build a new dialog instead of
            // reusing the disposed one.
            dispose();
            currentWindow = null;
            return;
        }

        if (command == "Column") {
            refreshAreaPanel();
            columnChoice.setEnabled(true);
            return;
        }

        if (command == "Table") {
            refreshAreaPanel();
            tableChoice.setEnabled(true);
            return;
        }

        if (command == "Scenario") {
            refreshAreaPanel();
            scenarioChoice.setEnabled(true);
            return;
        }

        if (command == "Application") {
            refreshAreaPanel();
            applicationChoice.setEnabled(true);
            return;
        }

    }

    /**
     * Callers enable one box right after this call, so exactly one scope box ends up enabled.
     */
    private void refreshAreaPanel() {
        columnChoice.setEnabled(false);
        tableChoice.setEnabled(false);
        scenarioChoice.setEnabled(false);
        applicationChoice.setEnabled(false);
    }

    /**
     * Checks if the match is the same as the last match.  Helper method to see if index should increase.
     */
    protected boolean isSameFind(int column, int type, String text) {
        // Gives false if the table changed or nothing has been stored yet; otherwise the rule,
        // column and text must all match. The Case-Sensitive setting is not compared, so toggling
        // it does not reset the position. Example: searching "abc" with Contains in column 2 a
        // second time on the same table gives true, and findAction resumes from lastFindPos.
        if (table != lastFindTable) return false;
        if (lastFindPos == -1 || lastFindText == null || lastFindColumn == -1) return false;
        if (type != lastFindType || lastFindColumn != column || !lastFindText.equals(text)) return false;
        return true;
    }

    /**
     * Stores the match information.  Helper method to see if index should increase.
     */
    protected void storeMatch(int column, int type, String text) {
        // Stores the query but not a position; lastFindPos keeps whatever scrollTable last set.
        lastFindType = type;
        lastFindColumn = column;
        lastFindText = new String(text);
        lastFindTable = table;
    }

    /**
     * Helper method to check if a value matches the string.
     */
    protected boolean checkMatch(int rule, String _valueString, String _matchVal) {
        // Lower-casing uses the default locale. Example: with Case-Sensitive unchecked, "Blue Sky"
        // and "SKY" become "blue sky" and "sky", so ENDS gives true and BEGINS gives false. A rule
        // index outside the four constants gives false.
        String valueString;
        String matchVal;
        if (!caseButton.isSelected()) {
            // not case sensitive
            valueString = _valueString.toLowerCase();
            matchVal = _matchVal.toLowerCase();
        } else {
            valueString = _valueString;
            matchVal = _matchVal;
        }
        switch (rule) {
            case CONTAINS:
                return valueString.contains(matchVal);
            case BEGINS:
                return valueString.startsWith(matchVal);
            case ENDS:
                return valueString.endsWith(matchVal);
            case EXACT:
                return valueString.equals(matchVal);
        }
        return false;
    }

    /**
     * Only the Column scope gets results; with any other scope, an open results pane is closed
     * instead.
     */
    private void findAllAction() {
        if (columnButton.isSelected()) {
            // Grows the dialog by 350 pixels to make room for the results panel below the divider
            // at 300, unless the results panel is already shown.
            if (lowerPanel == null || lowerPanel.getParent() == null)
                setSize(getWidth(), getHeight() + 350);
            // The results panel is rebuilt on every Find All, so the list reflects the current
            // text, rule and case setting.
            lowerPanel = new JPanel();
            lowerPanel.setLayout(new BorderLayout());
            setAllLabel();
            setAllPanell();

            lowerPanel.setVisible(true);
            splitPane.add(lowerPanel, JSplitPane.BOTTOM);
            splitPane.setDividerLocation(300);
            // Paints at once through the dialog's graphics instead of waiting for a queued
            // repaint.
            update(getGraphics());
        } else if (lowerPanel != null && lowerPanel.getParent() != null) {
            resetSplitPane();
        }
    }

    /**
     * The header's four fields match the order of each entry built in getAllList.
     */
    private void setAllLabel() {
        JLabel allLabel = new JLabel("Table; Column; Row; Match");
        Font f = allLabel.getFont().deriveFont(Font.BOLD);
        allLabel.setFont(f);
        lowerPanel.add("North", allLabel);
    }

    private void setAllPanell() {
        JScrollPane scrollPane = new JScrollPane();

        // List index i refers to matchList entry i, because getAllList fills both in the same
        // pass.
        JList allList = new JList<Object>(getAllList());
        allList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        addAllMouseListener(allList);

        final int maxDisplayRows = 20;
        // The list shows 20 rows at a time; the scroll pane reaches the rest.
        allList.setVisibleRowCount(maxDisplayRows);

        scrollPane.getViewport().setView(allList);
        lowerPanel.add("South", scrollPane);

    }

    /**
     * Scans every row and every view column except column 0, ignoring the column combo box, and
     * adds one "table; column; 1-based row; value" entry plus a matching Point for each hit.
     * Example: a match in view row 4 of column "Name" in table "T" with value "blue" gives "T;
     * Name; 5; blue". Blank text returns an empty array before matchList is replaced.
     */
    private Object[] getAllList() {
        String[] array = new String[0];

        String text = findText.getText();
        if (text == null || text.trim().length() == 0) {
            return array;
        }

        // rule: "Contains", "Begins With", ..
        final int rule = containsBox.getSelectedIndex();
        TableModel model = table.fixedTable.getModel();

        ArrayList<String> list = new ArrayList<String>();
        matchList = new ArrayList<Point>();

        String tableName = table.getTableState().getTableName();

        for (int row = 0; row < table.getRowCount(); row++) {// row
            for (int col = 1; col < table.getColumnCount(); col++) {// column
                // skip the first column (No.)
                boolean b = getNewPosition(row, rule, col, model, text);

                if (b) {// match
                    String colName = table.getColumnName(col);

                    // Columns are view indices across both table parts, so each is converted
                    // before the fixed table's model is read.
                    Object val = model.getValueAt(row, convertColumnIndexToModel(col));
                    String valueString = null;
                    if (val != null) {
                        valueString = val.toString();
                    } else {
                        valueString = "";
                    }

                    if (row == 81) {
                        System.out.println("");
                    }

                    list.add(tableName + "; " + colName + "; " + (row + 1) + "; " + valueString);
                    matchList.add(new Point(row, col));
                }
            }
        }
        if (list.size() > 0) {
            return list.toArray();
        }
        return array;
    }

    /**
     * Treats view columns as one sequence: the fixed table's columns first, then the scrollable
     * table's. Example: with 2 fixed columns, index 1 is converted by the fixed table, and index 5
     * by the scrollable table as its index 3.
     */
    private int convertColumnIndexToModel(int _col) {
        int numF = table.fixedTable.getColumnCount();
        if (_col < numF) {
            return table.fixedTable.convertColumnIndexToModel(_col);
        } else {
            return table.scrollableTable.convertColumnIndexToModel(_col - numF);
        }
    }

    /**
     * A single click on entry i scrolls to the row in matchList[i] and selects that cell;
     * matchList is read at click time, so it must still belong to the list shown.
     */
    private void addAllMouseListener(final JList _allList) {
        final JList allList = _allList;

        MouseListener mouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 1) {

                    int index = allList.locationToIndex(e.getPoint());
                    // clicking an empty list gives no index
                    if (index < 0) return;
                    int row = matchList.get(index).x;
                    int col = matchList.get(index).y;
                    // scrollTable also stores the row as lastFindPos, so a following Find Next
                    // with an unchanged query continues from the clicked row.
                    scrollTable(row);
                    table.selectCell(row, col);
                }
            }
        };

        allList.addMouseListener(mouseListener);
    }

    /**
     * Finds one match in the chosen column. A new query starts from the top visible row and a
     * repeated one from lastFindPos; NEXT scans down from pos+1, PREVIOUS scans up from pos-1, and
     * INPUT scans from row 0. Any open results pane is closed first.
     */
    private void findAction(int action) {
        final boolean wrap = wrapBox.isSelected();


        // if there is lowerPanel, remove it
        if (lowerPanel != null && lowerPanel.getParent() != null) {
            resetSplitPane();
        }

        if (!columnChoice.isEnabled()) {
            // currently only supports for column
            messageText.setText("No match found.");
            table.removeAllSelection();
            return;
        }

        String text = findText.getText();
        // Blank or whitespace-only text leaves the selection and the message unchanged.
        if (text == null || text.trim().length() == 0) return;

        // newPos, if unchanged, will be set to -1
        int newPos = -1;

        // rule: "Contains", "Begins With", ..
        final int rule = containsBox.getSelectedIndex();

        // the first table column is not offered as a choice
        int colVal = columnChoice.getSelectedIndex() + 1;
        int colIndex = colVal;

        TableModel model = table.fixedTable.getModel();

        // retrieve, if the request is same as last search, last found position
        // or, set the position from the current one
        int pos = table.getTopVisibleRow();

        // check against the previous one
        if (isSameFind(colVal, rule, text)) {
            // if the same search, start from the last one
            pos = lastFindPos;
        } else {
            // A new query starts at the top visible row, and NEXT skips that row itself. Example:
            // with row 10 at the top, Find Next scans from row 11.
            storeMatch(colVal, rule, text);
        }

        if (action == NEXT_ACT) {
            pos++;
            for (int row = pos; row < table.getRowCount(); row++) {
                boolean b = getNewPosition(row, rule, colIndex, model, text);

                if (b) {
                    newPos = row;
                    break;
                }
            }
        } else if (action == PREVIOUS_ACT) {
            pos--;
            for (int row = pos; row > -1; row--) {
                boolean b = getNewPosition(row, rule, colIndex, model, text);

                if (b) {
                    newPos = row;
                    break;
                }
            }
        } else if (action == INPUT_ACT) {
            for (int row = 0; row < table.getRowCount(); row++) {
                boolean b = getNewPosition(row, rule, colIndex, model, text);

                if (b) {
                    newPos = row;
                    break;
                }
            }
        }

        // wrap around
        if (newPos == -1 && wrap) {
            if (action == PREVIOUS_ACT) {
                // pos has already been decremented, so this covers the rows after it, including
                // the starting row. Example: starting at 5, the first scan covered rows 4 to 0,
                // and this one covers the last row down to 5.
                for (int row = table.getRowCount() - 1; row > pos; row--) {
                    boolean b = getNewPosition(row, rule, colIndex, model, text);

                    if (b) {
                        newPos = row;
                        break;
                    }
                }
            } else {
                // Scans the whole table from row 0, so for NEXT it rechecks rows already scanned,
                // and for INPUT it repeats the first scan.
                for (int row = 0; row < table.getRowCount(); row++) {
                    boolean b = getNewPosition(row, rule, colIndex, model, text);

                    if (b) {
                        newPos = row;
                        break;
                    }
                }
            }
        }

        // newPos is -1 when nothing matched; scrollTable then clears all selection and reports
        // that no match was found.
        table.selectCell(newPos, colIndex);

        scrollTable(newPos);

    }

    /**
     * On a hit, stores the row as lastFindPos and scrolls the scrollable table's viewport so the
     * row's top edge is at the top, without scrolling past the end. Example: the row at y=400, a
     * viewport 200 high and a view 500 high give 400+200>500, so y becomes 300.
     */
    private void scrollTable(int newPos) {
        if (newPos > -1) {
            messageText.setText("Match found at row " + (newPos + 1) + ".");
            lastFindPos = newPos;

            // The cast requires the scrollable table's direct parent to be a JViewport; column 0
            // is used only to find the row's y position.
            JViewport pane = (JViewport) table.scrollableTable.getParent();
            Rectangle cellRect = table.scrollableTable.getCellRect(newPos, 0, false);

            if (cellRect != null) {
                Component view = pane.getView();
                double y = cellRect.getY();
                Point p = pane.getViewPosition();
                Dimension extent = pane.getExtentSize();

                Dimension viewSize = view.getSize();
                if (y + extent.height > viewSize.height) {
                    // keep the view from scrolling past the end
                    y = Math.max(0, viewSize.height - extent.height);
                }
                p.y = (int) y;
                pane.setViewPosition(p);
            }
        } else {
            table.removeAllSelection();
            messageText.setText("No match found.");
        }

    }

    /**
     * Returns whether a cell matches rather than a position: the view column is converted to a
     * model index, the row index is passed as is to the fixed table's model, and null cells never
     * match.
     */
    private boolean getNewPosition(int row, int rule, int colIndex, TableModel model, String text) {
        colIndex = convertColumnIndexToModel(colIndex);

        Object val = model.getValueAt(row, colIndex);
        if (val != null) {
            String valueString = val.toString();
            return checkMatch(rule, valueString, text);
        }

        return false;

    }

    public Frame getParentFrame() {
        return parentFrame;
    }

    /**
     * Shows the window for the given frame and table.
     */
    public static void showWindow(Frame frame, String title, CustomColumnObjectTable table) {
        // An existing dialog is reused, so the frame is used only when the first window is
        // created; the title, table and enabled state are refreshed on every call.
        title = "Find in " + title;

        if (currentWindow == null) {
            // create new window
            currentWindow = new FindWindow(frame, title, false);
        }

        // set table
        currentWindow.setTitle(title);
        currentWindow.setTable(table);
        currentWindow.setEnabledWindow(true);
        currentWindow.setVisible(true);
    }

    /**
     * Updates the find window to reference the current frame's table.
     * If table is null, window is closed.
     */
    public static void updateWindow(String title, CustomColumnObjectTable table) {
        // Does nothing when no dialog exists; a null table closes the dialog.
        if (currentWindow == null) return;

        if (table != null) {
            // update window
            title = "Find in " + title;
            currentWindow.setTitle(title);
            currentWindow.setTable(table);
            currentWindow.setEnabledWindow(true);
            currentWindow.setVisible(true);
        } else {
            closeWidow();
        }
    }

    /**
     * Enables/disables the buttons.
     */
    public void setEnabledWindow(boolean state) {
        // Applies to mainPanel's direct children and to the Next and Previous buttons; Find All
        // and Done keep their state.
        for (Component comp : mainPanel.getComponents()) {
            comp.setEnabled(state);
        }
        findNextButton.setEnabled(state);
        findPrevButton.setEnabled(state);
    }

    /**
     * Sets the table to search within.
     */
    public void setTable(CustomColumnObjectTable tab) {
        // The last-find fields still refer to the old table, so the next search after a switch
        // starts fresh.
        table = tab;
        updateColumnChoices();
    }

    /**
     * Update the choice of columns.
     */
    public void updateColumnChoices() {
        // Lists columns in display order: the fixed columns except the first, then every
        // scrollable column, so combo index i is view column i+1. Example: fixed columns No. and
        // Name, with scrollable Age and City, give the choices Name, Age and City; choosing Age
        // (index 1) searches view column 2, which is scrollable column 0.
        columnChoice.removeAllItems();
        if (table == null) return;

        columns = new ArrayList<TableColumn>();
        int count = 0;
        // add the fixed and scrollable table columns in order they appear
        Enumeration<TableColumn> e = table.fixedTable.getColumnModel().getColumns();
        while (e.hasMoreElements()) {
            // skip the first column
            if (count == 0) {
                e.nextElement();
                count++;
                continue;
            }
            columns.add(e.nextElement());
        }
        Enumeration<TableColumn> e1 = table.scrollableTable.getColumnModel().getColumns();
        while (e1.hasMoreElements()) {
            columns.add(e1.nextElement());
        }

        for (TableColumn column : columns)
            columnChoice.addItem(column.getHeaderValue());
        columnChoice.setSelectedIndex(0);

        validate();
        repaint();
    }

    private void initializeSplitPane() {

        // The criteria go in the top half and the Find All results in the bottom half.
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

        splitPane.setName("splitPane");
        splitPane.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        splitPane.setContinuousLayout(false);
    }

    private void resetSplitPane() {

        // Shrinks the dialog back to 350 by 350 and detaches lowerPanel; the field keeps the
        // panel, but its null parent marks it as hidden for findAllAction and findAction.
        setThisSize();
        splitPane.remove(lowerPanel);
        update(getGraphics());
    }

    private void setThisSize() {
        setSize(new Dimension(350, 350));
    }

    /**
     * Closes the current window, if any.
     */
    public static void closeWidow() {
        // With no open window this returns without doing anything; otherwise it disposes the
        // dialog so that showWindow creates a new one.
        if (currentWindow == null) return;
        currentWindow.dispose();
        currentWindow = null;
    }


    /**
     * @invisible
     */
    public void windowActivated(WindowEvent e) {
    }

    /**
     * @invisible
     */
    public void windowClosed(WindowEvent e) {
    }

    /**
     * @invisible
     */
    public void windowClosing(WindowEvent e) {
    }

    /**
     * @invisible
     */
    public void windowDeactivated(WindowEvent e) {
    }

    /**
     * @invisible
     */
    public void windowDeiconified(WindowEvent e) {
    }

    /**
     * @invisible
     */
    public void windowIconified(WindowEvent e) {
    }

    /**
     * @invisible
     */
    public void windowOpened(WindowEvent e) {
    }


}
