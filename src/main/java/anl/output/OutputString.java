package anl.output;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * Static helpers that turn bracketed markup such as [BOLD] or [NEWLINE] into HTML, strip tags and
 * estimate text size in pixels. Instances carry no state.
 */
public class OutputString
    implements Cloneable, Serializable, BeanInfo
{
  private static OutputString ref = null;
  /**
   * Widths are indexed by Windows-1252 code, so sizeText measures a char above 255 by its code
   * there, or as '?' when that code page lacks it. fontWidth11 is used only for size 11; every
   * other size uses fontWidth unscaled.
   */
  protected static int fontWidth[] = new int[256];
  protected static int fontWidth11[] = new int[256];

  static
  {
    ref = OutputString.getOutputString();

    //default character widths in pixels
    fontWidth[  0] =  15;
    fontWidth[  1] =  15;
    fontWidth[  2] =  15;
    fontWidth[  3] =  15;
    fontWidth[  4] =  15;
    fontWidth[  5] =  15;
    fontWidth[  6] =  15;
    fontWidth[  7] =  15;
    fontWidth[  8] =  15;
    fontWidth[  9] =  15;
    fontWidth[ 10] =  15;
    fontWidth[ 11] =  15;
    fontWidth[ 12] =  15;
    fontWidth[ 13] =  15;
    fontWidth[ 14] =  15;
    fontWidth[ 15] =  15;
    fontWidth[ 16] =  15;
    fontWidth[ 17] =  15;
    fontWidth[ 18] =  15;
    fontWidth[ 19] =  15;
    fontWidth[ 20] =  15;
    fontWidth[ 21] =  15;
    fontWidth[ 22] =  15;
    fontWidth[ 23] =  15;
    fontWidth[ 24] =  15;
    fontWidth[ 25] =  15;
    fontWidth[ 26] =  15;
    fontWidth[ 27] =  15;
    fontWidth[ 28] =  15;
    fontWidth[ 29] =  15;
    fontWidth[ 30] =  15;
    fontWidth[ 31] =  15;
    fontWidth[ 32] =   5;
    fontWidth[ 33] =   5;
    fontWidth[ 34] =   7;
    fontWidth[ 35] =  10;
    fontWidth[ 36] =   9;
    fontWidth[ 37] =  16;
    fontWidth[ 38] =  15;
    fontWidth[ 39] =   2;
    fontWidth[ 40] =   6;
    fontWidth[ 41] =   6;
    fontWidth[ 42] =   9;
    fontWidth[ 43] =  10;
    fontWidth[ 44] =   5;
    fontWidth[ 45] =   6;
    fontWidth[ 46] =   5;
    fontWidth[ 47] =   5;
    fontWidth[ 48] =  10;
    fontWidth[ 49] =  10;
    fontWidth[ 50] =  10;
    fontWidth[ 51] =  10;
    fontWidth[ 52] =  10;
    fontWidth[ 53] =  10;
    fontWidth[ 54] =  10;
    fontWidth[ 55] =  10;
    fontWidth[ 56] =  10;
    fontWidth[ 57] =  10;
    fontWidth[ 58] =   4;
    fontWidth[ 59] =   5;
    fontWidth[ 60] =  10;
    fontWidth[ 61] =  10;
    fontWidth[ 62] =  10;
    fontWidth[ 63] =   8;
    fontWidth[ 64] =  18;
    fontWidth[ 65] =  13;
    fontWidth[ 66] =  13;
    fontWidth[ 67] =  13;
    fontWidth[ 68] =  13;
    fontWidth[ 69] =  12;
    fontWidth[ 70] =  10;
    fontWidth[ 71] =  13;
    fontWidth[ 72] =  13;
    fontWidth[ 73] =   5;
    fontWidth[ 74] =   7;
    fontWidth[ 75] =  13;
    fontWidth[ 76] =  11;
    fontWidth[ 77] =  17;
    fontWidth[ 78] =  13;
    fontWidth[ 79] =  13;
    fontWidth[ 80] =  10;
    fontWidth[ 81] =  13;
    fontWidth[ 82] =  13;
    fontWidth[ 83] =  10;
    fontWidth[ 84] =  11;
    fontWidth[ 85] =  13;
    fontWidth[ 86] =  13;
    fontWidth[ 87] =  18;
    fontWidth[ 88] =  13;
    fontWidth[ 89] =  13;
    fontWidth[ 90] =  11;
    fontWidth[ 91] =   6;
    fontWidth[ 92] =   5;
    fontWidth[ 93] =   6;
    fontWidth[ 94] =   8;
    fontWidth[ 95] =  10;
    fontWidth[ 96] =   5;
    fontWidth[ 97] =   8;
    fontWidth[ 98] =  10;
    fontWidth[ 99] =   8;
    fontWidth[100] =  10;
    fontWidth[101] =   8;
    fontWidth[102] =   5;
    fontWidth[103] =   8;
    fontWidth[104] =  10;
    fontWidth[105] =   5;
    fontWidth[106] =   5;
    fontWidth[107] =   9;
    fontWidth[108] =   5;
    fontWidth[109] =  14;
    fontWidth[110] =  10;
    fontWidth[111] =  10;
    fontWidth[112] =  10;
    fontWidth[113] =  10;
    fontWidth[114] =   6;
    fontWidth[115] =   7;
    fontWidth[116] =   5;
    fontWidth[117] =  10;
    fontWidth[118] =   8;
    fontWidth[119] =  13;
    fontWidth[120] =   9;
    fontWidth[121] =   9;
    fontWidth[122] =   8;
    fontWidth[123] =   9;
    fontWidth[124] =   3;
    fontWidth[125] =   9;
    fontWidth[126] =  10;
    fontWidth[127] =  15;
    fontWidth[128] =  10;
    fontWidth[129] =  15;
    fontWidth[130] =   6;
    fontWidth[131] =  10;
    fontWidth[132] =   8;
    fontWidth[133] =  19;
    fontWidth[134] =  10;
    fontWidth[135] =  10;
    fontWidth[136] =   6;
    fontWidth[137] =  19;
    fontWidth[138] =  10;
    fontWidth[139] =   6;
    fontWidth[140] =  17;
    fontWidth[141] =  15;
    fontWidth[142] =  11;
    fontWidth[143] =  15;
    fontWidth[144] =  15;
    fontWidth[145] =   6;
    fontWidth[146] =   6;
    fontWidth[147] =   8;
    fontWidth[148] =   8;
    fontWidth[149] =   7;
    fontWidth[150] =  10;
    fontWidth[151] =  19;
    fontWidth[152] =   6;
    fontWidth[153] =  18;
    fontWidth[154] =   7;
    fontWidth[155] =   6;
    fontWidth[156] =  14;
    fontWidth[157] =  15;
    fontWidth[158] =   8;
    fontWidth[159] =  13;
    fontWidth[160] =   5;
    fontWidth[161] =   5;
    fontWidth[162] =   9;
    fontWidth[163] =   9;
    fontWidth[164] =  10;
    fontWidth[165] =  10;
    fontWidth[166] =   3;
    fontWidth[167] =   9;
    fontWidth[168] =   5;
    fontWidth[169] =  15;
    fontWidth[170] =   4;
    fontWidth[171] =   8;
    fontWidth[172] =  10;
    fontWidth[173] =   6;
    fontWidth[174] =  15;
    fontWidth[175] =  10;
    fontWidth[176] =   7;
    fontWidth[177] =  10;
    fontWidth[178] =   5;
    fontWidth[179] =   5;
    fontWidth[180] =   5;
    fontWidth[181] =  11;
    fontWidth[182] =   8;
    fontWidth[183] =   5;
    fontWidth[184] =   5;
    fontWidth[185] =   5;
    fontWidth[186] =   6;
    fontWidth[187] =   8;
    fontWidth[188] =  14;
    fontWidth[189] =  14;
    fontWidth[190] =  14;
    fontWidth[191] =   8;
    fontWidth[192] =  13;
    fontWidth[193] =  13;
    fontWidth[194] =  13;
    fontWidth[195] =  13;
    fontWidth[196] =  13;
    fontWidth[197] =  13;
    fontWidth[198] =  17;
    fontWidth[199] =  13;
    fontWidth[200] =  12;
    fontWidth[201] =  12;
    fontWidth[202] =  12;
    fontWidth[203] =  12;
    fontWidth[204] =   5;
    fontWidth[205] =   5;
    fontWidth[206] =   5;
    fontWidth[207] =   5;
    fontWidth[208] =  13;
    fontWidth[209] =  13;
    fontWidth[210] =  13;
    fontWidth[211] =  13;
    fontWidth[212] =  13;
    fontWidth[213] =  13;
    fontWidth[214] =  13;
    fontWidth[215] =  10;
    fontWidth[216] =  14;
    fontWidth[217] =  13;
    fontWidth[218] =  13;
    fontWidth[219] =  13;
    fontWidth[220] =  13;
    fontWidth[221] =  13;
    fontWidth[222] =  10;
    fontWidth[223] =  10;
    fontWidth[224] =   8;
    fontWidth[225] =   8;
    fontWidth[226] =   8;
    fontWidth[227] =   8;
    fontWidth[228] =   8;
    fontWidth[229] =   8;
    fontWidth[230] =  13;
    fontWidth[231] =   8;
    fontWidth[232] =   8;
    fontWidth[233] =   8;
    fontWidth[234] =   8;
    fontWidth[235] =   8;
    fontWidth[236] =   5;
    fontWidth[237] =   5;
    fontWidth[238] =   5;
    fontWidth[239] =   5;
    fontWidth[240] =  10;
    fontWidth[241] =  10;
    fontWidth[242] =  10;
    fontWidth[243] =  10;
    fontWidth[244] =  10;
    fontWidth[245] =  10;
    fontWidth[246] =  10;
    fontWidth[247] =  10;
    fontWidth[248] =  10;
    fontWidth[249] =  10;
    fontWidth[250] =  10;
    fontWidth[251] =  10;
    fontWidth[252] =  10;
    fontWidth[253] =   9;
    fontWidth[254] =   9;
    fontWidth[255] =   9;

    //character widths in pixels for 11pt text
    fontWidth11[  0] =  12;
    fontWidth11[  1] =  12;
    fontWidth11[  2] =  12;
    fontWidth11[  3] =  12;
    fontWidth11[  4] =  12;
    fontWidth11[  5] =  12;
    fontWidth11[  6] =  12;
    fontWidth11[  7] =  12;
    fontWidth11[  8] =  12;
    fontWidth11[  9] =  12;
    fontWidth11[ 10] =  12;
    fontWidth11[ 11] =  12;
    fontWidth11[ 12] =  12;
    fontWidth11[ 13] =  12;
    fontWidth11[ 14] =  12;
    fontWidth11[ 15] =  12;
    fontWidth11[ 16] =  12;
    fontWidth11[ 17] =  12;
    fontWidth11[ 18] =  12;
    fontWidth11[ 19] =  12;
    fontWidth11[ 20] =  12;
    fontWidth11[ 21] =  12;
    fontWidth11[ 22] =  12;
    fontWidth11[ 23] =  12;
    fontWidth11[ 24] =  12;
    fontWidth11[ 25] =  12;
    fontWidth11[ 26] =  12;
    fontWidth11[ 27] =  12;
    fontWidth11[ 28] =  12;
    fontWidth11[ 29] =  12;
    fontWidth11[ 30] =  12;
    fontWidth11[ 31] =  12;
    fontWidth11[ 32] =   4;
    fontWidth11[ 33] =   4;
    fontWidth11[ 34] =   6;
    fontWidth11[ 35] =   8;
    fontWidth11[ 36] =   7;
    fontWidth11[ 37] =  13;
    fontWidth11[ 38] =  12;
    fontWidth11[ 39] =   2;
    fontWidth11[ 40] =   5;
    fontWidth11[ 41] =   5;
    fontWidth11[ 42] =   7;
    fontWidth11[ 43] =   8;
    fontWidth11[ 44] =   4;
    fontWidth11[ 45] =   5;
    fontWidth11[ 46] =   4;
    fontWidth11[ 47] =   4;
    fontWidth11[ 48] =   8;
    fontWidth11[ 49] =   8;
    fontWidth11[ 50] =   8;
    fontWidth11[ 51] =   8;
    fontWidth11[ 52] =   8;
    fontWidth11[ 53] =   8;
    fontWidth11[ 54] =   8;
    fontWidth11[ 55] =   8;
    fontWidth11[ 56] =   8;
    fontWidth11[ 57] =   8;
    fontWidth11[ 58] =   3;
    fontWidth11[ 59] =   4;
    fontWidth11[ 60] =   8;
    fontWidth11[ 61] =   8;
    fontWidth11[ 62] =   8;
    fontWidth11[ 63] =   6;
    fontWidth11[ 64] =  14;
    fontWidth11[ 65] =  10;
    fontWidth11[ 66] =  10;
    fontWidth11[ 67] =  10;
    fontWidth11[ 68] =  10;
    fontWidth11[ 69] =   9;
    fontWidth11[ 70] =   8;
    fontWidth11[ 71] =  10;
    fontWidth11[ 72] =  10;
    fontWidth11[ 73] =   4;
    fontWidth11[ 74] =   6;
    fontWidth11[ 75] =  10;
    fontWidth11[ 76] =   9;
    fontWidth11[ 77] =  13;
    fontWidth11[ 78] =  10;
    fontWidth11[ 79] =  10;
    fontWidth11[ 80] =   8;
    fontWidth11[ 81] =  10;
    fontWidth11[ 82] =  10;
    fontWidth11[ 83] =   8;
    fontWidth11[ 84] =   9;
    fontWidth11[ 85] =  10;
    fontWidth11[ 86] =  10;
    fontWidth11[ 87] =  14;
    fontWidth11[ 88] =  10;
    fontWidth11[ 89] =  10;
    fontWidth11[ 90] =   9;
    fontWidth11[ 91] =   5;
    fontWidth11[ 92] =   4;
    fontWidth11[ 93] =   5;
    fontWidth11[ 94] =   6;
    fontWidth11[ 95] =   8;
    fontWidth11[ 96] =   4;
    fontWidth11[ 97] =   6;
    fontWidth11[ 98] =   8;
    fontWidth11[ 99] =   6;
    fontWidth11[100] =   8;
    fontWidth11[101] =   6;
    fontWidth11[102] =   4;
    fontWidth11[103] =   6;
    fontWidth11[104] =   8;
    fontWidth11[105] =   4;
    fontWidth11[106] =   4;
    fontWidth11[107] =   7;
    fontWidth11[108] =   4;
    fontWidth11[109] =  11;
    fontWidth11[110] =   8;
    fontWidth11[111] =   8;
    fontWidth11[112] =   8;
    fontWidth11[113] =   8;
    fontWidth11[114] =   5;
    fontWidth11[115] =   6;
    fontWidth11[116] =   4;
    fontWidth11[117] =   8;
    fontWidth11[118] =   6;
    fontWidth11[119] =  10;
    fontWidth11[120] =   7;
    fontWidth11[121] =   7;
    fontWidth11[122] =   6;
    fontWidth11[123] =   7;
    fontWidth11[124] =   2;
    fontWidth11[125] =   7;
    fontWidth11[126] =   8;
    fontWidth11[127] =  12;
    fontWidth11[128] =   8;
    fontWidth11[129] =  12;
    fontWidth11[130] =   5;
    fontWidth11[131] =   8;
    fontWidth11[132] =   6;
    fontWidth11[133] =  15;
    fontWidth11[134] =   8;
    fontWidth11[135] =   8;
    fontWidth11[136] =   5;
    fontWidth11[137] =  15;
    fontWidth11[138] =   8;
    fontWidth11[139] =   5;
    fontWidth11[140] =  13;
    fontWidth11[141] =  12;
    fontWidth11[142] =   9;
    fontWidth11[143] =  12;
    fontWidth11[144] =  12;
    fontWidth11[145] =   5;
    fontWidth11[146] =   5;
    fontWidth11[147] =   6;
    fontWidth11[148] =   6;
    fontWidth11[149] =   6;
    fontWidth11[150] =   8;
    fontWidth11[151] =  15;
    fontWidth11[152] =   5;
    fontWidth11[153] =  14;
    fontWidth11[154] =   6;
    fontWidth11[155] =   5;
    fontWidth11[156] =  11;
    fontWidth11[157] =  12;
    fontWidth11[158] =   6;
    fontWidth11[159] =  10;
    fontWidth11[160] =   4;
    fontWidth11[161] =   4;
    fontWidth11[162] =   7;
    fontWidth11[163] =   7;
    fontWidth11[164] =   8;
    fontWidth11[165] =   8;
    fontWidth11[166] =   2;
    fontWidth11[167] =   7;
    fontWidth11[168] =   4;
    fontWidth11[169] =  12;
    fontWidth11[170] =   3;
    fontWidth11[171] =   6;
    fontWidth11[172] =   8;
    fontWidth11[173] =   5;
    fontWidth11[174] =  12;
    fontWidth11[175] =   8;
    fontWidth11[176] =   6;
    fontWidth11[177] =   8;
    fontWidth11[178] =   4;
    fontWidth11[179] =   4;
    fontWidth11[180] =   4;
    fontWidth11[181] =   9;
    fontWidth11[182] =   6;
    fontWidth11[183] =   4;
    fontWidth11[184] =   4;
    fontWidth11[185] =   4;
    fontWidth11[186] =   5;
    fontWidth11[187] =   6;
    fontWidth11[188] =  11;
    fontWidth11[189] =  11;
    fontWidth11[190] =  11;
    fontWidth11[191] =   6;
    fontWidth11[192] =  10;
    fontWidth11[193] =  10;
    fontWidth11[194] =  10;
    fontWidth11[195] =  10;
    fontWidth11[196] =  10;
    fontWidth11[197] =  10;
    fontWidth11[198] =  13;
    fontWidth11[199] =  10;
    fontWidth11[200] =   9;
    fontWidth11[201] =   9;
    fontWidth11[202] =   9;
    fontWidth11[203] =   9;
    fontWidth11[204] =   4;
    fontWidth11[205] =   4;
    fontWidth11[206] =   4;
    fontWidth11[207] =   4;
    fontWidth11[208] =  10;
    fontWidth11[209] =  10;
    fontWidth11[210] =  10;
    fontWidth11[211] =  10;
    fontWidth11[212] =  10;
    fontWidth11[213] =  10;
    fontWidth11[214] =  10;
    fontWidth11[215] =   8;
    fontWidth11[216] =  11;
    fontWidth11[217] =  10;
    fontWidth11[218] =  10;
    fontWidth11[219] =  10;
    fontWidth11[220] =  10;
    fontWidth11[221] =  10;
    fontWidth11[222] =   8;
    fontWidth11[223] =   8;
    fontWidth11[224] =   6;
    fontWidth11[225] =   6;
    fontWidth11[226] =   6;
    fontWidth11[227] =   6;
    fontWidth11[228] =   6;
    fontWidth11[229] =   6;
    fontWidth11[230] =  10;
    fontWidth11[231] =   6;
    fontWidth11[232] =   6;
    fontWidth11[233] =   6;
    fontWidth11[234] =   6;
    fontWidth11[235] =   6;
    fontWidth11[236] =   4;
    fontWidth11[237] =   4;
    fontWidth11[238] =   4;
    fontWidth11[239] =   4;
    fontWidth11[240] =   8;
    fontWidth11[241] =   8;
    fontWidth11[242] =   8;
    fontWidth11[243] =   8;
    fontWidth11[244] =   8;
    fontWidth11[245] =   8;
    fontWidth11[246] =   8;
    fontWidth11[247] =   8;
    fontWidth11[248] =   8;
    fontWidth11[249] =   8;
    fontWidth11[250] =   8;
    fontWidth11[251] =   8;
    fontWidth11[252] =   8;
    fontWidth11[253] =   7;
    fontWidth11[254] =   7;
    fontWidth11[255] =   7;


  }

  protected OutputString()
  {


  }

  /**
   * Each call returns a new instance; synchronized only serialises the callers.
   */
  synchronized public static OutputString getOutputString()
  {
    return new OutputString();
  }

  /*
      This method takes the bracketed mark-up text, cleans it up and changes things that
      are not actually HTML tags into HTML tags (i.e. \\n IS CHANGED TO <BR>)

  */
  static public String cleanText(String text, boolean fullHTML)
  {
    // The short form never scales font sizes, so every sized FONT tag becomes SIZE="3".
    return cleanText(text, fullHTML, false);
  }

  static public String cleanText(String text, boolean fullHTML, boolean sizeFonts)
  {
    // Null gives an empty string even with fullHTML, so no wrapper is produced.
    if (text == null)
    {
      return "";
    }

    boolean bracket = false;
    boolean font = false;
    boolean underline = false;
    boolean strike = false;
    boolean bold = false;
    boolean italic = false;
    boolean href = false;
    String newText = "";
    String extraText = "";
    String nextChar = "";

    if (fullHTML)
    {
      newText = "<HTML><BODY BGCOLOR=\"#FFFFFF\" TEXT=\"#000000\"><FONT FACE=\"Arial\"><CENTER>";

    }

    for (int i = 0; i < text.length(); i++)
    {
      nextChar = text.substring(i, i + 1);

      //if a [ is found, set the bracket variable to true, and reset the extraText holder
      if (nextChar.equals("["))
      {
        // A '[' always starts a new tag, even inside an open one, and discards what was collected.
        // An unclosed tag swallows the rest of the text.
        bracket = true;
        extraText = "";
      }

      //if the bracket variable is true, collect the text of a bracketed tag
      //(not a <> tag) until the closing bracket is found
      else if (bracket)
      {
        // NEWLINE, UL, BOLD, ITALIC and STRIKETHROUGH must match exactly, ignoring case. HREF,
        // RESET, FONT, DEFAULT_FONT and IMAGE match by prefix. Any other tag yields no output.
        if (nextChar.equals("]"))
        {
          //new text - add <BR> tag
          if (extraText.toUpperCase().equals("NEWLINE"))
          {
            newText += "<BR>";
          }

          //UL tag called
          else if ((extraText.toUpperCase().equals("UL")))
          {
            underline = true;
            newText += "<UL>";
          }

          ///UL tag called
          else if ((extraText.toUpperCase().equals("/UL")))
          {
            underline = false;
            newText += "</UL>";
          }

          //BOLD tag called - set bold to true
          else if (extraText.toUpperCase().equals("BOLD"))
          {
            bold = true;
            newText += "<B>";
          }

          ///BOLD tag called - reset bold to false
          else if (extraText.toUpperCase().equals("/BOLD"))
          {
            bold = false;
            newText += "</B>";
          }

          //ITALIC tag called - set italic to true
          else if (extraText.toUpperCase().equals("ITALIC"))
          {
            italic = true;
            newText += "<I>";
          }

          ///ITALIC tag called - reset italic to false
          else if (extraText.toUpperCase().equals("/ITALIC"))
          {
            italic = false;
            newText += "</I>";
          }
          //STRIKETHROUGH tag called - set strike to true
          else if (extraText.toUpperCase().equals("STRIKETHROUGH"))
          {
            strike = true;

            newText += "<STRIKE>";

          }

          ///STRIKETHROUGH tag called - reset strike to false
          else if (extraText.toUpperCase().equals("/STRIKETHROUGH"))
          {
            strike = false;

            newText += "</STRIKE>";

          }

          //HREF tag called - open a link
          else if (extraText.toUpperCase().startsWith("HREF"))
          {
            href = true;
            // substring(5) skips "HREF" and one separator, so "[HREF:page.html]" links to
            // "page.html". A bare "[HREF]" has only four characters and throws
            // StringIndexOutOfBoundsException.
            String data = extraText.substring(5);
            newText += "<A HREF=\"" + data + "\">";
          }

          ///HREF tag called - close the link
          else if (extraText.toUpperCase().startsWith("/HREF"))
          {
            href = false;
            newText += "</A>";

          }

          //RESET tag called - nuke any formatting going on
          else if (extraText.toUpperCase().startsWith("RESET"))
          {
            // Closes whatever is open in the order UL, STRIKE, B, I, A. An open FONT is left
            // alone; only DEFAULT_FONT closes that.
            if (underline)
            {
                underline = false;
                newText += "</UL>";
            }

             if (strike)
             {
                 strike = false;
                 newText += "</STRIKE>";
             }

             if (bold)
             {
                 bold = false;
                 newText += "</B>";
             }

             if (italic)
             {
                 italic = false;
                 newText += "</I>";
             }
             if (href)
             {
                 href = false;
                 newText += "</A>";
             }
          }

          //FONT-FACE tag called - look for a font categorization to change to
          else if (extraText.toUpperCase().startsWith("FONT"))
          {
            // Without fullHTML the FONT tag is consumed and produces no output. font then stays
            // false, so a later DEFAULT_FONT is ignored too.
            if (fullHTML)
            {
              font = true;
              //FONT-ARIAL-BOLD-10
              String data = extraText.substring(5);

              // After "FONT" and one separator the tag must read FACE-TYPE-SIZE. For
              // "FONT-ARIAL-BOLD-10", data is "ARIAL-BOLD-10", face "ARIAL", type "BOLD" and size
              // "10". A data part with fewer than two dashes throws
              // StringIndexOutOfBoundsException. A size that is neither X nor a number throws
              // NumberFormatException.
              String dataFace = data.substring(0, data.indexOf("-"));
              String dataType = data.substring(data.indexOf("-") + 1);
              dataType = dataType.substring(0, dataType.indexOf("-"));
              String dataSize = data.substring(data.lastIndexOf("-") + 1);
              newText += "<FONT ";
              // X in any slot, compared ignoring case, leaves that attribute out.
              if (!dataFace.toUpperCase().equals("X"))
              {
                newText += "FACE=\"" + dataFace + "\" ";
              }
              if (!dataSize.toUpperCase().equals("X"))
              {
                int intSize = Integer.parseInt(dataSize);
                // Without sizeFonts every explicit size becomes SIZE="3". With it, points map to 1
                // to 7 through mapPTtoHTML, so 10 gives 2.
                if (sizeFonts)
                {
                  newText += "SIZE=\"" + mapPTtoHTML(intSize) + "\"";
                }
                else
                {
                  newText += "SIZE=\"3\"";
                }

              }

              newText += ">";

              // A type of BOLD or ITALIC also sets the matching flag, so a later RESET or
              // DEFAULT_FONT closes it. Any other type adds nothing.
              if (!dataType.toUpperCase().equals("X"))
              {
                if (dataType.toUpperCase().equals("BOLD"))
                {
                  bold = true;
                  newText += "<B>";
                }

                else if (dataType.toUpperCase().equals("ITALIC"))
                {
                  italic = true;
                  newText += "<I>";
                }
              }



            }
          }

          else if (extraText.toUpperCase().startsWith("DEFAULT_FONT"))
          {
            // Does nothing unless a FONT tag was emitted. It closes open text styles before
            // </FONT> but leaves an open link in place.
            if (font)
            {
              if (underline)
              {
                underline = false;
                newText += "</UL>";
              }
              if (strike)
              {
                  strike = false;
                  newText += "</STRIKE>";
              }

              if (bold)
              {
                  bold = false;
                  newText += "</B>";
              }

              if (italic)
              {
                  italic = false;
                  newText += "</I>";
              }
              font = false;
              newText += "</FONT>";
            }
          }
          //IMAGE tag called - insert an image
          else if (extraText.toUpperCase().startsWith("IMAGE"))
          {
            // Same layout as HREF: "IMAGE" plus one separator, with the source after it.
            String data = extraText.substring(6);

            newText += "<IMG SRC=\"" + data + "\">";
          }

          //else do nothing
          bracket = false;
          extraText = "";
        }

        else
        {
          extraText += nextChar;
        }
      }

      //just carry through with the current char
      else
      {

        // Text outside brackets, including '<' and '>', is copied as is, and a real newline
        // becomes <BR>.
        if (nextChar.equals("\n"))
        {
          newText += "<BR>";
        }
        else
        {
          newText += nextChar;
        }

        // Turns the two-character escape, a backslash followed by n or N, into <BR>; the check
        // runs on the upper-cased text. Only the plain character just appended can be the n, so a,
        // backslash, n, b becomes "a<BR>b".
        if (newText.toUpperCase().endsWith("\\N"))
        {
          String nextText = newText.substring(0, newText.length() - 2);
          newText = nextText + "<BR>";
        }

      }
    }

    // Closes the wrapper opened before the loop, in reverse order.
    if (fullHTML)
    {
      newText += "</CENTER></FONT></BODY></HTML>";

    }
    return newText;

  }

  /*
      This method takes any occurances of non alphanumeric chars and make them spaces
  */
  static public String cleanName(String text)
  {
    String newText = "";
    char nextChar;

    for (int i = 0; i < text.length(); i++)
    {
      nextChar = text.charAt(i);
      // Keeps the length: each char that is not a letter or digit, in any script, becomes one
      // space, so "a-b.c" gives "a b c". Null text throws NullPointerException.
      if (Character.isLetterOrDigit(nextChar))
      {
        newText += nextChar;
      }
      else
      {
        newText += ' ';
      }
    }

    return newText;
  }

  /** Takes a BWT String and finds the font size.

      @param text String: the text to parse
      @return int: The font size of the prepresented text.
      @see #findFontStyle
      @see #pruneText
   */
  static public int findFontSize(String text)
  {
    // Joins every digit found inside any bracket, across all tags in the text, so digits in a face
    // name count too. "[FONT-ARIAL-BOLD-10]" gives 10, while "[FONT-X2-BOLD-10]" gives 210.
    // Returns -1 when no bracket holds a digit. A digit run too long for an int throws
    // NumberFormatException.
    int retVal = -1;
    int counter = 0;
    int length = text.length();
    char[] sizeChars = new char[length];

    for (int j = 0; j < length; j++)
    {
      if (text.charAt(j) == '[')
      {
        // Stops on ']' without consuming it; the for loop's increment then steps past it. An
        // unclosed '[' scans to the end of the text.
        while ((j < length) && (text.charAt(j) != ']'))
        {
          if (Character.isDigit(text.charAt(j)))
          {
            sizeChars[counter++] = text.charAt(j);
          }
          j++;
        } // End while
      }
    }

    if (counter > 0)
    {
      retVal = Integer.parseInt(new String(sizeChars, 0, counter));
    }

    return retVal;

  } // End findFontSize()

  /** Takes a BWT String and finds the font style.

      @param text the String to parse
      @return a String of the font style.
      @see #findFontSize
      @see #pruneText
   */
  static public String findFontStyle(String text)
  {
    // Collects the characters after a dash up to the next dash. The dash that ends a run is
    // skipped, so it cannot start the next run, and the inner scan does not stop at ']'. So
    // "[F-BOLD-10]" yields "BOLD", while "[FONT-ARIAL-BOLD-10]" yields "ARIAL10]". Returns null
    // when no bracket holds a dash.
    String retVal = null;
    int counter = 0;
    int length = text.length();
    char[] styleChars = new char[length];

    for (int j = 0; j < length; j++)
    {
      if (text.charAt(j) == '[')
      {
        while ((j < length) && (text.charAt(j) != ']'))
        {
          if (text.charAt(j) == '-')
          {
            j++;
            while ((j < length) && (text.charAt(j) != '-'))
            {
              styleChars[counter++] = text.charAt(j++);
            }
          }
          j++;
        } // End while
      }
    }

    if (counter > 0)
    {
      retVal = new String(styleChars, 0, counter);
    }

    return retVal;

  } // End findFontStyle()

  /** Extrapolates the whole font tag section out of the given String.

      @param text the text to parse to extract the font tag from
      @return the string that was in brackets in the BWT font
      tag format.
      @see #findFontStyle
      @see #findFontSize
      @see #pruneText
   */

  static public String getBWTFontTag(String text)
  {
    String retVal = null;
    int counter = 0;
    int length = text.length();
    char[] tagChars = new char[length + 1];

    for (int j = 0; j < length; j++)
    {
      if (text.charAt(j) == '[')
      {
        // Skip the [
        j++;

        // Check for an f/F
        if ((j < length) && ((text.charAt(j) == 'f') || (text.charAt(j) == 'F')))
        {
          // The result keeps both brackets, so "x[FONT-X-BOLD-10]y" returns "[FONT-X-BOLD-10]".
          tagChars[counter++] = '[';

          while ((j < length) && (text.charAt(j) != ']'))
          {
            tagChars[counter++] = text.charAt(j++);
          }
          // Set the final tag
          tagChars[counter++] = ']';
        }
        // Only the first '[' is examined. Whether or not it opens an F tag, the scan ends here, so
        // a font tag that follows any other tag is not found and null is returned.
        break;
      }
    }
    if (counter > 0)
    {
      retVal = new String(tagChars, 0, counter);
    }
    return retVal;

  } // End getBWTFontTag()

  /** Parses out a Font from a String with a BWT font tag.

      @param component the Component whose font name is used for the new Font
      @param text the String to parse
      @return the new Font (if there is one).  If not, it will return null.
      @see #findFontStyle
      @see #findFontSize
      @see #pruneText
   */
  static public Font getBWTFont(Component component, String text)
  {
    Font font = null;
    String fontTag = null;

    fontTag = getBWTFontTag(text);

    if (fontTag != null)
    {
      // Expects the form "[F-STYLE-SIZE]". The style is the text between the first and second
      // dash, and the size runs from the second dash to ']', so "[F-ITALIC-12]" gives ITALIC at 12
      // points. With a third dash, as in "[FONT-ARIAL-BOLD-10]", the size slot becomes "BOLD-10"
      // and parseInt throws NumberFormatException. A missing second dash throws
      // StringIndexOutOfBoundsException.
      int styleIndex = fontTag.indexOf('-') + 1;
      String styleStr = fontTag.substring(styleIndex, fontTag.indexOf('-',
          styleIndex));

      // Any style word other than bold or italic, compared ignoring case, gives a plain font.
      int style = Font.PLAIN;
      if (styleStr.equalsIgnoreCase("bold"))
      {
        style = Font.BOLD;
      }
      else if (styleStr.equalsIgnoreCase("italic"))
      {
        style = Font.ITALIC;
      }

      int sizeIndex = fontTag.indexOf('-', styleIndex) + 1;
      String sizeStr = fontTag.substring(sizeIndex, fontTag.indexOf(']'));
      int size = Integer.parseInt(sizeStr);

      // Only style and size come from the tag; the font name is taken from the component's current
      // font.
      font = new Font(component.getFont().getName(), style, size);
    }

    return font;

  } // End getBWTFont()

  /** Converts a BWT string to plain (typically multiline) text, with the
      tags stripped.  Uses the JVM system property "line.separator"
      to get the line break character

      @param text the text to convert.
      @return the plain text.
   */
  static public String newStringToText(String text)
  {
    String lsep = System.getProperty("line.separator");
    return newStringToText(text, lsep);
  }

  /** Converts a BWT string to plain (typically multiline) text, with the
      tags stripped.

      @param text the text to convert.
      @param line_term the character string used to represent line breaks
      @return the plain text.
   */
  static public String newStringToText(String text, String line_term)
  {
    boolean found = false;
    String results = "";

    // Null text or a null terminator gives an empty string.
    if ((text != null) && (line_term != null))
    {
      // Tags are removed before line breaks are handled, so a [NEWLINE] tag disappears instead of
      // becoming a break. Only real newlines and the backslash-n escape become line_term.
      String parse = stripBWTTags(text);
      int maxIndex = parse.length() - 1;

      for (int i = 0; i <= maxIndex; i++)
      {
        if (parse.charAt(i) == '\n')
        {
          results = results + line_term;
        }
        else if (parse.charAt(i) == '\\')
        {
          // A backslash not followed by n is dropped, and so is a trailing backslash.
          if ((i < maxIndex) && (parse.charAt(i + 1) == 'n'))
          {
            results = results + line_term;
            // skip the 'n' of the escape
            i++;
          }
        }
        else
        {
          results = results + parse.charAt(i);
        }
      } // end for()
    }

    return results;
  }

  /** Converts a text string to a title.

      @param text the text to convert.
      @return the text in BWT title format.
   */
  static public String newStringToTitle(String text)
  {
    String results = "";

    if (text != null)
    {
      for (int i = 0; i < text.length(); i++)
      {
        // Each space becomes a [NEWLINE] tag, so every word sits on its own line: "Big Top"
        // becomes "Big[NEWLINE]Top".
        if (text.charAt(i) == ' ')
        {
          results = results + "[NEWLINE]";
        }
        else
        {
          results = results + text.charAt(i);
        }
      } // end for()
    }

    return results;
  }

  /**
     PT font pruner.  Takes the front and rear off a string.  This is useful to prune a BWT String.
     @param text the String to prune
   */
  static public String pruneText(String text)
  {
    String newText;

    // Removes the first and last char, so "[x]" becomes "x". Strings shorter than two are returned
    // unchanged, and null throws NullPointerException.
    if (text.length() >= 2)
    {
      newText = text.substring(1, text.length() - 1);
    }
    else
    {
      newText = text;
    }

    return newText;
  }

  static public Dimension sizeText(String text)
  {
    // Uses the size held in OutputMgr.fontSize.
    return sizeText(text, OutputMgr.fontSize);
  }

  /**
     This function takes a String and gives you the dimensions
     in PIXELS that said String will take up
   */
  static public Dimension sizeText(String text, int fontSize)
  {
    int currentWidth = 0;
    int totalWidth = 0;
    int totalHeight = 0;
    boolean bracket = false;
    char nextChar;
    String extraText = "";
    Dimension d = new Dimension();

    for (int i = 0; i < text.length(); i++)
    {
      nextChar = text.charAt(i);

      // Anything between '<' and '>' has no width. An unclosed '<' hides the rest of the text from
      // the measurement.
      if (nextChar == '<')
      {
        bracket = true;
        extraText = "";
      }

      else if (bracket)
      {
        if (nextChar == '>')
        {
          if (extraText.toUpperCase().equals("BR"))
          {
            // Each <BR> closes a line of fontSize + 1 pixels.
            totalHeight = totalHeight + fontSize + 1;
            totalWidth = Math.max(totalWidth, currentWidth);
            currentWidth = 0;

          }
          bracket = false;
          extraText = "";

        }
        else
        {
          extraText += nextChar;
        }
      }
      //add the current char
      else
      {
        if (nextChar > 255)
        {
          nextChar = (char) (String.valueOf(nextChar).getBytes(Charset.forName("windows-1252"))[0] & 0xFF);
        }
        if (fontSize == 11)
        {
          currentWidth += fontWidth11[nextChar];
        }
        else
        {
          currentWidth += fontWidth[nextChar];
        }
      }
    }

    // The last line is added even without a closing <BR>, so empty text is still one line high.
    // One fontSize of padding goes on the widest line. With fontSize 11 and lines of 14 and 6
    // pixels, the width is 14 + 11 = 25 and the height 2 * 12 = 24.
    totalHeight = totalHeight + fontSize + 1;
    totalWidth = Math.max(totalWidth, currentWidth);

    //width slush factor
    d.width = totalWidth + fontSize;
    d.height = totalHeight;

    return d;
  }

  /**
   * This function takes a String and gives you the dimensions
   * in PIXELS that said String will take up
   */
  static public Dimension sizeText(FontMetrics fontMetrics, String text, int fontSize)
  {
    boolean bracket = false;
    int totalHeight = 0;
    int totalWidth = 0;
    int currentWidth = 0;

    int charCnt = 0;
    int tagCharCnt = 0;

    // Both buffers are as long as the text, which bounds both counters.
    char[] tagChars = new char[text.length()];
    char[] strippedChars = new char[text.length()];
    String tagText = null;
    String newText = null;
    Dimension dim = null;

    for (int i = 0; i < text.length(); i++)
    {
      char nextChar = text.charAt(i);

      if (nextChar == '<')
      {
        bracket = true;
        tagCharCnt = 0;
      }
      else if (bracket)
      {
        if (nextChar == '>')
        {
          tagText = new String(tagChars, 0, tagCharCnt);
          if (tagText.equalsIgnoreCase("BR"))
          {
            totalHeight = totalHeight + fontSize + 1;
            // Only the plain characters since the previous <BR> are measured, through the given
            // FontMetrics rather than the fixed tables.
            newText = new String(strippedChars, 0, charCnt);
            currentWidth = fontMetrics.stringWidth(newText);

            totalWidth = Math.max(totalWidth, currentWidth);
            charCnt = 0;
            newText = null;
          }
          bracket = false;
          tagText = null;
        }
        else
        {
          tagChars[tagCharCnt++] = nextChar;
        }
      }
      // Add the current char
      else
      {
        strippedChars[charCnt++] = nextChar;
      }
    }
    newText = new String(strippedChars, 0, charCnt);
    currentWidth = fontMetrics.stringWidth(newText);

    totalHeight = totalHeight + fontSize + 1;
    totalWidth = Math.max(totalWidth, currentWidth);

    // Width padding is fontSize plus the full text length, tags included. A widest line of 100,
    // fontSize 12 and 20 characters give a width of 132.
    dim = new Dimension((totalWidth + fontSize + text.length()), totalHeight);

    return dim;

  } // End sizeText()

  /** Maps a PT font size to a "<font size="#">" tag size 1-7.

      @param fontSize the font size to map.
      @return an int of the " size='#'" to use in an HTML tag

      @see #sizeText
      @see #cleanText
   */

  static public int mapPTtoHTML(int fontSize)
  {
    // Points map to HTML sizes: up to 8 gives 1, 9 to 10 gives 2, 11 to 12 gives 3, 13 to 20 gives
    // 4, 21 to 36 gives 5, 37 to 48 gives 6, and above 48 gives 7. Zero and negative sizes give 1,
    // and the initial 3 is always overwritten.
    int retInt = 3;

    if (fontSize <= 8)
    {
      retInt = 1;
    }
    else if (fontSize <= 10)
    {
      retInt = 2;
    }
    else if (fontSize <= 12)
    {
      retInt = 3;
    }
    else if (fontSize <= 20)
    {
      retInt = 4;
    }
    else if (fontSize <= 36)
    {
      retInt = 5;
    }
    else if (fontSize <= 48)
    {
      retInt = 6;
    }
    else
    {
      retInt = 7;
    }
    return retInt;

  } // End mapPTtoHTML()

  /** Strips the BWT ([ ]) tags from a String

   @param text the source String to be parsed
   @return String the new String that has been stripped of tags
   @see #stripHTMLTags
   @see #stripTags
   */
  static public String stripBWTTags(String text)
  {
    String retStr = stripTags(text, '[', ']');

    return retStr;
  }

  /** Strips the HTML (< >) tags from a String

   @param text the source String to be parsed
   @return String the new String that has been stripped of tags
   @see #stripTags
   @see #stripBWTTags
   */
  static public String stripHTMLTags(String text)
  {
    String retStr = stripTags(text, '<', '>');
    return retStr;
  }

  /** Strips the tags from a String

   @param text the source String to be parsed
   @return String the new String that has been stripped of tags --
   uses the beginDelimiter and the endDelimiter
   @see #stripBWTTags
   @see #stripHTMLTags
   */
  static public String stripTags(String text, char beginDelimiter,
                                 char endDelimiter)
  {
    int counter = 0;
    int length = text.length();
    char[] filteredChars = new char[length];

    // When the begin delimiter is absent, the same String is returned without copying.
    if (text.indexOf(beginDelimiter) == -1)
    {
      return text;
    }

    for (int i = 0; i < length; i++)
    {
      if (text.charAt(i) == beginDelimiter)
      {
        // Stops on the end delimiter, which the for loop's increment then skips, so both
        // delimiters are dropped. An unclosed tag drops the rest of the text. A lone end delimiter
        // is kept.
        while (i < length && (text.charAt(i) != endDelimiter))
        {
          i++;
        }
      }
      else
      {
        filteredChars[counter++] = text.charAt(i);
      }
    } // End for()

    String retStr = new String(filteredChars, 0, counter);

    return retStr;
  }

  /**
   * The BeanInfo methods return null or -1, which tells bean introspection to fall back to its own
   * analysis of the class.
   */
  public BeanInfo[] getAdditionalBeanInfo()
  {
    return null;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    return null;
  }

  public int getDefaultEventIndex()
  {
    return -1;
  }

  public int getDefaultPropertyIndex()
  {
    return -1;
  }

  public EventSetDescriptor[] getEventSetDescriptors()
  {
    return null;
  }

  public Image getIcon(int iconKind)
  {
    return null;
  }

  public MethodDescriptor[] getMethodDescriptors()
  {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }

}
