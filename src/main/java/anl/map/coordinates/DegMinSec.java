/*
 * Holds degrees, minutes and seconds with separate hemisphere signs for latitude and longitude,
 * tied to a datum. Converting from a decimal-degree GeographicPoint splits off whole degrees and
 * minutes. Converting back sums the parts into a Decidegrees point.
 */
package anl.map.coordinates;

import java.text.DecimalFormat;

public class DegMinSec implements CoordUnit {

  public int latDegrees;
  public int latMinutes;
  /**
   * Holds NORTH or SOUTH as a +1 or -1 multiplier; lonSign does the same with EAST or WEST.
   */
  public int latSign;
  public int lonDegrees;
  public int lonMinutes;
  public int lonSign;
  public float latSeconds;
  public float lonSeconds;
  public short datum;

  public static final int NORTH = 1;
  public static final int SOUTH = -1;
  public static final int EAST = 1;  
  public static final int WEST = -1;

  public DegMinSec (int latDeg,int latMin,float latSec,int latS, int lonDeg,int lonMin,float lonSec,int lonS) {
    this (latDeg,latMin,latSec,latS, lonDeg,lonMin,lonSec,lonS,Datum.currentDatum);
  }

  public DegMinSec (int latDeg,int latMin,float latSec,int latS, int lonDeg,int lonMin,float lonSec,int lonS,short datumUsed) {
    latDegrees=latDeg;
    latMinutes=latMin;
    latSeconds=latSec;
    latSign=latS;
    lonDegrees=lonDeg;
    lonMinutes=lonMin;
    lonSeconds=lonSec;
    lonSign=lonS;
    datum=datumUsed;
  }
  
  public DegMinSec (GeographicPoint gp) {
  	double lat = gp.getLatitude();
  	double lon = gp.getLongitude();
  	// Zero is not positive, so the equator gives SOUTH and the prime meridian gives WEST.
  	if (lat>0) 
  		latSign=NORTH;
  	else
  		latSign=SOUTH;
  	if (lon>0) 
  		lonSign=EAST;
  	else
  		lonSign=WEST;
  	lat=Math.abs(lat);
  	lon=Math.abs(lon);
  	// Example: 45.5083333 gives 45 degrees; then 0.5083333 × 60 = 30.5 gives 30 minutes; then 0.5
  	// × 60 gives 30 seconds.
  	latDegrees=(int)Math.floor(lat);
  	lat = (lat-latDegrees)*60;
  	latMinutes = (int)Math.floor(lat);
  	lat = (lat-latMinutes)*60;
  	latSeconds = (float) lat;
  	// Seconds just under 60 become zero and carry into minutes, and minutes past 59 carry into
  	// degrees, so 12°59'59.997" becomes 13°0'0".
  	if (latSeconds>59.994) {
  		latSeconds=0;
  		latMinutes++;
  		if (latMinutes>59) {
  			latMinutes=0;
  			latDegrees++;
  		}
  	}
  	lonDegrees=(int)Math.floor(lon);
  	lon = (lon-lonDegrees)*60;
  	lonMinutes = (int)Math.floor(lon);
  	lon = (lon-lonMinutes)*60;
  	lonSeconds = (float) lon;
  	if (lonSeconds>59.994) {
  		lonSeconds=0;
  		lonMinutes++;
  		if (lonMinutes>59) {
  			lonMinutes=0;
  			lonDegrees++;
  		}
  	}
  	datum = gp.datum;
  
  }

  public GeographicPoint getGeographicPoint() {
    // A signed sum of the parts: 45 30 30 N gives 45.508333, and 90 30 30 W gives -90.508333.
    return new Decidegrees((double)latSign*((double)latDegrees+((double)latMinutes/60.0)
    	+((double)latSeconds/3600.0)),
    	lonSign*(lonDegrees+(lonMinutes/60.0)+(lonSeconds/3600.0)),datum);
  }

  public String toString () {
  	String signLat="N";
  	if (latSign<0) 
   	  signLat="S";
  	String signLon="E";
  	if (lonSign<0)  
   	  signLon="W";
  	// Seconds keep at most two decimals, and three spaces separate latitude from longitude.
  	DecimalFormat decimalFormat = new DecimalFormat("##.##");
	  return latDegrees+ " " +latMinutes+" "+decimalFormat.format(latSeconds)+" "+
    signLat+"   "+lonDegrees+ " "+ lonMinutes + " "+decimalFormat.format(lonSeconds)
    + " " + signLon;

  }
  
}
