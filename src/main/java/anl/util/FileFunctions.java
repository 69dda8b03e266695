package anl.util;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Vector;

/**
 * This class contains a set of functions to help us manipulate directories and files.
 **/
public class FileFunctions
{
/**
 * method scrubDir: deletes a directory and everything in it
 *
 * @param  dir
 * @return    boolean - false if one or more files could not be deleted.
 */
public static boolean scrubDir( String dir )
	{
	boolean returnStatus = true;
	File f = new File(dir);
	// A path that is not a directory returns false, and nothing is deleted.
	if (!f.isDirectory())
		{
		return(false);
		}
	File [] lst = f.listFiles();
	boolean deleteStatus = true;
	for (int i=0; i<lst.length; i++)
		{
		// A link to a directory is deleted itself, not what it links to.
		if (lst[i].isDirectory() && !Files.isSymbolicLink(lst[i].toPath()))
			{
			// Recursion comes first because File.delete removes a directory only once it is empty.
			deleteStatus = scrubDir(lst[i].getAbsolutePath());
			}
		else
			{
			deleteStatus = lst[i].delete();
			}
		if (!deleteStatus)
			{
			DataLogger.loglnError("Unable to delete file: " + lst[i].getAbsolutePath());
			DataLogger.loglnError("Write Status: " + lst[i].canWrite());
			returnStatus = false;
			}
		}
	f.delete();
	return(returnStatus);
	}

/**
 * GetTempDirectory obtains a directory name which did not previously
 * exist in the general top-level directory specified.
 * @param  String top level directory which must exist. Returned
 *    will be this directory prepended to directory name if success OK
 *    or null for failure
 **/
public static String GetTempDirectory(String dir)
	{
	if (dir == null)
		return(null);
	if (dir.length()==0)
		return(null);
	File f = new File(dir);
	if (!f.exists())
		return(null);
	// A separator is appended so the generated name becomes a child of dir. The returned path also
	// ends with one.
	if (dir.charAt(dir.length()-1) != File.separatorChar)
		dir+=File.separator;
	// The name is the current time in milliseconds, stepped up by one until no entry of that name
	// exists.
	long clockTick = System.currentTimeMillis();
	String fn = String.valueOf(clockTick);
	f = new File(dir+fn);
	while (f.exists())
		{
		clockTick+=1L;
		fn = String.valueOf(clockTick);
		f = new File(dir+fn);
		}
	f.mkdir();
    return(dir+fn+File.separator);
	}

/**
 * GetSubDirectory obtains the subdirectory of a given directory,ie
 * FileFunctions:GetSubDirectory("/usr/elist") returns "/usr", whereas
 * FileFunctions:GetSubDirectory("foo") returns null
 * @param  String fn directory to check
 * @return subdirectory of directory, null if not applicable
 **/
public static String GetSubDirectory(String fn)
	{
	if (fn == null)
		return(null);
	if (fn.length()==0)
		return(null);
	if (fn.indexOf(File.separator)==-1)
		return(null);
    // This returns the text before the last separator, so "/usr" gives an empty string and
    // "/usr/elist/" gives "/usr/elist".
    return(fn.substring(0, fn.lastIndexOf(File.separator)));
	}

/**
 * MoveDirContents moves all contents from a source directory to a
 * destination directory
 * @param sourceDir - the source directory
 * @param targetDir - the target directory
 * @param onlyCopy - array of files to copy. If null, then copy everything
 * @param exclude - array of files to exclude from copying. If null, then
 * move everything.
 * @return status, false if the move was unsuccessful
 **/
public static boolean MoveDirContents(String sourceDir,
			String targetDir,
			String [] onlyCopy,
			String [] exclude)
	{
    return(CopyDirContents( sourceDir, targetDir, onlyCopy, exclude, true ));
	}

/**
 * CopyDirContents copies all contents from a source directory to a
 * destination directory
 * @param sourceDir - the source directory
 * @param targetDir - the target directory
 * @param onlyCopy - array of files to copy. If null, then copy everything
 * @param exclude - array of files to exclude from copying. If null, then
 * move everything.
 * @param remove - true to move the files instead of copying them
 * @return status, false if the move was unsuccessful
 **/
public static boolean CopyDirContents(String sourceDir,
			String targetDir,
			String [] onlyCopy,
			String [] exclude,
			boolean remove)
	{
	boolean successful = true;

	if ((sourceDir==null)||(sourceDir.length()==0))
		{
		System.err.println("A source directory must be specified");
		return(false);
		}

	if ((targetDir==null)||(targetDir.length()==0))
		{
		System.err.println("A target directory must be specified");
		return(false);
		}

	File sd = new File(sourceDir);
	if (!sd.exists() || !sd.isDirectory())
		{
		System.err.println("Source directory not valid");
		return(false);
		}

	File td = new File(targetDir);
	if (!td.exists() || !td.isDirectory())
		{
		System.err.println("Target directory not valid");
		return(false);
		}

	File dirlist[] = sd.listFiles();
	boolean copy = true;
	boolean hasOnly   = (onlyCopy != null);
	boolean hasExclude = (exclude != null);
	for (int i=0; i<dirlist.length; i++)
		{
		if (hasOnly)
			{
			copy = false;
			for (int j=0; j<onlyCopy.length; j++)
				{
				// Entries are compared exactly against the full absolute path, so relative names
				// in onlyCopy or exclude never match.
				if (onlyCopy[j].equals(dirlist[i].getAbsolutePath()))
					{
					copy = true;
					break;
					}
				}
			}
		// exclude is applied after onlyCopy, so a path listed in both is skipped.
		if (hasExclude)
			{
			for (int j=0; j<exclude.length; j++)
				{
				if (exclude[j].equals(dirlist[i].getAbsolutePath()))
					{
					copy = false;
					break;
					}
				}
			}
		if (copy && remove)
			{
			File newFile = new File (td.getAbsolutePath() + File.separator + dirlist[i].getName());
			// With remove set, each entry, directory or not, is moved by renameTo rather than
			// copied.
			successful &= dirlist[i].renameTo(newFile);
			}
		else if (copy)
			{
			successful &= CopyFile (td.getAbsolutePath() + File.separator + dirlist[i].getName(),
				  dirlist[i].getAbsolutePath());
			}

		// The flag is reset so the filters start fresh for the next entry.
		copy = true;
		}
    return(successful);
	}

/**
 * CopyFile copies a single file
 * @param dest - the target filename (with path)
 * @param source - the source filename (with path)
 * @return status, false if the copy was unsuccessful
 **/
public static boolean CopyFile(String dest, String source)
	{
	// The argument order is destination first, the reverse of CopyFileCmd.
	boolean successful = true;

	File newFile = new File(dest);
	// An existing destination is never overwritten; the call returns false instead.
	if (newFile.exists())
		return(false);
	File oldFile = new File(source);
	DataInputStream br = null;
	DataOutputStream bw = null;
	try
		{
		br = new DataInputStream (new FileInputStream (oldFile));
		bw = new DataOutputStream (new FileOutputStream (newFile));
		byte b[] = new byte[4096];

		int len;
		while ((len=br.read( b )) != -1)
			{
			// A short read writes only the len bytes actually read.
			if (len == 4096)
				bw.write( b );
			else
				bw.write( b, 0, len );
			}

		br.close();
		bw.flush();
		bw.close();
    	return(successful);
		}
	catch(Exception e)
		{
		successful = false;
		}
	finally
		{
		try { if (br != null) br.close(); } catch (Exception e) {}
		try { if (bw != null) bw.close(); } catch (Exception e) {}
		}
	return(successful);
	}

/**
 * method CopyFileCmd: copies a file using the external 'sh' and 'cp'
 * found in the directory given by the SHELL_TOOLS system property.
 *
 * @param  source
 * @param  dest
 * @return    a boolean value
 */
public static boolean CopyFileCmd( String source, String dest )
{
    Vector lines = new Vector();
    // sh runs cp with the two paths as its arguments. If the SHELL_TOOLS property is unset, both
    // tool paths start with "null".
    lines.add( System.getProperty("SHELL_TOOLS") + File.separator + "sh" );
    lines.add( "-c" );
    lines.add( "exec \"$0\" \"$@\"" );
    lines.add( System.getProperty("SHELL_TOOLS") + File.separator + "cp" );
    lines.add( source );
    lines.add( dest );
    String[] cmd = new String[lines.size()];
    // Passing an array keeps a source or destination that contains spaces as a single argument.
    cmd = (String[]) lines.toArray( cmd );

    String scmd = "";
    for( int c = 0; c < cmd.length; c++ )
    {
	scmd += cmd[ c ] + " ";
    }

    System.out.println( "Running " + scmd );

    try
    {
	Process proc = Runtime.getRuntime().exec( cmd );

	// This blocks until the copy ends, and only exit status 0 counts as success.
	proc.waitFor();

	if( proc.exitValue() == 0 )
	{
	    System.out.println( "Succeeded: " + scmd );
	    return true;
	}
	else
	{
	    System.out.println( "Failed:  " + scmd );
	    return false;
	}
    }
    catch( Exception e )
    {
	System.out.println( "Failed:  " + scmd );
	return false;
    }
}

/**
 * method RemoveSpaces: takes either a file or path and remove any spaces
 * recreate the directory structure, if needed.
 *
 * @param  path
 * @return    the full path name with spaces removed, or an empty
 *            string if unable to create the full path.
 */
public static String RemoveSpaces( String path )
	{
	String newPath = path.replace( ' ', '_' );
        File isf = new File( path );
	File newDir = null;

	// For an existing file, only the parent of the renamed path is created, and the file itself is
	// not moved. Any other path is treated in full as a directory.
	if( isf.isFile() && isf.exists() )
	    {
	    isf = new File( newPath );
	    newDir = new File( isf.getParent() );
	    }
	else
	    {
	    newDir = new File( newPath );
	    }

	// mkdirs returns false when the directory already exists, so an existing directory is also
	// accepted.
	if( !newDir.mkdirs() && !newDir.isDirectory() )
	    {
	    System.err.println( "The system was unable to create the following directory: " + newDir.getAbsolutePath() );
	    return( "" );
	    }
	else
	{
	    System.out.println( newDir.getAbsolutePath() + " was created successfully." );
	}
	return( newPath );
	}

/**
 * method diffFile: determines if two text files are identical
 * @param  fn1 String filename (with path) of first file
 * @param  fn2 String filename (with path) of second file
 * @return  true if they match, false if not
 **/
public static boolean diffFile(String fn1, String fn2)
    {
    BufferedReader f1 = null;
    BufferedReader f2 = null;
    try
	{
	f1 = new BufferedReader(new FileReader(fn1));
	f2 = new BufferedReader(new FileReader(fn2));
	int chr1 = -1;
	int chr2 = -1;

	while (true)
	    {
	    // The files match only if every character agrees and both end together. Characters are
	    // read with the platform default charset.
	    if ((chr1=f1.read()) == -1)
		{
		if (f2.read() == -1)
		    return(true);
		else
		    return(false);
		}
	    chr2 = f2.read();
	    if (chr2 == -1 || chr2 != chr1)
		return(false);
	    }
	}
    catch(Exception e)
	{
	return(false);
	}
    finally
	{
	try { if (f1 != null) f1.close(); } catch (Exception e) {}
	try { if (f2 != null) f2.close(); } catch (Exception e) {}
	}
    }

/** ensureDirectories - examines directory for existence of each
  * subdirectory.
  * @param pdirname - must be an absolute path beginning with separator char.
  * @return status - true if successful, false if not
  **/
public static boolean ensureDirectories(String pdirname)
    {
    String dirname = pdirname;
    // The trailing separator makes the last component a prefix too. So for /a/b, both /a and /a/b
    // are made, parents first, since mkdir does not create missing parents.
    if (!dirname.endsWith(File.separator + ""))
	dirname = pdirname + File.separator;

    int offset = dirname.indexOf(File.separator);

    while(offset >= 0)
	{
        String testDir = dirname.substring(0, offset);
	File f = new File(testDir);
	if (f.exists())
	    System.out.println("Dir: " + testDir + " exists");
        else
	    {
	    if (!f.mkdir() && !f.isDirectory() && testDir.length() > 0)
		return(false);
                System.err.println("Dir: " + testDir + " did not exist, created it");
		}
	offset = dirname.indexOf(File.separator, offset+1);
	}
    return(true);
    }

}
