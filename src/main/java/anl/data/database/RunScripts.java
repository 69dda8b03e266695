package anl.data.database;

import anl.data.dependency.DependentObjectHelper;
import anl.data.persistence.PersistenceBroker;
import anl.data.persistence.PersistenceException;
import anl.gui.window.ExternalLogWindow;
import anl.util.DataLogger;
import anl.util.RunOS;

import java.awt.Dialog;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Runs shell scripts and the Oracle export/import utilities used to
 * move data between databases.
 */
public class RunScripts
{     
  // this method checks for LARGE_RBS, SHELL_TOOLS, SCRIPT_DIR, 
  // BIN_DIR and TMP_DIR
  public static boolean checkForProperties()
  {
    if(System.getProperty("LARGE_RBS") == null)
    {
      DataLogger.logln("No LARGE_RBS defined");
      return false;
    }
    if(System.getProperty("SHELL_TOOLS") == null)
    {
      DataLogger.logln("No SHELL_TOOLS defined");
      return false;
    }
    if(System.getProperty("SCRIPT_DIR") == null)
    {
      DataLogger.logln("No SCRIPT_DIR defined");
      return false;
    }
    if(System.getProperty("BIN_DIR") == null)
    {
      DataLogger.logln("No BIN_DIR defined");
      return false;
    }
    if(System.getProperty("TMP_DIR") == null)
    {
      DataLogger.logln("No TMP_DIR defined");
      return false;
    }
    return true;
  }

  // return string array for command line calls
  public static String[] constructInitialCommand(int size, String script)
  {
    String[] cmd = new String[size];
    cmd[0] = System.getProperty("SHELL_TOOLS")+File.separator+"sh";
    cmd[1] = System.getProperty("SCRIPT_DIR")+File.separator+script;
    cmd[2] = PersistenceBroker.broker.getDBUserName();
    cmd[3] = PersistenceBroker.broker.getDBUserPassword();
    cmd[4] = PersistenceBroker.broker.getDatabaseName();
    cmd[5] = System.getProperty("SCRIPT_DIR");
    return cmd;
  }
  
  
  /************************************************************************/
  /*   FILE SYSTEM CHANGING SUPPORT                                       */
  /************************************************************************/

  private static boolean runCommand(String[] cmd, String outfile)
  {
    // build the command text for display, with the password masked
    String scmd = "";
    for (int c=0; c<cmd.length; c++)	scmd += cmd[c] + " ";
    String replaceStr = PersistenceBroker.broker.getDBUserPassword();
    if(replaceStr == null)
      replaceStr = "";
    try
    {
      System.out.println("Running "+scmd.replace(replaceStr,"********"));
      Process proc = Runtime.getRuntime().exec(cmd);
      BufferedReader out1 = new BufferedReader(new InputStreamReader(proc.getInputStream()));
      BufferedWriter save1 = new BufferedWriter(new FileWriter(outfile));
 
      String line;
      while ((line = out1.readLine()) != null)
        save1.write(line+"\n");
      save1.flush();
      save1.close();
      proc.waitFor();
      if(proc.exitValue() == 0)
      {
        System.out.println("Succeeded: "+scmd.replace(replaceStr,"********"));
        return true;
      }
      else
      {
        System.out.println("Failed:  "+scmd.replace(replaceStr,"********"));
        return false;
      }
    }
    catch (Exception ecmd)
    {
      System.out.println("Failed:  "+scmd.replace(replaceStr,"********"));
      return false;
    }
  }

  public static boolean runReplace(String sourceFile, String destinationFile, String oldVal, String newVal)
  {
    Vector lines = new Vector();
    lines.add(System.getProperty("SHELL_TOOLS")+File.separator+"sed"); // start sed
    lines.add("-e");                                                   // execute
    lines.add("s+"+oldVal+"+"+newVal.replace("&","\\&").replace("+","\\+")+"+I"); // replace string, & and + literal
    lines.add(sourceFile);                                             // replace in file
    String cmd[] = new String[lines.size()];
    cmd = (String []) lines.toArray(cmd);
    return runCommand(cmd,destinationFile);
  }

  public static boolean runReplaceScript(String sourceFile, String destinationFile, String oldVal, String newVal)
  {
    // make the .sed file
    try
    {
      BufferedWriter bw = new BufferedWriter(new FileWriter(sourceFile+".sed"));
      bw.write("s/"+oldVal.replace("/","\\/")+"/"+newVal.replace("/","\\/").replace("&","\\&")+"/");
      bw.flush();
      bw.close();
    }
    catch (Exception ioe)
    {
      return false;
    }
    Vector lines = new Vector();
    lines.add(System.getProperty("SHELL_TOOLS")+File.separator+"sed");     // start sed
    lines.add("-f");                                                       // file
    lines.add(sourceFile+".sed");                                          // sed file name
    lines.add(sourceFile);                                                 // replace in file 
    String cmd[] = new String[lines.size()];
    cmd = (String []) lines.toArray(cmd);
    boolean s = runCommand(cmd,destinationFile);
    new File(sourceFile+".sed").delete();
    return s;
  }

  // This method imports a replaced table
  public static boolean importASCII(String controlFile, String logFile, String badFile, String outputFile,
                                    ArrayList newVals)
  {
    boolean successful = true;    // return value
    for(int i = 0; i < newVals.size() && successful; i++)
    {
      String s[] = (String[])newVals.get(i);
      if(s[3].indexOf('\'') != -1) // look for a ' in the name
      {
        if(s[3].indexOf('\"') != -1) // look for a " in the name
        {
          System.err.println(s[3]+" contains both ' and \" and SQL*Loader will be unable "+
                             "to parse the name correctly.");
          return false;
        }
        s[2] = "'"+s[2]+"'";
        s[3] = "\\\""+s[3]+"\\\"";
        successful = runReplaceScript(s[0],s[1],s[2],s[3]);
      }
      else
      {
        successful = runReplace(s[0],s[1],s[2],s[3]);
      }
      if(!successful)
      {
        return false;
      }
    }

    if(!successful)
    {
      return false;
    }
    // construct commands
    Vector lines = new Vector();
    lines.add(System.getProperty("ORACLE_HOME")+File.separator+"bin"+File.separator+"sqlldr"); // import
    lines.add(PersistenceBroker.broker.getDBUserName()+"/"+PersistenceBroker.broker.getDBUserPassword()+
              "@"+PersistenceBroker.broker.getDatabaseName());  // get name/pass/database

    lines.add("control='"+controlFile+"'");                     // control file
    lines.add("log='"+logFile+"'");                             // log file
    lines.add("bad='"+badFile+"'");                             // bad file
    
    // actual run
    String cmd[] = new String[lines.size()];
    cmd = (String []) lines.toArray(cmd);

    return runCommand(cmd,outputFile);
  }
  
  

  /************************************************************************/
  /*   DMP (FILE SYSTEM JAR) SUPPORT                                      */
  /************************************************************************/


	public static boolean exportScenarioASCII(Window win, 
		String dataDir, 
		String dmp_filename,
		String xml_filename,
		String jar_filename,
		String shell_filename,
		ArrayList tables,
		ArrayList wheres,
		ArrayList replaceColumns,
		ArrayList etpfdds,
		String[] ett)
	{
        String sql = "";
        
        String filename = shell_filename;
		filename = dataDir+jar_filename+".expsqllog";
		
		BufferedWriter sqlout=null;
        try
        {  
			sqlout = new BufferedWriter(new FileWriter(filename), 2048);
        }
		catch(IOException e)
        {
			System.out.println("ERROR: Could not open sql log file <"+filename+">");
        }
		
		int tableNum = 0;
		String sqlCommands= "set echo off linesize 1000 newpage 0 space 0 pagesize 0 feed off head off trimspool on\n";
		String sqlLoader = "";
		String loadTable="";
		
		ResultSet results= null;

		sqlCommands+="spool "+dataDir+"raw"+dmp_filename+"\n";
		loadTable="LOAD DATA\nINFILE \'~ELIST_DATA_DIRECTORY~raw"+dmp_filename+"\'\nAPPEND\n";
		if(tables!=null)
		{
			String tempQuery="";
			String[] tempTables;

			for(int i=0; i<tables.size(); i++)
			{
				tempTables=(String[])tables.get(i);

				String where_clause =(String)wheres.get(i);
				for(int j=0; j<tempTables.length; j++)
				{
					int currETPFDD=-1;
					String table_name =tempTables[j];
					//if this is an etpfdd table, parse its id from the where clause
					for(int k=0; k<ett.length; k++)
					{
						if( (table_name.equals(ett[k])) )
						{
							try
							{
								currETPFDD=Integer.parseInt(where_clause.substring(where_clause.indexOf('=')+1).trim());
							}
							catch(Exception ei)
							{
								System.out.println("Unable to parse "+where_clause+" for etpfdd ID");
							}
						}
					}

					sql="select column_name, data_type, data_length from user_tab_columns where table_name ='"+table_name+"'";

					results=SQLClass.executeQuery(sql,sqlout);
                	//Process the result set and prepare it to be written as a statement
					tempQuery="";
                	if(results!=null)
					{
						String numStr=""+tableNum;
				//zero-pad the table number to 4 digits
					while(numStr.length() <4) numStr="0"+numStr;
					
					tempQuery="SELECT '"+numStr+",'||";
						
						loadTable+="INTO TABLE "+table_name+"\nWHEN (01:04) = \'"+numStr+"\'\nFIELDS TERMINATED BY \",\" OPTIONALLY ENCLOSED BY '\"'";
						loadTable+="\n(\ttable_id FILLER";

						if(tableNum==0)
							loadTable+=",\n";
						else
							loadTable+=" POSITION(1),\n";

						try
						{
							while(results.next())
							{
								//check for replacement
								int r=0;
								String[] col=(String[])null;
								for(r=0; r<replaceColumns.size(); r++)
								{
									col = (String[])replaceColumns.get(r);
									if( ( (table_name.equals(col[0])) || (col[0].equals("")) ) && (results.getString("column_name").equals(col[1])))
									{
										break;
									}
									else
									{
										col=(String[])null;
									}
								}
								if(col!=null)
								{
									//replace
									if(currETPFDD >=0)
									{
										loadTable+="\t"+results.getString("column_name")+
										" \tCONSTANT "+col[2]+currETPFDD+",\n";
									}
									else
									{
										loadTable+="\t"+results.getString("column_name")+
										" \tCONSTANT "+col[2]+",\n";
									}
									continue;
								}

								if(results.getString("data_type").equals("VARCHAR2"))
								{
									loadTable+="\t"+results.getString("column_name")+" CHAR ( "+results.getString("data_length")+" ),\n";
								}
								else
								{
									loadTable+="\t"+results.getString("column_name")+",\n";
								}
								
								if(table_name.toLowerCase().equals("scen_etpfdd") && results.getString("column_name").equals("ETPFDD_NUM"))
								{
									tempQuery+="'\"~old_scenario_etpfdd_id#'||"+results.getString("column_name")+"||'~\",'||";
								}
								else if(results.getString("data_type").equals("VARCHAR2"))
								{
									//escape embedded double quotes
									tempQuery+="'\"'||REPLACE("+results.getString("column_name")+",'\"','\"\"') ||'\",'||";
								}
								else
								{
									tempQuery+="'\"'||"+results.getString("column_name")+"||'\",'||";
								}
							}//end while


							loadTable=loadTable.substring(0,loadTable.length()-2)+"\n)\n\n";
							tempQuery=tempQuery.substring(0,tempQuery.length()-4)+"'";
							tempQuery+=" FROM "+table_name+where_clause;

							results.close();
						}
						catch(SQLException e)
						{
							System.out.println("Error with sql<"+sql+">: "+e.getMessage());
						}
						tempQuery+=";";
						tableNum++;
					}//end if results!=null
					sqlCommands+=(tempQuery+"\n");
					sqlLoader+=(loadTable+"\n");
					loadTable="";
				}
			}
		}
		sqlCommands+="spool off\nexit;\n";
        //open the sql file
        BufferedWriter sqlQueries=null;
        try
        {
			System.out.println("Writing SQL Export Commands.");
			sqlQueries = new BufferedWriter(new FileWriter(dataDir+dmp_filename));
			sqlQueries.write(sqlCommands);
			sqlQueries.flush();
			sqlQueries.close();
        }
        catch(IOException e)
        {
			System.out.println("ERROR: Could not open sql query file <"+filename+">");
        }
		
		//LOGIN to the sql and run the command
		String[]cmd;


		Vector lines= new Vector();
        lines.add(System.getProperty("SHELL_TOOLS")+File.separator+"sh");
        lines.add("-c");
         
		lines.add("sqlplus  "+PersistenceBroker.broker.getDBUserName() + "/" + PersistenceBroker.broker.getDBUserPassword() + "@" + PersistenceBroker.broker.getDatabaseName()+ " @\"" + dataDir+dmp_filename+"\" >" + dataDir+jar_filename+".explog");
		cmd=  new String[lines.size()];
		cmd= (String[])lines.toArray(cmd);

		RunOS.executeCommand(cmd);
        
        
        try
        {  
			sqlout.close();
        }
		catch(IOException e)
        {
			System.out.println("ERROR: Could not open sql log file <"+filename+">");
        }
		
		//make an import sql loader file too..call it "sqlimport"+dmp_filename
		BufferedWriter importFile=null;
        try
        {
        	System.out.println("Opening import sql file");
			importFile = new BufferedWriter(new FileWriter(dataDir+"sqlimport"+dmp_filename, false));
			System.out.println("Writing SQL Loader control information.");
			importFile.write(sqlLoader+"\n");
			System.out.println("Flushing import file");
			importFile.flush();
			System.out.println("Closing import file");
			importFile.close();
			System.out.println("Closeing dump file");
		  
        }
        catch(IOException e)
        {
			System.out.println("ERROR: Could not create ASCII import file <"+dataDir+"sqlimport"+dmp_filename+">");
			try
			{
				importFile.close();
				importFile=null;
			}
			catch(Exception eeee)
			{
				importFile=null;
			}
        }
		//now jar the files
		ArrayList files = new ArrayList();
		files.add(xml_filename);
		files.add(dmp_filename);
		files.add("raw"+dmp_filename);
		files.add("sqlimport"+dmp_filename);
		for(int fi=0; fi<files.size(); fi++)
		{		
			File f = new File(dataDir+files.get(fi).toString());

			if(!f.exists())
			{
				System.out.println(files.get(fi).toString()+" does not exist and cannot be added to the jar");
				files.remove(fi);
				fi--;
			}

			f=null;
		}
		System.out.println("Jaring files <"+files.toString()+"> into "+dataDir+jar_filename);
		RunScripts.jarFiles(dataDir, jar_filename, files);

              //show the files
              ArrayList fnames=new ArrayList();
              ArrayList tips=new ArrayList();

              fnames.add(dataDir+jar_filename+".explog");tips.add("Export Log");
              fnames.add(dataDir+jar_filename+".expsqllog");tips.add("Oracle Export Log");

			System.out.println("**************************************************");
			for(int i=0; i<fnames.size(); i++)
				System.out.println("Note file: "+fnames.get(i));
			System.out.println("**************************************************");
			if (win instanceof Dialog) new ExternalLogWindow((Dialog)win,"Export Log",true,fnames,tips);
			else if (win != null) new ExternalLogWindow(win,"Export Log",true,fnames,tips);
		return true;
	}


	public static boolean exportASCII(Window win, 
		String tempDir,
		String dataDir, 
		String dmp_filename,
		String xml_filename,
		String jar_filename,
		String shell_filename,
		ArrayList tables,
		ArrayList wheres,
		ArrayList replaceColumns)
	{
        String sql = "";
        
        String filename = shell_filename;
		filename = tempDir+jar_filename+".expsqllog";
		
		BufferedWriter sqlout=null;
        try
        {  
			sqlout = new BufferedWriter(new FileWriter(filename), 2048);
        }
		catch(IOException e)
        {
			System.out.println("ERROR: Could not open sql log file <"+filename+">");
        }
		
		int tableNum = 0;
		String sqlCommands= "set echo off linesize 1000 newpage 0 space 0 pagesize 0 feed off head off trimspool on\n";
		String sqlLoader = "";
		String loadTable="";
		
		ResultSet results= null;

		if(tempDir==null || tempDir.length()==0)
		{
			System.out.println("Property TMP_DIR is null.  The dataDir path will be used as the dump path("+dataDir+")");
			tempDir=dataDir;
		}

		String spoolFN = tempDir+"raw"+dmp_filename;
		if (spoolFN.indexOf(' ')!=-1)
		{
			System.err.println("WARNING: SQL Spool filename contains spaces.  The filename may be "+
							   "incompatible with installed version of SQL*PLUS!!!");
			spoolFN = "\""+spoolFN+"\"";
		}
		sqlCommands+="spool "+spoolFN+"\n";
		loadTable="LOAD DATA\nINFILE \'~ELIST_DATA_DIRECTORY~raw"+dmp_filename+"\'\nAPPEND\n";
		if(tables!=null)
		{
			String tempQuery="";
			String[] tempTables;

			for(int i=0; i<tables.size(); i++)
			{
				tempTables=(String[])tables.get(i);

				String where_clause =(String)wheres.get(i);
				for(int j=0; j<tempTables.length; j++)
				{
					String table_name =tempTables[j];
				  String owner = PersistenceBroker.broker.getDBUserName().toUpperCase();
				//try and resolve the owner name
				  sql = "select table_owner from user_synonyms where table_name='"+table_name+"'";
				  results = SQLClass.executeQuery(sql,sqlout);
        		  try
        		  { 
					  if(results!=null)
					  {
					  	results.next();
					  	String towner=results.getString(1);
					  	if(! ((towner == null) || (towner.equals("")))) 
					  		owner = towner;
					  }
        		  }
        		  catch(Exception e)
        		  {}
					sql="select column_name, data_type, data_length from all_tab_cols where table_name ='"+table_name+"' and owner='"+owner+"'";

					results=SQLClass.executeQuery(sql,sqlout);
                	//Process the result set and prepare it to be written as a statement
					tempQuery="";
                	if(results!=null)
					{
				//zero-pad the table number to 4 digits
						String numStr=""+tableNum;
						while(numStr.length() <4) numStr="0"+numStr;
					
						tempQuery="SELECT '"+numStr+",'||";
						
						loadTable+="INTO TABLE "+table_name+"\nWHEN (01:04) = '"+numStr+"'\nFIELDS TERMINATED BY \",\" OPTIONALLY ENCLOSED BY '\"'";
						loadTable+="\n(\ttable_id FILLER";

						if(tableNum==0)
							loadTable+=",\n";
						else
							loadTable+=" POSITION(1),\n";

						try
						{
							while(results.next())
							{
								//check for replacement
								int r=0;
								String[] col=(String[])null;
								for(r=0; r<replaceColumns.size(); r++)
								{
									col = (String[])replaceColumns.get(r);
									if( ( (table_name.equals(col[0])) || (col[0].equals("")) ) && (results.getString("column_name").equals(col[1])))
									{
										break;
									}
									else
									{
										col=(String[])null;
									}
								}
								if(col!=null)
								{
									//replace
									loadTable+="\t"+results.getString("column_name")+
									" \tCONSTANT "+col[2]+",\n";
									continue;
								}

								if(results.getString("data_type").equals("VARCHAR2"))
								{
									loadTable+="\t"+results.getString("column_name")+" CHAR ( "+results.getString("data_length")+" ),\n";
									//escape embedded double quotes
									tempQuery+="'\"'||REPLACE("+results.getString("column_name")+",'\"','\"\"') ||'\",'||";
								}
								else if(results.getString("data_type").equals("BLOB"))
								{
									loadTable+="\t"+results.getString("column_name")+",\n";
									tempQuery+="'empty_blob(),'||";
								}
								else
								{
									loadTable+="\t"+results.getString("column_name")+",\n";
									tempQuery+="'\"'||"+results.getString("column_name")+"||'\",'||";
								}
							}//end while


							loadTable=loadTable.substring(0,loadTable.length()-2)+"\n)\n\n";
							tempQuery=tempQuery.substring(0,tempQuery.length()-4)+"'";
							tempQuery+=" FROM "+table_name+where_clause;

							results.close();
						}
						catch(SQLException e)
						{
							System.out.println("Error with sql<"+sql+">: "+e.getMessage());
						}
						tempQuery+=";";
						tableNum++;
					}//end if results!=null
					sqlCommands+=(tempQuery+"\n");
					sqlLoader+=(loadTable+"\n");
					loadTable="";
				}
			}
		}
		sqlCommands+="spool off\nexit;\n";
        //open the sql file
        BufferedWriter sqlQueries=null;
        try
        {
			System.out.println("Writing SQL Export Commands.");
			sqlQueries = new BufferedWriter(new FileWriter(tempDir+dmp_filename.substring(0,dmp_filename.lastIndexOf('.'))+".sql"));
			sqlQueries.write(sqlCommands);
			sqlQueries.flush();
			sqlQueries.close();
        }
        catch(IOException e)
        {
			System.out.println("ERROR: Could not open sql query file <"+filename+">");
        }
		
		//LOGIN to the sql and run the command
		String[]cmd;


		Vector lines= new Vector();
		lines.add(System.getProperty("SHELL_TOOLS")+File.separator+"sh");
		lines.add("-c");

		lines.add("sqlplus  "+PersistenceBroker.broker.getDBUserName() + "/" + PersistenceBroker.broker.getDBUserPassword() + "@" + PersistenceBroker.broker.getDatabaseName()+ " @\"" + tempDir+dmp_filename.substring(0,dmp_filename.lastIndexOf('.'))+".sql" + "\" > \"" + tempDir+jar_filename+".explog\"");

		cmd=  new String[lines.size()];
		cmd= (String[])lines.toArray(cmd);

		RunOS.executeCommand(cmd);
        
        
        try
        {  
			sqlout.close();
        }
		catch(IOException e)
        {
			System.out.println("ERROR: Could not open sql log file <"+filename+">");
        }
		
		//make an import sql loader file too..call it "sqlimport"+dmp_filename+".ctl"
		BufferedWriter importFile=null;
        try
        {
        	System.out.println("Opening import sql file");
			importFile = new BufferedWriter(new FileWriter(tempDir+"sqlimport"+dmp_filename.substring(0,dmp_filename.lastIndexOf('.'))+".ctl", false));
			System.out.println("Writing SQL Loader control information.");
			importFile.write(sqlLoader+"\n");
			System.out.println("Flushing import file");
			importFile.flush();
			System.out.println("Closing import file");
			importFile.close();
			System.out.println("Closeing dump file");
		  
        }
        catch(IOException e)
        {
			System.out.println("ERROR: Could not create ASCII import file <"+tempDir+"sqlimport"+dmp_filename.substring(0,dmp_filename.lastIndexOf('.'))+".sql>");
			try
			{
				importFile.close();
				importFile=null;
			}
			catch(Exception eeee)
			{
				importFile=null;
			}
        }
		//now jar the files
		ArrayList files = new ArrayList();
		files.add(xml_filename);
		files.add(dmp_filename.substring(0,dmp_filename.lastIndexOf('.'))+".sql");
		files.add("raw"+dmp_filename);
		files.add("sqlimport"+dmp_filename.substring(0,dmp_filename.lastIndexOf('.'))+".ctl");
		for(int fi=0; fi<files.size(); fi++)
		{		
			File f = new File(tempDir+files.get(fi).toString());

			if(!f.exists())
			{
				System.out.println(files.get(fi).toString()+" does not exist and cannot be added to the jar");
				files.remove(fi);
				fi--;
			}

			f=null;
		}
		System.out.println("Jaring files <"+files.toString()+"> into "+dataDir+jar_filename);
		RunScripts.jarFiles(tempDir, jar_filename, files);
		if(!tempDir.equals(dataDir))
		{
			//rename the file
			File xFile = new File(tempDir+jar_filename);
			File tFile = new File(dataDir+jar_filename);
			tFile.delete();
			// renameTo fails across file systems, so the jar is moved
			try
			{ Files.move(xFile.toPath(), tFile.toPath()); }
			catch(IOException e)
			{
				DataLogger.loglnError("Error moving "+xFile+" to "+tFile+": "+e.getMessage());
				return false;
			}
		}

              //show the files
              ArrayList fnames=new ArrayList();
              ArrayList tips=new ArrayList();

              fnames.add(tempDir+jar_filename+".explog");tips.add("Export Log");
              fnames.add(tempDir+jar_filename+".expsqllog");tips.add("Oracle Export Log");

			System.out.println("**************************************************");
			for(int i=0; i<fnames.size(); i++)
				System.out.println("Note file: "+fnames.get(i));
			System.out.println("**************************************************");
			if (win instanceof Dialog) new ExternalLogWindow((Dialog)win,"Export Log",true,fnames,tips);
			else if (win != null) new ExternalLogWindow(win,"Export Log",true,fnames,tips);
		return true;
	}


  public static boolean export(Window win, 
    String dataDir, String dmp_filename,String xml_filename,String jar_filename, 
    String shell_filename, ArrayList tables, ArrayList wheres)
  {
    String sql = "";

    String filename = shell_filename;
    filename = dataDir+jar_filename+".expsqllog";
  
    BufferedWriter sqlout=null;
    try
    {  
      sqlout = new BufferedWriter(new FileWriter(filename), 2048);
    }
    catch(IOException e)
    {
      DataLogger.loglnError("ERROR: Could not open sql log file <"+filename+">");
    }


    for(int i=0; i<tables.size(); i++)
    {
      String[] tempTables = (String[])tables.get(i);
      String where_clause =(String)wheres.get(i);
      for(int j=0; j<tempTables.length; j++)
      {
        String table_name =tempTables[j];
        String short_table_name=table_name;
        if(short_table_name.length()>29)
        { short_table_name=table_name.substring(0,29); }

        //commit to save as much as possible. (not commiting on error)
        try
        { PersistenceBroker.broker.commit(); }
        catch (PersistenceException e)
        { DataLogger.loglnError("Error committing to database in (FILENAME): "+e.getMessage()); }
        //and also set transaction
        try
        { PersistenceBroker.broker.setTransaction(); }
        catch(Exception e)
        { DataLogger.loglnError("ERROR setting transaction: "+e.getMessage()); }

        //check for existing table, if find drop it
        sql="select table_name from user_tables where table_name='T"+short_table_name.toUpperCase()+"'";
        ResultSet results = SQLClass.executeQuery(sql,sqlout);
        boolean exists=false;
        if(results!=null)
        {
          try
          {
            while(results.next())
            { exists=true; }
            results.close();
          }
          catch(SQLException e)
          { DataLogger.loglnError("Error with sql<"+sql+">: "+e.getMessage()); }

          //try to drop the table
          if(exists)
          {
            sql="drop table t"+short_table_name;
            DataLogger.loglnError("Export calling: "+sql);
            PersistenceBroker.broker.processSQL(sql,sqlout);
          }
        }
        sql="create table t"+short_table_name+" as select * from "+table_name+where_clause;
        DataLogger.loglnError("Export calling: "+sql);
        PersistenceBroker.broker.processSQL(sql,sqlout);
        //commit  
        try
        { PersistenceBroker.broker.commit(); }
        catch (PersistenceException e)
        { DataLogger.loglnError("Error committing to database in (FILENAME): "+e.getMessage()); }  
      }
    }

    String[]cmd;
    //export
    Vector lines= new Vector();
    lines.add(System.getProperty("SHELL_TOOLS")+File.separator+"sh");
    lines.add("-c");
    String cmdString= System.getProperty("ORACLE_HOME")+File.separator+"bin"+File.separator+"exp";
    cmdString+= " "+PersistenceBroker.broker.getDBUserName()+"/"+PersistenceBroker.broker.getDBUserPassword()+
      "@"+PersistenceBroker.broker.getDatabaseName();//get name/pass/database
    cmdString+= " file=\"$1\"";//dump file
    cmdString+= " log=\"$2\".explog";//log file
    cmdString+= " buffer=9000";   
    cmdString+= " tables=";
    for(int i=0; i<tables.size(); i++)
    {
      String[] tempTables = (String[])tables.get(i);
      for(int j=0; j<tempTables.length; j++)
      {
        String table_name =tempTables[j];             
        if(table_name.length()>29)
        { table_name=table_name.substring(0,29); }

        if((i==tables.size()-1) && (j==tempTables.length-1))
        { cmdString+= " t"+table_name; }
        else
        {
          cmdString+= " t"+table_name+",";
        }
      }     
    }

    cmdString+=" >"+System.getProperty("TMP_DIR")+File.separator+"exp."+System.getProperties().getProperty("user.name")+".log";
    //convert backslashes to forward slashes for the shell
    if(cmdString.indexOf('\\')!=-1)
    {
      StringBuffer sb = new StringBuffer(cmdString);
      for(int j=0; j<sb.length(); j++)
      {
        if(sb.charAt(j)=='\\')
          sb.setCharAt(j,'/');
      }
      cmdString=sb.toString();
    }
    lines.add(cmdString);
    // the dump paths go to the shell as its arguments, $1 and $2, not as command text
    lines.add("sh");
    lines.add((dataDir+dmp_filename).replace('\\','/'));
    lines.add((dataDir+jar_filename).replace('\\','/'));
    cmd=  new String[lines.size()];
    cmd= (String[])lines.toArray(cmd);
    RunOS.executeCommand(cmd);
    //allow the log to be visible (UNIX commands)
    String[]cmd2 = {System.getProperty("SHELL_TOOLS")+File.separator+"cat", 
		dataDir+jar_filename+".explog"};
    RunOS.executeCommand(cmd2);

    //now drop the temp tables
    for(int i=0; i<tables.size(); i++)
    {
      String[] tempTables = (String[])tables.get(i);
      String where_clause =(String)wheres.get(i);
      
      DataLogger.loglnSQL("WHERE_CLAUSE <"+where_clause+">");
      for(int j=0; j<tempTables.length; j++)
      {
        String table_name =tempTables[j];
        DataLogger.loglnSQL("   TABLE_NAME <"+table_name+">");             
        if(table_name.length()>29)
        { table_name=table_name.substring(0,29); }
        sql="drop table t"+table_name;
        DataLogger.loglnSQL("Export calling: "+sql);
        PersistenceBroker.broker.processSQL(sql,sqlout);                   
      }     
    }
    //commit  
    try
    { PersistenceBroker.broker.commit(); }
    catch (PersistenceException e)
    { DataLogger.loglnError("Error committing to database in (anl/etpfdd/RunScripts.java): "+e.getMessage()); }
    try
    { sqlout.close(); }
    catch(IOException e)
    { DataLogger.loglnError("ERROR: Could not open sql log file <"+filename+">"); }
    //jar the files and delete the original files
    ArrayList files = new ArrayList();
    files.add(xml_filename);
    files.add(dmp_filename);
    jarFiles(dataDir,jar_filename,files);
    //delete the dump file and the xml file
    try
    {
      File f = new File(dataDir+dmp_filename);
      f.delete();
    }
    catch(Exception e)
    { DataLogger.loglnError("Error deleting file: "+dataDir+dmp_filename); }
    try
    {
      File f = new File(dataDir+xml_filename);
      f.delete();
    }
    catch(Exception e)
    { DataLogger.loglnError("Error deleting file: "+dataDir+xml_filename); }
            
    //show the files
    ArrayList fnames=new ArrayList();
    ArrayList tips=new ArrayList();

    fnames.add(dataDir+jar_filename+".explog");tips.add("Export Log");
    fnames.add(dataDir+jar_filename+".expsqllog");tips.add("Oracle Export Log");
      
    if (win==null)
    {
		DataLogger.logln("**************************************************");
		for(int i=0; i<fnames.size(); i++)
			DataLogger.logln("Note file: "+fnames.get(i));
		DataLogger.logln("**************************************************");
      return true;
    }
    else if (win instanceof Dialog)
      new ExternalLogWindow((Dialog)win,"Export Log",true,fnames,tips);
    else
      new ExternalLogWindow(win,"Export Log",true,fnames,tips);

    return true;
  }

  public static ArrayList getXMLDependencies(String pjarFilename)
  {
    //read the dependencies from export.xml in the jar
    String xmlFilename="";
    String jarFilename ="";

    int offset=pjarFilename.length()-1;
    //now get the last offset
    while (offset>0)
    {
      if (pjarFilename.charAt(offset)==File.separator.charAt(0))
        break; //found the last separator
      offset--;
    }
    String filename = pjarFilename.substring(offset+1);
  
    if (filename.endsWith(".jar"))
      jarFilename=filename+"";
    else
      jarFilename=filename+".jar";

    xmlFilename="export.xml";
    DataLogger.logln("Finding XML file: <"+xmlFilename+">");

    ArrayList dependencies=null;

    try
    {
      dependencies = DependentObjectHelper.readDependenciesXML(pjarFilename, xmlFilename);
    }
    catch(Exception e)
    {
      DataLogger.loglnError("Error reading <"+jarFilename+".xml>");
      DataLogger.loglnError(e.getMessage());
      e.printStackTrace(System.err);
    }

    DataLogger.logln("done printing XML dependencies");
    return dependencies;
  }



	public static boolean imp_routine(String dump_filename, BufferedWriter sqlout)
	{
		return imp_routine(dump_filename, sqlout, null, null, false, false, -1);
	}



	public static boolean imp_routine(String dump_filename, BufferedWriter sqlout, 
		ArrayList tables, String initial_update)
	{
		return imp_routine(dump_filename, sqlout, tables, initial_update, false, false, -1);
	}



  	public static boolean imp_routine(String dump_filename, BufferedWriter sqlout, 
		ArrayList tables, String initial_update, boolean convert82Scenario, 
		boolean convert83Scenario, int copyScenID)
  {
    //open the jar and read export.dmp into the database
    String dataDir="";
    String jarFilename ="";
    String dmpFilename ="";
    int offset=dump_filename.length()-1;
    //now get the last offset
    while (offset>0)
    {
      if (dump_filename.charAt(offset)==File.separator.charAt(0))
        break; //found the last separator
      offset--;
    }
    dataDir = dump_filename.substring(0,offset+1);
    String filename = dump_filename.substring(offset+1);

    if (filename.endsWith(".jar"))
      jarFilename=filename+"";
    else
      jarFilename=filename+".jar";
      
    dmpFilename="export.dmp";
    //unjar dmpFilename
    unjarFiles(dataDir,jarFilename);

    File file = new File(dataDir+dmpFilename);
    if(!file.canRead())
    {
      DataLogger.loglnError("Cannot read dmp file: "+dataDir+dmpFilename);
      return false;
    }
    String sql="";

    if (tables!=null)
    {
      //make sure that the tables do not exist
      for(int i=0; i<tables.size(); i++)
      {
        String [] tempTables = (String [])tables.get(i);
        for(int j=0; j<tempTables.length; j++)
        {
          String table_name =tempTables[j];

          //check for existing table, if find drop it
          sql="select table_name from user_tables where table_name='T"+table_name.toUpperCase()+"'";
          ResultSet results = SQLClass.executeQuery(sql,sqlout);
          boolean exists=false;
          if(results!=null)
          {
            try
            {
              while(results.next())
              { exists=true; }
              results.close();
            }
            catch(SQLException e)
            { DataLogger.loglnError("Error with sql<"+sql+">: "+e.getMessage()); }

            //try to drop the table
            if(exists)
            {
              sql="drop table T"+table_name;
              DataLogger.loglnSQL("Import calling: "+sql);
              PersistenceBroker.broker.processSQL(sql,sqlout);
            }
          }      

        }
      }
         
      //commit
      try
      { PersistenceBroker.broker.commit(sqlout);  }
      catch (PersistenceException e)
      { DataLogger.loglnError("Error committing to database in (anl/etpfdd/RunScripts.imp_routine): "+e.getMessage()); }
    }
    String[]cmd;

    Vector lines= new Vector();
    lines.add(System.getProperty("SHELL_TOOLS")+File.separator+"sh");
    lines.add("-c");
    String cmdString= System.getProperty("ORACLE_HOME")+File.separator+"bin"+File.separator+"imp";
    cmdString+= " "+PersistenceBroker.broker.getDBUserName()+"/"+PersistenceBroker.broker.getDBUserPassword()+
     "@"+PersistenceBroker.broker.getDatabaseName();//get name/pass/database
    cmdString+= " file=\"$1\"";//dump file
    cmdString+= " log=\"$2\".implog";//log file
    cmdString+= " full=Y";
    cmdString+= " buffer=90000";
    cmdString+= " ignore=Y";
    cmdString+=" >"+System.getProperty("TMP_DIR")+File.separator+"imp."+System.getProperties().getProperty("user.name")+".log";
    //convert backslashes to forward slashes for the shell
    if(cmdString.indexOf('\\')!=-1)
    {
      StringBuffer sb = new StringBuffer(cmdString);
      for(int j=0; j<sb.length(); j++)
      {
        if(sb.charAt(j)=='\\')
          sb.setCharAt(j,'/');
      }
      cmdString=sb.toString();
    }

    lines.add(cmdString);
    // the dump paths go to the shell as its arguments, $1 and $2, not as command text
    lines.add("sh");
    lines.add((dataDir+dmpFilename).replace('\\','/'));
    lines.add(dump_filename.replace('\\','/'));
    cmd=  new String[lines.size()];
    cmd= (String[])lines.toArray(cmd);

    try
    {
      sqlout.write("System: ");
      for(int idx=0; idx<cmd.length; idx++)
      {
			// the command string carries the password, so it is masked
			if(idx == 2)
			{
			sqlout.write("**** ");
			}
			else
			{
			sqlout.write(cmd[idx]+" ");
			}
      }
      sqlout.newLine();
    }
    catch(IOException e1)
    {
      DataLogger.loglnError("ERROR: writing to log "+e1.getMessage());
    }
    boolean success1 = RunOS.executeCommand(cmd);

    //put into the log
    String[]cmd2 = {System.getProperty("SHELL_TOOLS")+File.separator+"sh", "-c", 
		System.getProperty("SHELL_TOOLS")+File.separator+"cat \"$1\".implog", "sh", dump_filename};
    try
    {
      sqlout.write("System: ");
      for(int idx=0; idx<cmd2.length; idx++)
      {
        sqlout.write(cmd2[idx]+" ");
      }
      sqlout.newLine();
    }
    catch(IOException e1)
    {
      DataLogger.loglnError("ERROR: writing to log "+e1.getMessage());
    }
		boolean success2 = true;

		if(convert83Scenario)
		{
			success2 = RunOS.executeCommand(cmd2);
			//make the call to change the network PID and other specific data to this scenario

			if(!checkForProperties()) return false;
			cmd = constructInitialCommand(8, "alter_network_script");
			cmd[6] = System.getProperty("ORACLE_HOME");
			cmd[7] = System.getProperty("TMP_DIR");

			success2= RunOS.executeCommand(cmd) && success2;
		}


		if(convert82Scenario)
		{
			//run the convert_82_scenario script
			if(!checkForProperties()) return false;
			cmd = constructInitialCommand(8, "convert_82_scenario");
			cmd[6] = System.getProperty("ORACLE_HOME");
			cmd[7] = System.getProperty("TMP_DIR");

			success2= RunOS.executeCommand(cmd) && success2;
		}


		//older scenarios may lack the "from" node column for the pool, so add it if missing

		//find the tables and what columns exist
		boolean is_from_found=false;
		boolean is_pool_num_found=false;
		sql = "select column_name from user_tab_columns where table_name='TASSET_POOL_LOCATION'";
		ResultSet results = SQLClass.executeQuery(sql,sqlout);
		if(results!=null)
		{
			try
			{
				while(results.next())
				{
					String col = (String)results.getObject(1);
					if(col.equals("IS_FROM_NODE")) is_from_found=true;
					if(col.equals("POOL_NUM")) is_pool_num_found=true;
				}
				results.close();
			}
			catch(SQLException e)
			{
				DataLogger.loglnError("Error with sql<"+sql+">: "+e.getMessage());
			}
		}
		//alter the table and update if needed
		if( (is_pool_num_found) && (!is_from_found) )
		{
			SQLClass.execute("alter table tasset_pool_location add is_from_node number(1)");
			SQLClass.execute("update tasset_pool_location set is_from_node=1 where is_from_node is null");
		}

    //run the convert_83_scenario script
		if(convert83Scenario)
		{

			if(!checkForProperties()) return false;
			cmd = constructInitialCommand(9, "convert_83_scenario");
			cmd[6] = System.getProperty("ORACLE_HOME");

			cmd[7] = System.getProperty("TMP_DIR");
			cmd[8] = ""+copyScenID;
			success2= RunOS.executeCommand(cmd) && success2;
		}


    //apply the initial update to the imported tables
    if (tables!=null && initial_update!=null)
    {
			for(int i=0; i<tables.size(); i++)
			{
				String [] tempTables = (String[])tables.get(i);
				for(int j=0; j<tempTables.length; j++)
				{
					String table_name =tempTables[j];

					String tsql="update t"+table_name+initial_update;
					PersistenceBroker.broker.processSQL(tsql,sqlout);
				}
			}
    }
      //commit
      try
      { PersistenceBroker.broker.commit(sqlout);  }
      catch (PersistenceException e)
      { DataLogger.loglnError("Error committing to database in (anl/etpfdd/RunScripts.imp_routine): "+e.getMessage()); }
    //delete the dmp file
    file = new File(dataDir+dmpFilename);
    try
    {
      file.delete();
    }
    catch(Exception e)
    { DataLogger.loglnError("Error deleting file: "+dataDir+dmpFilename); }

		if(success1 && success2) return true;
		else return false;
    }


	public static BufferedWriter open_logfile(String filename)
	{
		BufferedWriter sqlout=null;
		try
		{  
			sqlout = new BufferedWriter(new FileWriter(filename), 2048);
		}
		catch(IOException e)
		{
			DataLogger.loglnError("ERROR: Could not open sql log file <"+filename+">");
		}
		return sqlout;
	}

	public static void close_logfile(BufferedWriter sqlout)
	{
		try
		{
			sqlout.close();
		}
		catch(IOException e)
		{
			DataLogger.loglnError("ERROR: Could not open sql log file.");
		}
	}

	public static boolean 
		import_routine(BufferedWriter sqlout, ArrayList tables, String[] sets, 
		String[] wheres, String[] updates, boolean dropTables)
	{
		boolean successful=true;
		int update_offset=0;

		if(updates.length>tables.size())
		{
			update_offset = updates.length-tables.size();
			for(int i=0; i<update_offset; i++)
			{
				if ( updates[i]==null )
				{
					DataLogger.logln(" in importScenario - updates["+i+"] is null");
					continue;
				}
				if(updates[i].length()>0)
				{
					DataLogger.loglnSQL("Import calling (updates): "+updates[i]);
					try 
					{
						SQLClass.generalSQLNoReturnEx(updates[i],sqlout);
					}
					catch(SQLException sqle)
					{
						DataLogger.loglnError("SQL Exception in (anl/etpfdd/RunScripts.java): "+sqle.getMessage());
						successful=false;
					}//end catch sql exception
				}//end if updates.length()>0
			}//end loop for update statements with no corresponding table
		}//end if updates.length > tables.size()

		for(int i=0; i<tables.size(); i++)
		{
			if(updates[i+update_offset]==null)
			{
				DataLogger.logln("in importScenario - updates["+(i+update_offset)+"] is null");
			}
			else if(updates[i+update_offset].length()>0)
			{
				DataLogger.loglnError("Import calling (updates): "+updates[i+update_offset]);
				try 
				{
					SQLClass.generalSQLNoReturnEx(updates[i+update_offset],sqlout);
				}
				catch(SQLException sqle)
				{
					DataLogger.loglnError("SQL Exception in (anl/etpfdd/RunScripts.java): "+sqle.getMessage());
					DataLogger.loglnError("SQL Exception: sql="+updates[i+update_offset]);
					successful=false;
				}//end catch sql exception
			}//end if updates[i].length()>0

			//get the tables
			String[] tempTables = (String[])tables.get(i);

			for(int j=0; j<tempTables.length; j++)
			{
				String table_name =tempTables[j];

				String short_table_name=table_name;
				if(short_table_name.length()>29)
              { short_table_name=table_name.substring(0,29); }

				try
				{ PersistenceBroker.broker.setTransaction();}
				catch(Exception e)
				{
					DataLogger.loglnError("ERROR setting transaction: "+e.getMessage());
					successful=false;
				}

				String sql="";
				//delete the rows 
				if(sets[i].length()>0)
				{
					sql="delete from  "+table_name+" where "+sets[i];
					try
					{
						SQLClass.generalSQLNoReturnEx(sql,sqlout);
					}
					catch(SQLException sqle)
					{
						if(sql.indexOf("MSEL")>0)
                  		{ DataLogger.loglnError("ERROR: Handled MSEL Error for: "+sql); }
						else
						{
							DataLogger.loglnError("SQL Exception in (anl/etpfdd/RunScripts.java): "+sqle.getMessage());
							successful=false;
						}//end else not msel error
					}//catch sql exception

					//set node source to property
					if ( (wheres != null) && (wheres[i]!=null) )
					{ sql="update t"+short_table_name+" set "+sets[i]+" where "+wheres[i]; }
					else
					{ sql="update t"+short_table_name+" set "+sets[i]; }
					try
					{
						SQLClass.generalSQLNoReturnEx(sql,sqlout);
					}
					catch(SQLException sqle)
					{
						if ( short_table_name.equals("NETWORK_LINK_SHAPE") )
						{ DataLogger.loglnError("Handled NETWORK_LINK_SHAPE error"); }
						else if(short_table_name.indexOf("MSEL")>-1)
						{ DataLogger.loglnError("ERROR: Handled MSEL error"); }
						else
						{
							DataLogger.loglnError("SQL Exception in (anl/etpfdd/RunScripts.java): "+sqle.getMessage());
							DataLogger.loglnError("SQL Exception: sql="+sql);
							successful=false;
						}//end else
					}//end catch sql exception
				}//end if sets[i].length()>0

				// get the columns for the table as it exists in this database
				ArrayList target_columns = new ArrayList();
				sql="select at.column_name from all_tab_columns at, user_synonyms us where us.table_name='"+table_name.toUpperCase()+"' and us.table_owner=at.owner and us.table_name=at.table_name";
				ResultSet results = SQLClass.executeQuery(sql,sqlout);
				if(results!=null)
				{
					try
					{
						while(results.next())
						{
							String col = (String)results.getObject(1);
							target_columns.add(col);
						}
						results.close();
					}
					catch(SQLException e)
					{
						DataLogger.loglnError("Error with sql<"+sql+">: "+e.getMessage());
					}
				}else{ successful=false; }

				// also get the columns for the table as it exists in the import database
				ArrayList source_columns = new ArrayList();
				sql="select column_name from user_tab_columns where table_name='T"+short_table_name.toUpperCase()+"'";
				results = SQLClass.executeQuery(sql,sqlout);
				if(results!=null)
				{
					try
					{
						while(results.next())
						{
							String col = (String)results.getObject(1);
							source_columns.add(col);
						}
						results.close();
					}
					catch(SQLException e)
					{
						DataLogger.loglnError("Error with sql <"+sql+">: "+e.getMessage());
					}
				}else{ successful=false; }

				//now write the sql statement taking only the fields that match between the originating
				// database and the importing database
				sql="insert into "+table_name+" ";
				String sql_fields="";
				String sql_select=") select ";
				boolean first_col=true;
				for(int fields_i=0; fields_i<target_columns.size(); fields_i++)
				{
					boolean found=false;
					String tcolumn =(String)target_columns.get(fields_i);
					for(int fields_j=0; fields_j<source_columns.size(); fields_j++)
					{
						String scolumn =(String)source_columns.get(fields_j);
						if(tcolumn.equals(scolumn))	
						{ found=true; }
					}
					if(found == true)
					{
						if(first_col==true)
						{
							sql_fields+="("+tcolumn;
							sql_select+=tcolumn;
							first_col=false;
						}
						else
						{
							sql_fields+=","+tcolumn;
							sql_select+=","+tcolumn;
						}
					}
				}
				sql+=(sql_fields+sql_select+" from T"+short_table_name+(sets[i].length()>0 ? " where "+sets[i] : ""));

				//now run the sql statement
				try
				{
					SQLClass.generalSQLNoReturnEx(sql,sqlout);
				}
				catch(SQLException sqle)
				{
					if ( short_table_name.equals("NETWORK_LINK_SHAPE") )
					{ DataLogger.loglnError("Handled NETWORK_LINK_SHAPE error"); }
					else if (short_table_name.indexOf("MSEL")>-1)
					{
						DataLogger.loglnError("ERROR: Handled MSEL Exception for: "+sql);
					}
					else
					{
						DataLogger.loglnError("SQL Exception in (anl/etpfdd/RunScripts.java): "+sqle.getMessage());
						DataLogger.loglnError("SQL Exception: sql="+sql);
						successful=false;
					}//end else regular exception
				}//end catch sql exception
			}//end for j<tempTables.length
		}//end for i<tables.size()

		if(successful)
		{
		//commit
			try
			{
				PersistenceBroker.broker.commit(sqlout);
			}
			catch (PersistenceException e)
			{
	     		DataLogger.loglnError("Error committing to database in (anl/etpfdd/RunScripts.java): "+e.getMessage());
			}//end catch pers. exception
		}
		else
		{
			DataLogger.loglnError("ERROR: Problem importing in (anl/etpfdd/RunScripts.java). Rolling back database.");
			try
			{ 
				sqlout.write("ERROR: Problem importing in (anl/etpfdd/RunScripts.java). Rolling back database.");
				sqlout.newLine();
			}
			catch(IOException e)
			{
				DataLogger.loglnError("ERROR: writing to log "+e.getMessage());
			}
			try
			{	PersistenceBroker.broker.rollback();	}
			catch(PersistenceException pe)
			{
				DataLogger.loglnError("Error rolling back database in (anl/etpfdd/RunScripts.java): "+pe.getMessage());
			}
		}

		if(dropTables)
		{
			dropTables(tables,sqlout);
		}				


		return successful;
	}


	public static void	dropTables(ArrayList tables, BufferedWriter sqlout)
	{
		for(int i=0; i<tables.size(); i++)
		{
			String [] tempTables = (String[])tables.get(i);
			for(int j=0; j<tempTables.length; j++)
			{
				String table_name =tempTables[j];
				String short_table_name=table_name;
				if(short_table_name.length()>29)
				{ short_table_name=table_name.substring(0,29); }
				//drop the temp table
				String sql="drop table t"+short_table_name;
				PersistenceBroker.broker.processSQL(sql,sqlout);
			}
		}          
		//commit
		try
		{ PersistenceBroker.broker.commit(sqlout);  }
		catch (PersistenceException e)
		{ DataLogger.loglnError("Error committing to database in (anl/etpfdd/RunScripts.java): "+e.getMessage()); }
	}


	public static void showLogFiles(Window win, ArrayList fnames, ArrayList tips)
	{
		if (win==null)
		{
			DataLogger.logln("**************************************************");
			for(int i=0; i<fnames.size(); i++)
				DataLogger.logln("Note file: "+fnames.get(i));
			DataLogger.logln("**************************************************");
		}
		else if (win instanceof Dialog)
			new ExternalLogWindow((Dialog)win,"Import Log",true,fnames,tips);
		else
			new ExternalLogWindow(win,"Import Log",true,fnames,tips);
	}


	public static boolean 
		import_other_routine(Window win, String dump_filename, String otherText, 
		ArrayList tables, ArrayList compares, boolean delete_existing,
		boolean insert_all, boolean update_values)
	{
		//open the jar and read export.dmp into the database
		String dataDir="";
		String jarFilename ="";
		String dmpFilename ="";
		int offset=dump_filename.length()-1;
		//now get the last offset
		while (offset>0)
		{
			if (dump_filename.charAt(offset)==File.separator.charAt(0))
				break; //found the last separator
			offset--;
		}
		dataDir = dump_filename.substring(0,offset+1);
		String filename = dump_filename.substring(offset+1);

		if (filename.endsWith(".jar"))
			jarFilename=filename+"";
		else
			jarFilename=filename+".jar";

		dmpFilename="export.dmp";
		//unjar dmpFilename
		unjarFiles(dataDir,jarFilename);

		File file = new File(dataDir+dmpFilename);
		if(!file.canRead())
		{
			DataLogger.loglnError("Cannot read dmp file: "+dataDir+dmpFilename);
			return false;
		}

    	boolean successful=true;
    	String sql="";

    	//temp tables to drop when done
    	ArrayList tablesToDrop=new ArrayList();
		Vector lines= new Vector();

		lines.add(System.getProperty("SHELL_TOOLS")+File.separator+"sh");
		lines.add("-c");
		String cmdString= System.getProperty("ORACLE_HOME")+File.separator+"bin"+File.separator+"imp";
		cmdString+= " "+PersistenceBroker.broker.getDBUserName()+"/"+PersistenceBroker.broker.getDBUserPassword()+
		"@"+PersistenceBroker.broker.getDatabaseName();//get name/pass/database
		cmdString+= " file=\"$1\"";//dump file
		cmdString+= " log=\"$2\".implog";//log file
		cmdString+= " full=Y";
		cmdString+= " buffer=90000";
		cmdString+= " ignore=Y";
		cmdString+=" >"+System.getProperty("TMP_DIR")+File.separator+"imp."+System.getProperties().getProperty("user.name")+".log";
		//convert backslashes to forward slashes for the shell
		if(cmdString.indexOf('\\')!=-1)
		{
			StringBuffer sb = new StringBuffer(cmdString);
			for(int j=0; j<sb.length(); j++)
			{
				if(sb.charAt(j)=='\\')
				sb.setCharAt(j,'/');
			}
			cmdString=sb.toString();
		}

		lines.add(cmdString);
		// the dump paths go to the shell as its arguments, $1 and $2, not as command text
		lines.add("sh");
		lines.add((dataDir+dmpFilename).replace('\\','/'));
		lines.add(dump_filename.replace('\\','/'));
		String[] cmd=  new String[lines.size()];
		cmd= (String[])lines.toArray(cmd);

		if(!RunOS.executeCommand(cmd))
			successful=false;
      
    //put into the log
		String[]cmd2 = {System.getProperty("SHELL_TOOLS")+File.separator+"sh", "-c",
			System.getProperty("SHELL_TOOLS")+File.separator+"cat \"$1\".implog", "sh", dump_filename};
      	RunOS.executeCommand(cmd2);

		//delete the dmp file
		file = new File(dataDir+dmpFilename);
		try
		{
			file.delete();
		}
		catch(Exception ex)
		{ DataLogger.loglnError("Error deleting file: "+dataDir+dmpFilename); }   

		//begin actual import into table
		//make the SQL log
		String lfilename = dump_filename+".impsqllog";
		BufferedWriter sqlout=null;
		try
		{
			sqlout = new BufferedWriter(new FileWriter(lfilename), 2048);
		}
		catch(IOException e)
		{
			DataLogger.loglnError("ERROR: Could not open sql log file <"+lfilename+">");
		}

		try
		{ PersistenceBroker.broker.setTransaction();}
		catch(Exception e)
		{
			DataLogger.loglnError("ERROR setting transaction: "+e.getMessage());
			successful=false;
		}
		//optionally delete all existing rows from the target tables
		for(int j=0; j<tables.size(); j++)
		{
			String[] names = (String[])tables.get(j);    

			//delete the rows 
			if(delete_existing)
			{
				DataLogger.logln("Deleting existing "+otherText);
				for (int i=0; i<names.length; i++)
				{
					sql="delete from "+ names[i];

					DataLogger.logln("import_other_routine calling: "+sql);
					try
					{
						SQLClass.generalSQLNoReturnEx(sql);
					}
					catch(SQLException sqle)
					{
						DataLogger.loglnError("SQL Exception in import_other_routine for "+otherText+": "+sqle.getMessage());
						successful=false;
					}//end catch sql exception
				}//end for i<names.length
			}//end if delete_existing
			else
			{
				DataLogger.logln("NOT deleting existing "+otherText);
			}
		}//end for j<tables.size()

		//copy the rows from each imported temp table into its target table
		for(int i=0; i<tables.size(); i++)
		{
			//for each table set the data
			String [] tempTables = (String[])tables.get(i);
			String [] tempCompares = (String[])compares.get(i);

			for(int j=0; j<tempTables.length; j++)
			{
				//now process the actual table
				String table_name =tempTables[j];
				String current_compare =tempCompares[j];

				String short_table_name=table_name;
				if(short_table_name.length()>29)
				{ short_table_name=table_name.substring(0,29); }

				// get the columns for the table as it exists in this database
				ArrayList target_columns = new ArrayList();
				sql="select at.column_name from all_tab_columns at, user_synonyms us where us.table_name='"+table_name+"' and us.table_owner=at.owner and us.table_name=at.table_name";
				ResultSet results = SQLClass.executeQuery(sql,sqlout);
				if(results!=null)
				{
					try
					{
						while(results.next())
						{
							String col = (String)results.getObject(1);
							target_columns.add(col);
						}
						results.close();
					}
					catch(SQLException e)
					{
						DataLogger.loglnError("Error with sql<"+sql+">: "+e.getMessage());
					}
				}else{ successful=false; }

				// also get the columns for the table as it exists in the import database
				ArrayList source_columns = new ArrayList();
				sql="select column_name from user_tab_columns where table_name='T"+short_table_name+"'";
				results = SQLClass.executeQuery(sql,sqlout);
				if(results!=null)
				{
					try
					{
						while(results.next())
						{
							String col = (String)results.getObject(1);
							source_columns.add(col);
						}
						results.close();
					}
					catch(SQLException e)
					{
						DataLogger.loglnError("Error with sql<"+sql+">: "+e.getMessage());
					}
				}else{ successful=false; }

				//now write the sql statement taking only the fields that match between the originating
				// database and the importing database
				sql="insert into "+table_name+" ";
				String sql_fields="";
				String sql_select=") select ";
				boolean first_col=true;
				for(int fields_i=0; fields_i<target_columns.size(); fields_i++)
				{
					boolean found=false;
					String tcolumn =(String)target_columns.get(fields_i);
					for(int fields_j=0; fields_j<source_columns.size(); fields_j++)
					{
						String scolumn =(String)source_columns.get(fields_j);
						if(tcolumn.equals(scolumn))
						{ found=true; }
					}
					if(found == true)
					{
						if(first_col==true)
						{
							sql_fields+="("+tcolumn;
							sql_select+=tcolumn;
							first_col=false;
						}
						else
						{
							sql_fields+=","+tcolumn;
							sql_select+=","+tcolumn;
						}
					}
				}
				sql+=sql_fields+sql_select+" from T"+short_table_name+" tv";
				//if we're not inserting all comparing based on tables selected, then the import table is anded with the not exists
				if(!insert_all)
				{
					sql+=" where not exists (select 1 from "+table_name+" v where "+current_compare+")";
				}

				//now run the sql statement
				try
				{
					SQLClass.generalSQLNoReturnEx(sql,sqlout);
				}
				catch(SQLException sqle)
				{
					DataLogger.loglnError("SQL Exception in import_other_routine for "+otherText+": "+sqle.getMessage());
					successful=false;
				}//end catch sql exception

				//if user is request to update values do it
				if(update_values)
				{
					sql = "update "+table_name+" v set ";
					sql_fields="";
					sql_select=")=(select ";
					first_col=true;
					for(int fields_i=0; fields_i<target_columns.size(); fields_i++)
					{
						boolean found=false;
						String tcolumn =(String)target_columns.get(fields_i);
						for(int fields_j=0; fields_j<source_columns.size(); fields_j++)
						{
							String scolumn =(String)source_columns.get(fields_j);
							if(tcolumn.equals(scolumn))
							{ found=true; }
						}
						if(found == true)
						{
							if(first_col==true)
							{
								sql_fields+="("+tcolumn;
								sql_select+=tcolumn;
								first_col=false;
							}
							else
							{
								sql_fields+=","+tcolumn;
								sql_select+=","+tcolumn;
							}
						}
					}
					sql+=sql_fields+sql_select+" from T"+short_table_name+" tv"+
						 " where "+ current_compare+")";
					//only update rows that exist in the import table
					sql +=" where exists (select 1 from T"+short_table_name+
							" tv where "+ current_compare+")";

					try
					{
						SQLClass.generalSQLNoReturnEx(sql,sqlout);
					}
					catch(SQLException sqle)
					{
						DataLogger.loglnError("SQL Exception in import_other_routine for "+otherText+": "+sqle.getMessage());
						successful=false;
					}//end catch sql exception
				}//end if update_values

				//add this table to drop later
				tablesToDrop.add(short_table_name);
	  		}//end for j<tempTables.length;
		}//end for i<tables.length
		
		//commit
    	if(successful)
		{
			try
			{
				PersistenceBroker.broker.commit();
			}
			catch (PersistenceException e)
			{
				DataLogger.loglnError("Error committing to database in import_other_routine for "+otherText+": "+e.getMessage());
			}//end catch pers. exception
    	}
    	else
    	{
			DataLogger.loglnError("ERROR: Problem importing "+otherText+". Rolling back database");
			try
			{
				sqlout.write("ERROR: Problem importing "+otherText+". Rolling back database");
				sqlout.newLine();
			}
			catch(IOException e)
			{
				DataLogger.loglnError("ERROR: writing Oracle log file");
			}
			try
			{
				//roll back the changes on error
				PersistenceBroker.broker.rollback();
			}
			catch(PersistenceException pe)
			{
				DataLogger.loglnError("Error rolling back database in import_other_routine for "+otherText+": "+pe.getMessage());
			}
    	}//end else no success

    	//drop the tables in tablesToDrop
    	if(tablesToDrop != null)
    	{
			for(int di=0; di<tablesToDrop.size(); di++)
			{
				try
				{
					//drop the table
					SQLClass.generalSQLNoReturnEx("drop table t"+tablesToDrop.get(di),sqlout);
				}
				catch(SQLException sqle)
				{
					DataLogger.loglnError("SQL Exception in import_other_routine for "+otherText+": "+sqle.getMessage());
					successful=false;
				}//end catch sql exception
			}//end for di<tablesToDrop
    	}//end if tablesToDrop != null

		//show the files
		try
		{
			sqlout.close();
		}
		catch(IOException e)
		{
			DataLogger.loglnError("ERROR: Could not close sql log file <"+filename+">");
		}

		ArrayList fnames=new ArrayList();
		ArrayList tips=new ArrayList();

		fnames.add(dump_filename+".implog");tips.add("Import Log");
		fnames.add(dump_filename+".impsqllog");tips.add("Oracle Import Log");

		if (win==null)
		{
			DataLogger.logln("**************************************************");
			for(int i=0; i<fnames.size(); i++)
				DataLogger.logln("Note file: "+fnames.get(i));
			DataLogger.logln("**************************************************");
			return successful;
		}
		else if (win instanceof Dialog)
			new ExternalLogWindow((Dialog)win,"Import Log",true,fnames,tips);
		else
			new ExternalLogWindow(win,"Import Log",true,fnames,tips);

      return successful;
	}


	public static boolean 
		import_vehicles_routine(Window win, String dump_filename, 
		ArrayList tables, ArrayList compares, boolean delete_existing,
		boolean insert_all, boolean update_values, int rulesID)
	{
		//read the dump file into the database

		boolean successful=true;
		String sql="";

		//temp tables to drop when done
		ArrayList tablesToDrop=new ArrayList();
		Vector lines= new Vector();

		lines.add(System.getProperty("SHELL_TOOLS")+File.separator+"sh");
		lines.add("-c");
		String cmdString= System.getProperty("ORACLE_HOME")+File.separator+"bin"+File.separator+"imp";
		cmdString+= " "+PersistenceBroker.broker.getDBUserName()+"/"+PersistenceBroker.broker.getDBUserPassword()+
		"@"+PersistenceBroker.broker.getDatabaseName();//get name/pass/database
		cmdString+= " file=\"$1\"";//dump file
		cmdString+= " log=\"$1\".implog";//log file
		cmdString+= " full=Y";
		cmdString+= " buffer=90000";
		cmdString+= " ignore=Y";
		cmdString+=" >"+System.getProperty("TMP_DIR")+File.separator+"imp."+System.getProperties().getProperty("user.name")+".log";
		//convert backslashes to forward slashes for the shell
		if(cmdString.indexOf('\\')!=-1)
		{
			StringBuffer sb = new StringBuffer(cmdString);
			for(int j=0; j<sb.length(); j++)
			{
				if(sb.charAt(j)=='\\')
				sb.setCharAt(j,'/');
			}
			cmdString=sb.toString();
		}

		lines.add(cmdString);
		// the dump path goes to the shell as its first argument, $1, not as command text
		lines.add("sh");
		lines.add(dump_filename.replace('\\','/'));
		String[] cmd=  new String[lines.size()];
		cmd= (String[])lines.toArray(cmd);

		if(!RunOS.executeCommand(cmd))
			successful=false;
      
	    //put into the log
	    String[]cmd2 = {System.getProperty("SHELL_TOOLS")+File.separator+"sh", "-c",
	      System.getProperty("SHELL_TOOLS")+File.separator+"cat \"$1\".implog", "sh", dump_filename};
	    RunOS.executeCommand(cmd2);

		//begin actual import into table
		//make the SQL log
		String filename = dump_filename+".impsqllog";
		BufferedWriter sqlout=null;
		try
		{
			sqlout = new BufferedWriter(new FileWriter(filename), 2048);
		}
		catch(IOException e)
		{
			DataLogger.loglnError("ERROR: Could not open sql log file <"+filename+">");
		}

		// create a temporary type table
		try
		{
			SQLClass.generalSQLNoReturnEx("create table TRULE_VEHICLE_TYPE (TYPE VARCHAR2(40))");
		}
		catch(SQLException sqle)
		{
			DataLogger.loglnError("SQL Exception in import_vehicles_routine: "+sqle.getMessage());
			successful=false;
		}//end catch sql exception


		try
		{ PersistenceBroker.broker.setTransaction();}
		catch(Exception e)
		{
			DataLogger.loglnError("ERROR setting transaction: "+e.getMessage());
			successful=false;
		}
		//optionally delete the existing rows of this rule set from the target tables
		for(int j=0; j<tables.size(); j++)
		{
			String[] names = (String[])tables.get(j);    

			//delete the rows 
			if(delete_existing)
			{
				DataLogger.logln("Deleting existing vehicles");
				for (int i=0; i<names.length; i++)
				{
					// restrict deletes to the current rule set
					sql="delete from "+ names[i]+ " where commodity_set_num = "+rulesID;

					DataLogger.loglnSQL("import_vehicles_routine calling: "+sql);
					try
					{
						SQLClass.generalSQLNoReturnEx(sql);
					}
					catch(SQLException sqle)
					{
						DataLogger.loglnError("SQL Exception in import_vehicles_routine: "+sqle.getMessage());
						successful=false;
					}//end catch sql exception
				}//end for i<names.length
			}//end if delete_existing
			else
			{
				DataLogger.logln("NOT deleting existing vehicles");
			}
		}//end for j<tables.size()

		// Check for duplicate vehicle names and ID's in the import data
		try
		{
			SQLClass.generalSQLNoReturnEx("delete from trule_vehicle_ship where rowid in (select id from (select rowid as id, row_number() over (partition by shiptype order by shiptype) as rnum from trule_vehicle_ship) where rnum > 1) and commodity_set_num = "+rulesID);
			// Add the import data to temp vehicle table
			SQLClass.generalSQLNoReturnEx("insert into trule_vehicle_type (select shiptype from trule_vehicle_ship where commodity_set_num = "+rulesID+")");
			// Add the data from the active ruleset to temp vehicle table
			SQLClass.generalSQLNoReturnEx("insert into trule_vehicle_type (select shiptype from rule_vehicle_ship where commodity_set_num = "+rulesID+")");
			// Delete existing tractors from the import data
			SQLClass.generalSQLNoReturnEx("delete from trule_vehicle_tractor where type in (select type from trule_vehicle_type) and commodity_set_num = "+rulesID);
			//	Delete duplicate tractors from the import data
			SQLClass.generalSQLNoReturnEx("delete from trule_vehicle_tractor where rowid in (select id from (select rowid as id, row_number() over (partition by type order by type) as rnum from trule_vehicle_tractor) where rnum > 1) and commodity_set_num = "+rulesID);
			// Add the import data to temp vehicle table
			SQLClass.generalSQLNoReturnEx("insert into trule_vehicle_type (select type from trule_vehicle_tractor where commodity_set_num = "+rulesID+")");
			// Add the data from the active ruleset to temp vehicle table
			SQLClass.generalSQLNoReturnEx("insert into trule_vehicle_type (select type from rule_vehicle_tractor where commodity_set_num = "+rulesID+")");
			// Delete existing trailers from the import data
			SQLClass.generalSQLNoReturnEx("delete from trule_vehicle_trailer where type in (select type from trule_vehicle_type) and commodity_set_num = "+rulesID);
			// Delete duplicate trailers from the import data
			SQLClass.generalSQLNoReturnEx("delete from trule_vehicle_trailer where rowid in (select id from (select rowid as id, row_number() over (partition by type order by type) as rnum from trule_vehicle_trailer) where rnum > 1) and commodity_set_num = "+rulesID);
			// Add the import data to temp vehicle table
			SQLClass.generalSQLNoReturnEx("insert into trule_vehicle_type (select type from trule_vehicle_trailer where commodity_set_num = "+rulesID+")");
			// Add the data from the active ruleset to temp vehicle table
			SQLClass.generalSQLNoReturnEx("insert into trule_vehicle_type (select type from rule_vehicle_trailer where commodity_set_num = "+rulesID+")");
			// Delete orphaned vehicle links
			SQLClass.generalSQLNoReturnEx("delete from trule_vehicle_matching where (not (tractortype in (select type from trule_vehicle_tractor))) or (not (trailertype in (select type from trule_vehicle_trailer))) and commodity_set_num = "+rulesID);
			// Delete existing trucks from the import data
			SQLClass.generalSQLNoReturnEx("delete from trule_vehicle_truck where type in (select type from trule_vehicle_type) and commodity_set_num = "+rulesID);
			// Delete duplicate trucks from the import data
			SQLClass.generalSQLNoReturnEx("delete from trule_vehicle_truck where rowid in (select id from (select rowid as id, row_number() over (partition by type order by type) as rnum from trule_vehicle_truck) where rnum > 1) and commodity_set_num = "+rulesID);
			// Add the import data to temp vehicle table
			SQLClass.generalSQLNoReturnEx("insert into trule_vehicle_type (select type from trule_vehicle_truck where commodity_set_num = "+rulesID+")");
			// Add the data from the active ruleset to temp vehicle table
			SQLClass.generalSQLNoReturnEx("insert into trule_vehicle_type (select type from rule_vehicle_truck where commodity_set_num = "+rulesID+")");
			// Delete existing railcars from the import data
			SQLClass.generalSQLNoReturnEx("delete from trule_vehicle_railcar where type in (select type from trule_vehicle_type) and commodity_set_num = "+rulesID);
			// Delete duplicate railcars from the import data
			SQLClass.generalSQLNoReturnEx("delete from trule_vehicle_railcar where rowid in (select id from (select rowid as id, row_number() over (partition by type order by type) as rnum from trule_vehicle_railcar) where rnum > 1) and commodity_set_num = "+rulesID);
			// Add the import data to temp vehicle table
			SQLClass.generalSQLNoReturnEx("insert into trule_vehicle_type (select type from trule_vehicle_railcar where commodity_set_num = "+rulesID+")");
			// Add the data from the active ruleset to temp vehicle table
			SQLClass.generalSQLNoReturnEx("insert into trule_vehicle_type (select type from rule_vehicle_railcar where commodity_set_num = "+rulesID+")");
			// Delete existing aircrafts from the import data
			SQLClass.generalSQLNoReturnEx("delete from trule_vehicle_aircraft where type in (select type from trule_vehicle_type) and commodity_set_num = "+rulesID);
			// Delete duplicate aircrafts from the import data
			SQLClass.generalSQLNoReturnEx("delete from trule_vehicle_aircraft where rowid in (select id from (select rowid as id, row_number() over (partition by type order by type) as rnum from trule_vehicle_aircraft) where rnum > 1) and commodity_set_num = "+rulesID);
			// Add the import data to temp vehicle table
			SQLClass.generalSQLNoReturnEx("insert into trule_vehicle_type (select type from trule_vehicle_aircraft where commodity_set_num = "+rulesID+")");
			// Add the data from the active ruleset to temp vehicle table
			SQLClass.generalSQLNoReturnEx("insert into trule_vehicle_type (select type from rule_vehicle_aircraft where commodity_set_num = "+rulesID+")");
			// Delete existing ships from the import data
			SQLClass.generalSQLNoReturnEx("delete from trule_vehicle_ships where name in (select type from trule_vehicle_type) and commodity_set_num = "+rulesID);
			// Delete duplicate niscs from the import data
			SQLClass.generalSQLNoReturnEx("delete from trule_vehicle_ships where rowid in (select id from (select rowid as id, row_number() over (partition by nisc order by nisc) as rnum from trule_vehicle_ships where nisc is not null) where rnum > 1) and commodity_set_num = "+rulesID);
			// Delete duplicate lloyds from the import data
			SQLClass.generalSQLNoReturnEx("delete from trule_vehicle_ships where rowid in (select id from (select rowid as id, row_number() over (partition by lloyds order by lloyds) as rnum from trule_vehicle_ships where lloyds is not null) where rnum > 1) and commodity_set_num = "+rulesID);
			// Add the import data to temp vehicle table
			SQLClass.generalSQLNoReturnEx("insert into trule_vehicle_type (select name from trule_vehicle_ships where (nisc is not null or lloyds is not null) and commodity_set_num = "+rulesID+")");
			// Add the data from the active ruleset to temp vehicle table
			SQLClass.generalSQLNoReturnEx("insert into trule_vehicle_type (select name from rule_vehicle_ships where commodity_set_num = "+rulesID+")");
			// Delete existing ships without IDs from the import data
			SQLClass.generalSQLNoReturnEx("delete from trule_vehicle_ships where name in (select type from trule_vehicle_type) and nisc is null and lloyds is null and commodity_set_num = "+rulesID);
			//	Delete duplicate vehicle names from the import data where the nisc and lloyds IDs are both missing
			SQLClass.generalSQLNoReturnEx("delete from trule_vehicle_ships where rowid in (select id from (select rowid as id, row_number() over (partition by name order by name) as rnum from trule_vehicle_ships where nisc is null and lloyds is null) where rnum > 1) and commodity_set_num = "+rulesID);

			// This bit adds a new generated ID to a vehicle with no ID, but only if it doesn't already exist.
			// The first step is to get the rowid only of the import data vehicles 
			// that are missing both of their IDs.
			ResultSet nullsRS = SQLClass.executeQuery("select rowid from trule_vehicle_ships where nisc is null and lloyds is null and commodity_set_num = "+rulesID);
			if(nullsRS != null && nullsRS.isBeforeFirst())
			{
				// The rowid values are added to an array for processing in the next step.
				ArrayList nullShipIDRowIDs = new ArrayList();
				while(nullsRS.next())
				{
					String rowID = nullsRS.getString(1);
					nullShipIDRowIDs.add(rowID);
				}
				// Count up the number of already generated niscs. This is so we don't use the
				// same ones over again.
				ResultSet genIDs = SQLClass.executeQuery("select count(*) from rule_vehicle_ships where nisc like 'XXX%' and commodity_set_num = "+rulesID);
				int countGenIDs = 0;
				if(genIDs != null && genIDs.isBeforeFirst())
				{
					genIDs.next();
					countGenIDs+= genIDs.getInt(1);
				}
				genIDs.close();
				ResultSet tGenIDs = SQLClass.executeQuery("select count(*) from trule_vehicle_ships where nisc like 'XXX%' and commodity_set_num = "+rulesID);
				if(tGenIDs != null && tGenIDs.isBeforeFirst())
				{
					tGenIDs.next();
					countGenIDs+= tGenIDs.getInt(1);
				}
				tGenIDs.close();

				// Initialize the first niscNum to be used as 1
				int newNiscNum = 1;
				// If there are already some generated niscs being used,
				// go into this section to compute the next smallest nisc that
				// is usable.
				if(countGenIDs > 0)
				{
					// We want to start at the highest generated nisc currently in use +1.
					// This will ensure that the sequential counter increments properly and will
					// never use a nisc that is already in use (which will give an SQL error).
					ResultSet minUsableID = SQLClass.executeQuery("select max(ltrim(nisc, 'X')) + 1 from rule_vehicle_ships where nisc like 'XXX%' and commodity_set_num = "+rulesID);
					if(minUsableID != null && minUsableID.isBeforeFirst())
					{
						minUsableID.next();
						int minUsableIDInt = minUsableID.getInt(1);
						// If the next usable nisc number is bigger than 1,
						// start with that instead.
						if(minUsableIDInt > newNiscNum)
						{
							newNiscNum = minUsableIDInt;
						}
					}
					minUsableID.close();
					ResultSet tMinUsableID = SQLClass.executeQuery("select max(ltrim(nisc, 'X')) + 1 from trule_vehicle_ships where nisc like 'XXX%' and commodity_set_num = "+rulesID);
					if(tMinUsableID != null && tMinUsableID.isBeforeFirst())
					{
						tMinUsableID.next();
						int tMinUsableIDInt = tMinUsableID.getInt(1);
						// If the next usable nisc number is bigger than 1,
						// start with that instead.
						if(tMinUsableIDInt > newNiscNum)
						{
							newNiscNum = tMinUsableIDInt;
						}
					}
					tMinUsableID.close();
					// At this point, the nisc counter should start one beyond
					// the nisc curently being used so there is absolutely 
					// no chance of trying to add one that already exists.
				}
				// Re-run the query for the rows that have no IDs
				nullsRS = SQLClass.executeQuery("select rowid from trule_vehicle_ships where nisc is null and lloyds is null and commodity_set_num = "+rulesID);
				ListIterator itr = nullShipIDRowIDs.listIterator();
				// Loop thru the nulled rowids, and update their nisc field with the new
				// generated nisc.
				while(itr.hasNext())
				{
					String updateRowID = (String)itr.next();
					// If the nisc already exists in the database we are going to roll back the transaction.
					SQLClass.generalSQLNoReturnEx("update trule_vehicle_ships set nisc = lpad(lpad('"+newNiscNum+"', 3, '0'), 6, 'X') where rowid = '"+updateRowID+"' and commodity_set_num = "+rulesID);
					// Update the currently used nisc so it is incremented one beyond.
					newNiscNum++;
				}
			}
			nullsRS.close();
			tablesToDrop.add("rule_vehicle_type");
		}
		catch (SQLException eScrub)
		{
			DataLogger.loglnError("SQL exception in import_vehicles_routine: "+eScrub.getMessage());
			successful = false;
		}

		for(int i=0; i<tables.size(); i++)
		{
			//for each table set the data
			String [] tempTables = (String[])tables.get(i);
			String [] tempCompares = (String[])compares.get(i);

			for(int j=0; j<tempTables.length; j++)
			{
				//now process the actual table
				String table_name =tempTables[j];
				String current_compare =tempCompares[j];

				String short_table_name=table_name;
				if(short_table_name.length()>29)
				{ short_table_name=table_name.substring(0,29); }

				// get the columns for the table as it exists in this database
				ArrayList target_columns = new ArrayList();
				sql="select at.column_name from all_tab_columns at, user_synonyms us where us.table_name='"+table_name+"' and us.table_owner=at.owner and us.table_name=at.table_name";
				ResultSet results = SQLClass.executeQuery(sql,sqlout);
				if(results!=null)
				{
					try
					{
						while(results.next())
						{
							String col = (String)results.getObject(1);
							target_columns.add(col);
						}
						results.close();
					}
					catch(SQLException e)
					{
						DataLogger.loglnError("Error with sql<"+sql+">: "+e.getMessage());
					}
				}else{ successful=false; }

				// also get the columns for the table as it exists in the import database
				ArrayList source_columns = new ArrayList();
				sql="select column_name from user_tab_columns where table_name='T"+short_table_name+"'";
				results = SQLClass.executeQuery(sql,sqlout);
				if(results!=null)
				{
					try
					{
						while(results.next())
						{
							String col = (String)results.getObject(1);
							source_columns.add(col);
						}
						results.close();
					}
					catch(SQLException e)
					{
						DataLogger.loglnError("Error with sql<"+sql+">: "+e.getMessage());
					}
				}else{ successful=false; }

				//now write the sql statement taking only the fields that match between the originating
				// database and the importing database
				sql="insert into "+table_name+" ";
				String sql_fields="";
				String sql_select=") select ";
				boolean first_col=true;
				for(int fields_i=0; fields_i<target_columns.size(); fields_i++)
				{
					boolean found=false;
					String tcolumn =(String)target_columns.get(fields_i);
					for(int fields_j=0; fields_j<source_columns.size(); fields_j++)
					{
						String scolumn =(String)source_columns.get(fields_j);
						if(tcolumn.equals(scolumn))
						{ found=true; }
					}
					if(found == true)
					{
						if(first_col==true)
						{
							sql_fields+="("+tcolumn;
							// force the column to use the rule set ID and NOT the import ID
							if(tcolumn.equalsIgnoreCase("COMMODITY_SET_NUM")){ sql_select+=rulesID; }
							else{ sql_select+=tcolumn; }
							first_col=false;
						}
						else
						{
							sql_fields+=","+tcolumn;
							// force the column to use the rule set ID and NOT the import ID
							if(tcolumn.equalsIgnoreCase("COMMODITY_SET_NUM")){ sql_select+=","+rulesID; }
							else{ sql_select+=","+tcolumn; }
						}
					}
				}
				sql+=sql_fields+sql_select+" from T"+short_table_name+" tv";
				//if we're not inserting all comparing based on tables selected, then the import table is anded with the not exists
				if(!insert_all)
				{
					// exclude any records that already exist for this rule set
					sql+=" where not exists (select 1 from "+table_name+" v where v.commodity_set_num = "+rulesID+" and "+" ("+current_compare+"))";
				}

				//now run the sql statement
				try
				{
					SQLClass.generalSQLNoReturnEx(sql,sqlout);
				}
				catch(SQLException sqle)
				{
					DataLogger.loglnError("SQL Exception in import_vehicles_routine: "+sqle.getMessage());
					successful=false;
				}//end catch sql exception

				//if user is request to update values do it
				if(update_values)
				{
					sql = "update "+table_name+" v set ";
					sql_fields="";
					sql_select=")=(select ";
					first_col=true;
					for(int fields_i=0; fields_i<target_columns.size(); fields_i++)
					{
						boolean found=false;
						String tcolumn =(String)target_columns.get(fields_i);
						for(int fields_j=0; fields_j<source_columns.size(); fields_j++)
						{
							String scolumn =(String)source_columns.get(fields_j);
							if(tcolumn.equals(scolumn))
							{ found=true; }
						}
						if(found == true)
						{
							if(first_col==true)
							{
								sql_fields+="("+tcolumn;
								// force the column to use the rule set ID and NOT the import ID
								if(tcolumn.equalsIgnoreCase("COMMODITY_SET_NUM")){ sql_select+=rulesID; }
								else{ sql_select+=tcolumn; }
								first_col=false;
							}
							else
							{
								sql_fields+=","+tcolumn;
								// force the column to use the rule set ID and NOT the import ID
								if(tcolumn.equalsIgnoreCase("COMMODITY_SET_NUM")){ sql_select+=","+rulesID; }
								else{ sql_select+=","+tcolumn; }
							}
						}
					}
					sql+=sql_fields+sql_select+" from T"+short_table_name+" tv"+
						 " where "+ current_compare+")";
					//only update rows of this rule set that exist in the import table
					sql +=" where exists (select 1 from T"+short_table_name+
							" tv where v.commodity_set_num = "+rulesID+" and ("+ current_compare+"))";

					try
					{
						SQLClass.generalSQLNoReturnEx(sql,sqlout);
					}
					catch(SQLException sqle)
					{
						DataLogger.loglnError("SQL Exception in import_vehicles_routine: "+sqle.getMessage());
						successful=false;
					}//end catch sql exception
				}//end if update_values

				//add this table to drop later
				tablesToDrop.add(short_table_name);
	  		}//end for j<tempTables.length;
		}//end for i<tables.length
		
		//commit
		if(successful)
		{
			try
			{
				PersistenceBroker.broker.commit();
			}
			catch (PersistenceException e)
			{
				DataLogger.loglnError("Error committing to database in import_vehicles_routine: "+e.getMessage());
			}//end catch pers. exception
		}
		else
		{
			DataLogger.loglnError("ERROR: Problem importing vehicles. Rolling back database");
			try
			{
				sqlout.write("ERROR: Problem importing vehicles. Rolling back database");
				sqlout.newLine();
			}
			catch(IOException e)
			{
				DataLogger.loglnError("ERROR: writing Oracle log file");
			}
			try
			{
				//roll back the changes on error
				PersistenceBroker.broker.rollback();
			}
			catch(PersistenceException pe)
			{
				DataLogger.loglnError("Error rolling back database in import_vehicles_routine: "+pe.getMessage());
			}
		}//end else no success

		//drop the tables in tablesToDrop
		if(tablesToDrop != null)
		{
			for(int di=0; di<tablesToDrop.size(); di++)
			{
				try
				{
					//drop the table
					SQLClass.generalSQLNoReturnEx("drop table t"+tablesToDrop.get(di),sqlout);
				}
				catch(SQLException sqle)
				{
					DataLogger.loglnError("SQL Exception in import_vehicles_routine: "+sqle.getMessage());
					successful=false;
				}//end catch sql exception
			}//end for di<tablesToDrop
		}//end if tablesToDrop != null

		//show the files
		try
		{
			sqlout.close();
		}
		catch(IOException e)
		{
			DataLogger.loglnError("ERROR: Could not close sql log file <"+filename+">");
		}

		ArrayList fnames=new ArrayList();
		ArrayList tips=new ArrayList();

		fnames.add(dump_filename+".implog");tips.add("Import Log");
		fnames.add(dump_filename+".impsqllog");tips.add("Oracle Import Log");

		if (win==null)
		{
			DataLogger.logln("**************************************************");
			for(int i=0; i<fnames.size(); i++)
				DataLogger.logln("Note file: "+fnames.get(i));
			DataLogger.logln("**************************************************");
			return successful;
		}
		else if (win instanceof Dialog)
			new ExternalLogWindow((Dialog)win,"Import Log",true,fnames,tips);
		else
			new ExternalLogWindow(win,"Import Log",true,fnames,tips);

		return successful;
	}




    public static void addStatusToXMLDependencies(ArrayList depArray)
    {
		for(int i=0; i<depArray.size(); i++)
		{
			Element e = (Element)depArray.get(i);
			addStatusToXMLDependencies(e);
		}
    }


    public static void addStatusToXMLDependencies(Element e)
    {

		e.setAttribute(new Attribute("importStatus", " "));
		if(e.getChild("dependencies")!=null)
		{
			List dependents = e.getChild("dependencies").getChildren();
			Iterator it = dependents.iterator();
			while(it.hasNext())
			{
				Element dependent = (Element)it.next();
				addStatusToXMLDependencies(dependent);
			}
		}
		else
		{
			return;
		}    
	}//end addStatusToXMLDependencies



	public static boolean jarFiles(String dataDir, String jarfile, ArrayList filesToJar)
	{
		try
		{
			JarOutputStream jarOut = new JarOutputStream(new FileOutputStream(new File(dataDir+jarfile)));

			// read all of the files
			for (int fileIdx = 0; fileIdx < filesToJar.size(); fileIdx++)
			{
				String oname = (String)filesToJar.get(fileIdx);
				String nname = oname.replace('\\','/'); // jar entries use forward slashes

				// write the entry to the zip
				jarOut.putNextEntry(new JarEntry(nname));

				// now copy the file itself
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(dataDir+oname));

				int read = -1;
				byte[] buf = new byte[4096];

				while ((read = bis.read(buf)) != -1)
				{
					jarOut.write(buf,0,read);
				}//end while read something
	        
				bis.close();
			}//end for filesToJar
			jarOut.flush();
			jarOut.close();
		}
		catch(Exception e)
		{
			DataLogger.loglnError("Error making jar file: "+dataDir+jarfile);
			DataLogger.loglnError("Error: "+e.getMessage());
			return false;
		}

		for (int i = 0; i < filesToJar.size(); i++)
		{
			//delete the files
			File file= new File(dataDir+filesToJar.get(i));
			try
			{
				file.delete();
			}
			catch(Exception e)
			{ 
				DataLogger.loglnError("Error deleting file: "+dataDir+filesToJar.get(i));
				return false;
			}
		}
		return true;
	}



	private static boolean isInsideDirectory(File dir, File file) throws IOException
	{
		String base = dir.getCanonicalPath();
		if(!base.endsWith(File.separator))
			base += File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	public static boolean unjarFiles(String dataDir, String jarfile)
	{
		//extract the .dmp entries from the jar
		try
		{
			File f = new File(dataDir+jarfile);
			JarFile jf = new JarFile(f);
			Enumeration entries = jf.entries();   // an enumeration of the jar file entries
			while (entries.hasMoreElements())
			{
				JarEntry entry = (JarEntry) entries.nextElement();
				if (!entry.isDirectory())
				{
					if(entry.getName().endsWith(".dmp"))
					{
						File temp = new File(dataDir, entry.getName());   // a file from the zip entry name
						if(!isInsideDirectory(new File(dataDir, ""), temp))
						{
							DataLogger.loglnError("Skipping jar entry outside of "+dataDir+": "+entry.getName());
							continue;
						}
						InputStream in = jf.getInputStream(entry);        // an input stream for the entry
						BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(temp));    // an output stream for the file
            
						// copy between the files
						byte[] buf = new byte[4096];
						int read = -1;
						while ((read = in.read(buf)) != -1)
						out.write(buf,0,read);
            
						out.flush();

						in.close();
						out.close();
					}            
				}//end if not isDirectory
			}//end while more enties
		}
		catch(Exception e)
		{
			DataLogger.loglnError("Error getting dmp file out of jar file: "+dataDir+jarfile);
			return false;
		}
		return true;
	}

}
