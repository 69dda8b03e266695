/*
 * Shows a chart with fixed axes, x from 0 to 200 and y from 0 to 1000, holding two point series:
 * c1 is filled once in the constructor, and c2 starts empty and grows with each addData call.
 */
package anl.data.report;

import anl.GRIP.InfoAxis;
import anl.GRIP.InfoCell;
import anl.GRIP.InfoColumn;
import anl.GRIP.InfoContainer;
import anl.GRIP.InfoPanel;
import anl.util.DataLogger;

import javax.swing.JPanel;

public class StatusGraph extends InfoContainer {

    InfoColumn c1;
    InfoColumn c2;

    public StatusGraph(JPanel panel, String label, String units) {
        super(false, true);
        InfoPanel gpanel = new InfoPanel();
        gpanel.setCurrentDisplay(32L);
        InfoAxis iaX = new InfoAxis();
        InfoAxis iaY = new InfoAxis();
        iaX.setMaximum(new Double(200));
        iaY.setMaximum(new Double(1000));
        iaX.setMinimum(new Double(0));
        iaY.setMinimum(new Double(0));
        gpanel.setAbscissa(iaX);
        gpanel.setOrdinate(iaY);

        c1 = new InfoColumn();
        c2 = new InfoColumn();

        // Adds 50 points on the line y = 5x, from (0,0) to (49,245), all inside the axis ranges.
        for (double i = 0; i < 50; i+=1.) {

            c1.addInfo(new InfoCell(i, i * 5));
        }

        gpanel.addInfo(c1);
        gpanel.addInfo(c2);
        this.addInfo(gpanel);
        this.repaint();
    }

    /**
     * Appends the point to c2 and logs it, but does not repaint.
     */
    public void addData(double x, double y) {
        DataLogger.logln("adding " + x + "," + y);
        c2.addInfo(new InfoCell(x, y));
    }
}
