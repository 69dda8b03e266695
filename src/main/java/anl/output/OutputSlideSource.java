/*
 * Lays out a list of OutputElement entries onto fixed-size slides, then writes one chosen slide as
 * an HTML file of VML shapes with PowerPoint markup. paginate walks the list once. It first
 * reserves header and footer bands, then hands each element to a size method for its kind. Each
 * size method stores a window rectangle and a starting and ending slide on the element, and hands
 * back the remaining height, the slide number and a leading-text index through a returned array or
 * list. export paginates on first use through getSlideCount, then writes the headers, footers and
 * every element whose slide range covers the requested index. All write methods share the
 * slideFile writer and the currentID counter, which numbers every shape they emit.
 */
package anl.output;

import anl.gui.table.ColumnHeaderRenderer;
import anl.gui.window.dialog.ExtendedOptionPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Being an ImageObserver lets images report their width and height while they are sized and drawn.
 * The BeanInfo methods near the end supply no descriptors.
 */
public class OutputSlideSource implements ImageObserver, Serializable, BeanInfo {
   static final long serialVersionUID=1068295226871889286L;
/**
 * Slide default width in Powerpoint points.  Sets to 720 = 10 Inches
 */
   protected static int slideWidth= 720;
/**	
 * Slide default height in Powerpoint points.   Sets to 540 = 7.5 inches
 */   
   protected static int slideHeight=540;
/**
 * ArrayList of OutputElements for this list of slides
 */   
   protected ArrayList source=null;
/**
 * Current ID index for Powerpoint file
 */   
   protected int currentID=0;
   /**
    * Header and footer texts. sizeHeaders and sizeFooters replace each non-null one with its
    * cleaned form. A null one reserves no space and writes nothing on export.
    */
   protected String header=null;
   protected String leftHeader=null;
   protected String rightHeader=null;
   protected String footer=null;
   protected String leftFooter=null;
   protected String rightFooter=null;
   /**
    * Integer.MIN_VALUE means pagination has not yet set a count. paginate sets it to the last
    * slide index plus one after walking a non-empty list.
    */
   protected int slideCount=Integer.MIN_VALUE;
   /**
    * Points left blank under an image, a component, or a table that ends on the current slide.
    */
   protected static final int whiteSpace=5;

/**
 * Points per pixel -- convert pixels to points
 */   
   public static final double pToP=OutputMgr.fontSize/19.5;
   /**
    * Holds the OutputWindow that size packs a component into. clear and dispose release it.
    */
   private JWindow defaultJWindow=null;

   /**
    * Opened by export and closed in export's finally block. writeText, writeImage, writeLine,
    * writeTableRect and both writeTableText methods return without output when it is null or has
    * hit an error.
    */
   protected PrintWriter slideFile=null;
   /**
    * sizeJTable sets these. columnWidths and rptWidth hold the last measured table, and
    * writeJTable overwrites them from tableWidths. headerHeight is only ever raised to the tallest
    * doubled header text seen so far.
    */
   protected int[] columnWidths=null;
   protected int rptWidth=0;
   protected int headerHeight=0;
   /**
    * Keyed by JTable. It keeps each table's column widths from sizing so writeJTable can lay out
    * that table's rectangles at export time.
    */
   private HashMap tableWidths=new HashMap();

/**
 * Constructor which takes an ArrayList of OutputElement.
 * Implements ImageObserver interface so images have a surface on which to paint.
 *
 * @param newSource ArrayList of OutputElement containing output to course
 * <p>
 * @see OutputElement
 */

   public OutputSlideSource(ArrayList newSource) {
      super();
      // The list itself is kept, not a copy, so elements added later are seen by the next
      // pagination or export.
      source=newSource;
   }

   public String getFooter() {return footer;}
   public String getLeftFooter() {return leftFooter;}
   public String getRightFooter() {return rightFooter;}
   public String getHeader() {return header;}
   public String getLeftHeader() {return leftHeader;}
   public String getRightHeader() {return rightHeader;}

/**
 * The number of pages in this OutputSlideSource array.
 * <p>
 * @see anl.output.OutputElement#getStartingPage
 * @see anl.output.OutputElement#getEndingPage
 */
    
   public int getSlideCount() {
      // Pagination runs here on first use. Later calls return the stored count without laying out
      // again.
      if (slideCount==Integer.MIN_VALUE)
         paginate();
      return slideCount;
   }
   
   /**
    * Returns false once ALLBITS is set, so the image producer stops sending updates. Until then it
    * returns true to keep receiving them.
    */
   public boolean imageUpdate(Image img,int infoflags,int x,int y,int width,int height) {
      if ((infoflags&java.awt.image.ImageObserver.ALLBITS)>0) return false;
      return true;
   }
 
   /**
    * Lays out every element in list order. slideHeightRemaining counts down from localSlideHeight,
    * the height left between the header and footer bands. currentLeadingText holds the index of
    * the first text in a run of consecutive texts. A following table or component that must move
    * to a new slide can then send the loop back to that text, so the caption moves with it.
    */
   public void paginate() {
      boolean leadingTextFirst=true;
      int icHeight=0;
      int icWidth=0;
      int currentSlide=0;
      int localSlideHeight=slideHeight;
      int currentLeadingText=Integer.MIN_VALUE;
      int slideTop=0;
      int slideLeft=0;
      // sizeHeaders returns {band height, slideTop, localSlideHeight}. Example: a 20-point header
      // band gives slideTop 20 and localSlideHeight 540-20 = 520.
      int[] sizeValues=sizeHeaders(icHeight,slideTop,localSlideHeight);
      icHeight=sizeValues[0];
      slideTop=sizeValues[1];
      localSlideHeight=sizeValues[2];
      // The header band height is passed in as the starting height. So when the center footer is
      // null, the left and right footers reserve at least the header band's height.
      sizeValues=sizeFooters(icHeight,localSlideHeight);
      icHeight=sizeValues[0];
      localSlideHeight=sizeValues[1];
      int elementCount=source.size();
      // An empty list returns before slideCount is set, so it keeps its unset marker.
      if (elementCount == 0) {
         Object next=null;
         OutputElement nextIPE=null;
         return;
      }
      int slideHeightRemaining=localSlideHeight;
      for (int elementIndex=0; elementIndex<elementCount; elementIndex++) {
         OutputElement nextIPE=(OutputElement)source.get(elementIndex);
         Object next=nextIPE.getElement();
         // A page break starts the next slide with its full height and ends any text run.
         if (next instanceof OutputPageBreak) {
            currentSlide++;
            currentLeadingText=Integer.MIN_VALUE;
            slideHeightRemaining=localSlideHeight;
         } else if (next instanceof JLabel) {
            String jlabelStr=((JLabel)next).getText();
            ArrayList slideLayoutValues=new ArrayList(4);
            slideLayoutValues=sizeString(elementIndex,jlabelStr,false,nextIPE,slideTop,slideLeft,slideHeightRemaining,
                localSlideHeight,currentSlide,currentLeadingText);
            slideHeightRemaining=((Integer)slideLayoutValues.get(0)).intValue();
            currentSlide=((Integer)slideLayoutValues.get(1)).intValue();
            currentLeadingText=((Integer)slideLayoutValues.get(2)).intValue();
            leadingTextFirst=((Boolean)slideLayoutValues.get(3)).booleanValue();
            jlabelStr=null;
            slideLayoutValues=null;
         } else if (next instanceof String) {
            ArrayList slideLayoutValues=new ArrayList(4);
            slideLayoutValues=sizeString(elementIndex,(String)next,true,nextIPE,slideTop,slideLeft,
                slideHeightRemaining,localSlideHeight,currentSlide,currentLeadingText);
            slideHeightRemaining=((Integer)slideLayoutValues.get(0)).intValue();
            currentSlide=((Integer)slideLayoutValues.get(1)).intValue();
            currentLeadingText=((Integer)slideLayoutValues.get(2)).intValue();
            leadingTextFirst=((Boolean)slideLayoutValues.get(3)).booleanValue();
            slideLayoutValues=null;
         } else if (next instanceof OutputImage) {
            sizeValues=sizeImage(((OutputImage)next).getImage(),nextIPE,slideTop,slideLeft,slideHeightRemaining,
                localSlideHeight,currentSlide,currentLeadingText);
            slideHeightRemaining=sizeValues[0];
            currentSlide=sizeValues[1];
            currentLeadingText=sizeValues[2];
         } else if (next instanceof JTable) {
            sizeValues=sizeJTable(elementIndex,(JTable)next,nextIPE,slideTop,slideLeft,slideHeightRemaining,
               localSlideHeight,currentSlide,currentLeadingText,leadingTextFirst);
            slideHeightRemaining=sizeValues[0];
            currentSlide=sizeValues[1];
            elementIndex=sizeValues[2];
            currentLeadingText=sizeValues[3];
         } else if (next instanceof JComponent) {
            sizeValues=sizeJComponent(elementIndex,(JComponent)next,nextIPE,slideTop,slideLeft,slideHeightRemaining,
              localSlideHeight,currentSlide,currentLeadingText,leadingTextFirst);
            slideHeightRemaining=sizeValues[0];
            currentSlide=sizeValues[1];
            elementIndex=sizeValues[2];
            currentLeadingText=sizeValues[3];
         }
      }
      // Slides are numbered from zero, so the count is the last slide index plus one.
      slideCount=currentSlide+1;
      Object next=null;
      OutputElement nextIPE=null;
   }
   
   /**
    * The band is as tall as the tallest of the three headers. The center header is measured at the
    * default font, the sides at lrHeaderFooterFontSize. If the center header is null, the passed
    * icHeight is the starting maximum.
    */
   public int[] sizeHeaders(int icHeight,int slideTop,int localSlideHeight) {
      int[] retValues=new int[3];
      if ((header!=null)||(leftHeader!=null)||(rightHeader!=null)) {
         if (header!=null) {
            header=OutputString.cleanText(header,false,false);
            Dimension icSize=OutputString.sizeText(header);
            icHeight=icSize.height;
         }
         if (leftHeader!=null) {
            leftHeader=OutputString.cleanText(leftHeader,false,false);
            Dimension icSize=OutputString.sizeText(leftHeader,OutputMgr.lrHeaderFooterFontSize);
            if (icSize.height > icHeight)
               icHeight=icSize.height;
         }
         if (rightHeader!=null) {
            rightHeader=OutputString.cleanText(rightHeader,false,false);
            Dimension icSize=OutputString.sizeText(rightHeader,OutputMgr.lrHeaderFooterFontSize);
            if (icSize.height > icHeight)
               icHeight=icSize.height;
         }
         slideTop+=icHeight;
         localSlideHeight-=icHeight;
      }
      retValues[0]=icHeight;
      retValues[1]=slideTop;
      retValues[2]=localSlideHeight;
      return retValues;
   }
   
   /**
    * Works like sizeHeaders but only shrinks the usable height; the footer sits below the content,
    * so slideTop is left unchanged. Returns {band height, localSlideHeight}.
    */
   public int[] sizeFooters(int icHeight,int localSlideHeight) {
      int[] retValues=new int[2];
      if ((footer!=null)||(leftFooter!=null)||(rightFooter!=null)) {
         if (footer!=null) {
            footer=OutputString.cleanText(footer,false,false);
            Dimension icSize=OutputString.sizeText(footer);
            icHeight=icSize.height;
         }
         if (leftFooter!=null) {
            leftFooter=OutputString.cleanText(leftFooter,false,false);
            Dimension icSize=OutputString.sizeText(leftFooter,OutputMgr.lrHeaderFooterFontSize);
            if (icSize.height > icHeight)
               icHeight=icSize.height;
         }
         if (rightFooter!=null) {
            rightFooter=OutputString.cleanText(rightFooter,false,false);
            Dimension icSize=OutputString.sizeText(rightFooter,OutputMgr.lrHeaderFooterFontSize);
            if (icSize.height > icHeight)
               icHeight=icSize.height;
         }
         localSlideHeight-=icHeight;
      }
      retValues[0]=icHeight;
      retValues[1]=localSlideHeight;
      return retValues;
   }
   
   /**
    * Measures the cleaned text at the default font and centers it across the slide. Example: a
    * 200-point-wide text gets x = (720-200)/2 = 260. Its y is slideTop plus the height already
    * used on the slide.
    */
   public ArrayList sizeString(int elementIndex,String text,boolean isString,OutputElement nextIPE,int slideTop,int slideLeft,
           int slideHeightRemaining,int localSlideHeight,int currentSlide,int currentLeadingText) {
      ArrayList retValues=new ArrayList(4);
      boolean leadingTextFirst=false;
      String tempText=OutputString.cleanText(text,false,false);
      Dimension icSize=OutputString.sizeText(tempText);
      int icHeight=icSize.height;
      int icWidth=icSize.width;
      Rectangle window;
      // Moves to the next slide only when the text does not fit and the current slide already
      // holds something. A text taller than an empty slide is placed there anyway, so the layout
      // never advances endlessly.
      if ((slideHeightRemaining < icHeight) && (slideHeightRemaining!=localSlideHeight)) {
         currentSlide++;
         window=new Rectangle(slideLeft+(slideWidth-icWidth)/2,slideTop,icWidth,icHeight);
         slideHeightRemaining=localSlideHeight-icHeight;
      } else {
         window=new Rectangle(slideLeft+(slideWidth-icWidth)/2,slideTop+localSlideHeight-slideHeightRemaining,
             icWidth,icHeight);
         slideHeightRemaining-=icHeight;
      }
      nextIPE.setInitialWindow(window);
      nextIPE.setStartingPage(currentSlide);
      nextIPE.setEndingPage(currentSlide);
      // Only the first text of a run records its index. leadingTextFirst is true when that text
      // sits at the top of its slide, for every text of the run.
      if (currentLeadingText==Integer.MIN_VALUE) {
         currentLeadingText=elementIndex;
         leadingTextFirst=(slideHeightRemaining==localSlideHeight-icHeight);
      } else
         leadingTextFirst=(((OutputElement)source.get(currentLeadingText)).getInitialWindow().y==slideTop);
      window=null;
      retValues.add(new Integer(slideHeightRemaining));
      retValues.add(new Integer(currentSlide));
      retValues.add(new Integer(currentLeadingText));
      retValues.add(new Boolean(leadingTextFirst));
      return retValues;
   }
   
   /**
    * Places an image with the same fit rule as text, then leaves whiteSpace below it. Clearing
    * currentLeadingText ends any text run, so a later table or component cannot pull texts placed
    * before the image.
    */
   public int[] sizeImage(Image image,OutputElement nextIPE,int slideTop,int slideLeft,int slideHeightRemaining,int localSlideHeight,int currentSlide,int currentLeadingText) {
      int[] retValues=new int[3];
      // Passing this as observer lets the size be reported later. AWT returns -1 while a dimension
      // is not yet known.
      int icHeight=(int)(pToP*image.getHeight(this));
      int icWidth=(int)(pToP*image.getWidth(this));
      Rectangle window;
      if ((slideHeightRemaining < icHeight) && (slideHeightRemaining!=localSlideHeight)) {
          currentSlide++;
          window=new Rectangle(slideLeft+(slideWidth-icWidth)/2,slideTop,icWidth,icHeight);
          slideHeightRemaining=localSlideHeight-icHeight;
      } else {
         window=new Rectangle(slideLeft+(slideWidth-icWidth)/2,
             slideTop+localSlideHeight-slideHeightRemaining,icWidth,icHeight);
          slideHeightRemaining-=icHeight;
      }
      slideHeightRemaining-=whiteSpace;
      nextIPE.setInitialWindow(window);
      nextIPE.setStartingPage(currentSlide);
      nextIPE.setEndingPage(currentSlide);
      currentLeadingText=Integer.MIN_VALUE;
      window=null;
      retValues[0]=slideHeightRemaining;
      retValues[1]=currentSlide;
      retValues[2]=currentLeadingText;
      return retValues;
   }
   
   /**
    * Places a table in up to three parts: an initial slide, zero or more full slides, and a final
    * partial slide. The row counts and windows for each part are stored on the element for export.
    * Returns {remaining height, slide, element index, leading-text index}.
    */
   public int[] sizeJTable(int elementIndex,JTable table,OutputElement nextIPE,int slideTop,int slideLeft,int slideHeightRemaining,int localSlideHeight,int currentSlide,int currentLeadingText,boolean leadingTextFirst) {
      int[] retValues=new int[4];
      int rowsRemaining=nextIPE.getRowCount();
      int elementHeightUsed;
      Rectangle window;
      if (rowsRemaining>0) {
         // The table starts on the current slide only if its header, a one-point separator and two
         // rows fit. Otherwise it moves to a fresh slide.
         if (slideHeightRemaining < nextIPE.getHeaderHeight()+1+2*nextIPE.getRowHeight(OutputMgr.tableFontSize)) {
            slideHeightRemaining=localSlideHeight;
            currentSlide++;
            // If a text run precedes the table and its first text is not at the top of its slide,
            // the run is laid out again on the new slide. The returned index is one before that
            // text, and the run marker is cleared so the texts start a new run.
            if ((currentLeadingText > Integer.MIN_VALUE) && (leadingTextFirst==false)) {
               elementIndex=currentLeadingText-1;
               retValues[0]=slideHeightRemaining;
               retValues[1]=currentSlide;
               retValues[2]=elementIndex;
               retValues[3]=Integer.MIN_VALUE;
               return retValues;
            }
            nextIPE.setStartingPage(currentSlide);
            nextIPE.setEndingPage(currentSlide);
         }
         // Measures every column at the current table font and shrinks the shared font size step
         // by step (12, 11, 10, 8, 6) until the columns fit 720 points. Example: 800 points at
         // size 12 triggers a retry at 11. A size outside that sequence ends the loop even if the
         // table is still too wide.
         boolean rptWidthIsTooLarge=true;
         int totalRowCount=table.getRowCount();
         int rptColCount=table.getColumnCount();
         while (rptWidthIsTooLarge) {
            // columnWidths and rptWidth are fields; the widths of each sized table are also kept
            // in tableWidths for writeJTable.
            columnWidths=new int[rptColCount];
            //size of table
            FontMetrics fontMetrics=table.getFontMetrics(new Font("Arial",Font.PLAIN,OutputMgr.tableFontSize));
            // Row 0 stands for the column header. Each later row reads model row row-1.
            for (int row=0; row<totalRowCount; row++) 
               for (int col=0; col<rptColCount; col++) {
                  Object outputObj;
                  if (row == 0) {
                     // A ColumnHeaderRenderer's labels are joined with newlines, so its first
                     // label must exist.
                     TableCellRenderer renderer=table.getColumnModel().getColumn(col).getHeaderRenderer();
                     if (renderer instanceof ColumnHeaderRenderer) {
                        ColumnHeaderRenderer colRenderer=(ColumnHeaderRenderer)renderer;
                        String[] labels=colRenderer.getLabels();
                        StringBuffer outputBuff=new StringBuffer(labels[0]);
                        for (int j=1; j<labels.length; j++)
                           outputBuff.append("\n"+labels[j]);
                        outputObj=outputBuff.toString();
                     } else
                        outputObj=table.getColumnModel().getColumn(col).getHeaderValue();
                  } else 
                     outputObj=table.getValueAt(row-1,col);
                  String outputStr;
                  if (outputObj==null) outputStr="";
                  else if (outputObj instanceof String) outputStr=(String)outputObj;
                  else outputStr=outputObj.toString();
                  Dimension cellDim=OutputString.sizeText(fontMetrics,outputStr,OutputMgr.tableFontSize);
                  columnWidths[col]=Math.max(columnWidths[col],cellDim.width);
                  if (row==0)
                     headerHeight=Math.max(headerHeight,2 * cellDim.height);
               }
               rptWidth=0;
               for (int col=0; col<rptColCount; col++)
                  rptWidth+=columnWidths[col];
               if (rptWidth > slideWidth) {
                  // OutputMgr.tableFontSize is shared static state. A size lowered here stays
                  // lowered for later tables and for the font that writeTableText writes.
                  if (OutputMgr.tableFontSize == 12)
                     OutputMgr.tableFontSize=11;
                  else if (OutputMgr.tableFontSize == 11)
                     OutputMgr.tableFontSize=10;
                  else if (OutputMgr.tableFontSize == 10)
                     OutputMgr.tableFontSize=8;
                  else if (OutputMgr.tableFontSize == 8)
                     OutputMgr.tableFontSize=6;
                  else
                     rptWidthIsTooLarge=false;
               } else
                  rptWidthIsTooLarge=false;
         }
         // Keeps a reference to this pass's width array, which a later table's sizing does not
         // reuse, so export draws each table with its own widths.
         tableWidths.put(table,columnWidths);
         // Rows that fit below the header on this slide, truncated and capped at the row count.
         // Example: 300 points left, header 29 and row height 24 give (300-29-1)/24 = 11 rows,
         // using 29+1+11*24 = 294 points.
         nextIPE.setRowsPerInitialPage(Math.min((int)((slideHeightRemaining-nextIPE.getHeaderHeight()-1)/nextIPE.getRowHeight(OutputMgr.tableFontSize)),nextIPE.getRowCount()));
         // Rounds up the height of the header, the separator and the initial rows together. The
         // window then starts one point below the used height and spans the full slide width.
         elementHeightUsed=(int)Math.ceil(nextIPE.getHeaderHeight()+1+nextIPE.getRowsPerInitialPage()*nextIPE.getRowHeight(OutputMgr.tableFontSize));
         window=new Rectangle(slideLeft,slideTop+localSlideHeight-slideHeightRemaining+1,slideWidth,elementHeightUsed);
         slideHeightRemaining-=elementHeightUsed;
         nextIPE.setInitialWindow(window);
         rowsRemaining=rowsRemaining-nextIPE.getRowsPerInitialPage();
         nextIPE.setStartingPage(currentSlide);
         nextIPE.setEndingPage(currentSlide);
         // Remaining rows continue on the next slide. A table that ends here leaves whiteSpace
         // below it instead.
         if (rowsRemaining > 0) currentSlide++;
         if (rowsRemaining==0) slideHeightRemaining-=whiteSpace;

      }  else {
         // A table without rows places only its header, using the same fit test and text-run rule
         // as above.
         rowsRemaining=0;
         if (slideHeightRemaining < nextIPE.getHeaderHeight()+1) {
            slideHeightRemaining=localSlideHeight;
            currentSlide++;
            if ((currentLeadingText>Integer.MIN_VALUE) && (leadingTextFirst==false)) {
               elementIndex=currentLeadingText-1;
               retValues[0]=slideHeightRemaining;
               retValues[1]=currentSlide;
               retValues[2]=elementIndex;
               retValues[3]=Integer.MIN_VALUE;
               return retValues;
            }
            nextIPE.setStartingPage(currentSlide);
            nextIPE.setEndingPage(currentSlide);
         }
         nextIPE.setRowsPerInitialPage(0);
         int headerHeightUsed=(int)Math.ceil(nextIPE.getHeaderHeight()+1);
         Rectangle window2=new Rectangle(slideLeft,slideTop+localSlideHeight-slideHeightRemaining+1,slideWidth,headerHeightUsed);
         slideHeightRemaining-=headerHeightUsed;
         nextIPE.setInitialWindow(window2);
         nextIPE.setStartingPage(currentSlide);
         nextIPE.setEndingPage(currentSlide);
         slideHeightRemaining-=whiteSpace;
      }
      // Here currentSlide already points past the initial slide. Example: 50 rows left with 20 per
      // full slide and the initial slide s gives currentSlide (s+1)+2-1 = s+2 and 10 rows over;
      // the final part then goes on s+3. With 40 rows left nothing is over, and the next element
      // starts on s+3.
      if (rowsRemaining>0) {
         nextIPE.setRowsPerFullPage(Math.min((int)((localSlideHeight-nextIPE.getHeaderHeight()-1)/nextIPE.getRowHeight(OutputMgr.tableFontSize)),nextIPE.getRowCount()));
         // Full and final windows start one point under slideTop, because they open a new slide.
         window=new Rectangle(slideLeft,slideTop+1,slideWidth,localSlideHeight);
         slideHeightRemaining=localSlideHeight;
         nextIPE.setFullWindow(window);
         currentSlide=currentSlide+rowsRemaining/nextIPE.getRowsPerFullPage()-1;
         rowsRemaining=rowsRemaining % nextIPE.getRowsPerFullPage();
         nextIPE.setEndingPage(currentSlide);
         if (rowsRemaining == 0) {
            slideHeightRemaining-=whiteSpace;
            currentSlide++;
         }
      }
      // The final slide shows the last rowsPerFinalPage rows. The next element continues below
      // them on that same slide.
      if (rowsRemaining>0) {
         nextIPE.setRowsPerFinalPage(rowsRemaining);
         elementHeightUsed=(int)Math.ceil(nextIPE.getHeaderHeight()+1+nextIPE.getRowsPerFinalPage()*nextIPE.getRowHeight(OutputMgr.tableFontSize));
         window=new Rectangle(slideLeft,slideTop+1,slideWidth,elementHeightUsed);
         slideHeightRemaining-=elementHeightUsed;
         nextIPE.setFinalWindow(window);
         slideHeightRemaining-=whiteSpace;
         currentSlide++;
         nextIPE.setEndingPage(currentSlide);
      }
      currentLeadingText=Integer.MIN_VALUE;
      window=null;
      retValues[0]=slideHeightRemaining;
      retValues[1]=currentSlide;
      retValues[2]=elementIndex;
      retValues[3]=currentLeadingText;
      return retValues;
   }
   
   /**
    * Places a component on the current slide when the space left is at least 90% of its height, or
    * the slide is over 90% empty. Its box is clipped to the space left and the slide width.
    * Example: a 400-point component with 370 left passes (370 ≥ 360) and gets a 370-point box.
    * Otherwise it goes to a new slide, following the same text-run rule as tables.
    */
   public int[] sizeJComponent(int elementIndex,JComponent jcomp,OutputElement nextIPE,int slideTop,int slideLeft,int slideHeightRemaining,int localSlideHeight,int currentSlide,int currentLeadingText,boolean leadingTextFirst) {
      int[] retValues=new int[4];
      int icHeight=(int)(pToP*jcomp.getHeight());
      int icWidth=(int)(pToP*jcomp.getWidth());
      Rectangle window;
      if ((slideHeightRemaining >= 0.9*icHeight) || (slideHeightRemaining > 0.9*localSlideHeight)) {
         window=new Rectangle(slideLeft+(slideWidth-Math.min(icWidth,slideWidth))/2,slideTop+localSlideHeight-slideHeightRemaining,Math.min(icWidth,slideWidth),Math.min(icHeight,slideHeightRemaining));
         slideHeightRemaining-=Math.min(icHeight,slideHeightRemaining);
      } else {
         currentSlide++;
         slideHeightRemaining=localSlideHeight;
         if ((currentLeadingText>Integer.MIN_VALUE) && (leadingTextFirst==false)) {
            elementIndex=currentLeadingText-1;
            retValues[0]=slideHeightRemaining;
            retValues[1]=currentSlide;
            retValues[2]=elementIndex;
            retValues[3]=Integer.MIN_VALUE;
            return retValues;
         }
         window=new Rectangle(slideLeft+(slideWidth-Math.min(icWidth,slideWidth))/2,slideTop,Math.min(icWidth,slideWidth),Math.min(icHeight,localSlideHeight));
         slideHeightRemaining=localSlideHeight-Math.min(icHeight,localSlideHeight);
      }
      nextIPE.setInitialWindow(window);
      slideHeightRemaining-=whiteSpace;
      nextIPE.setStartingPage(currentSlide);
      nextIPE.setEndingPage(currentSlide);
      currentLeadingText=Integer.MIN_VALUE;
      window=null;
      retValues[0]=slideHeightRemaining;
      retValues[1]=currentSlide;
      retValues[2]=elementIndex;
      retValues[3]=currentLeadingText;
      return retValues;
   }
   
   /**
    * Writes the slide at slideIndex to slideFileNameRoot + ".htm". Image files are written beside
    * it under the root name and referenced under the bud name. Returns false when the index is
    * past the last slide, the file cannot be opened, or a table lacks a window for this slide.
    */
   public boolean export(String slideFileNameRoot,String slideFileNameBud,int slideIndex) {
      int elementHeightUsed=0;
      // The first call paginates, which also cleans the header and footer texts written below.
      if (slideIndex >= getSlideCount())
         return false;
      try {
         slideFile=new PrintWriter(new FileWriter(slideFileNameRoot+".htm"));
      } catch(IOException e) {
         ExtendedOptionPane.showMessageDialog(null,"An export file could not be opened.  The export request was cancelled.","Exporting Error",JOptionPane.ERROR_MESSAGE);
         return false;
      }
      try {
      writeMainFileHeaderOpeningTags();
         int slideTop=0;
         // Footers are placed against the full 540-point height and right-hand texts against the
         // full 720-point width, not the inner content area.
         int slideFullHeight=slideHeight + slideTop;
         int slideLeft=0;
         int slideRight=0;
         int slideFullWidth=slideWidth + slideLeft + slideRight;
         writeHeaderFooter(leftHeader,slideTop,slideLeft,slideFullWidth,slideFullHeight,"left header");
         writeHeaderFooter(header,slideTop,slideLeft,slideFullWidth,slideFullHeight,"center header");
         writeHeaderFooter(rightHeader,slideTop,slideLeft,slideFullWidth,slideFullHeight,"right header");
         writeHeaderFooter(leftFooter,slideTop,slideLeft,slideFullWidth,slideFullHeight,"left footer");
         writeHeaderFooter(footer,slideTop,slideLeft,slideFullWidth,slideFullHeight,"center footer");
         writeHeaderFooter(rightFooter,slideTop,slideLeft,slideFullWidth,slideFullHeight,"right footer");
      int elementCount=source.size();
      if (elementCount == 0) {
         Object next=null;
         OutputElement nextIPE=null;
         Rectangle window=null; 
         return true;
      }
      for (int elementIndex=0;elementIndex<elementCount;elementIndex++) {
         OutputElement nextIPE=(OutputElement)source.get(elementIndex);
         // An element is written when the slide index lies within its starting and ending pages
         // inclusive.
         if ((slideIndex >= nextIPE.getStartingPage()) && (nextIPE.getEndingPage() >= slideIndex)) {
            Object next=nextIPE.getElement();
            if (next instanceof JLabel) 
               writeString(((JLabel)next).getText(),nextIPE,false);
            else if (next instanceof String) 
               writeString((String)next,nextIPE,true);
            else if (next instanceof OutputImage)
               writeOutputImage(((OutputImage)next).getImage(),nextIPE,slideFileNameRoot,slideFileNameBud);
            else if (next instanceof JTable) {
               int startingRow;
               int endingRow;
               Rectangle window;
               JTable table=(JTable)next;
               // Picks which part of a table falls on this slide. Example: 11 initial rows, 20 per
               // full slide, table starting on slide 4, exporting slide 6: rows 11+1*20 = 31
               // through 50.
               if ((slideIndex==nextIPE.getStartingPage()) && (nextIPE.getInitialWindow()!=null)) {
                  window=nextIPE.getInitialWindow();
                  startingRow=0;
                  endingRow=nextIPE.getRowsPerInitialPage()-1;
               } else if ((slideIndex==nextIPE.getEndingPage()) && (nextIPE.getFinalWindow()!=null)) {
                  window=nextIPE.getFinalWindow();
                  startingRow=nextIPE.getRowCount()-nextIPE.getRowsPerFinalPage();
                  endingRow=nextIPE.getRowCount()-1;
               } else {
                  window=nextIPE.getFullWindow();
                  startingRow=nextIPE.getRowsPerInitialPage()+Math.max(0,slideIndex-nextIPE.getStartingPage()-1)*nextIPE.getRowsPerFullPage();
                  endingRow=startingRow+nextIPE.getRowsPerFullPage()-1;
               }
               // The finally block still closes the partly written file.
               if (window==null)
                  return false;
               writeJTable(table,(int)window.getY(),startingRow,endingRow,slideLeft);
               table=null;
            } else if (next instanceof JComponent)
               writeJComponent((JComponent)next,nextIPE,slideFileNameRoot,slideFileNameBud);
         }
      }
      // Reached only after every element is written, so a failed table leaves the file without
      // closing tags.
      writeMainFileHeaderClosingTags();
      Object next=null;
      OutputElement nextIPE=null;
      Rectangle window=null; 
      return true;
      } finally {
         slideFile.close();
      }
   }
   
   /**
    * The slide div and the p:slide coordsize both use slideWidth by slideHeight. Shape positions
    * written later in points therefore map directly onto the slide.
    */
   public void writeMainFileHeaderOpeningTags() {
      slideFile.print("<html xmlns:v=\"urn:schemas-microsoft-com:vml\"");
      slideFile.print(" xmlns:o=\"urn:schemas-microsoft-com:office:office\"");
      slideFile.print(" xmlns:p=\"urn:schemas-microsoft-com:office:powerpoint\""); 
      slideFile.print(" xmlns=\"http://www.w3.org/TR/REC-html40\">");
      slideFile.print("<head>");
      slideFile.print("\t<meta name=ProgId content=PowerPoint.Slide>");
      slideFile.print("\t<o:shapelayout v:ext=\"edit\">");
      slideFile.print("\t\t<o:idmap v:ext=\"edit\" data=\"3\"/>");
      slideFile.print("\t</o:shapelayout>");
      slideFile.print("</head>");
      slideFile.print("<body lang=EN-US style='margin:0pt'>");
      slideFile.print("\t<div id=SlideObj class=sld style='position:absolute;top:0pt;left:0pt;width:"+slideWidth+"pt;height:" +slideHeight+"pt;background-color:white;clip:rect(0%, 101%, 101%, 0%);visibility:hidden'>");
      slideFile.println("\t\t<p:slide coordsize=\""+slideWidth+","+slideHeight+"\" "+"colors=\"#FFFFFF,#000000,#808080,#000000,#00CC99,#3333CC,#CCCCFF,#B2B2B2\">");
   }
   
   public void writeMainFileHeaderClosingTags() {
      slideFile.print("\t\t</p:slide>");
      slideFile.print("\t</div>");
      slideFile.print("</body>");
      slideFile.println("</html>");
   }
   
   /**
    * Writes out the opening group tag of a table, using the current report width
    *
    * @param rptLeft		The left position of the table
    * @param rptTop   	The top position of the table
    * @param rptHeight	The height of the table
    */
   public void writeTableHeaderTags(int rptLeft,int rptTop,int rptHeight) {
      // Takes its width from the rptWidth field. The group's id is the current shape id, and the
      // caller advances currentID.
      slideFile.print("<v:group  id=\"_x"+currentID+"_\" ");
      slideFile.print(" style='position:absolute;left:"+rptLeft+"pt;top:"+rptTop+ "pt;width:"+rptWidth+"pt;height:"+rptHeight+"pt'");
      slideFile.print(" coordorigin=\""+rptLeft+","+rptTop+"\"");
      slideFile.print(" coordsize=\""+rptWidth+","+rptHeight+"\"");
      slideFile.print(" o:tableproperties=\"1\" ");
      slideFile.println(">");
   }
   
   /**
    * Writes out the opening group tag of a table with the given width
    *
    * @param rptLeft		The left position of the table
    * @param rptTop   	The top position of the table
    * @param rptWidth     The width of the table
    * @param rptHeight	The height of the table
    */
   public void writeTableHeaderTags(int rptLeft,int rptTop,int rptWidth,int rptHeight) {
      // Same group tag as above, with the width given by the caller instead of the field.
      slideFile.print("<v:group  id=\"_x"+currentID+"_\" ");
      slideFile.print(" style='position:absolute;left:"+rptLeft+"pt;top:"+rptTop+ "pt;width:"+rptWidth+"pt;height:"+rptHeight+"pt'");
      slideFile.print(" coordorigin=\""+rptLeft+","+rptTop+"\"");
      slideFile.print(" coordsize=\""+rptWidth+","+rptHeight+"\"");
      slideFile.print(" o:tableproperties=\"1\" ");
      slideFile.println(">");
   }
   
   /**
    * The location text selects placement. Center texts use the default font and are centered;
    * example: a 200-point header starts at x 260. Left texts sit at slideLeft, right texts end at
    * slideFullWidth, and footers rest on slideFullHeight. A location containing "center" but
    * matching none of the six names writes nothing.
    */
   public void writeHeaderFooter(String text,int slideTop,int slideLeft,int slideFullWidth,int slideFullHeight,String location) {
      int centeringOffset=0;
      int icWidth;
      int icHeight;
      if (text==null) 
         return;
      else {
         Dimension icSize;
         if (location.indexOf("center") != -1) 
            icSize=OutputString.sizeText(text);
         else 
            icSize=OutputString.sizeText(text,OutputMgr.lrHeaderFooterFontSize);
         icWidth=icSize.width;
         icHeight=icSize.height;
         if (location.indexOf("center") != -1)
            centeringOffset=(slideWidth-icWidth)/2 ;
         if (location.equalsIgnoreCase("left header"))
            writeText(text,slideLeft,slideTop,icWidth,icHeight,OutputMgr.lrHeaderFooterFontSize);
         else if (location.equalsIgnoreCase("center header"))
            writeText(text,slideLeft+centeringOffset,slideTop,icWidth,icHeight);
         else if (location.equalsIgnoreCase("right header"))
            writeText(rightHeader,slideFullWidth-icWidth,slideTop,icWidth,icHeight,OutputMgr.lrHeaderFooterFontSize);
         else if (location.equalsIgnoreCase("left footer"))
            writeText(text,slideLeft,slideFullHeight-icHeight,icWidth,icHeight,OutputMgr.lrHeaderFooterFontSize);
         else if (location.equalsIgnoreCase("center footer"))
            writeText(text,slideLeft+centeringOffset,slideFullHeight-icHeight,icWidth,icHeight);
         else if (location.equalsIgnoreCase("right footer"))
            writeText(text,slideFullWidth-icWidth,slideFullHeight-icHeight,icWidth,icHeight,OutputMgr.lrHeaderFooterFontSize);
      }
   }
   
   /**
    * Uses the window stored by pagination. The text is cleaned again here, since pagination
    * measured the cleaned form.
    */
   public void writeString(String text,OutputElement nextIPE,boolean isString) {
      if (text==null)
         return;
      String tempText=OutputString.cleanText(text,false,false);
      Rectangle window=nextIPE.getInitialWindow();
      writeText(tempText,(int)window.getX(),(int)window.getY(),(int)window.getWidth(),(int)window.getHeight());
   }
   
   /**
    * Draws the grid in a first pass and the cell texts in a second. Row tblStartRow is the header,
    * and later rows read model row row-1. Row height is twice the table font size. Example: font
    * 10 and rows 0 to 10 give tblEndRow 11 after the increment and a height of headerHeight+20*11.
    */
   public void writeJTable(JTable table,int tblTop,int tblStartRow,int tblEndRow,int slideLeft) {
      int currentTop=tblTop;
      int tableRowHeight=2*OutputMgr.tableFontSize;
      Object outputObj=null;
      String color="black [1]";
      int nextID=currentID;
      if (table==null)
         return;
      int columnCnt=table.getModel().getColumnCount();
      if (columnCnt<=0)
         return;
      int[] storedWidths=(int[])tableWidths.get(table);
      if (storedWidths!=null) {
         columnWidths=storedWidths;
         rptWidth=0;
         for (int col=0; col<storedWidths.length; col++)
            rptWidth+=storedWidths[col];
      }
      try {
         tblEndRow++;
         int tblHeight=headerHeight+tableRowHeight*(tblEndRow-tblStartRow);
         // Centers the table. Example: a 600-point table starts (720-600)/2 = 60 points in.
         int tblLeft=(int)(slideLeft + (slideWidth - rptWidth)/2.);
         int currentLeft=tblLeft;
         writeTableHeaderTags(tblLeft,tblTop,tblHeight);
         currentID++;
         // Each cell's rectangle uses three ids: its shape and its top and left lines. With baseID
         // 10, cell shapes are 10, 13, 16 and so on.
         int baseID=currentID;
         TableColumnModel columnMdl=table.getColumnModel();
 	     for (int row=tblStartRow; row<=tblEndRow;row++) {
	        for (int col=0; col<columnCnt;col++) {
    	        if (row == tblStartRow)
                   writeTableRect(currentLeft,currentTop,columnWidths[col],headerHeight,color);
	        	else
                   writeTableRect	(currentLeft,currentTop,columnWidths[col],tableRowHeight,color);
              	currentLeft+=columnWidths[col];
              }
              if (row == tblStartRow)
                 currentTop+=headerHeight;
              else
                 currentTop+=tableRowHeight;
              currentLeft=tblLeft;
           }
           // Cells draw only their top and left edges, so these two lines close the right and
           // bottom borders.
           writeLine(tblLeft+rptWidth,tblTop,tblLeft+rptWidth,tblTop+tblHeight,color);
           writeLine(tblLeft,tblTop+tblHeight,tblLeft+rptWidth,tblTop+tblHeight,color);
           slideFile.println("</v:group>");
           // Remembers the id after the grid, so the text pass, which reuses the cell ids, does
           // not leave currentID behind it.
           nextID=currentID+1;
           // The text pass restarts at baseID. writeTableText's increment plus these two make a
           // step of three per cell, so each text div attaches to its cell's shape id.
           currentID=baseID;
	       for (int row=tblStartRow; row<=tblEndRow;row++) {
	          for (int col=0; col<columnCnt;col++) {
		         if (row == tblStartRow) {
                    TableCellRenderer renderer=table.getColumnModel().getColumn(col).getHeaderRenderer();
		            if (renderer instanceof ColumnHeaderRenderer) {
		               ColumnHeaderRenderer colRenderer=(ColumnHeaderRenderer)renderer;
			           String[] labels=colRenderer.getLabels();
    				   StringBuffer outputBuff=new StringBuffer(labels[0]);
				       for (int j=1; j<labels.length; j++)
			   	          outputBuff.append("\n"+labels[j]);
				       outputObj=outputBuff.toString();
			    	} else
			    	   outputObj=columnMdl.getColumn(col).getHeaderValue();
 	        	} else 
                   outputObj=table.getValueAt(row-1,col);
			    String outputStr;
			    if (outputObj==null) 
			   	   outputStr="";
			    else if (outputObj instanceof String)
				   outputStr=(String)outputObj;
				else 
				   outputStr=outputObj.toString();
                writeTableText(OutputString.stripHTMLTags(outputStr));
				currentID+=2;
                }
      		}
      } catch (Exception e) {
      } finally {
         // Runs even when an exception was discarded, so later shapes never reuse ids from this
         // table.
         currentID=Math.max(currentID,nextID);
      }
   }
   
   /**
    * An image whose size is unknown or zero writes nothing. Any other image type is first drawn
    * into an RGB BufferedImage, then written as a JPEG into its stored window.
    */
   public void writeOutputImage(Image image,OutputElement nextIPE,String slideFileNameRoot,String slideFileNameBud) {
      if (image==null)
         return;
      int icWidth=image.getWidth(this);
      int icHeight=image.getHeight(this);
      Rectangle window=nextIPE.getInitialWindow();
      if (!(icWidth<=0 || icHeight<=0)) {
         BufferedImage bufImage;
         if (image instanceof BufferedImage)
            bufImage=(BufferedImage)image;
         else {
            bufImage=new BufferedImage(icWidth,icHeight,BufferedImage.TYPE_INT_RGB);
            Graphics gTemp=bufImage.getGraphics();
            gTemp.drawImage(image,0,0,this);
            gTemp.dispose();
            gTemp=null;
         } 
         writeImage(bufImage,(int)window.getX(),(int)window.getY(),(int)window.getWidth(),(int)window.getHeight(),slideFileNameRoot,slideFileNameBud);
      }
      BufferedImage bufImage=null;
   }
   
   /**
    * Paints the component at its pixel size onto a white RGB buffer. The result is written into
    * its stored window in points. Exceptions from painting are discarded, and the buffer is still
    * written.
    */
   public void writeJComponent(JComponent jcomp,OutputElement nextIPE,String slideFileNameRoot,String slideFileNameBud) {
      if (jcomp==null)
         return;
      int icHeight=jcomp.getHeight();
      int icWidth=jcomp.getWidth();
      Rectangle window=nextIPE.getInitialWindow();
      BufferedImage bufImage=new BufferedImage(icWidth,icHeight,BufferedImage.TYPE_INT_RGB);
      if (bufImage!=null) {
         try {
            Graphics gTemp=bufImage.getGraphics();
            gTemp.setColor(Color.white);
            gTemp.fillRect(0,0,icWidth,icHeight);
            jcomp.paint(gTemp);
            gTemp.dispose();
            gTemp=null;
         } catch (Exception e) {}
         writeImage(bufImage,(int)window.getX(),(int)window.getY(),(int)window.getWidth(),(int)window.getHeight(),slideFileNameRoot,slideFileNameBud);
      }
      bufImage=null;
   }
   
   /**
    * Uses the default font size and "center" justification.
    */
   public void writeText(String text,int strLeft,int strTop,int strWidth,int strHeight) {
      writeText(text,strLeft,strTop,strWidth,strHeight,OutputMgr.fontSize,"center");   
   }
   
   public void writeText(String text,int strLeft, int strTop,int strWidth,int strHeight,int fontHeight) {
      writeText(text,strLeft,strTop,strWidth,strHeight,fontHeight,"center");
   }
   
   /**
    * Writes an empty positioned shape for the box, then a div that refers to that shape's id and
    * carries the text at the given size. Each call uses one id.
    */
   public void writeText(String text,int strLeft,int strTop,int strWidth,int strHeight,int fontHeight,String justification) {
      String outputText=text;
      if ((slideFile==null) || (slideFile.checkError())) 
         return;
      if (outputText==null) outputText="";
      slideFile.print("<v:shape id=\"_x"+currentID+"_\" style='position:absolute;top:"+strTop+"pt;left:"+strLeft+"pt;width:"+strWidth+"pt;height:"+strHeight+"pt;v-text-anchor:middle-center'>");
      slideFile.println("</v:shape>");
      slideFile.print("<div v:shape=\"_x"+currentID+"_\" class=T>");
      slideFile.print("<span style='font-size:"+fontHeight+"pt'>");
      slideFile.print(outputText);
      slideFile.print("</span>");
      slideFile.println("</div>");
      currentID++;
   }

   /**
    * Writes the JPEG file and a shape referring to it. The file name and shape id share the
    * current id, which advances by one.
    */
   public void writeImage(BufferedImage img,int imgLeft,int imgTop,int imgWidth,int imgHeight,String slideFileNameRoot,String slideFileNameBud) {
      OutputStream outFile=null;
      if ((slideFile==null) || (slideFile.checkError())) return;
      try {
         // The file is written under slideFileNameRoot but referenced in the slide under
         // slideFileNameBud, both followed by I, the shape ID and .jpg. Encoding errors are
         // discarded, and the shape is still written.
         outFile=new FileOutputStream(slideFileNameRoot+"I"+currentID+".jpg");
         OutputJPEGEncoder coder=new OutputJPEGEncoder(img,100,outFile);
         coder.Compress();
         outFile.close();
      }  catch (Exception e) {
      } finally {
         if (outFile!=null)
            try { outFile.close(); } catch (IOException e) {}
      }
      slideFile.print("<v:shape id=\"_x"+currentID+"_\" style='position:absolute;left:"+imgLeft+"pt;top:"+imgTop+"pt;width:"+imgWidth+"pt;height:"+imgHeight+"pt'>");
      slideFile.print("<v:imagedata src=\""+slideFileNameBud+"I"+currentID+".jpg"+"\"/>");
      slideFile.println("</v:shape>");
      currentID++;
   }

   
   /**
    * Draws a 2.25-point line with a gray shadow between two points in slide coordinates and uses
    * one id.
    */
   public void writeLine(int lineLeft,int lineTop,int lineRight,int lineBottom,String color) {
      if ((slideFile==null) || (slideFile.checkError()))
         return;
      slideFile.print("<v:line id=\"_x"+currentID+"_\" style='position:absolute' from=\""+lineLeft+"pt,"+lineTop+"pt\"");
      slideFile.print(" to=\""+lineRight+"pt,"+lineBottom+"pt\" ");
      slideFile.print(" strokecolor=\""+color+"\" strokeweight=\"2.25pt\">");
      slideFile.print("<v:stroke endcap=\"square\" imagealignshape=\"f\"/>");
      slideFile.print("<v:shadow color=\"gray [2]\"/>");
      slideFile.println("</v:line>");
      currentID++;
   }
  
   
   /**
    * Uses three ids: the cell shape, then its top edge and its left edge.
    */
   public void writeTableRect(int left,int top,int width,int height,String color) {
      if ((slideFile==null) || (slideFile.checkError()))
         return;
      slideFile.print("<v:shape id=\"_x"+currentID+"_\" style='position:absolute;top:"+top+"pt;left:"+left+"pt;width:"+width+"pt;height:"+height+"pt;v-text-anchor:middle-center'>");
      slideFile.println("</v:shape>");
      currentID++;
      writeLine(left,top,left+width,top,color);
      writeLine(left,top,left,top+height,color);
   }
   
   /**
    * The div refers to the shape at currentID, so callers must set currentID to the cell's shape
    * id first. Its font size comes from OutputMgr.tableFontSize, which sizeJTable may have
    * lowered.
    */
   public void writeTableText(String text) {
      String outputText=text;
      if ((slideFile==null) || (slideFile.checkError()))
         return;
      if (outputText==null) outputText="";
      slideFile.print("<div v:shape=\"_x"+currentID+"_\">");
      slideFile.print(" <div class=Tbl1 style='mso-margin-left-alt:288'></div>");
      slideFile.print(" <div class=Tbl2 style='mso-margin-left-alt:576'></div>");
      slideFile.print(" <div class=Tbl3 style='mso-margin-left-alt:864'></div>");
      slideFile.print(" <div class=Tbl4 style='mso-margin-left-alt:1152'></div>");
      slideFile.print("<div class=Tbl style='mso-margin-left-alt:0'>");
      slideFile.print("<span style='font-size:"+OutputMgr.tableFontSize+"pt'>");
      slideFile.print(outputText);
      slideFile.print("</span>");
      slideFile.print("</div>");
      slideFile.println("</div>");
      currentID++;
   }
   
   /**
    * Same markup as the overload above, with the font size given by the caller.
    */
   public void writeTableText(String text,int fontSize) {
      String outputText=text;
      if ((slideFile==null) || (slideFile.checkError()))
         return;
      if (outputText==null) outputText="";
      slideFile.print("<div v:shape=\"_x"+currentID+"_\">");
      slideFile.print(" <div class=Tbl1 style='mso-margin-left-alt:288'></div>");
      slideFile.print(" <div class=Tbl2 style='mso-margin-left-alt:576'></div>");
      slideFile.print(" <div class=Tbl3 style='mso-margin-left-alt:864'></div>");
      slideFile.print(" <div class=Tbl4 style='mso-margin-left-alt:1152'></div>");
      slideFile.print("<div class=Tbl style='mso-margin-left-alt:0'>");
      slideFile.print("<span style='font-size:"+fontSize+"pt'>");
      slideFile.print(outputText);
      slideFile.print("</span>");
      slideFile.print("</div>");
      slideFile.println("</div>");
      currentID++;
   }

   /**
    * Copies only non-null texts, so a null in comp keeps the current value. Texts changed after
    * the first pagination are written but keep the old band sizes, because getSlideCount lays out
    * only once.
    */
   public void setHeadersAndFooters(OutputComponent comp) {
      String tmpStr=null;
      if ((tmpStr=comp.getHeader()) != null) header=tmpStr;
      if ((tmpStr=comp.getLeftHeader()) != null) leftHeader=tmpStr;
      if ((tmpStr=comp.getRightHeader()) != null) rightHeader=tmpStr;
      if ((tmpStr=comp.getFooter()) != null) footer=tmpStr;
      if ((tmpStr=comp.getLeftFooter()) != null) leftFooter=tmpStr;
      if ((tmpStr=comp.getRightFooter()) != null) rightFooter=tmpStr;
   }

/**
 * The Footer for all slides exported from this source.  Null if none.
 *
 * @param  newFooter  	The new Footer String.
 */
   public void setFooter(String newFooter) {
      footer=newFooter;
   }

/**
 * The left-justified Footer for all slides exported from this source.  Null if none.
 *
 * @param  newFooter  	The new left-justified Footer String.
 */
   public void setLeftFooter(String newFooter)	{
      leftFooter=newFooter;
   }
   
/**
 * Sets the right-justified Footer for all slides to a String .  Null if none.
 *
 * @param  newFooter  	The new right-justified Footer String.
 */
   public void setRightFooter(String newFooter)	{
      rightFooter=newFooter;
   }
   
/**
 * Sets the Header for all slides exported from this source.
 *
 * @param  newHeader   The new Header String.
 */
 
   public void setHeader(String newHeader) {
      header=newHeader;
   }
   
/**
 * Sets the left-justified Header for all slides exported from this source.
 *
 * @param  newHeader  	The new left-justified Header String.
 */
   public void setLeftHeader(String newHeader) {
      leftHeader=newHeader;
   }
   
/**
 * Sets the right-justified Header all slides exported from this source.
 *
 * @param  newHeader  	The new right-justified Header String.
 */
   public void setRightHeader(String newHeader) {
      rightHeader=newHeader;
   }
  
   /**
    * Replaces any earlier window and packs the component into a new one. The laid-out size is what
    * sizeJComponent and writeJComponent read through getWidth and getHeight.
    */
   public void size(JComponent newComponent) {
      if (defaultJWindow!=null) defaultJWindow.dispose();
      defaultJWindow=new OutputWindow();
      defaultJWindow.getContentPane().add(newComponent);
      defaultJWindow.pack();
   }

   /**
    * Does nothing for a JLabel or when no window is held. Otherwise it removes the component and
    * disposes the window.
    */
   public void clear(JComponent newComponent) {
      if (!(newComponent instanceof JLabel))
         if (defaultJWindow != null) {
            defaultJWindow.getContentPane().remove(newComponent);
            defaultJWindow.removeAll();
            defaultJWindow.dispose();
            defaultJWindow=null;
         }
   }
   
   /**
    * These BeanInfo methods return null or -1, so no descriptors, icon or default index are
    * supplied.
    */
   public BeanInfo[] getAdditionalBeanInfo() {
      return null;
   }
 
   public BeanDescriptor getBeanDescriptor() {
      return null;
   }

   public int getDefaultEventIndex() {
      return -1;
   }

   public int getDefaultPropertyIndex() {
      return -1;
   }

   public EventSetDescriptor[] getEventSetDescriptors() {
      return null;
   }

   public Image getIcon(int iconKind) {
      return null;
   }

   public MethodDescriptor[] getMethodDescriptors() {
      return null;
   }

   public PropertyDescriptor[] getPropertyDescriptors() {
      return null;
   }

/**
 * Prepares this class for garbage collection.  Helps memory get collected.
 */
   public void dispose() {
      // With source null, paginate and export can no longer run on this object.
      source=null;
      header=null;
      leftHeader=null;
      rightHeader=null;
      footer=null;
      leftFooter=null;
      rightFooter=null;
      if (defaultJWindow != null) defaultJWindow.dispose();
      defaultJWindow=null;
      columnWidths=null;
   }
}
