/*
 * Holds datum and ellipsoid tables, loaded once from resource files when the class is first used,
 * and shifts points between datums. convertGeographicPoint routes each change through WGS 1984,
 * with convertPoint doing each step. convertPoint picks a WGS 1972 special case or the molodensky
 * formulas, which return a latitude and longitude change that it adds and wraps. currentDatum is
 * shared state that the Decidegrees and DegMinSec constructors read as their default datum.
 */
package anl.map.coordinates;

import anl.util.DataLogger;
import anl.util.io.FileHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

public class Datum {
  /**
   * Indexes into the datum tables, found by name after loading.
   */
  public static short WGS84Datum;
  public static short WGS72Datum;
  public static String[] datumName;
  /**
   * lips gives each datum's ellipsoid index into a, f and esq. The integer shifts dx, dy, dz and
   * ex, ey, ez use the same datum index.
   */
  public static int[] lips;
  public static int[] dx;
  public static int[] dy;
  public static int[]  dz;
  public static int[] ex;
  public static int[] ey;
  public static int[] ez;
  public static String[] countryName;
  static String[] ellip;
  public static short currentDatum = 0;  
  public static double[] a;
  public static double[] f;
  public static double[] esq;
  static {
      // readDatums must run first, because getDatumNumber searches datumName, which is null until
      // the tables load. A name absent from the file gives -1.
      readDatums ();
      WGS72Datum = getDatumNumber ("WGS 1972");
      WGS84Datum = getDatumNumber ("WGS 1984");
    	currentDatum = WGS84Datum;
  }

  public static Radians convertFromWGS72 (double alat,double  alon,double  h,double  a, double
      da,double  df) {
    double sectorad = 4.84813681109536e-6;
    double dr = 1.4;
    double slat = Math.sin(alat);
    double clat = Math.cos(alat);
    double s2lat = 2.0*slat*clat;
    double tlat = 4.5*clat/a+df*s2lat;
    double tlon = 0.554*sectorad;
    return new Radians (tlat,tlon);
  }

	public static GeographicPoint convertGeographicPoint (GeographicPoint fromPoint, short toDatum) {
		// Equal datums return fromPoint itself, not a copy. Otherwise at most two convertPoint
		// steps run, with WGS 1984 as the hub.
		GeographicPoint gp = fromPoint;
		if (fromPoint.datum==toDatum) 
			return gp;
		if (fromPoint.datum!=WGS84Datum) {
			gp = convertPoint (gp,WGS84Datum);
		}
		if (toDatum!=WGS84Datum)
			gp = convertPoint (gp,toDatum);
		return gp;
	}
	
  public static GeographicPoint convertPoint (GeographicPoint fromPoint,short toDatum) {
  	short fromDatum;
    double lat = 0.0;
    double lon= 0.0;
    double twopi = 2.0*Math.PI;
    double pi = Math.PI;
  	Radians radianPoint;
    fromDatum = fromPoint.datum;
    // The datum index selects the ellipsoid index, which selects a, f and esq. da and df are
    // target minus source ellipsoid values, while dx, dy and dz are source minus target shifts.
    int lip = Datum.lips[fromDatum];
    double anum = Datum.a[lip];
    double fnum = Datum.f[lip];
    double esqnum = Datum.esq[lip];
    int nnfr = lip;
    int toLip = Datum.lips[toDatum];
    double da = Datum.a[toLip]-Datum.a[lip];
    double df = Datum.f[toLip]-Datum.f[lip];
    double dxnum = Datum.dx[fromDatum]-Datum.dx[toDatum];
    double dynum = Datum.dy[fromDatum]-Datum.dy[toDatum];
    double dznum = Datum.dz[fromDatum]-Datum.dz[toDatum];
    radianPoint = new Radians (fromPoint);
    double alat = radianPoint.latitude;
    double alon = radianPoint.longitude;
    //There are two special cases, WGS72
    if (toDatum==Datum.WGS72Datum) {
      radianPoint = Datum.convertToWGS72 (alat,alon,0L,anum,da,df);
    }
    else if (fromDatum==Datum.WGS72Datum) {
      radianPoint = Datum.convertFromWGS72 (alat,alon,0L,anum,da,df);
    }
    else {
      radianPoint = Datum.molodensky (alat,alon,0.0,anum,fnum,esqnum,da,df,dxnum,dynum,dznum);

    }
    // The change is added to the source angles, so the formulas only supply the difference.
    alat+=radianPoint.latitude;
    alon+=radianPoint.longitude;
    /* should take care of crossover at -pi or pi */
    if (alon+pi<0.0) {
      alon+=twopi;
    }
    else if (alon-pi>0.0){
      alon-=twopi;
    }
  	// The result carries toDatum, so later conversions start from the new datum.
  	Radians rad = new Radians(alat,alon,toDatum);
  	return rad.getGeographicPoint();
  }

  /**
   * Negates the from-WGS72 offset so that going to WGS 1972 undoes coming from it. The caller's df
   * is already reversed (WGS 1972 less WGS 1984), so it goes in turned back before the negation.
   */
  public static Radians convertToWGS72 (double alat,double alon,double h,double a, double
      da,double df) {
    Radians val = convertFromWGS72 (alat,alon,h,a,da,-df);
    val.latitude=-val.latitude;
    val.longitude=-val.longitude;
    return val;
  }

  public static short getDatumNumber (String datum) {
    return getDatumNumber (datum, null);
  }

  /**
   * A linear scan returns the first matching index. With a null country any entry with that name
   * matches, so a name listed for several countries yields its first row.
   */
  public static short getDatumNumber (String datum, String country) {
  	for (short i=0; i<datumName.length; i++) {
      if (country != null) {
        if(datum.equals(datumName[i]) && country.equals(countryName[i])) {
          return i;
        }
      }
      else {
        if(datum.equals(datumName[i])) {
          return i;
        }
      }
  	}
  	return -1;
  }

  public static Radians molodensky (double alat,double alon,double h,
    double a,double f,double esq,
    double da,double df,double dx,double dy,double dz) {  //returns delta change
      // rn is the prime-vertical radius of curvature and rm the meridian radius; each is increased
      // by the height h before dividing.
      double slat = Math.sin(alat);
      double clat = Math.cos(alat);
      double slon = Math.sin(alon);
      double clon = Math.cos(alon);
      double ssqlat = slat*slat;
      double adb = 1.0/(1.0-f);
      double rn = a/Math.sqrt(1.0-esq*ssqlat);
      double rm = a*(1.0-esq)/Math.sqrt(Math.pow(1.0-esq*ssqlat,3));
      double tlat = -dx*slat*clon-dy*slat*slon+dz*clat;
      tlat+=da*(rn*esq*slat*clat)/a;
      tlat+=df*(rm*adb+rn/adb)*slat*clat;
      tlat/=(rm+h);
      // Because cos latitude is in the divisor, the longitude change grows toward the poles.
      double tlon = (-dx*slon+dy*clon)/((rn+h)*clat);
  	  return new Radians (tlat,tlon);
  }

  public static void readDatums ()  {
  	// The resource path resolves relative to this class's package. A missing or unreadable file
  	// logs an error and ends the program.
  	URL url = Datum.class.getResource("data/datum.dat");
  	Vector data = null;
  	if (url!=null) {
			InputStream stream;
			try {
				stream = url.openStream();
	      data = FileHelper.readDataStream(new InputStreamReader (stream));
			} catch (IOException e) {
				DataLogger.loglnError ("Datum Error:unable to read data file");
				System.exit(1);
			}
  	}
  	if (data==null) {
  		DataLogger.loglnError ("Datum Error: File data/datum.def missing.");
  		System.exit(1);
  	}
    // The first two rows are skipped. Each later row gives, in order: name, ellipsoid index, dx,
    // dy, dz, country, ex, ey, ez.
    int numDatums = data.size()-2;
    datumName = new String [numDatums];
    lips = new int [numDatums];
    dx = new int [numDatums];
    dy = new int [numDatums];
    dz = new int [numDatums];
    countryName = new String [numDatums];
    ex = new int [numDatums];
    ey = new int [numDatums];
    ez = new int [numDatums];
    for (int i=2; i<data.size(); i++) {
    	Vector datum = (Vector)data.elementAt(i);
    	datumName[i-2]=(String)datum.elementAt(0);
    	lips[i-2]=((Number)datum.elementAt (1)).intValue();
    	dx[i-2]=((Number)datum.elementAt (2)).intValue();
    	dy[i-2]=((Number)datum.elementAt (3)).intValue();
    	dz[i-2]=((Number)datum.elementAt (4)).intValue();
    	countryName[i-2]=(String)datum.elementAt(5);
    	ex[i-2]=((Number)datum.elementAt (6)).intValue();
    	ey[i-2]=((Number)datum.elementAt (7)).intValue();
    	ez[i-2]=((Number)datum.elementAt (8)).intValue();
    }
  	url = Datum.class.getResource("data/ellips.dat");
  	data = null;
  	if (url!=null) {
			InputStream stream;
			try {
				stream = url.openStream();
	      data = FileHelper.readDataStream(new InputStreamReader (stream));
			} catch (IOException e) {
				DataLogger.loglnError ("Datum Error:unable to read data file");
				System.exit(1);
			}
  	}
  	if (data==null) {
  		DataLogger.loglnError ("Datum Error: File data/ellips.def missing.");
  		System.exit(1);
  	}
    // Each ellipsoid row is stored at the index in its second column, so every index must be below
    // 50; unused slots stay null or zero.
    int numEllipsoids = 50;
    ellip = new String [numEllipsoids];
    a = new double [numEllipsoids];
    f = new double [numEllipsoids];
    esq = new double [numEllipsoids];
  	for (int i=0; i<data.size(); i++ ) {
  		Vector ellips = (Vector)data.elementAt(i);
  		int index = ((Number)ellips.elementAt (1)).intValue();
  		ellip[index] = (String)ellips.elementAt(0);
  		a[index] = ((Number)ellips.elementAt (2)).doubleValue();
  		// The file gives inverse flattening; f is its reciprocal and esq = 2f - f². For
  		// 298.257223563 this gives f ≈ 0.0033528 and esq ≈ 0.0066944.
  		f[index] = 1.0/((Number)ellips.elementAt (3)).doubleValue();
  		esq[index] = 2.0*f[index]-f[index]*f[index];
  	}

  }
  public static boolean setDatum (String datum) {
  	return setDatum (datum, null);
  }
  
  public static boolean setDatum (String datum,String country) {
  	short datumNumber = getDatumNumber (datum, country);
  	// An unknown name (-1) leaves currentDatum unchanged.
  	if (datumNumber>=0) {
   		currentDatum=datumNumber;
   		return true;
   	}
  	return false;
  }
}
