/*
 * Stand-in for the BMPEncodeParam class of the Java Advanced Imaging (JAI) codec library, which
 * Maven Central does not serve. It carries no settings: the BMP encoder writes with defaults.
 */
package com.sun.media.jai.codec;

public class BMPEncodeParam {
}
