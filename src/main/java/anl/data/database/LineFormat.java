/*
 * Parses one block of comma-separated rule lines into record-matching conditions and SQL statement
 * templates, then turns fixed-column text records into SQL that is run through SQLClass. The
 * constructor reads lines from a reader, and check_tokens files each line either as an IF
 * condition or as an INSERT/UPDATE entry whose parallel WHERE and FIELD lists collect the lines
 * that follow it. importRecord tests a record against the IF conditions, then for each statement
 * and loop pass pulls values from record columns or caller arguments with getValueFromString,
 * formats them by type and runs the built SQL. Tokenizing, debug flags and progress counters are
 * static and shared by all instances.
 */
package anl.data.database;

import anl.util.DataLogger;
import anl.util.DateFunctions;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * An instance is built once per rule block and then reused for each record through importRecord,
 * which only reads the IF, statement, WHERE and FIELD lists filled during construction.
 */
public class LineFormat {

  /**
   * Statements run since the last progress dot, shared across all instances and reset to 0 when it
   * reaches 20.
   */
  private static int num_sql=0;
  /**
   * Progress dots logged since the last blank line, reset at 20, so a blank line marks every 400
   * statements.
   */
  private static int num_sql_sets=0;
  /**
   * Logging turns on only at the value 1: debug1 covers tokenizing and FIELD filing, debug2 IF
   * matching in importRecord, and debug3 value extraction.
   */
  private static int debug1=0;
  private static int debug2=0;
  private static int debug3=0;

  /**
   * Counts every LineFormat constructed and appears only in debug output.
   */
  static int numLineFormats=0;

  /**
   * IF token arrays, tested against each record in the order they were read.
   */
  private ArrayList ifs;
  private int num_ifs=0;

  /**
   * Statement token arrays; entry i owns entry i of wheres and of fields, since check_tokens adds
   * all three together.
   */
  private ArrayList sqls;
  private int num_sqls=0;

  /**
   * One ArrayList of WHERE token arrays per statement, parallel to sqls.
   */
  private ArrayList wheres;
  private int num_wheres=0;

  /**
   * One ArrayList of FIELD token arrays per statement, parallel to sqls.
   */
  private ArrayList fields;

  public LineFormat(String passrecord, BufferedReader fin) {
    ///? Read the rule lines of one format until ENDIF, a blank line or the end of input
    numLineFormats++;

    ifs = new ArrayList();
    sqls = new ArrayList();
    wheres = new ArrayList();
    fields = new ArrayList();

    // The first rule line comes in as passrecord and is handled before anything is read from fin.
    String newrecord=passrecord;

    //--------------------------------------------------------------------------------
    boolean loopagain = true;
    while (loopagain) {
      // Lines starting with # are skipped, though the loop still moves on to read the next line.
      if (newrecord.startsWith("#")) {
      } else {

        String tokens[] = my_tokenize(newrecord);

        // A result of 1 means the line gave no tokens, as an empty line or one of only commas
        // does; the block ends there and that line is consumed.
        int done = check_tokens(tokens, newrecord);

        if (done == 1) {
          return;
        }

      }

      try {
        // The next line is read before the ENDIF test below, so an exact ENDIF line is consumed
        // here and never reaches check_tokens.
        newrecord = fin.readLine();
      } catch (EOFException eof) {
        loopagain = false;
      } catch (IOException ioe) {
        DataLogger.loglnError("IO Exception " + ioe.getMessage());
        loopagain = false;
      }

      // Only a line equal to ENDIF ends the block here; a line such as ENDIF,x goes to
      // check_tokens, which treats a first token of ENDIF as a no-op.
      if (newrecord == null) {
        loopagain = false;
      } else if (newrecord.equals("ENDIF")) {
        loopagain = false;
      }
    }

  }

  //================================================================================
  private int check_tokens(String[] tokens, String record) {
    // No tokens tells the constructor to stop reading this block.
    if (tokens.length < 1) {
      return 1;
    }

    if (tokens[0].equals("IF")) {
      ifs.add(tokens);
      num_ifs++;
    } else if (tokens[0].equals("ENDIF")) {
      // A first token of ENDIF adds nothing; the block end itself is detected in the constructor.
      return 0;
    } else if (tokens[0].equals("INSERT")) {
      // Each statement line opens empty WHERE and FIELD lists at the same index as its sqls entry,
      // which importRecord relies on when it reads wheres.get(i) and fields.get(i).
      sqls.add(tokens);
      ArrayList wherelist = new ArrayList();
      wheres.add(wherelist);
      ArrayList fieldlist = new ArrayList();
      fields.add(fieldlist);
      num_sqls++;

    } else if (tokens[0].equals("INSERT_LOOP")) {
      sqls.add(tokens);
      ArrayList wherelist = new ArrayList();
      wheres.add(wherelist);
      ArrayList fieldlist = new ArrayList();
      fields.add(fieldlist);
      num_sqls++;

    } else if (tokens[0].equals("UPDATE") || tokens[0].equals("UPDATE_LOOP")) {
      sqls.add(tokens);
      ArrayList wherelist = new ArrayList();
      wheres.add(wherelist);
      ArrayList fieldlist = new ArrayList();
      fields.add(fieldlist);
      num_sqls++;

    } else if (tokens[0].equals("WHERE")) {
      // WHERE lines attach to the most recent statement; a WHERE before any statement line makes
      // get(-1) throw IndexOutOfBoundsException, and FIELD below follows the same rule.
      ArrayList wherelist = (ArrayList)wheres.get(wheres.size() - 1);
      wherelist.add(tokens);

    } else if (tokens[0].equals("FIELD")) {
      // add a field to the last field list
      ArrayList fieldlist = (ArrayList)fields.get(fields.size() - 1);
      fieldlist.add(tokens);
      if (debug1 == 1) { DataLogger.logln("   added fields: " + numLineFormats + ", " + fields.size() + ", " + fieldlist.size());}
    } else {
      // Unknown first tokens are logged and ignored, and reading continues.
      DataLogger.logln("Don't know what field is: <" + tokens[0] + ">");
      DataLogger.logln("  record=<" + record + ">");
    }

    return 0;
  }

  //================================================================================
  private String getValueFromString(String newrecord, int token_start, String tokens[], String my_args[], int loop_index, int loop_jump_size) {
    // Resolves one value for a WHERE or FIELD line: tokens[token_start] is the value type, and
    // tokens[token_start+1] says where the raw text comes from. importRecord passes 3 for WHERE
    // (WHERE,column,operator,type,...) and 2 for FIELD (FIELD,column,type,...). The raw text is
    // then converted by type into an SQL literal, or into IGNORE, which makes importRecord drop
    // the statement for that loop pass.
    if (debug3==1) {DataLogger.logln("token_start="+token_start);}
    if (debug3==1) {DataLogger.logln("tokens[token_start]="+tokens[token_start]);}

    String valtype=tokens[token_start];
    if (debug3 == 1) { DataLogger.logln("\ttokens[0]="+tokens[0]);}
    if (debug3 == 1) { DataLogger.logln("\ttoken_start="+token_start+" and tokens[token_start]="+tokens[token_start]);}

    // CURRENT_DATE and VALUE need no source token: the first returns the current date as formatted
    // by SQLClass.SQLObject.setDate, the second returns the next token verbatim, with no quoting
    // or type check.
    if (valtype.equals("CURRENT_DATE")) {
      String dateString = ""+DateFunctions.getDate();
      return SQLClass.SQLObject.setDate(dateString);
    } else if (valtype.equals("VALUE")) {
      return tokens[token_start+1];
    }
    String findtype=tokens[token_start+1];
    if (debug3 == 1) { DataLogger.logln("\tand tokens[token_start+1]="+tokens[token_start+1]);}
    if (debug3 == 1) { DataLogger.logln("\tand tokens[token_start+2]="+tokens[token_start+2]);}
    // These defaults of 1 stay in use when an offset token fails to parse, so a bad ARG number
    // reads the first argument and a bad column pair reads column 1.
    int argoffset=1;
    int start     =1;
    int end       =1;
    String tempval="";
    // ARG n takes the nth caller argument, counted from 1: ARG,2 reads my_args[1].
    if (findtype.equals("ARG")) {
      try {
        argoffset=Integer.parseInt(tokens[token_start+2]);
      } catch (NumberFormatException e) {
        DataLogger.loglnError("Could not find argument offset from <"+tokens[token_start+2]+">");
      }
      if (debug3==1) {DataLogger.logln("Found ARG offset "+argoffset+" it is: "+my_args[argoffset-1]);}
      tempval=my_args[argoffset-1];
    } else if (findtype.equals("OFFSET")) {
      if (debug3 == 1) { DataLogger.logln("\tand tokens[token_start+3]="+tokens[token_start+3]);}
      try {
        start=Integer.parseInt(tokens[token_start+2]);
      } catch (NumberFormatException e) {
        DataLogger.logln("Could not find start offset from <"+tokens[token_start+2]+">");
      }
      try {
        end  =Integer.parseInt(tokens[token_start+3]);
      } catch (NumberFormatException e) {
        DataLogger.loglnError("Could not find end offset from <"+tokens[token_start+3]+">");
      }
      if (debug3==1) {DataLogger.logln("  start="+start+" end="+end);}
      if (debug3==1) {DataLogger.logln("  newrecord=<"+newrecord+">");}
      tempval=cut(newrecord,start,end).trim();
      if (debug3==1) {DataLogger.logln("  tempval now=<"+tempval+">");}
    } else if (findtype.equals("OFFSET_LOOP")) {
      if (debug3 == 1) { DataLogger.logln("\tand tokens[token_start+3]="+tokens[token_start+3]);}
      try {
        start=Integer.parseInt(tokens[token_start+2]);
      } catch (NumberFormatException e) {
        DataLogger.loglnError("Could not find start offset from <"+tokens[token_start+2]+">");
      }
      try {
        end  =Integer.parseInt(tokens[token_start+3]);
      } catch (NumberFormatException e) {
        DataLogger.loglnError("Could not find end offset from <"+tokens[token_start+3]+">");
      }
      if (debug3==1) {DataLogger.logln("  start="+start+" end="+end);}
      if (debug3==1) {DataLogger.logln("  newrecord=<"+newrecord+">");}

      // Each loop pass shifts the column window by loop_jump_size: with start 10, end 14, jump 8
      // and loop_index 2, the window becomes 26 to 30.
      start = start + (loop_index*loop_jump_size);
      end   = end   + (loop_index*loop_jump_size);
      if (debug3==1) {DataLogger.logln("  AFTER INDEX loop_index="+loop_index+" and loop_jump_size="+loop_jump_size);}
      if (debug3==1) {DataLogger.logln("  AFTER INDEX start="+start+" end="+end);}

      tempval=cut(newrecord,start,end).trim();
      if (debug3==1) {DataLogger.logln("  tempval now=<"+tempval+">");}
    } else if (findtype.equals("PREPEND_OFFSET")) {
      if (debug3 == 1) { DataLogger.logln("\tand tokens[token_start+3]="+tokens[token_start+3]);}
      try {
        start=Integer.parseInt(tokens[token_start+3]);
      } catch (NumberFormatException e) {
        DataLogger.loglnError("Could not find start offset from <"+tokens[token_start+3]+">");
      }
      try {
        end  =Integer.parseInt(tokens[token_start+4]);
      } catch (NumberFormatException e) {
        DataLogger.logln("Could not find end offset from <"+tokens[token_start+4]+">");
      }
      tempval=cut(newrecord,start,end).trim();
      // The prefix is added unless the type is STRING_NO_BLANK and the cut is empty, so that type
      // can still turn an empty field into IGNORE below.
      if ( (!valtype.equals("STRING_NO_BLANK")) ||
           (tempval.length() != 0)
        ) {
        tempval= tokens[token_start+2] + tempval;
      }
      if (debug3==1) {DataLogger.logln("  tempval now=<"+tempval+">");}
    } else if (findtype.equals("PREPEND_OFFSET_LOOP")) {
      if (debug3 == 1) { DataLogger.logln("\tand tokens[token_start+3]="+tokens[token_start+3]);}
      try {
        start=Integer.parseInt(tokens[token_start+3]);
      } catch (NumberFormatException e) {
        DataLogger.logln("Could not find start offset from <"+tokens[token_start+3]+">");
      }
      try {
        end  =Integer.parseInt(tokens[token_start+4]);
      } catch (NumberFormatException e) {
        DataLogger.loglnError("Could not find end offset from <"+tokens[token_start+4]+">");
      }

      start = start + (loop_index*loop_jump_size);
      end   = end   + (loop_index*loop_jump_size);
      if (debug3==1) {DataLogger.logln("  AFTER INDEX loop_index="+loop_index+" and loop_jump_size="+loop_jump_size);}
      if (debug3==1) {DataLogger.logln("  AFTER INDEX start="+start+" end="+end);}

      tempval=cut(newrecord,start,end).trim();
      if ( (!valtype.equals("STRING_NO_BLANK")) ||
           (tempval.length() != 0)
        ) {
        tempval= tokens[token_start+2] + tempval;
      }
      if (debug3==1) {DataLogger.logln("  tempval now=<"+tempval+">");}
    } else if (findtype.equals("APPEND_OFFSET")) {
      if (debug3 == 1) { DataLogger.logln("\tand tokens[token_start+3]="+tokens[token_start+3]);}
      try {
        start=Integer.parseInt(tokens[token_start+3]);
      } catch (NumberFormatException e) {
        DataLogger.loglnError("Could not find start offset from <"+tokens[token_start+3]+">");
      }
      try {
        end  =Integer.parseInt(tokens[token_start+4]);
      } catch (NumberFormatException e) {
        DataLogger.loglnError("Could not find end offset from <"+tokens[token_start+4]+">");
      }
      tempval=cut(newrecord,start,end).trim();
      if ( (!valtype.equals("STRING_NO_BLANK")) ||
           (tempval.length() != 0)
        ) {
        tempval+=tokens[token_start+2];
      }
      if (debug3==1) {DataLogger.logln("  tempval now=<"+tempval+">");}
    } else if (findtype.equals("APPEND_OFFSET_LOOP")) {
      if (debug3 == 1) { DataLogger.logln("\tand tokens[token_start+3]="+tokens[token_start+3]);}
      try {
        start=Integer.parseInt(tokens[token_start+3]);
      } catch (NumberFormatException e) {
        DataLogger.loglnError("Could not find start offset from <"+tokens[token_start+3]+">");
      }
      try {
        end  =Integer.parseInt(tokens[token_start+4]);
      } catch (NumberFormatException e) {
        DataLogger.loglnError("Could not find end offset from <"+tokens[token_start+4]+">");
      }

      start = start + (loop_index*loop_jump_size);
      end   = end   + (loop_index*loop_jump_size);
      if (debug3==1) {DataLogger.logln("  AFTER INDEX loop_index="+loop_index+" and loop_jump_size="+loop_jump_size);}
      if (debug3==1) {DataLogger.logln("  AFTER INDEX start="+start+" end="+end);}

      tempval=cut(newrecord,start,end).trim();
      if ( (!valtype.equals("STRING_NO_BLANK")) ||
           (tempval.length() != 0)
        ) {
        tempval+=tokens[token_start+2];
      }
      if (debug3==1) {DataLogger.logln("  tempval now=<"+tempval+">");}
    } else {
      // An unknown source leaves tempval empty, and the type conversion below then treats it as
      // blank input.
      DataLogger.logln("Help, don't know how to get value: tokens[0]="+tokens[0]);
      DataLogger.logln("\ttoken_start="+token_start+" and tokens[token_start]="+tokens[token_start]);
      DataLogger.logln("\tand tokens[token_start+1]="+tokens[token_start+1]);
    }

    // NUMBER returns the text unchanged once BigDecimal accepts it; blank or unparsable text
    // becomes 0.
    if (valtype.equals("NUMBER")) {
      if (tempval.length() == 0) {
        return "0";
      } else {
        try {
          new BigDecimal(tempval);
        } catch (NumberFormatException ne) {
          DataLogger.loglnError("Could not parse number <"+tempval+">");
          DataLogger.loglnError("findtype=<"+findtype+">");
          for (int ii=0; ii < tokens.length; ii++) {
            DataLogger.loglnError("   ii="+ii+": "+tokens[ii]);
          }
          return "0";
        }
        return tempval;
      }
    } else if (valtype.equals("NUMBER1")) {
      if (tempval.length() == 0) {
        return "0";
      } else {
	float tempfloat=0.0f;
        try {
           tempfloat=Float.valueOf(tempval).floatValue();
        } catch (NumberFormatException ne) {
          DataLogger.loglnError("Could not parse number <"+tempval+">");
          DataLogger.loglnError("findtype=<"+findtype+">");
          for (int ii=0; ii < tokens.length; ii++) {
            DataLogger.loglnError("   ii="+ii+": "+tokens[ii]);
          }

          tempfloat=0;
        }
        tempfloat=tempfloat/10.0f;
        tempval=""+tempfloat;
        return tempval;
      }
    } else if (valtype.equals("STRING") ||
               valtype.equals("STRING_NO_BLANK")) {
      //? Double any single quotes so they are escaped in the SQL string
      if (tempval.indexOf('\'') > -1) {
        // Each quote is doubled so the value stays inside one SQL string literal: it's becomes
        // it''s and is returned as 'it''s'.
        String newtempval="";
        for (int i=0; i < tempval.length(); i++) {
          newtempval=newtempval+tempval.charAt(i);
          if (tempval.charAt(i) == '\'') {
            newtempval=newtempval+tempval.charAt(i);
          }
        }
        if (debug3==1) {DataLogger.logln(" converted <"+tempval+">  into <"+newtempval+">");}
        tempval=newtempval;
      }

      // A blank STRING_NO_BLANK value returns the IGNORE marker instead of '' so that the
      // statement is skipped.
      if (valtype.equals("STRING_NO_BLANK")) {
        if (tempval.trim().length() == 0) {
          return "IGNORE";
        }
      }

      return "'"+tempval+"'";
    } else if (valtype.equals("TPFDD_DATE")) {
      // TPFDD_DATE maps a letter plus a day count to a signed number: blank gives 999; a leading
      // S, D or F gives 998; C keeps the count positive and N negates it, so N005 gives -5 and
      // C012 gives 12.
      int posnegval=1;
      int dayval=999;
      if (tempval.trim().length() == 0) {
        return "999";
      }
      // First try just to see if it is
      // C D F N S
      if (tempval.charAt(0) == 'S') {
        return "998";
      } else if (tempval.charAt(0) == 'D') {
        return "998";
      } else if (tempval.charAt(0) == 'F') {
        return "998";
      } else if (tempval.charAt(0) == 'C') {
        posnegval=1;
      } else if (tempval.charAt(0) == 'N') {
        posnegval=-1;
      }
      // The first character is dropped whatever it is, and any other leading letter keeps the
      // positive sign; a count that fails to parse becomes 999, still signed, so N followed by bad
      // digits gives -999.
      try {
        dayval=Integer.parseInt(tempval.substring(1));
      } catch (NumberFormatException e) {
        DataLogger.loglnError("Could not parse date <"+tempval+">");
        for (int ii=0; ii < tokens.length; ii++) {
          DataLogger.loglnError("   ii="+ii+": "+tokens[ii]);
        }
        dayval=999;
      }
      return ""+(posnegval*dayval);
    } else if (valtype.equals("LONGITUDE")) {
      // LONGITUDE expects DDDMMSS followed by a hemisphere letter at index 7; shorter text gives
      // 0.0, and non-digits in the first seven characters make parseInt throw
      // NumberFormatException out of this method.
      if (tempval.length() < 8) {
        return "0.0";
      }
      char ew   = tempval.charAt(7);
      int  deg  = Integer.parseInt(tempval.substring(0,3));
      int  min  = Integer.parseInt(tempval.substring(3,5));
      int  sec  = Integer.parseInt(tempval.substring(5,7));

      double retval=0.0;

      // Degrees, minutes and seconds are summed as decimal degrees and negated for any letter but
      // E: 0773015W gives 77 + 30/60 + 15/3600, about -77.5042.
      if (ew == 'E') {
        retval= (float)deg + ( (float) min / 60.0 ) + ( (float) sec / 3600.0 );
      } else {
        retval= ((float)deg + ( (float) min / 60.0 ) + ( (float) sec / 3600.0 )) * -1.0;
      }
      if (debug3==1) { DataLogger.logln(" converted LONGITUDE <"+tempval+"> to "+retval);}

      return ""+retval;
    } else if (valtype.equals("LATITUDE")) {
      // LATITUDE uses two degree digits and the letter at index 6, negated for any letter but N:
      // 384530N gives 38 + 45/60 + 30/3600, about 38.7583.
      if (tempval.length() < 7) {
        return "0.0";
      }
      char ns   = tempval.charAt(6);
      int  deg  = Integer.parseInt(tempval.substring(0,2));
      int  min  = Integer.parseInt(tempval.substring(2,4));
      int  sec  = Integer.parseInt(tempval.substring(4,6));

      double retval=0.0;

      if (ns == 'N') {
        retval= (float)deg + ( (float) min / 60.0 ) + ( (float) sec / 3600.0 );
      } else {
        retval= ((float)deg + ( (float) min / 60.0 ) + ( (float) sec / 3600.0 )) * -1.0;
      }
      if (debug3==1) { DataLogger.logln(" converted LATITUDE <"+tempval+"> to "+retval);}

      return ""+retval;
    } else {
      // Fall through
      DataLogger.logln("What am I returning");
      // An unknown type is logged, and the raw text is returned as it is, with no quoting.
      DataLogger.logln("valtype=<"+valtype+">");
      for (int ii=0; ii < tokens.length; ii++) {
        DataLogger.logln("   ii="+ii+": "+tokens[ii]);
      }

    }

    return tempval;
  }

  //================================================================================
  // The columns start to end of the record, 1-based; a record that ends sooner, as one whose
  // trailing blanks were trimmed does, gives what it holds of them.
  private static String cut(String newrecord, int start, int end) {
    // For ABCDEFG, columns 3 to 5 give CDE, 6 to 10 give FG and 8 to 9 give an empty string; start
    // must be at least 1 for substring to accept it.
    if (start > newrecord.length()) {
      return "";
    }
    return newrecord.substring(start-1,Math.min(end,newrecord.length()));
  }

  //================================================================================
  public int importRecord(int rulenum, String newrecord, String[] my_args) {
    //? Now deal with IFs
    for (int i=0; i < ifs.size(); i++) {
      // Returns 0 when the record fails an IF, 1 after its statements are run, and -1 for an
      // unknown statement type. Each IF line is IF,start,end,text, or IF,TRUE, which always
      // passes, and every IF must match before any SQL is built.
      String iffields[] = (String []) ifs.get(i);
      if (iffields[1].equals("TRUE")) {
      } else {
        // Go through the ifs, if they don't match, return 0
        int start=0;
        try {
          start=Integer.parseInt(iffields[1]);
        } catch (NumberFormatException e) {
          DataLogger.loglnError("Can't find start location <"+iffields[1]+">");
        }
        int end=0;
        try {
          end  =Integer.parseInt(iffields[2]);
        } catch (NumberFormatException e) {
          DataLogger.loglnError("Can't find start location <"+iffields[2]+">");
        }
        // A record shorter than the IF's end column cannot match, so it fails the rule.
        if (newrecord.length() < end) {
          if (debug2==1) {DataLogger.logln("Not good for rule: "+rulenum);}
          return 0;
        }
        // The comparison is exact and untrimmed: IF,1,2,AB matches only a record whose first two
        // characters are AB.
        String curfield = newrecord.substring(start-1,end);
        if (!curfield.equals(iffields[3])) {
          if (debug2==1) {DataLogger.logln("Not good for rule: "+rulenum);}
          return 0;
        } else {
          if (debug2==1) {DataLogger.logln("OK So far for rule: "+rulenum);}
        }
      }
    }

    if (debug2==1) {DataLogger.logln("HHHHHHHHHHHHHHHHHHHHHHey, I found <"+newrecord+">");}
    if (debug2==1) {DataLogger.logln("   it was rule number: "+rulenum);}

    // Each statement is built and run on its own, so an IGNORE in one statement skips only that
    // statement.
    for (int i=0; i < sqls.size(); i++) {
      // Build some SQL
      int isinsert=0;
      int isupdate=0;

      StringBuffer sql_start  = new StringBuffer(300);
      StringBuffer sql_fields = new StringBuffer(300);
      StringBuffer sql_values = new StringBuffer(300);
      StringBuffer sql_where  = new StringBuffer(300);

      String sql_tokens[] = (String []) sqls.get(i);
      // Plain INSERT and UPDATE run one pass with loop_index 0 and no shift; the _LOOP forms read
      // start, end and jump from tokens 2 to 4, with end exclusive.
      int loop_start=0;
      int loop_end  =1;
      int loop_jump_size=0;

      if (sql_tokens[0].equals("INSERT")) {
        sql_start.append("INSERT into ").append(sql_tokens[1]);
        isinsert=1;
        loop_start=0;
        loop_end  =1;
        loop_jump_size=0;
      } else if (sql_tokens[0].equals("INSERT_LOOP")) {
        sql_start.append("INSERT into ").append(sql_tokens[1]);
        isinsert=1;
        // INSERT_LOOP,T,0,3,20 runs three passes with column windows shifted by 0, 20 and 40;
        // numbers that fail to parse here throw NumberFormatException out of importRecord.
        loop_start=Integer.parseInt(sql_tokens[2]);
        loop_end  =Integer.parseInt(sql_tokens[3]);
        loop_jump_size=Integer.parseInt(sql_tokens[4]);
      } else if (sql_tokens[0].equals("UPDATE")) {
        sql_start.append("UPDATE ").append(sql_tokens[1]);
        isupdate=1;
        loop_start=0;
        loop_end  =1;
        loop_jump_size=0;
      } else if (sql_tokens[0].equals("UPDATE_LOOP")) {
        sql_start.append("UPDATE ").append(sql_tokens[1]);
        isupdate=1;
        loop_start=Integer.parseInt(sql_tokens[2]);
        loop_end  =Integer.parseInt(sql_tokens[3]);
        loop_jump_size=Integer.parseInt(sql_tokens[4]);
      } else {
        DataLogger.logln("Don't know what to build, first token is:<"+sql_tokens[0]+">");
        return -1;
      }
      for (int loop_index=loop_start; loop_index < loop_end; loop_index++) {
        // These buffers are recreated for each pass, while sql_start keeps its table clause across
        // passes because nothing in the loop appends to it.
        sql_fields = new StringBuffer(300);
        sql_values = new StringBuffer(300);
        sql_where  = new StringBuffer(300);

        int ignore_record=0;
        ArrayList where_list = (ArrayList) wheres.get(i);
        for (int j=0; j < where_list.size(); j++) {
          String where_tokens[] = (String []) where_list.get(j);
          // Conditions are joined with and, so two WHERE lines give where a = x and b = y, with
          // the column and operator taken verbatim from tokens 1 and 2.
          if (j==0) {
            sql_where.append(" where ");
          } else {
            sql_where.append(" and ");
          }
          String where_val = getValueFromString(newrecord,3, where_tokens, my_args, loop_index, loop_jump_size);
          if (!where_val.equals("IGNORE")) {
            sql_where.append(where_tokens[1]).append(" ").
                      append(where_tokens[2]).append(" ").
                      append(where_val);
          } else {
            // An IGNORE value marks the pass as skipped, and the remaining conditions are still
            // built.
            ignore_record=1;
          }
        } // Done with where creation

        int  field_cnt=0;
        int  where_cnt=0;

        // INSERT collects column names and values in two parallel lists, as in (a,b) values
        // (1,'x'), while UPDATE writes set a=1,b='x' into sql_fields alone.
        if (isinsert == 1) {
          sql_fields.append(" (");
          sql_values.append(" values (");
        }
        if (isupdate == 1) {
          sql_fields.append(" set ");
        }

        ArrayList field_list = (ArrayList) fields.get(i);
        for (int j=0; j < field_list.size(); j++) {
          String field_tokens[] = (String []) field_list.get(j);
          if (debug3==1) { DataLogger.logln(" field_tokens from:") ; }
          for (int k=0; k < field_tokens.length; k++) {
            if (debug3==1) { DataLogger.logln("  k="+k+" field_tokens[k]="+field_tokens[k]) ; }
          }
          if (debug3==1) { DataLogger.logln(" field_tokens from: "+(String [])field_list.get(j)) ; }
          if (isinsert == 1) {
            String field_val = getValueFromString(newrecord,2, field_tokens, my_args, loop_index, loop_jump_size);
            if (!field_val.equals("IGNORE")) {
              // The comma goes before each accepted column after the first, so a value that
              // returns IGNORE adds neither a column nor a comma.
              if (field_cnt > 0) {
                sql_fields.append(",");
                sql_values.append(",");
              }
              sql_fields.append(field_tokens[1]);
              sql_values.append(field_val);
              field_cnt++;
            } else {
              ignore_record=1;
            }
          }
          if (isupdate == 1) {
            String field_val = getValueFromString(newrecord,2, field_tokens, my_args, loop_index, loop_jump_size);
            if (!field_val.equals("IGNORE")) {
              if (field_cnt > 0) {
                sql_fields.append(",");
              }
              sql_fields.append(field_tokens[1]).append("=").append(field_val);
              field_cnt++;
            } else {
              ignore_record=1;
            }
          }


        } // end of field creation

        if (isinsert == 1) {
          sql_fields.append(") ");
          sql_values.append(") ");
        }

        // The pieces join as table clause, fields, values, where; for UPDATE sql_values stays
        // empty, giving UPDATE T set a=1 where id = 5.
        if (ignore_record == 0) {
          // Now putting together
          StringBuffer sqlstring = new StringBuffer(500);
          sqlstring.append(sql_start).append(sql_fields). 
                append(sql_values). 
                append(sql_where);
          // Each statement runs as soon as it is built; nothing is batched or returned.
          SQLClass.generalSQLNoReturn(sqlstring.toString());
          num_sql++;
          // One dot line is logged per 20 statements and a blank line after 20 dots, counted
          // across all instances.
          if (num_sql == 20) {
            num_sql=0;
            DataLogger.logln(".");
            num_sql_sets++;
            if (num_sql_sets == 20) {
              DataLogger.logln("");
              num_sql_sets=0;
            }
          }
        }

      } // end of a loop
    }

    return 1;
  }


  //================================================================================
  //================================================================================
  public static String[] my_tokenize(String newrecord) {

    // StringTokenizer skips empty fields, so a,,b gives two tokens, not three, and an empty field
    // shifts the positions of every later token in a rule line.
    StringTokenizer intok = new StringTokenizer(newrecord, ",");
    int num_tokens=0;
    num_tokens = intok.countTokens();

    String tokens[]= new String[num_tokens];

    int i=0;
    while ( intok.hasMoreTokens() ) {
      String temp=intok.nextToken();
      if (debug1==1) { DataLogger.logln("<"+temp+">");}

      // A trailing ). is cut from tokens longer than two characters, so x). becomes x.
      if (temp.length() > 2) {
      if ((temp.charAt(temp.length()-1) == '.') &&
          (temp.charAt(temp.length()-2) == ')')) {

        // Cut the trailing ")." off the end
        temp=temp.substring(0,temp.length()-2);
        if (debug1==1) { DataLogger.logln("temp is now: <<<<"+temp+">>>>");}
      }
      }

      tokens[i]=temp;
      i++;
    }
    if (debug1==1) {DataLogger.logln("");}

    //================================================================================
    // Now go through and see if any tokens span two of them (sql strings often have
    // a comma inside the parantheses)
    int changed=0;
    for (i=0; i < tokens.length; i++) {
      String temp=tokens[i];
      if (debug1==1) {DataLogger.logln("i="+i+" of "+tokens.length+" temp.length()="+temp.length());}
      if (debug1==1) {DataLogger.logln(" - temp="+temp);}
      if (temp.length() > 0) {
        // A token starting with a quote is joined, with its commas restored, to the tokens that
        // follow until one ends with a quote, and both outer quotes are dropped: the tokens 'a and
        // b' become a,b. An unterminated quote takes in every remaining nonempty token.
        if (temp.charAt(0) == '\'') {
        if (debug1==1) { DataLogger.logln(" - 1 charAt(0) = \'");}
          if (!(temp.charAt(temp.length()-1) == '\'')) {
            if (debug1==1) { DataLogger.logln(" - 3 not charAt(length-1) = \'");}

            if (debug1==1) { DataLogger.logln(" - 4 merging them");}
            changed++;
            temp= temp.substring(1);
            boolean closed=false;
            while (!closed && i+1 < tokens.length && tokens[i+1].length() > 0) {
              String next=tokens[i+1];
              closed = next.charAt(next.length()-1) == '\'';
              if (closed) {
                next=next.substring(0,next.length()-1);
              }
              temp= temp + "," + next;
              // Later tokens move left one place and the last slot becomes empty, so the array
              // keeps its length and ends in empty strings after a merge.
              for (int k=i+1; k < tokens.length-1; k++) {
                tokens[k]=tokens[k+1];
              }
              tokens[tokens.length-1]="";
            }
            tokens[i]=temp;
          } else {
            if (debug1==1) { DataLogger.logln(" - 2 charAt(length-1) = \'");}
            // A token quoted at both ends only loses the quotes, so 'abc' becomes abc.
            temp=temp.substring(1,temp.length()-1);
            tokens[i]=temp;
          }
        } else {
          // A token holding (' without a quote at its end takes in the next token, so x ('A and
          // B') become x ('A,B'); each match joins only one following token.
          for (int j=0; j < temp.length()-1; j++) {
            if ( (temp.charAt(j) ==  '(') &&
                 (temp.charAt(j+1) == '\'') &&
                 !(temp.charAt(temp.length()-1) == '\'')) {
              changed++;
              temp= temp + "," +
                    tokens[i+1].substring(0,tokens[i+1].length());
              for (int k=i+1; k < tokens.length-1; k++) {
                tokens[k]=tokens[k+1];
              }
              tokens[tokens.length-1]="";
              tokens[i]=temp;
            }
          }
        }
      }
    }
    //================================================================================

    if (changed != 0 && debug1==1) {
      DataLogger.logln("---------------------------------------------------------");
      for (i=0; i < tokens.length; i++) {
        DataLogger.logln("<"+tokens[i]+">,");
      }
      DataLogger.logln(";");
    }    //================================================================================

    return tokens;
  }

  //================================================================================
  public static String[] my_tokenize_with_trim(String newrecord) {

    // Gives the same tokens as my_tokenize with surrounding blanks removed from each; the
    // constructor uses the untrimmed form.
    String[] tokens=my_tokenize(newrecord);

    for (int i=0; i < tokens.length; i++) {
      tokens[i]=tokens[i].trim();
    }

    return tokens;
  }

  //================================================================================
  public static void setDebug1(int newval) {
    //? Set debug level
    debug1=newval;
  }
  //================================================================================
  public static void setDebug2(int newval) {
    //? Set debug level
    debug2=newval;
  }
  //================================================================================
  public static void setDebug3(int newval) {
    //? Set debug level
    debug3=newval;
  }

}
