/*
 * Builds a Swing panel where a user composes a query from per-key conditions, turns the enabled
 * conditions into a predicate expression and previews the objects that match. Callers give the
 * keys to show through setVisibleKeys and the object summaries through setQuerySummarys. When
 * either one differs by identity, resetKeyList rebuilds the SimpleQueryItem rows, and update then
 * refreshes the rows and reports validity to a hosting SimpleQueryWindow. getExpression reads the
 * enabled rows in sorted key order and returns one condition directly or several inside a
 * MultiPredicateExpression, carrying the Query Database option. Widgets are created lazily by
 * their getters and wired to one shared event handler, whose calls are wrapped in try blocks that
 * hand failures to handleException.
 */
package anl.query.gui;

import anl.gui.window.dialog.ExtendedOptionPane;
import anl.query.Query;
import anl.query.QueryObjectSummary;
import anl.query.SimpleExampleQueryObject;
import anl.query.predicate.MultiPredicateExpression;
import anl.query.predicate.PredicateExpression;
import anl.query.predicate.SimplePredicateExpression;
import anl.util.DataLogger;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/**
 * Holds the chosen keys and summaries plus a map from key to row. The map is replaced rather than
 * cleared each time the rows are rebuilt, and it is never null, because both its initializer and
 * resetKeyList assign a new HashMap.
 */
public class SimpleQueryPanel extends JPanel
{
	/**
	 * Keys that may get a row, sorted in place by setVisibleKeys, and null until set.
	 * getExpression and isAPreviousSiblingSelected walk this array without a null check, so it
	 * must be set before either of them runs.
	 */
	private String[] visibleKeys = null;
	/**
	 * Summaries whose query keys decide which visible keys get rows, and which Query.evaluate
	 * searches when previewing. resetKeyList skips null entries.
	 */
	private QueryObjectSummary[] querySummarys = null;
	private JScrollPane ivjJScrollPane1 = null;
	private JPanel ivjItemPanel = null;
	private JLabel ivjEnableLabel = null;
	private JLabel ivjKeyLabel = null;
	private JPanel ivjLabelPanel = null;
	private JLabel ivjValueLabel = null;
	/**
	 * Maps a visible key to its SimpleQueryItem row. A key that no summary offers has no entry, so
	 * a lookup by visible key can return null, and the loops over visibleKeys guard against that.
	 */
	private HashMap items = new HashMap();
	private JRadioButton ivjDescRadioButton = null;
  /**
   * Created in the field initializer, which runs before any constructor body, so initConnections
   * can register this handler on the widgets during initialize.
   */
  IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JPanel ivjJPanel1 = null;
	private JRadioButton ivjKeysRadioButton = null;
	private JLabel ivjShowLabel = null;
	private JLabel ivjLogicalOperatorLabel = null;
	private JLabel ivjOperatorLabel = null;
	private JLabel ivjArgLabel = null;
	private JCheckBox ivjQueryDBCheckBox = null;
	private JCheckBox ivjIgnoreCaseCheckBox = null;
	private JRadioButton ivjIntersectRadioButton = null;
	private FlowLayout ivjJPanel1FlowLayout = null;
	private JPanel ivjJPanel2 = null;
	private FlowLayout ivjJPanel2FlowLayout = null;
	private JPanel ivjJPanel3 = null;
	private JRadioButton ivjReplaceRadioButton = null;
	private JLabel ivjResultLabel = null;
	private JPanel ivjResultPanel = null;
	private FlowLayout ivjResultPanelFlowLayout = null;
	private JRadioButton ivjUnionRadioButton = null;
	private JLabel ivjOptionsLabel = null;
	/**
	 * Stored by setQuerySummarys before the rows are rebuilt. While it is false, update disables
	 * the result option widgets and getQueryResultOption returns 0.
	 */
	private boolean allowResultMerge = false;

	/**
	 * Read in one place, the first time getQueryDBCheckBox builds the box; a positive value starts
	 * the box checked.
	 */
	int dbFlag = 0;

	/**
	 * Dispatches each event by its source to a connEtoC method. The checks are separate ifs, but
	 * the sources are distinct buttons, so one event reaches at most one handler.
	 */
	class IvjEventHandler implements ActionListener, ItemListener 
	{
	  public void actionPerformed(ActionEvent e) 
		{
		  if (e.getSource() == SimpleQueryPanel.this.getDescRadioButton())
		  {
			  connEtoC1(e);
		  }
		  if (e.getSource() == SimpleQueryPanel.this.getKeysRadioButton())
		  {
			  connEtoC2(e);
		  }
			if (e.getSource() == SimpleQueryPanel.this.getReplaceRadioButton())
			{
				connEtoC4(e);
			}
			if (e.getSource() == SimpleQueryPanel.this.getUnionRadioButton())
			{
				connEtoC5(e);
			}
			if (e.getSource() == SimpleQueryPanel.this.getIntersectRadioButton())
			{
				connEtoC6(e);
			}
			if (e.getSource() == SimpleQueryPanel.this.getpreviewButton())
			{
				connEtoC7(e);
			}
		}

		/**
		 * initConnections registers an item listener on the Query Database box alone, so events
		 * from other sources fall through here.
		 */
		public void itemStateChanged(ItemEvent e) 
		{
		  if (e.getSource() == SimpleQueryPanel.this.getQueryDBCheckBox())
		  {
			  connEtoC3(e);
		  }
		}
	};
	private JButton ivjpreviewButton = null;

  /**
   * Creates the panel and builds its components.
   */
  public SimpleQueryPanel() 
	{
    super();
		initialize();
  }

  /**
   * Creates the panel and builds its components.
   * @param _dbFlag when positive, the Query Database box starts checked
   */
  public SimpleQueryPanel(int _dbFlag) 
	{
    // dbFlag is assigned before initialize, because initialize builds the Query Database box and
    // that box reads the flag only when it is created.
    super();
		dbFlag = _dbFlag;
		initialize();
  }

  /**
   * Creates the panel without building its components.
   * @param layout java.awt.LayoutManager
   */
  public SimpleQueryPanel(LayoutManager layout) 
	{
    super(layout);
  }

  /**
   * Creates the panel without building its components.
   * @param layout java.awt.LayoutManager
   * @param isDoubleBuffered boolean
   */
  public SimpleQueryPanel(LayoutManager layout, boolean isDoubleBuffered) 
	{
    super(layout, isDoubleBuffered);
  }

  /**
   * Creates the panel without building its components.
   * @param isDoubleBuffered boolean
   */
  public SimpleQueryPanel(boolean isDoubleBuffered) 
	{
    super(isDoubleBuffered);
  }

  /**
   * connEtoC1:  (DescRadioButton.action.actionPerformed(java.awt.event.ActionEvent) --> SimpleQueryPanel.descRadioButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
   * @param arg1 java.awt.event.ActionEvent
   */
  private void connEtoC1(ActionEvent arg1) 
	{
    // Catching Throwable keeps a failure in the handler from propagating out of the listener call;
    // handleException logs it instead.
    try 
		{
			this.descRadioButton_ActionPerformed(arg1);
    } 
		catch (Throwable ivjExc) 
		{
			handleException(ivjExc);
    }
  }

  /**
   * connEtoC2:  (KeysRadioButton.action.actionPerformed(java.awt.event.ActionEvent) --> SimpleQueryPanel.keysRadioButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
   * @param arg1 java.awt.event.ActionEvent
   */
  private void connEtoC2(ActionEvent arg1) 
	{
    try 
		{
			this.keysRadioButton_ActionPerformed(arg1);
    } 
		catch (Throwable ivjExc) 
		{
			handleException(ivjExc);
    }
  }

  /**
   * connEtoC3:  (QueryDBCheckBox.item.itemStateChanged(java.awt.event.ItemEvent) --> SimpleQueryPanel.queryDBCheckBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
   * @param arg1 java.awt.event.ItemEvent
   */
  private void connEtoC3(ItemEvent arg1) 
	{
    try 
		{
			this.queryDBCheckBox_ItemStateChanged(arg1);
    } 
		catch (Throwable ivjExc) 
		{
			handleException(ivjExc);
    }
  }

	/**
	 * connEtoC4:  (ReplaceRadioButton.action.actionPerformed(java.awt.event.ActionEvent) --> SimpleQueryPanel.resultRadioButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * @param arg1 java.awt.event.ActionEvent
	 */
	private void connEtoC4(ActionEvent arg1) 
	{
		try
		{
			// Replace, Union and Intersection all go to one handler, which tells the buttons apart
			// by the event source.
			this.resultRadioButton_ActionPerformed(arg1);
		} 
		catch (Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}
	/**
	 * connEtoC5:  (UnionRadioButton.action.actionPerformed(java.awt.event.ActionEvent) --> SimpleQueryPanel.resultRadioButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * @param arg1 java.awt.event.ActionEvent
	 */
	private void connEtoC5(ActionEvent arg1) 
	{
		try
		{
			this.resultRadioButton_ActionPerformed(arg1);
		} 
		catch (Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}
	/**
	 * connEtoC6:  (IntersectRadioButton.action.actionPerformed(java.awt.event.ActionEvent) --> SimpleQueryPanel.resultRadioButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * @param arg1 java.awt.event.ActionEvent
	 */
	private void connEtoC6(ActionEvent arg1) 
	{
		try
		{
			this.resultRadioButton_ActionPerformed(arg1);
		} 
		catch (Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}
	/**
	 * connEtoC7:  (previewButton.action.actionPerformed(java.awt.event.ActionEvent) --> SimpleQueryPanel.previewButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * @param arg1 java.awt.event.ActionEvent
	 */
	private void connEtoC7(ActionEvent arg1) 
	{
		try
		{
			this.previewButton_ActionPerformed(arg1);
		} 
		catch (Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}
  /**
   * Keeps the Keys button opposite to the Descriptions button and refreshes the labels.
   */
  public void descRadioButton_ActionPerformed(ActionEvent actionEvent) 
	{
		// The clicked button's new state comes from the event, and Keys is set to the opposite
		// state. Example: clicking Descriptions while Keys is selected gives selected true, which
		// equals Keys, so Keys is cleared. If a click clears Descriptions, selected is false,
		// which matches the now-cleared Keys, so Keys is selected again.
		boolean selected = ((JRadioButton)actionEvent.getSource()).isSelected();
		if (getKeysRadioButton().isSelected() == selected) 
		{
			getKeysRadioButton().setSelected(!selected);
		}
		// The header and rows are switched first; update then refreshes the rows and reports
		// validity to the window.
		updateLabels();
		update();
  }

	/**
	 * Evaluates the current expression against the summaries and writes four things to the SQL
	 * log: the expression, its SQL form, the result count and at most the first 20 results. With
	 * no enabled row it returns before logging anything. Example: 35 results log 20 result lines,
	 * while 5 results log 5.
	 */
	public void execButton_ActionPerformed(ActionEvent actionEvent)
	{
		PredicateExpression pexpr = getExpression();
		if (pexpr == null)
		{
			return;
		}
		DataLogger.loglnSQL("Expression is "+pexpr);
		DataLogger.loglnSQL("SQL is "+pexpr.toSQLString());

		Object[] rlns = Query.evaluate(querySummarys, pexpr);
		DataLogger.loglnSQL("Result size = "+rlns.length);

		for (int i = 0; i < 20 && i < rlns.length ; i++)
		{
			DataLogger.loglnSQL(rlns[i].toString());
		}
		DataLogger.loglnSQL("");
		System.out.flush();
	}

  /**
   * Return the ArgLabel property value.
   * @return javax.swing.JLabel
   */
  private JLabel getArgLabel() 
	{
    // Built on the first call and cached in the field, like the other widget getters here. If
    // construction throws, the error is logged and whatever the field then holds, possibly null,
    // is returned.
    if (ivjArgLabel == null) 
		{
      try 
			{
        ivjArgLabel = new javax.swing.JLabel();
        ivjArgLabel.setName("ArgLabel");
        ivjArgLabel.setText("Arguments");
				ivjArgLabel.setBounds(205, 0, 125, 17);
      } 
			catch (java.lang.Throwable ivjExc) 
			{
        handleException(ivjExc);
      }
    }
    return ivjArgLabel;
  }

	private static void getBuilderData() 
	{
	}

  /**
   * Return the DescRadioButton property value.
   * @return javax.swing.JRadioButton
   */
  private JRadioButton getDescRadioButton() 
	{
    if (ivjDescRadioButton == null) 
		{
      try 
			{
        ivjDescRadioButton = new javax.swing.JRadioButton();
        ivjDescRadioButton.setName("DescRadioButton");
        ivjDescRadioButton.setToolTipText("");
        ivjDescRadioButton.setText("Descriptions");
        ivjDescRadioButton.setActionCommand("DescRadioButton");
      } 
			catch (java.lang.Throwable ivjExc) 
			{
        handleException(ivjExc);
      }
    }
    return ivjDescRadioButton;
  }

  /**
   * Return the EnableLabel property value.
   * @return javax.swing.JLabel
   */
  private JLabel getEnableLabel() 
	{
    if (ivjEnableLabel == null) 
		{
      try 
			{
        ivjEnableLabel = new javax.swing.JLabel();
        ivjEnableLabel.setName("EnableLabel");
        ivjEnableLabel.setText("Enable");
				ivjEnableLabel.setBounds(0, 0, 45, 17);
      } 
			catch (java.lang.Throwable ivjExc) 
			{
        handleException(ivjExc);
      }
    }
    return ivjEnableLabel;
  }

  /**
   * Builds the expression from the enabled query items.
   * @return the expression, or null if no item is enabled
   */
  public PredicateExpression getExpression() 
	{
		// The checkbox is read once here, and the value is applied to the whole expression that is
		// returned.
		boolean queryDB = getQueryDBCheckBox().isSelected();

		// The first pass counts the enabled rows over visibleKeys, skipping keys that have no row.
		// The count picks the result: null for none, the row's own expression for one, and a
		// combined expression for two or more.
		int numexpr = 0;
		for (int i = 0; i < visibleKeys.length; i++) 
		{
			SimpleQueryItem item = (SimpleQueryItem)items.get(visibleKeys[i]);
			if (item != null && item.isQueryEnabled()) 
			{
				numexpr++;
			}
		}

		if (numexpr == 0) 
		{
			return null;
		}
		else if (numexpr == 1) 
		{
			// With one enabled row, the search runs over the map's values instead of visibleKeys.
			// The map holds rows for visible keys and nothing else, so the same row is found.
			for (Iterator i = items.values().iterator(); i.hasNext();  ) 
			{
				SimpleQueryItem item = (SimpleQueryItem)i.next();
				if (item.isQueryEnabled()) 
				{
					PredicateExpression pexpr = item.getExpression();
					if (pexpr instanceof SimplePredicateExpression) 
					{
						String o = ((SimplePredicateExpression)pexpr).getOperatorString();
						// A condition whose operator reads "is undefined" once trimmed gets
						// database querying turned off, whatever the checkbox says, and is
						// returned at once.
						if (o.trim().equals("is undefined")) 
						{
							pexpr.setCanQueryDB(false);
							return pexpr;
						}
					}
					// The row's expression may be null; it is then returned as it is, without the
					// flag being set.
					if (pexpr != null) 
					{
						pexpr.setCanQueryDB(queryDB);
					}
					return pexpr;
				}
			}
			return null;
		}
		else 
		{
			// Rows are added in the sorted order of visibleKeys, each with the logical operator
			// chosen on its own row. Example: with rows A and C enabled, A's expression goes in
			// with A's operator, then C's expression with C's operator; MultiPredicateExpression
			// decides how they combine.
			MultiPredicateExpression	mexpr = new MultiPredicateExpression();
			for (int i = 0; i < visibleKeys.length; i++) 
			{
				SimpleQueryItem item = (SimpleQueryItem)items.get(visibleKeys[i]);
				if (item != null && item.isQueryEnabled()) 
				{
					PredicateExpression	expr = item.getExpression();
					int loper = item.getLogicalOperator();
					mexpr.addExpression(loper, expr);
				}
			}
			if (mexpr != null) 
			{
				mexpr.setCanQueryDB(queryDB);
			}
			return mexpr;
		}
  }

  /**
   * @return whether the Ignore Case box is checked
   */
  public boolean getIgnoreCase() 
	{
		return getIgnoreCaseCheckBox().isSelected();
  }

  /**
   * Return the IgnoreCaseCheckBox property value.
   * @return javax.swing.JCheckBox
   */
  private JCheckBox getIgnoreCaseCheckBox() 
	{
    if (ivjIgnoreCaseCheckBox == null) 
		{
      try 
			{
        ivjIgnoreCaseCheckBox = new javax.swing.JCheckBox();
        ivjIgnoreCaseCheckBox.setName("IgnoreCaseCheckBox");
        // Starts checked, so getIgnoreCase returns true until the user clears the box.
        ivjIgnoreCaseCheckBox.setSelected(true);
        ivjIgnoreCaseCheckBox.setText("Ignore Case");
        ivjIgnoreCaseCheckBox.setActionCommand("IgnoreCaseCheckBox");
      } 
			catch (java.lang.Throwable ivjExc) 
			{
        handleException(ivjExc);
      }
    }
    return ivjIgnoreCaseCheckBox;
  }

	/**
	 * Return the IntersectRadioButton property value.
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getIntersectRadioButton() 
	{
		if (ivjIntersectRadioButton == null) 
		{
			try 
			{
				ivjIntersectRadioButton = new javax.swing.JRadioButton();
				ivjIntersectRadioButton.setName("IntersectRadioButton");
				ivjIntersectRadioButton.setText("Intersection");
				ivjIntersectRadioButton.setActionCommand("IntersectRadioButton");
			} 
			catch (java.lang.Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjIntersectRadioButton;
	}

  /**
   * Return the ItemPanel property value.
   * @return javax.swing.JPanel
   */
  private JPanel getItemPanel() 
	{
    if (ivjItemPanel == null) 
		{
      try 
			{
        ivjItemPanel = new JPanel();
        ivjItemPanel.setName("ItemPanel");
        // GridBag layout whose rows are the query items placed by resetKeyList, one grid row per
        // index of visibleKeys.
        ivjItemPanel.setLayout(new GridBagLayout());
        ivjItemPanel.setAlignmentY(0.0F);
				ivjItemPanel.setBounds(0, 0, 186, 138);
      } 
			catch (java.lang.Throwable ivjExc) 
			{
        handleException(ivjExc);
      }
    }
    return ivjItemPanel;
  }

  /**
   * Return the JPanel1 property value.
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel1() 
	{
    if (ivjJPanel1 == null) 
		{
      try 
			{
        ivjJPanel1 = new JPanel();
        ivjJPanel1.setName("JPanel1");
        ivjJPanel1.setBorder(new EtchedBorder());
        ivjJPanel1.setLayout(getJPanel1FlowLayout());
        // The field is assigned above, so these nested getJPanel1() calls return the panel being
        // built instead of creating another one; the other container getters rely on the same
        // order.
        getJPanel1().add(getShowLabel(), getShowLabel().getName());
        getJPanel1().add(getKeysRadioButton(), getKeysRadioButton().getName());
        getJPanel1().add(getDescRadioButton(), getDescRadioButton().getName());
      } 
			catch (java.lang.Throwable ivjExc) 
			{
        handleException(ivjExc);
      }
    }
    return ivjJPanel1;
  }

  /**
   * Return the JPanel1FlowLayout property value.
   * @return java.awt.FlowLayout
   */
  private FlowLayout getJPanel1FlowLayout() 
	{
    // Builds a new left-aligned layout with no vertical gap on every call, with nothing cached.
    FlowLayout ivjJPanel1FlowLayout = null;
    try 
		{
      ivjJPanel1FlowLayout = new java.awt.FlowLayout();
      ivjJPanel1FlowLayout.setAlignment(FlowLayout.LEFT);
      ivjJPanel1FlowLayout.setVgap(0);
    } 
		catch (java.lang.Throwable ivjExc) 
		{
      handleException(ivjExc);
    }
    return ivjJPanel1FlowLayout;
  }

  /**
   * Return the JPanel2 property value.
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel2() 
	{
    if (ivjJPanel2 == null) 
		{
      try 
			{
        ivjJPanel2 = new JPanel();
        ivjJPanel2.setName("JPanel2");
        ivjJPanel2.setBorder(new EtchedBorder());
        ivjJPanel2.setLayout(getJPanel2FlowLayout());
        getJPanel2().add(getOptionsLabel(), getOptionsLabel().getName());
        getJPanel2().add(getQueryDBCheckBox(), getQueryDBCheckBox().getName());
        getJPanel2().add(getIgnoreCaseCheckBox(), getIgnoreCaseCheckBox().getName());
      } 
			catch (java.lang.Throwable ivjExc) 
			{
        handleException(ivjExc);
      }
    }
    return ivjJPanel2;
  }

  /**
   * Return the JPanel2FlowLayout property value.
   * @return java.awt.FlowLayout
   */
  private FlowLayout getJPanel2FlowLayout() 
	{
    FlowLayout ivjJPanel2FlowLayout = null;
    try 
		{
      ivjJPanel2FlowLayout = new java.awt.FlowLayout();
      ivjJPanel2FlowLayout.setAlignment(FlowLayout.LEFT);
      ivjJPanel2FlowLayout.setVgap(0);
    } 
		catch (java.lang.Throwable ivjExc) 
		{
      handleException(ivjExc);
    }
    return ivjJPanel2FlowLayout;
  }

  /**
   * Return the JPanel3 property value.
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel3() 
	{
    if (ivjJPanel3 == null) 
		{
      try 
			{
        ivjJPanel3 = new JPanel();
        ivjJPanel3.setName("JPanel3");
        ivjJPanel3.setLayout(new GridBagLayout());

				// Row 1 holds the Show panel in column 1 and the Options panel in column 2, and
				// row 2 holds the result panel across both columns. The negative ipadx values of
				// 20, 91 and 100 pixels reduce the internal width padding of each part, letting
				// the parts take less width than they ask for.
				GridBagConstraints constraintsJPanel1 = new GridBagConstraints();
				constraintsJPanel1.gridx = 1; constraintsJPanel1.gridy = 1;
				constraintsJPanel1.fill = GridBagConstraints.HORIZONTAL;
				constraintsJPanel1.anchor = GridBagConstraints.EAST;
				constraintsJPanel1.weightx = 1.0;
				constraintsJPanel1.weighty = 1.0;
				constraintsJPanel1.ipadx = -20;
				getJPanel3().add(getJPanel1(), constraintsJPanel1);

				GridBagConstraints constraintsJPanel2 = new GridBagConstraints();
				constraintsJPanel2.gridx = 2; constraintsJPanel2.gridy = 1;
				constraintsJPanel2.fill = GridBagConstraints.HORIZONTAL;
				constraintsJPanel2.anchor = GridBagConstraints.WEST;
				constraintsJPanel2.weightx = 1.0;
				constraintsJPanel2.weighty = 1.0;
				constraintsJPanel2.ipadx = -91;
				getJPanel3().add(getJPanel2(), constraintsJPanel2);

				GridBagConstraints constraintsResultPanel = new GridBagConstraints();
				constraintsResultPanel.gridx = 1; constraintsResultPanel.gridy = 2;
				constraintsResultPanel.gridwidth = 2;
				constraintsResultPanel.fill = GridBagConstraints.HORIZONTAL;
				constraintsResultPanel.weightx = 1.0;
				constraintsResultPanel.weighty = 1.0;
				constraintsResultPanel.ipadx = -100;
				getJPanel3().add(getResultPanel(), constraintsResultPanel);
			} 
			catch (java.lang.Throwable ivjExc) 
			{
        handleException(ivjExc);
      }
    }
    return ivjJPanel3;
  }

  /**
   * Return the JScrollPane1 property value.
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getJScrollPane1() 
	{
    if (ivjJScrollPane1 == null) 
		{
      try 
			{
        ivjJScrollPane1 = new JScrollPane();
        ivjJScrollPane1.setName("JScrollPane1");
        // The scroll pane views the item panel, so a long list of rows scrolls vertically instead
        // of stretching the whole panel.
        ivjJScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        ivjJScrollPane1.setAlignmentY(0.0F);
				ivjJScrollPane1.setViewportView(getItemPanel());
      } 
			catch (java.lang.Throwable ivjExc) 
			{
        handleException(ivjExc);
      }
    }
    return ivjJScrollPane1;
  }

  /**
   * Return the KeyLabel property value.
   * @return javax.swing.JLabel
   */
  private JLabel getKeyLabel() 
	{
    if (ivjKeyLabel == null) 
		{
      try 
			{
        ivjKeyLabel = new javax.swing.JLabel();
        ivjKeyLabel.setName("KeyLabel");
        ivjKeyLabel.setText("Key");
				ivjKeyLabel.setBounds(110, 0, 90, 17);
      } 
			catch (java.lang.Throwable ivjExc) 
			{
        handleException(ivjExc);
      }
    }
    return ivjKeyLabel;
  }

  /**
   * Return the KeysRadioButton property value.
   * @return javax.swing.JRadioButton
   */
  private JRadioButton getKeysRadioButton() 
	{
    if (ivjKeysRadioButton == null) 
		{
      try 
			{
        ivjKeysRadioButton = new javax.swing.JRadioButton();
        ivjKeysRadioButton.setName("KeysRadioButton");
        // Keys starts selected and Descriptions unselected, which matches the opposite-state rule
        // that the two radio handlers keep.
        ivjKeysRadioButton.setSelected(true);
        ivjKeysRadioButton.setText("Keys");
        ivjKeysRadioButton.setActionCommand("KeysRadioButton");
      } 
			catch (java.lang.Throwable ivjExc) 
			{
        handleException(ivjExc);
      }
    }
    return ivjKeysRadioButton;
  }

  /**
   * Return the LabelPanel property value.
   * @return javax.swing.JPanel
   */
  private JPanel getLabelPanel() 
	{
    if (ivjLabelPanel == null) 
		{
      try 
			{
        ivjLabelPanel = new JPanel();
        ivjLabelPanel.setName("LabelPanel");
        // Preferred, minimum and maximum sizes are all 200 by 20, which fixes the size the header
        // asks for in its GridBag row.
        ivjLabelPanel.setPreferredSize(new java.awt.Dimension(200, 20));
        // With no layout manager, each header label sits where its own setBounds call places it:
        // Enable at x 0, And/Or at 45, Key at 110, Arguments at 205, Operator at 340 and Value at
        // 425, each 17 pixels high.
        ivjLabelPanel.setLayout(null);
        ivjLabelPanel.setMaximumSize(new java.awt.Dimension(200, 20));
        ivjLabelPanel.setMinimumSize(new java.awt.Dimension(200, 20));
        getLabelPanel().add(getEnableLabel(), getEnableLabel().getName());
        getLabelPanel().add(getLogicalOperatorLabel(), getLogicalOperatorLabel().getName());
        getLabelPanel().add(getKeyLabel(), getKeyLabel().getName());
        getLabelPanel().add(getValueLabel(), getValueLabel().getName());
        getLabelPanel().add(getOperatorLabel(), getOperatorLabel().getName());
        getLabelPanel().add(getArgLabel(), getArgLabel().getName());
      } 
			catch (java.lang.Throwable ivjExc) 
			{
        handleException(ivjExc);
      }
    }
    return ivjLabelPanel;
  }

  /**
   * Return the LogicalOperatorLabel property value.
   * @return javax.swing.JLabel
   */
  private JLabel getLogicalOperatorLabel() 
	{
    if (ivjLogicalOperatorLabel == null) 
		{
      try 
			{
        ivjLogicalOperatorLabel = new javax.swing.JLabel();
        ivjLogicalOperatorLabel.setName("LogicalOperatorLabel");
        ivjLogicalOperatorLabel.setText("And/Or");
				ivjLogicalOperatorLabel.setBounds(45, 0, 60, 17);
      } 
			catch (java.lang.Throwable ivjExc) 
			{
        handleException(ivjExc);
      }
    }
    return ivjLogicalOperatorLabel;
  }

  /**
   * Return the OperatorLabel property value.
   * @return javax.swing.JLabel
   */
  private JLabel getOperatorLabel() 
	{
    if (ivjOperatorLabel == null) 
		{
      try 
			{
        ivjOperatorLabel = new javax.swing.JLabel();
        ivjOperatorLabel.setName("OperatorLabel");
        ivjOperatorLabel.setText("Operator");
				ivjOperatorLabel.setBounds(340, 0, 60, 17);
      } 
			catch (java.lang.Throwable ivjExc) 
			{
        handleException(ivjExc);
      }
    }
    return ivjOperatorLabel;
  }

  /**
   * Return the OptionsLabel property value.
   * @return javax.swing.JLabel
   */
  private JLabel getOptionsLabel() 
	{
    if (ivjOptionsLabel == null) 
		{
      try 
			{
        ivjOptionsLabel = new javax.swing.JLabel();
        ivjOptionsLabel.setName("OptionsLabel");
        ivjOptionsLabel.setText("Options");
      } 
			catch (java.lang.Throwable ivjExc) 
			{
        handleException(ivjExc);
      }
    }
    return ivjOptionsLabel;
  }

	/**
	 * Return the previewButton property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpreviewButton() 
	{
		if (ivjpreviewButton == null) 
		{
			try 
			{
				ivjpreviewButton = new javax.swing.JButton();
				ivjpreviewButton.setName("previewButton");
				ivjpreviewButton.setToolTipText("Preview Query Result");
				ivjpreviewButton.setText("Preview");
			} 
			catch (java.lang.Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjpreviewButton;
	}

  /**
   * Return the QueryDBCheckBox property value.
   * @return javax.swing.JCheckBox
   */
  private JCheckBox getQueryDBCheckBox() 
	{
    if (ivjQueryDBCheckBox == null) 
		{
      try 
			{
				// A positive dbFlag starts the box checked; zero or a negative value leaves it
				// unchecked. Changing dbFlag after this first call does not affect the box.
				if (dbFlag > 0) 
				{
					ivjQueryDBCheckBox = new JCheckBox("Query Database", true);
				}
				else 
				{
					ivjQueryDBCheckBox = new JCheckBox();
				}
        ivjQueryDBCheckBox.setName("QueryDBCheckBox");
        // The text is set after both branches, so the box reads Query Database either way.
        ivjQueryDBCheckBox.setText("Query Database");
        ivjQueryDBCheckBox.setActionCommand("QueryDBCheckBox");
      } 
			catch (java.lang.Throwable ivjExc) 
			{
        handleException(ivjExc);
      }
    }
    return ivjQueryDBCheckBox;
  }

	/**
	 * @return 1 for replace, 2 for union, 3 for intersection, 0 when merging is not allowed or nothing is selected
	 */
	public int getQueryResultOption() 
	{
		// The checks follow the button order, so if several were selected, Replace would win.
		// After any click, resultRadioButton_ActionPerformed leaves exactly one of the three
		// selected.
		if (allowResultMerge) 
		{
			if (getReplaceRadioButton().isSelected()) 
			{
				return 1;
			}
			else if (getUnionRadioButton().isSelected()) 
			{
				return 2;
			}
			else if (getIntersectRadioButton().isSelected()) 
			{
				return 3;
			}
		}
		return 0;
	}

	/**
	 * Return the ReplaceRadioButton property value.
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getReplaceRadioButton() 
	{
		if (ivjReplaceRadioButton == null) 
		{
			try 
			{
				ivjReplaceRadioButton = new javax.swing.JRadioButton();
				ivjReplaceRadioButton.setName("ReplaceRadioButton");
				// Replace starts selected, so when merging is allowed the default option is 1.
				ivjReplaceRadioButton.setSelected(true);
				ivjReplaceRadioButton.setText("Replace");
				ivjReplaceRadioButton.setActionCommand("ReplaceRadioButton");
			} 
			catch (java.lang.Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjReplaceRadioButton;
	}

	/**
	 * Return the ResultLabel property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getResultLabel() 
	{
		if (ivjResultLabel == null) 
		{
			try 
			{
				ivjResultLabel = new javax.swing.JLabel();
				ivjResultLabel.setName("ResultLabel");
				ivjResultLabel.setText("Result");
			} 
			catch (java.lang.Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjResultLabel;
	}

	/**
	 * Return the ResultPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getResultPanel() 
	{
		if (ivjResultPanel == null) 
		{
			try 
			{
				ivjResultPanel = new JPanel();
				ivjResultPanel.setName("ResultPanel");
				ivjResultPanel.setBorder(new EtchedBorder());
				ivjResultPanel.setLayout(getResultPanelFlowLayout());
				getResultPanel().add(getResultLabel(), getResultLabel().getName());
				getResultPanel().add(getReplaceRadioButton(), getReplaceRadioButton().getName());
				getResultPanel().add(getUnionRadioButton(), getUnionRadioButton().getName());
				getResultPanel().add(getIntersectRadioButton(), getIntersectRadioButton().getName());
				getResultPanel().add(getpreviewButton(), getpreviewButton().getName());
			} 
			catch (java.lang.Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjResultPanel;
	}

	/**
	 * Return the ResultPanelFlowLayout property value.
	 * @return java.awt.FlowLayout
	 */
	private FlowLayout getResultPanelFlowLayout() 
	{
		FlowLayout ivjResultPanelFlowLayout = null;
		try 
		{
			ivjResultPanelFlowLayout = new java.awt.FlowLayout();
			ivjResultPanelFlowLayout.setAlignment(FlowLayout.LEFT);
			ivjResultPanelFlowLayout.setVgap(0);
		} 
		catch (java.lang.Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
		return ivjResultPanelFlowLayout;
	}

  /**
   * Return the ShowLabel property value.
   * @return javax.swing.JLabel
   */
  private JLabel getShowLabel() 
	{
    if (ivjShowLabel == null) 
		{
      try 
			{
        ivjShowLabel = new javax.swing.JLabel();
        ivjShowLabel.setName("ShowLabel");
        ivjShowLabel.setText("Show");
      } 
			catch (java.lang.Throwable ivjExc) 
			{
        handleException(ivjExc);
      }
    }
    return ivjShowLabel;
  }

	/**
	 * Return the UnionRadioButton property value.
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getUnionRadioButton() 
	{
		if (ivjUnionRadioButton == null) 
		{
			try 
			{
				ivjUnionRadioButton = new javax.swing.JRadioButton();
				ivjUnionRadioButton.setName("UnionRadioButton");
				ivjUnionRadioButton.setText("Union");
				ivjUnionRadioButton.setActionCommand("UnionRadioButton");
			} 
			catch (java.lang.Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjUnionRadioButton;
	}

  /**
   * Return the ValueLabel property value.
   * @return javax.swing.JLabel
   */
  private JLabel getValueLabel() 
	{
    if (ivjValueLabel == null) 
		{
      try 
			{
        ivjValueLabel = new javax.swing.JLabel();
        ivjValueLabel.setName("ValueLabel");
        ivjValueLabel.setText("Value");
				ivjValueLabel.setBounds(425, 0, 125, 17);
      } 
			catch (java.lang.Throwable ivjExc) 
			{
        handleException(ivjExc);
      }
    }
    return ivjValueLabel;
  }

  /**
   * Logs exceptions raised while building or wiring the components.
   */
  private void handleException(Throwable exception) 
	{
		// Logs the failure as an error and prints its stack trace to standard output, then returns
		// normally. Callers therefore carry on, and a getter may return null or a widget that is
		// only partly set up.
		DataLogger.loglnError("Exception occurred in SimpleQueryPanel: " + exception);
		exception.printStackTrace(System.out);
	}

  /**
   * Initializes connections
   */
  private void initConnections() throws java.lang.Exception 
	{
			// The getters return the widgets cached while initialize built the layout, so the
			// listeners attach to the same instances that were added. The Query Database box uses
			// an item listener, which also fires when its selection changes in code.
			getDescRadioButton().addActionListener(ivjEventHandler);
		  getKeysRadioButton().addActionListener(ivjEventHandler);
		  getQueryDBCheckBox().addItemListener(ivjEventHandler);
			getReplaceRadioButton().addActionListener(ivjEventHandler);
			getUnionRadioButton().addActionListener(ivjEventHandler);
			getIntersectRadioButton().addActionListener(ivjEventHandler);
			getpreviewButton().addActionListener(ivjEventHandler);
  }

  /**
   * Initialize the class.
   */
  private void initialize() 
	{
    try 
		{
      this.setName("SimpleQueryPanel");
      this.setLayout(new GridBagLayout());
      this.setSize(566, 243);

			// Row 0 is the column header, row 1 the scrolling rows and row 2 the option panels.
			// Only the scroll pane has a nonzero weighty, so it receives all the extra height.
			GridBagConstraints constraintsJScrollPane1 = new GridBagConstraints();
			constraintsJScrollPane1.gridx = 0; constraintsJScrollPane1.gridy = 1;
			constraintsJScrollPane1.fill = GridBagConstraints.BOTH;
			constraintsJScrollPane1.weightx = 1.0;
			constraintsJScrollPane1.weighty = 1.0;
			this.add(getJScrollPane1(), constraintsJScrollPane1);

			GridBagConstraints constraintsLabelPanel = new GridBagConstraints();
			constraintsLabelPanel.gridx = 0; constraintsLabelPanel.gridy = 0;
			constraintsLabelPanel.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabelPanel.anchor = GridBagConstraints.WEST;
			constraintsLabelPanel.weightx = 1.0;
			constraintsLabelPanel.insets = new Insets(0, 4, 0, 4);
			this.add(getLabelPanel(), constraintsLabelPanel);

			GridBagConstraints constraintsJPanel3 = new GridBagConstraints();
			constraintsJPanel3.gridx = 0; constraintsJPanel3.gridy = 2;
			constraintsJPanel3.fill = GridBagConstraints.HORIZONTAL;
			constraintsJPanel3.weightx = 1.0;
			constraintsJPanel3.insets = new Insets(4, 4, 4, 4);
			this.add(getJPanel3(), constraintsJPanel3);
      // Connections are made after the layout is built, so the shared handler is attached to the
      // widgets already on the panel.
      initConnections();
    } 
		catch (java.lang.Throwable ivjExc) 
		{
      handleException(ivjExc);
    }
		// update runs outside the try, even after a failure. With no rows yet, it reports an
		// invalid query and sets the result widgets from allowResultMerge, which is still false at
		// this point.
		update();
  }

	/**
	 * @return boolean
	 * @param item anl.query.gui.SimpleQueryItem
	 */
	public boolean isAPreviousSiblingSelected(SimpleQueryItem item) 
	{
		// Walks the sorted visible keys up to the given row and reports whether an enabled row
		// comes before it. Example: with keys A, B and C and only A enabled, asking about C
		// returns true, while asking about A returns false at once. If the row is not found, the
		// result tells whether any row is enabled.
		for (int i = 0; i < visibleKeys.length; i++) 
		{
			SimpleQueryItem qitem = (SimpleQueryItem)items.get(visibleKeys[i]);

			if (item == qitem) 
			{
				return false;
			}
			// Visible keys that no summary offers have no row; each one is logged and passed over.
			if (qitem == null) 
			{
				DataLogger.loglnError("qitem is null");
				continue;
			}
			if (qitem.isQueryEnabled()) 
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return boolean
	 */
	public boolean isShowingKeys() 
	{
		return getKeysRadioButton().isSelected();
	}

   /**
   * Keeps the Descriptions button opposite to the Keys button and refreshes the labels.
   */
  public void keysRadioButton_ActionPerformed(ActionEvent actionEvent) 
	{
		// Same rule as descRadioButton_ActionPerformed with the two buttons swapped: Descriptions
		// is kept opposite to Keys.
		boolean selected = ((JRadioButton)actionEvent.getSource()).isSelected();
		if (getDescRadioButton().isSelected() == selected) 
		{
			getDescRadioButton().setSelected(!selected);
		}
		updateLabels();
		update();
  }

  /**
   * Starts the application.
   * @param args an array of command-line arguments
   */
  public static void main(java.lang.String[] args) 
	{
    try 
		{
      javax.swing.JFrame frame = new javax.swing.JFrame();
      SimpleQueryPanel aSimpleQueryPanel;
      aSimpleQueryPanel = new SimpleQueryPanel();
      // Six keys are offered, but rows appear only for those that the example summaries list as
      // query keys. setVisibleKeys runs first, while no summaries are set yet, so no rows are
      // built until setQuerySummarys runs.
      String[] visKeys = {"A", "B", "C", "field1", "field2", "field3"};
      String[] initkeys = {"A", "B", "C"};
      aSimpleQueryPanel.setVisibleKeys(visKeys);
      aSimpleQueryPanel.setQuerySummarys(SimpleExampleQueryObject.factory(3, initkeys));
      frame.setContentPane(aSimpleQueryPanel);
      // The frame takes the 566 by 243 size that initialize gave the panel.
      frame.setSize(aSimpleQueryPanel.getSize());
      frame.addWindowListener(new java.awt.event.WindowAdapter() 
			{
        public void windowClosing(java.awt.event.WindowEvent e) 
				{
					System.exit(0);
				}
			});
      frame.setVisible(true);
    } 
		catch (java.lang.Throwable exception) 
		{
      DataLogger.loglnError("Exception occurred in main() of javax.swing.JPanel");
      exception.printStackTrace(System.out);
    }
  }

	/**
	 * Evaluates the current expression and shows the matching objects.
	 */
	public void previewButton_ActionPerformed(ActionEvent actionEvent) 
	{
		// With no enabled row, pexpr is null, objs stays null and the no-match dialog is shown
		// without any evaluation.
		PredicateExpression pexpr = getExpression();
		Object[] objs = (Object[])null;
		if (pexpr != null) 
		{
			DataLogger.loglnSQL("Expression is "+pexpr);
			DataLogger.loglnSQL("SQL is "+pexpr.toSQLString());

			objs = Query.evaluate(querySummarys, pexpr);
			DataLogger.loglnSQL("Result size = "+objs.length);
		}

		SimpleQueryWindow parent = null;
		// The dialogs are owned by the hosting SimpleQueryWindow when the root pane sits in one;
		// otherwise the owner is null.
		if (getRootPane() != null && getRootPane().getParent() != null && getRootPane().getParent() instanceof SimpleQueryWindow) 
		{
			parent = (SimpleQueryWindow)getRootPane().getParent();
		}
			
		if (objs == null || objs.length < 1) 
		{
			ExtendedOptionPane.showMessageDialog(parent, "No Objects Matched Query.", "Query Results", JOptionPane.INFORMATION_MESSAGE);
		}
		else 
		{
			// Matches are shown in a separate window of 300 by 400 pixels, placed at screen
			// position 400, 150.
			QueryPreviewWindow win = new QueryPreviewWindow(parent, "Query Results", true);
			win.showResults(objs);
			win.setSize(new Dimension(300, 400));
			win.setLocation(400, 150);
			win.setVisible(true);
		}
	}

	/**
   * Refreshes the panel when the Query Database box changes.
   */
  public void queryDBCheckBox_ItemStateChanged(ItemEvent itemEvent) 
	{
		// A change in the box only triggers update; getExpression reads the box's value later.
		update();
  }

  /**
   * Rebuilds the query items for the visible keys that the summaries offer.
   */
  private void resetKeyList() 
	{
		// Rows are discarded before the null check, so with null keys or null summaries the panel
		// ends up with no rows and an empty map.
		boolean canQueryDB = false;

		getItemPanel().removeAll();
		items = new HashMap();
		if (visibleKeys == null || querySummarys == null) 
		{
			return;
		}

    // Builds one key array per summary, leaving a null slot for each null summary. canQueryDB
    // becomes true as soon as one summary reports that it can query the database.
    String[][] ka = new String[querySummarys.length][];
    for (int i = 0; i < querySummarys.length; i++) 
		{
			if (querySummarys[i] != null) 
			{
				if (!canQueryDB && querySummarys[i].keyCanQueryDB()) 
				{
					canQueryDB = true;
				}
				ka[i] = querySummarys[i].keysForQuery();
			}
		}
		// The per-summary key arrays pass through Query.toObjectArray, are sorted and are loaded
		// into a set that the loop below uses for membership tests.
		Object[] keys = Query.toObjectArray(ka);
		Arrays.sort(keys);

		double wty = 0.0;

		HashSet keyset = new HashSet();
		if (keys != null) 
		{
			for (int j = 0; j < keys.length; j++) 
			{
				keyset.add(keys[j]);
			}
		}

		SimpleQueryItem item = null;
		// Rows follow the sorted visibleKeys, and gridy is the key's index. Keys that are skipped
		// leave empty grid rows, which GridBagLayout gives no height.
		for (int i = 0; i < visibleKeys.length; i++) 
		{
			if (keyset.contains(visibleKeys[i])) 
			{
				item = new SimpleQueryItem();

				item.setKey(visibleKeys[i]);
				item.setQuerySummarys(querySummarys);
				// The row at index 0 is the one told to hide its operator. If the first visible
				// key has no row, no row hides it.
				if (i == 0) 
				{
					item.hideOperator(true);
				}
				item.resetGUI();

				// Do this so that the last item in the visibleKeys list may have its component height scaled.
				// This keeps the item from expanding on the section so everything is not spread out over the whole pane.
				if (i == visibleKeys.length - 1) 
				{
					wty = 1.0;
				}

				GridBagConstraints constr;
				constr = new GridBagConstraints(
					0, i, 1, 1, 1.0, wty,
					GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL,
					new Insets(0, 4, 0, 4), 0, 0);
				getItemPanel().add(item, constr);

				items.put(visibleKeys[i], item);
				item.showKey();
			}
		}

		// The Query Database box can be used when at least one summary supports database queries;
		// otherwise it is disabled.
		getQueryDBCheckBox().setEnabled(canQueryDB);
		getReplaceRadioButton().setEnabled(allowResultMerge);
  }

	/**
	 * Selects only the result option button that fired the event.
	 */
	public void resultRadioButton_ActionPerformed(ActionEvent actionEvent) 
	{
		// Each button is selected exactly when it is the event source. A click therefore leaves
		// one of the three selected, even a click on the button that was already selected.
		getReplaceRadioButton().setSelected(getReplaceRadioButton().equals(actionEvent.getSource()));
		getUnionRadioButton().setSelected(getUnionRadioButton().equals(actionEvent.getSource()));
		getIntersectRadioButton().setSelected(getIntersectRadioButton().equals(actionEvent.getSource()));
	}

	public void setQuerySummary(QueryObjectSummary qs)
	{
		// Merging is turned off on this path.
		setQuerySummary(qs, false);
	}

	public void setQuerySummary(QueryObjectSummary qs, boolean _allowResultMerge)
	{
		// A null summary is ignored, so neither the summaries nor the merge flag change.
		if (qs != null)
		{
			QueryObjectSummary qsa[] = new QueryObjectSummary[1];
			qsa[0] = qs;
			setQuerySummarys(qsa, _allowResultMerge);
		}
	}

  /**
   * @param qs anl.query.QueryObjectSummary[]
   */
  public void setQuerySummarys(QueryObjectSummary[] qs) 
	{
		// Merging is turned off on this path.
		setQuerySummarys(qs, false);
	}

	/**
	 * @param qs anl.query.QueryObjectSummary[]
	 * @param _allowResultMerge boolean
	 */
	public void setQuerySummarys(QueryObjectSummary[] qs, boolean _allowResultMerge) 
	{
		// The merge flag is stored first, so resetKeyList and update see the new value.
		allowResultMerge = _allowResultMerge;
		boolean keysAreTheSame = false;
		// Summaries count as unchanged only when both arrays have equal length and hold the same
		// objects, by identity, at each index; then the rows are kept and only update runs.
		// Example: a new array holding the same two summary objects keeps the rows, while a
		// different object in slot 1 rebuilds them.
		if (qs != null && querySummarys != null && qs.length == querySummarys.length) 
		{
			int i = 0;
			for (i = 0; i < qs.length && qs[i] == querySummarys[i]; i++) 
			{
			}
			if (i == qs.length) 
			{
				keysAreTheSame = true;
			}
		}

		if (keysAreTheSame) 
		{
			querySummarys = qs;
			update();
		}
		else 
		{
			querySummarys = qs == null ? null : qs;
			resetKeyList();
			update();
		}
  }

  /**
   * @param visKeys java.lang.String[]
   */
  public void setVisibleKeys(String[] visKeys) 
	{
		boolean keysAreTheSame = false;
		// Strings are compared by identity, so equal text held in different String objects counts
		// as a change and triggers a rebuild.
		if (visKeys != null && visibleKeys != null && visKeys.length == visibleKeys.length) 
		{
			int i = 0;
			for (i = 0; i < visKeys.length && visKeys[i] == visibleKeys[i]; i++) 
			{
			}
			if (i == visKeys.length) 
			{
				keysAreTheSame = true;
			}
		}

		// When the keys are unchanged, neither a rebuild nor an update happens.
		if (keysAreTheSame) 
		{
			visibleKeys = visKeys;
		}
		else 
		{
			visibleKeys = (visKeys == null) ? null : visKeys;
			if (visibleKeys != null)
			{
				// The caller's array is sorted in place. That order sets row placement, which row
				// hides its operator and the order of terms in getExpression.
				Arrays.sort(visibleKeys);
			}
			resetKeyList();
			update();
		}
	}

  /**
   * Updates the query items, tells the parent window whether the query is valid
   * and enables the result options when merging is allowed.
   */
  public void update() 
	{
		// Each row is refreshed, then enabled rows are counted. One invalid enabled row, or no
		// enabled row at all, makes the query invalid. Example: two enabled rows with one invalid
		// give numSel 2 and validValues false.
		boolean validValues = true;
		int numSel = 0;

		SimpleQueryItem item = null;
		for (Iterator i = items.values().iterator(); i.hasNext(); ) 
		{
			item = (SimpleQueryItem)i.next();
			item.update();
			if (item.isQueryEnabled()) 
			{
				if (!item.isQueryValid()) 
				{
					validValues = false;
				}
				numSel++;
			}
		}

		if (numSel == 0) 
		{
			validValues = false;
		}

		// A hosting SimpleQueryWindow is told whether the query is valid.
		if (getRootPane() != null && getRootPane().getParent() instanceof SimpleQueryWindow) 
		{
			((SimpleQueryWindow)getRootPane().getParent()).update(validValues);
		}

		// The result option buttons and their label follow allowResultMerge on each update.
		getReplaceRadioButton().setEnabled(allowResultMerge);
		getUnionRadioButton().setEnabled(allowResultMerge);
		getIntersectRadioButton().setEnabled(allowResultMerge);
		getResultLabel().setEnabled(allowResultMerge);
	}

  /**
   * Shows either keys or descriptions in the header label and the query items.
   */
  private void updateLabels() 
	{
		if (items == null) 
		{
			return;
		}
		// The header column and each row switch together between keys and descriptions, following
		// the Keys button.
		boolean showkeys = isShowingKeys();
		if (showkeys) 
		{
			getKeyLabel().setText("Key");
		}
		else 
		{
			getKeyLabel().setText("Description");
		}

		for (Iterator i = items.values().iterator(); i.hasNext(); ) 
		{
			SimpleQueryItem item = (SimpleQueryItem)i.next();
			if (showkeys) 
			{
				item.showKey();
			}
			else 
			{
				item.showDescription();
			}
		}
	}
}
