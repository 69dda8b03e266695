package anl.util.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

import anl.util.DataLogger;

/**
 * Static helpers that read and write small comma-separated text tables and form
 * quoted strings for them and for SQL.
 */
public class FileHelper {

    /**
     * The value as an SQL string literal: in single quotes, with each single quote doubled.
     */
    public static String formDatabaseString(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * The value in double quotes, each double quote doubled, so that readData gives it
     * back as one String even when it holds commas or looks like a number.
     */
    public static String formString(String value) {
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }

    /**
     * The file name without its directory and its last extension: "dir/map.gif.geo"
     * gives "map.gif".
     */
    public static String getFileBaseName(String fileName) {
        String name = new File(fileName).getName();
        int dot = name.lastIndexOf('.');
        return (dot > 0) ? name.substring(0, dot) : name;
    }

    /**
     * Reads the comma-separated rows of a text table file.
     * @return a Vector holding a Vector of fields for each non-blank line, or null when the
     * file cannot be read. See readDataStream for the fields.
     */
    public static Vector readData(String fileName) {
        try {
            return readDataStream(new FileReader(fileName));
        } catch (IOException e) {
            DataLogger.loglnError("FileHelper: cannot read file " + fileName + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads the comma-separated rows of a text table. A field in double quotes is a String
     * (commas and doubled quotes inside it kept); any other field is trimmed and given as
     * a Double when it is a number, else as a String. Blank lines are skipped.
     * @return a Vector holding a Vector of fields for each row, or null on a read failure
     */
    public static Vector readDataStream(Reader reader) {
        Vector data = new Vector();
        try {
            BufferedReader in = new BufferedReader(reader);
            try {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    if (line.trim().length() > 0) data.addElement(parseLine(line));
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            DataLogger.loglnError("FileHelper: error reading data: " + e.getMessage());
            return null;
        }
        return data;
    }

    private static Vector parseLine(String line) {
        Vector fields = new Vector();
        int pos = 0;
        int len = line.length();
        while (true) {
            int start = pos;
            while (pos < len && Character.isWhitespace(line.charAt(pos))) pos++;
            if (pos < len && line.charAt(pos) == '"') {
                StringBuffer value = new StringBuffer();
                pos++;
                while (pos < len) {
                    char c = line.charAt(pos++);
                    if (c != '"') {
                        value.append(c);
                    } else if (pos < len && line.charAt(pos) == '"') {
                        value.append('"');
                        pos++;
                    } else {
                        break;
                    }
                }
                fields.addElement(value.toString());
                while (pos < len && line.charAt(pos) != ',') pos++;
            } else {
                while (pos < len && line.charAt(pos) != ',') pos++;
                String value = line.substring(start, pos).trim();
                try {
                    fields.addElement(Double.valueOf(value));
                } catch (NumberFormatException e) {
                    fields.addElement(value);
                }
            }
            if (pos >= len) return fields;
            pos++; // past the comma
        }
    }

    /**
     * Reads the lines of a text file.
     * @return a Vector of the lines as Strings, or null when the file cannot be read
     */
    public static Vector readDataLines(String fileName) {
        Vector lines = new Vector();
        try {
            BufferedReader in = new BufferedReader(new FileReader(fileName));
            try {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.addElement(line);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            DataLogger.loglnError("FileHelper: cannot read file " + fileName + ": " + e.getMessage());
            return null;
        }
        return lines;
    }

    /**
     * Writes each element of lines as one line of the file, replacing its contents.
     */
    public static void writeDataLines(String fileName, Vector lines) {
        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
            try {
                for (int i = 0; i < lines.size(); i++) {
                    out.write(String.valueOf(lines.elementAt(i)));
                    out.newLine();
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            DataLogger.loglnError("FileHelper: cannot write file " + fileName + ": " + e.getMessage());
        }
    }
}
