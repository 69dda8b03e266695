/*
 * A PrintStream whose print and println overloads send their text to DataLogger's plain methods,
 * which log in black, instead of writing it out directly. println(x) prints the value and then
 * logs an empty line, so the newline arrives as a second logger call. Methods not overridden here,
 * such as write, keep PrintStream's behaviour on the wrapped stream.
 */
package anl.util;

import java.io.PrintStream;

/**
  *  Redirects System.out printing to the DataLogger
  */
public class ConsolePrintStream extends PrintStream {
  PrintStream outData;

  /**
   * Package-private constructor; DataLogger's static block builds it around the original
   * System.out and installs it with System.setOut.
   */
  ConsolePrintStream(PrintStream stream) {
    super(stream);
  }

  public void print(boolean b) {
    DataLogger.log((b ? "true" : "false"));
  }
  public void print(char c) {
    DataLogger.log(String.valueOf(c));
  }
  public void print(int i) {
      DataLogger.log(String.valueOf(i));
  }
  public void print(long l) {
      DataLogger.log(String.valueOf(l));
  }
  public void print(float f) {
      DataLogger.log(String.valueOf(f));
  }
  public void print(double d) {
      DataLogger.log(String.valueOf(d));
  }
  public void print(char[] s) {
      DataLogger.log(String.valueOf(s));
  }
  /**
   * Null becomes the text "null" before it is logged.
   */
  public void print(String s) {
    if (s == null) s = "null";
      DataLogger.log(String.valueOf(s));
  }
  public void print(Object obj) {
    DataLogger.log(String.valueOf(obj));
  }

  /**
   * Logs "" with the line flag, so only a newline is added.
   */
  public void myNewLine() {
    DataLogger.logln(String.valueOf(""));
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
