/*
 * Shows one RPF chart, taking its image from the table-of-contents entry and brightening
 * non-overview CIB products.
 */
package anl.map.source;

import anl.map.rpf.RpfTOCEntry;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Class RPFBackground extends NIMABackground.<p>
 * Class RPFBackground displays one RPF map.  RPF maps correspond to National
 * Imagery and Mapping Agency files.
 */

public class RPFBackground extends NIMABackground {

  public float brightness = 1.0f;


    public RPFBackground(RpfTOCEntry ent, int wid, int hi) {
        super(ent, wid, hi);
        // CIB charts other than the OVERVIEW1 scale get a brightness boost, and a stronger one on
        // SunOS.
        if (entry.productType.equals("CIB") && !entry.rpfScale.equals("OVERVIEW1")) {
          brightness = (float)1.45;
          if (System.getProperty("os.name").equals("SunOS")) {
           brightness = (float)2.05;
        }
        }
    }


    @Override
    public BufferedImage adjustBrightness(BufferedImage src, BufferedImage dst) {
        // Filtering is skipped at the neutral value 1.0 or when only the outline is drawn.
        if (brightness != 1.0f && !drawOutlineOnly()) {
            BrightnessOp bop = new BrightnessOp(brightness);
            return bop.filter(src, dst);
        }
        return src;
    }

    //-------------------------------------------------------------

    /**
     * Gets the image
     *
     * @return The image.
     */
    @Override
    public Image getImage() {
        return entry.getImage(coords, width, height);
    }

    //-------------------------------------------------------------

    @Override
  public void setDrawOutline() {
      super.setDrawOutline();
      Integer scale = entry.resolution;
      if (scale == null) {
          return;
      }

      // Overrides the base 5.0E6 threshold whenever resolution is known. For example, resolution
      // 10 with coordScale 50 gives 50 > 40, so the outline is drawn.
      drawOutline = coordScale > scale.intValue() * 4;
  }


    //-------------------------------------------------------------

}
