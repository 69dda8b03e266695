/*
 * Static helpers for copying text files and for opening CSV readers and writers. The copy methods
 * read the input line by line into a new output file, and one of them keeps only the leading lines
 * and lines containing a given string. The factory methods return null on failure, either silently
 * or after logging, so callers must check for null.
 */
package anl.util.csv;

import anl.util.DataLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class CSVFunctions {
	
	public static void copyFile(String inFilename,String outFilename) {
		try {
			// A missing input returns before the output is opened, so no output file is created.
			if (!new File(inFilename).exists()) return;
			try (BufferedReader in=new BufferedReader(new FileReader(inFilename));
				BufferedWriter out=new BufferedWriter(new FileWriter(outFilename))) {
			String s=in.readLine();
			while(s!=null){
				out.write(s);
				// Every line, the last included, ends with a single \n whatever the input's line
				// endings were.
				out.write("\n");
				s=in.readLine();
			}
			in.close();out.close();
			}
		} catch (Exception e) {
			System.err.println("Warning: in copyFile: <"+inFilename+"> to <"+outFilename+">");
			System.err.println("Warning:  "+e.getMessage());
		}
		
	}
	
	public static void copyTheaterFile(String inFilename,String outFilename,String theater) {
		try {
			if (!new File(inFilename).exists()) return;
			try (BufferedReader in=new BufferedReader(new FileReader(inFilename));
				BufferedWriter out=new BufferedWriter(new FileWriter(outFilename))) {
			int linecnt=0;
			linecnt=0;
			String s=in.readLine();
			String n="";
			// Header tags are matched case-insensitively, and only when the very first line opens
			// one.
			if(s!=null && s.toLowerCase().equals("<header>")){
				n=s+"\n";
				s=in.readLine();
				while(s!=null && !s.toLowerCase().equals("</header>")){
					n+=s+"\n";
					s=in.readLine();
				}
			}
			// The header block and its closing tag become one value of s, so together they count
			// as line 0. For example, a three-line header still leaves the line after it kept as
			// line 1.
			// A header that never closes is copied as it stands, and the copy ends there.
			if(s!=null) s=n+s; else out.write(n);
			// the first two lines are always kept, the rest only if they mention the theater
			while(s!=null){
				// This is a case-sensitive substring test, so a line containing the value
				// anywhere, even inside a longer word, is kept.
				if(linecnt<2 || s.indexOf(theater)>=0 ){
					out.write(s);
					out.write("\n");
				}
				linecnt++;
				s=in.readLine();
			}
			in.close();out.close();
			}
		} catch (Exception e) {
			System.err.println("Error in copyFile: <"+inFilename+"> to <"+outFilename+"> ");
			System.err.println("  "+e.getMessage());
			e.printStackTrace();
		}
		
	}
	
	
	public static LabeledCSVParser getCSVParser(String filename) {
				// The static format version is reset to -1 before each parser is built, here even
				// when the file turns out unreadable.
				LabeledCSVParser.setFileFormatVersion(-1);
		try {
			File f=new File(filename);
			if (f.exists() && f.canRead()) {
				InputStream in=new FileInputStream(f);
					return new LabeledCSVParser(new ExcelCSVParser(in));	
			} else {
				// This is caught just below without logging, so a missing or unreadable file
				// yields only a null result.
				throw new IOException("Could not read "+filename);
			}
		} catch (IOException e) {
		}
		return null;
	}
	
	
	public static LabeledCSVParser getCSVParser(URL url) {
		try{
			LabeledCSVParser.setFileFormatVersion(-1);
			// Any failure, including opening the stream, is logged with the URL and yields null.
			InputStream in=url.openStream();
			return new LabeledCSVParser(new ExcelCSVParser(in));
			
		}catch(Exception e){
			DataLogger.loglnError("Error reading URL: "+url+" "+e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	
	public static ExcelCSVPrinter getCSVPrinter(String filename) {
		try {
			File f=new File(filename);
			// An existing file is deleted and recreated, so its earlier contents are lost.
			if (f.exists()) f.delete();
			f.createNewFile();
			if (f.canWrite()) {
				OutputStream out=new FileOutputStream(f);
				return new ExcelCSVPrinter(out);	
			} else {
				// Caught below, logged through DataLogger, and turned into a null return.
				throw new IOException("Could not open "+filename);
			}
		} catch(IOException e) {
			DataLogger.loglnError(e.getMessage());
			DataLogger.loglnError(e.toString());
		}
		return null;
	}
	
}
