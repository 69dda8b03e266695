/*
 * A GeographicPoint in decimal degrees that also serves as a CoordUnit by returning itself. The
 * constructors default to whatever Datum.currentDatum holds at construction time. main logs sample
 * conversions through DegMinSec, UTM and MGRS, plus two one-degree distances.
 */
package anl.map.coordinates;

import anl.util.DataLogger;

import java.text.DecimalFormat;

public class Decidegrees extends GeographicPoint implements CoordUnit {

  public Decidegrees (double lat,double lon) {
  	this (lat,lon,Datum.currentDatum);
  }
  
  public Decidegrees (double lat,double lon,short datumUsed) {
  	super (lat,lon,datumUsed);
  }
  
  public Decidegrees (GeographicPoint gp) {
  	this (gp.getLatitude (),gp.getLongitude (),gp.datum);
  }

  /**
   * Returns this object itself rather than a copy.
   */
  public GeographicPoint getGeographicPoint() { return this; }

  public static void main (String args[]) {
  	DegMinSec degMinSec = new DegMinSec (45,30,30.0f,DegMinSec.NORTH,90,30,30.0f,DegMinSec.WEST);
  	DataLogger.logln("Output: "+degMinSec+" "+degMinSec.getGeographicPoint());
  	UTM utm = new UTM (2,2211662.024202,604610.917222);
    DataLogger.logln ("UTM Output: "+utm+" "+utm.getGeographicPoint());
    UTM utmFromDecidegrees = new UTM (new Decidegrees (20.0,-170.0));
    DataLogger.logln ("UTM Output: "+utmFromDecidegrees+" "+utmFromDecidegrees.getGeographicPoint());
    MGRS mgrs = new MGRS (new Decidegrees (20.0,-170.0));
    DataLogger.logln ("MGRS Output: "+mgrs+" "+mgrs.getGeographicPoint());
    DataLogger.logln("distance of one degree "
      +mgrs.getGeographicPoint().getDistanceMiles(new Decidegrees(20.0, -171.0)));
    Decidegrees decidegrees = new Decidegrees((double)40, -170.0);
		DataLogger.logln("distance of one degree lat "
      +decidegrees.getDistanceMiles(new Decidegrees(41.0, -170.0)));
  }

  /**
   * Hemisphere letters replace signs, and up to five decimals are kept with trailing zeros
   * dropped, so (20.0, -170.0) prints 20N 170W. Zero counts as N or E.
   */
  public String toString () {
  	String signLat="N";
  	if (getLatitude()<0) {
   	  signLat="S";
    }
  	String signLon="E";
  	if (getLongitude()<0)  {
   	  signLon="W";
  	}
  	DecimalFormat decimalFormat = new DecimalFormat("##.#####");
	  return  decimalFormat.format(Math.abs(getLatitude()))+ signLat +" "
    + decimalFormat.format(Math.abs(getLongitude()))
    + signLon;

  }
  
}
