/*
 * A row of controls that all drive one integer date held by the slider: a date field, step-back
 * and step-forward buttons, the slider itself, and play and pause buttons. Every control moves the
 * slider, and the slider's listener echoes the value into the text field and calls updateForTime
 * once it settles; updateForTime has an empty body here. Play starts a PaintThread that steps the
 * slider towards its maximum on the event thread. That thread shares lock, stopIt and playThread
 * with the buttons, so pause, a step or a newer play ends it.
 */
package anl.gui.panel;

import anl.gui.button.ImageButton;
import anl.gui.panel.layout.ColumnPanel;
import anl.gui.text.IntTextField;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TimeControl extends ColumnPanel {

  IntTextField dateText;  

  public JSlider dateSlider;

  ImageButton playButton;
  ImageButton pauseButton;
  ImageButton backButton;
  ImageButton forwardButton;

  ButtonGroup buttonGroup;

  JLabel dateLabel;

  public TimeControl(int minVal, int maxVal) {
    super(20);
    defaultInsets = new Insets(0, 0, 0, 0);

    setBorder(BorderFactory.createEtchedBorder());

    dateLabel = new JLabel("Date:");
    dateLabel.setHorizontalAlignment(JLabel.RIGHT);
    add(dateLabel, GridBagConstraints.WEST, 0);
    // Enter stops playback before the base field parses the text. A parsed value outside the
    // slider's range is clamped first, so 250 with a maximum of 100 becomes 100, and the slider
    // listener then writes 100 back into the field.
    dateText = new IntTextField(5) {
      public boolean enterPressed() {
        stopPlay();
        if (!super.enterPressed()) return false;
	Integer val = (Integer) getValue();
	if (val != null) {
          int dVal = val.intValue();
	  if (dVal > dateSlider.getMaximum()) dVal = dateSlider.getMaximum();
          if (dVal < dateSlider.getMinimum()) dVal = dateSlider.getMinimum();
          dateSlider.setValue(dVal);
          return true;
	}
	else return false;
      }
    };

    dateText.setMaximumCharacters(3);
    add(dateText, GridBagConstraints.WEST, 0);

    backButton = new ImageButton("Go Back", TimeControl.class.getResource("icons/StepBack16.gif"), null, 0, 100, null) {
      public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        stopPlay();
        // Stepping back stops playback and does nothing at the minimum, so the value never leaves
        // the range.
        if (dateSlider.getValue() - 1 >= dateSlider.getMinimum())
          dateSlider.setValue(dateSlider.getValue() - 1);
      }
    };
    add(backButton, GridBagConstraints.WEST, 0);

    // The slider starts at 0, so minVal must be at most 0 and maxVal at least 0; JSlider rejects a
    // starting value outside its range.
    dateSlider = new JSlider(JSlider.HORIZONTAL, minVal, maxVal, 0);
    dateSlider.setMajorTickSpacing(10);
    dateSlider.setPaintTicks(true);
    dateSlider.setPaintLabels(true);
    // Only the two end values get labels. With a range of 0 to 100, only "0" and "100" are drawn,
    // although ticks appear every 10.
    Hashtable labelTable = new Hashtable();
    labelTable.put( new Integer( dateSlider.getMinimum()), new JLabel(Integer.toString(dateSlider.getMinimum())));
    labelTable.put( new Integer( dateSlider.getMaximum()), new JLabel(Integer.toString(dateSlider.getMaximum())));
    dateSlider.setLabelTable(labelTable);
	dateSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
		JSlider source = (JSlider) e.getSource();
		// During a drag the value is only mirrored into the text, and playback stops.
		// updateForTime runs only when the drag ends or when setValue is called directly, which
		// includes each step from PaintThread.
		if (!source.getValueIsAdjusting()) {
          int newValue = source.getValue();
          dateText.setText(Integer.toString(newValue));
          updateForTime((double) newValue);
		}
        else {
          stopPlay();
          int newValue = source.getValue();
          dateText.setText(Integer.toString(newValue));
          }
      }
	});
    add(dateSlider, GridBagConstraints.WEST, 0);

    forwardButton = new ImageButton("Go Forward", TimeControl.class.getResource("icons/StepForward16.gif"), null, 0, 100, null) {
      public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        stopPlay();
        if (dateSlider.getValue() + 1 <= dateSlider.getMaximum())
          dateSlider.setValue(dateSlider.getValue() + 1);
      }
    };
    add(forwardButton, GridBagConstraints.WEST, 0);

    buttonGroup = new ButtonGroup();
    playButton = new ImageButton("Play", TimeControl.class.getResource("icons/Play16.gif"), null, 0, 100, null) {
      public void actionPerformed(ActionEvent event) {
        setState(true);
        play();
      }
    };
    add(playButton, GridBagConstraints.WEST, 0);
    buttonGroup.add(playButton);

    pauseButton = new ImageButton("Pause", TimeControl.class.getResource("icons/Pause16.gif"), null, 0, 100, null) {
      public void actionPerformed(ActionEvent event) {
        setState(true); 
        pause();
      }
    };
    add(pauseButton, GridBagConstraints.WEST, 0);
    buttonGroup.add(pauseButton);
  }

  public void updateForTime(double newTime) {
  }

  public void play() {
    play(dateSlider.getValue(), dateSlider.getMaximum(), 1);
  }

  /**
   * Replacing playThread under lock makes any older thread see playThread != this and exit, so
   * only the newest one keeps stepping.
   */
  public void play(int d1, int d2, int incr) {
    PaintThread thread = new PaintThread(d1, d2, incr);
    synchronized (lock) {
      playThread = thread;
      lock.notifyAll();
    }
    thread.start();
  }

  public void pause() {
    stopSequence();
  }

  /**
   * The text is set here too because setValue fires no change event when the value is unchanged.
   */
  public void setDateTo(int date) {
    dateSlider.setValue(date);
    dateText.setText(Integer.toString(date));
  }

  public void stopPlay() {
    pauseButton.setState(true);
    pause();
  }

  /**
   * lock guards stopIt and playThread, which the buttons and the running PaintThread both read and
   * write.
   */
  Object lock = new Object();
  boolean stopIt = false;
  PaintThread playThread;

  public void stopSequence() {
    synchronized(lock) {
      stopIt = true;
      lock.notifyAll();
    }
  }

  class PaintThread extends Thread {
    
    float theDate = 0;
    float day1;
    float day2;
    float timeInc;
    
    /**
     * stopIt is cleared before start, so a pause made before this play cannot stop the new thread.
     */
    PaintThread(int d1, int d2, float incr) {
      day1 = d1;
      day2 = d2;
      timeInc = incr;
      stopIt = false;
    }
    
    public void run() {
      Runnable runner = new Runnable() {
        public void run() {
          dateSlider.setValue((int) theDate);
        }
      };
	  // Stepping from 95 to 100 by 1 shows 95, 96 and so on up to 100, which is six steps.
	  for (float i = day1; i <= day2; i += timeInc) {
        theDate = i;
        // invokeAndWait keeps theDate unchanged until the slider has read it. An exception thrown
        // by runner ends playback, while an interrupt is ignored and stepping goes on.
        try {
          SwingUtilities.invokeAndWait(runner);
        }
        catch (InvocationTargetException e) {return;}
        catch (InterruptedException e) {}
        synchronized (lock) {
          if (stopIt || playThread != this) return;
          // Each step waits up to 100 ms, giving about ten steps a second. A notify from
          // stopSequence ends the wait early, and stopIt is then checked before the next step is
          // shown.
          try {lock.wait(100);}
          catch (InterruptedException e) {} // skip a long wait here
          if (stopIt || playThread != this) return;
        }
      }     
    }
  }
}
