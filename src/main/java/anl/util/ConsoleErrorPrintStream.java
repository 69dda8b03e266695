/*
 * A PrintStream that sends each print and println overload to DataLogger's error methods and does
 * not write to the wrapped stream itself. println(x) makes two logger calls: one for the value
 * through print, then one for an empty line through myNewLine. Methods not overridden here, such
 * as write, keep PrintStream's behaviour on the wrapped stream.
 */
package anl.util;

import java.io.PrintStream;

/** Redirects System.err printing to the DataLogger
 */
public class ConsoleErrorPrintStream extends PrintStream {

  /**
   * Package-private constructor; DataLogger's static block builds it around the original
   * System.err.
   */
  ConsoleErrorPrintStream(PrintStream stream) {
    super(stream);
  }

  public void print(boolean b) {
    DataLogger.logError((b ? "true" : "false"));
  }
  public void print(char c) {
      DataLogger.logError(String.valueOf(c));
  }
  public void print(int i) {
      DataLogger.logError(String.valueOf(i));
  }
  public void print(long l) {
      DataLogger.logError(String.valueOf(l));
  }
  public void print(float f) {
      DataLogger.logError(String.valueOf(f));
  }
  public void print(double d) {
      DataLogger.logError(String.valueOf(d));
  }
  /**
   * A null array makes String.valueOf(char[]) throw NullPointerException.
   */
  public void print(char[] s) {
      DataLogger.logError(String.valueOf(s));
  }
  public void print(String s) {
    // Null becomes the text "null", the same text that print(Object) logs for null.
    if (s == null) s = "null";
      DataLogger.logError(String.valueOf(s));
  }
  public void print(Object obj) {
    DataLogger.logError(String.valueOf(obj));
  }
  /**
   * Logging an empty string with the line flag makes DataLogger write only the newline to the
   * console, the document and the file.
   */
  public void myNewLine() {
    DataLogger.loglnError(String.valueOf(""));
  }
  public void println() {
    myNewLine();
  }
  public void println(boolean x) {
    print(x);
    myNewLine();
  }
  public void println(char x) {
    print(x);
    myNewLine();
  }
  public void println(int x) {
    print(x);
    myNewLine();
  }
  public void println(long x) {
    print(x);
    myNewLine();
  }
  public void println(float x) {
    print(x);
    myNewLine();
  }
  public void println(double x) {
    print(x);
    myNewLine();
  }
  public void println(char[] x) {
    print(x);
    myNewLine();
  }
  public void println(String x) {
    print(x);
    myNewLine();
  }
  public void println(Object x) {
    print(x);
    myNewLine();
  }

}
