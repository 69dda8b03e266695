/*
 * Stand-in for the ScaleTextPanel of the OpenMap toolkit (not served by Maven Central): a label
 * showing the scale of the map bean it was given, as "1:120,000,000", updated on every projection
 * change.
 */
package com.bbn.openmap.gui;

import com.bbn.openmap.MapBean;
import com.bbn.openmap.proj.Projection;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;

import javax.swing.JLabel;

public class ScaleTextPanel extends JLabel implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	protected String propertyPrefix;

	public ScaleTextPanel() {
		super(" ");
	}

	/** The prefix of this panel's settings; it also names the panel */
	public void setPropertyPrefix(String prefix) {
		propertyPrefix = prefix;
		setName(prefix);
	}

	/** Follows the scale of obj if it is a map bean */
	public void findAndInit(Object obj) {
		if (obj instanceof MapBean) {
			MapBean map = (MapBean) obj;
			map.addPropertyChangeListener(MapBean.ProjectionProperty, this);
			showScale(map.getProjection());
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		showScale((Projection) evt.getNewValue());
	}

	protected void showScale(Projection proj) {
		setText("1:" + new DecimalFormat("#,##0").format(proj.getScale()));
	}
}
