/*
 * Stand-in for the BMPEncodeParam class of an outside image codec library that Maven Central
 * does not serve. It carries no settings: the BMP encoder writes with defaults.
 */
package imagelib;

public class BMPEncodeParam {
}
