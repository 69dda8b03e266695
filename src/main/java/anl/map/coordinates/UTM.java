package anl.map.coordinates;

import anl.util.DataLogger;

//This file contains the UTM class.  It is used to assist in converting to and from UTM coordinates.
//See Evenden, G.I, 1990.  Cartographic Projection Procedures for 
//the UNIX Environment-A User's Manual.  U.S. Geologic Survey Open-File Report 90-284.


public class UTM implements CoordUnit
{
    /**
     * Southern points are stored with a negative northing whose magnitude includes the 10,000,000
     * m false northing; toString and utm2gp read the hemisphere from this sign.
     */
    public double northing;
    public double easting;
    /**
     * Holds INVALID when the point lies outside the latitude limits checked by
     * isValid(GeographicPoint).
     */
    public int zone;
    public short datum;

    public static final int INVALID = -1;

    static double conversionFactor = Math.PI/180.0; //The conversion factor for one degree to radians

    //Basic Constructors
    public UTM(int izone, double north, double east)
    {
	this(izone, north, east, Datum.currentDatum);
    }

    
    public UTM(int izone, double north, double east, short datumUsed)
    {
	zone = izone; northing = north; easting = east; datum = datumUsed;
    }
    
    public UTM(GeographicPoint gp)
    {
	// The datum is copied before the validity check, so an invalid point still carries it while
	// northing and easting stay 0.
	datum = gp.datum;
	Radians rad = new Radians(gp);

	if (!isValid(gp)) {
	    zone = INVALID;
	    return;
	}
    
	zone = getZone(rad, gp);
	gp2utm(Datum.a[Datum.lips[datum]], Datum.f[Datum.lips[datum]], rad);
    }

    static double fndenom(double es, double sphi) //Based on the equation for the denominator of N
    {
	return(Math.sqrt(1.0 - es * Math.sin(sphi) * Math.sin(sphi)));
    }

    static double fnsphsn(double a, double es, double sphi) //Actual calculation of N
    {
	return(a/Math.sqrt(1.0 - es * Math.sin(sphi) * Math.sin(sphi)));
    }

    static double fnsphsr(double a, double es, double sphi) //Actual calculation of M
    {
	return(a * (1.0-es) / Math.pow(fndenom(es, sphi), 3.0)); 
    }

    /**
     * Meridian arc length from the equator to latitude sphi (radians), as a series in sines of
     * even multiples of sphi; ap to ep come from the same ellipsoid.
     */
    static double fnsphtmd(double ap, double bp, double cp, double dp, double ep, double sphi)
    {
	return (ap * sphi - bp * Math.sin(2.0 * sphi) + cp * Math.sin(4.0 * sphi) - dp * Math.sin(6.0 * sphi) + 
		ep * Math.sin(8.0 * sphi));
    }

    public GeographicPoint getGeographicPoint()
    {
	double twopi = 2.0*Math.PI;
	double pi = Math.PI;
	
	int lip = Datum.lips[datum];
	double anum = Datum.a[lip];
	double fnum = Datum.f[lip];
	int nnfr = lip;

	Radians radianPoint = yx2gp(anum, fnum, nnfr);
	
	if (radianPoint == null) {
	    DataLogger.logln("Point is invalid ");
	    DataLogger.logln("   invalid output will be generated");
	    return(null);
	}

	return(radianPoint.getGeographicPoint());
    }

    public int getZone(Radians rad, GeographicPoint gp)
    {
	double slon = gp.getLongitude();
	while (slon >= 180.0) slon -= 360.0;
	double slat = gp.getLatitude();
	double num = 31.0+slon/6.0;
	// Example: longitude -75 gives 31 - 12.5 = 18.5, so zone 18; longitude 0 gives zone 31.
	// The irregular zones of utmlim: 32V reaches west to 3E, and band X has only 31, 33, 35 and 37.
	if (slat >= 56.0 && slat < 64.0 && slon >= 3.0 && slon < 12.0) num = 32.0;
	if (slat >= 72.0 && slon >= 0.0 && slon < 42.0) num = 31.0 + 2.0*Math.floor((slon+3.0)/12.0);
	return((int)(Math.round(Math.floor(num))));
    }

    public void gp2utm(double a, double f, Radians rad) //Calculate the easting and northing values
    {
	double ap, bp, cp, dp, ep;
	double recf;
	double slam, sphi, fe, ok, olam;
	double t, eta, dlam, nfn, es, b, ebs, tn;

	double sn, c, tmd, s;
	double t1, t2, t3, t4, t5, t6, t7, t8, t9;

	double c2, c4, c3, c5, c6, c7;
	double eta2, eta3, eta4;
	double t_2, t_3, t_4, t_5, t_6;
	double tn2, tn3, tn4, tn5;
	double dlam2, dlam3, dlam4, dlam5, dlam6, dlam7, dlam8;
	double degrad;

	sphi = rad.latitude;
	slam = rad.longitude;
	fe = 500000.0; //False easting
	ok = 0.9996;

	degrad = conversionFactor;
    
	// With recf = 1/f, b = a(1-f). es is the first eccentricity squared, taken over a*a, and ebs
	// the second, taken over b*b.
	recf = 1.0/f; b = a*(recf-1.0)/recf; es=(a*a - b*b)/(a*a); ebs= (a*a-b*b)/(b*b);
	tn=(a-b)/(a+b); tn2 = tn*tn; tn3 = tn2 * tn; tn4 = tn3 * tn; tn5=tn4 * tn;
	
	ap = a*(1.0-tn+5.0*(tn2-tn3)/4.0+81.0*(tn4-tn5)/64.0); 
	bp = 3.0*a*(tn-tn2+7.0*(tn3-tn4)/8.0+55.0*tn5/64.0)/2.0;
	cp = 15.0*a*(tn2-tn3+3.0*(tn4-tn5)/4.0)/16.0;
	dp = 35.0*a*(tn3-tn4+11.0*tn5/16.0)/48.0;
	ep = 315.0 * a * (tn4-tn5)/512.0;

	// Central meridian in degrees is zone*6 - 183, so zone 18 gives -75.
	olam=(zone*6-183)*degrad;
	dlam = slam - olam;

	//Trig functions
	s=Math.sin(sphi); c = Math.cos(sphi); t=s/c; eta = ebs * c * c;
	sn = fnsphsn(a, es, sphi); tmd = fnsphtmd(ap, bp, cp, dp, ep, sphi);

	//Do power
	c2 = c*c;  eta2 = eta * eta; t_2 = t * t;
	c3 = c2*c; eta3 = eta2 * eta; t_3 = t_2 * t;
	c4 = c3*c; eta4 = eta3 * eta; t_4 = t_3 * t;
	c5 = c4*c;                    t_5 = t_4 * t;
	c6 = c5*c;                    t_6 = t_5 * t;
	c7 = c6*c;                    

	//Northing coefficients
	t1 = tmd*ok; t2 = sn*s*c*ok/2.0;
	t3 = sn*s*c3*ok*(5.0-t_2+9.0*eta+4.0*eta2)/24.0;
	t4 = sn*s*c5*ok*(61.0-58.0*t_2+t_4+270.0*eta-330.0*t_2*eta+445.0*eta2+324.0*eta3-680.0*t_2*eta2+88.0*eta4-600.0*t_2*eta3-192.0*t_2*eta4)/720.0;
	t5 = sn*s*c7*ok*(1385.0-3111.0*t_2+543.0*t_4-t_6)/40320.0;

	nfn = 0.0;
    
	// Example: a point 1,000 m south of the equator gives about 9,999,000, which the negation
	// below stores as -9,999,000.
	if (sphi < 0.0 ) nfn = 10000000; //10^7
    
	//Northings
	//Do powers of dlam
	dlam2 = dlam * dlam; dlam3 = dlam2 * dlam; dlam4 = dlam3 * dlam;
	dlam5 = dlam4 * dlam;
	dlam6 = dlam5 * dlam;
	dlam7 = dlam6 *dlam;
	dlam8 = dlam7 * dlam;
    
	//Do actual summation
	northing = nfn + t1 + dlam2*t2+dlam4*t3+dlam6*t4+dlam8*t5;
    
	if (sphi < 0.0) northing = -northing;
	
	//Easting
	//Coefficients
	t6 = sn*c*ok; t7 = sn*c3*ok*(1.0-t_2+eta)/6.0;
	t8 = sn*c5*ok*(5.0-18.0*t_2+t_4+14.0*eta-58.0*t_2*eta+13.0*eta2+4.0*eta3-64.0*t_2*eta2-24.0*t_2*eta3)/120.0;
	t9 = sn*c7*ok*(61.0-479.0*t_2+179.0*t_4-t_6)/5040.0;
    
	//Do actual summation
	easting = fe+dlam*t6+dlam3*t7+dlam5*t8+dlam7*t9;
    }

    public boolean inBounds()
    {
	GeographicPoint gp = getGeographicPoint();
	if (gp == null) return(false);
	return inBounds(zone, new Radians(gp));
    }

    //SKIP API Documentation
    public boolean inBounds(int izone, Radians rad)
    {
	double[] bounds = utmlim(rad.latitude, izone);
	double spsou = bounds[0];
	double spnor = bounds[1];
	double sleast = bounds[2];
	double slwest = bounds[3]; //Zone bounds

	// 0.032 arcseconds in radians. Dividing by cos(latitude) widens the tolerance as meridians
	// converge.
	double rsl = .032*conversionFactor/3600.0; //Calculate a small angle
	
	if (rad.longitude + rsl/Math.cos(rad.latitude) < slwest) return(false);
	if (rad.longitude - rsl/Math.cos(rad.latitude) > sleast) return(false);
	
	return(true);
    }

    public boolean isValid() {
	return(zone != INVALID);
    }

    public static boolean isValid(GeographicPoint gp)
    {
	// The same 0.032 arcsecond tolerance, here in degrees. The limits are 84 N and 80 S.
	double rsl=.032/3600.0;
	//Check the northern and southern UTM latitude limits
	
	double sphi = gp.getLatitude();

	if ((sphi - rsl)  > 84) return(false);
	if ((sphi + rsl) < -80.0) return(false);

	return(true);

    }
   
    /**
     * Inputs are in radians. Returns the latitude and longitude differences, not the shifted
     * position.
     */
    public Radians molod(double alat, double alon,  //Input latitude, longitude
		   double h, //Input
		   double a, double f, double esq, double da, double df, //ellipsoid, differential ellipsoid parameters
		   double dx, double dy, double dz  )//Differential translation parameters
    {
	double tlat, tlon;
	double slat, clat, slon, clon; //Trig functions
	double ssq, adb, rn, rm; //latitude variable (ssq = sin^2(lat)), ellipsoid variables

	slat = Math.sin(alat); clat = Math.cos(alat);
	slon = Math.sin(alon); clon = Math.cos(alon);
	ssq = slat*slat;
	adb = 1.0/(1.0-f);
	rn = a/Math.sqrt(1.0-esq*ssq);
	rm = a*(1.0-esq)/Math.sqrt(Math.pow(1.0-esq*ssq, 3.0));

	tlat = -dx * slat * clon
	    -dy * slat * slon
	    +dz * clat;
	tlat += da *  (rn* esq*slat*clat)/a;
	tlat += df *  (rm*adb+rn/adb)*slat*clat;
	tlat = tlat/(rm+h);
	tlon = (-dx * slon + dy * clon) /( (rn+h) * clat);
	
	return(new Radians(tlat, tlon, datum));
    }


    public String toString()
    {
	if (zone == INVALID) return "UTM: INVALID";
	char direction = 'N';
	if (northing < 0) direction = 'S';
	return(new String("UTM: " + zone + direction + " " + Math.round(easting) + " " + 
			  Math.round(Math.abs(northing))));
    }


    public Radians utm2gp(double a, double f, int izone, double y, double x)
    {
	// Index n holds the nth power. Index 0 and 9 are never used.
	double[] OK = new double[10]; //Actual values are assigned from 1 to 8: OK = Ok^n
	double[] T = new double[10];
	double[] ETA = new double[10];
	double[] DE = new double[10];
	double[] SN = new double[10];

	double b, es; //Ellipsoid variables
	double ebs; //More ellipsoid variables
	double fe; //False easting
	double ftphi, sphi, slam, sr;
	double c, nfn, t10, t11, t12, t13, t14, t15, t16, t17;
	double tn, tn2, tn3, tn4,tn5, tmd, s, eta, t, de, dlam;
	double sn, olam;
	double ok;
	double ap, bp, cp, dp, ep;
	double recf;

	double degrad;

	int i;

	degrad = conversionFactor;

	fe = 500000.0;
	ok = 0.9996;

	recf = 1.0 / f; b = a*(recf-1.0)/recf;
	es = (a*a - b*b)/(a*a); ebs = (a*a - b*b)/(b*b);

	tn = (a-b)/(a+b); tn2 = tn*tn; tn3 = tn2 * tn;
	tn4 = tn3 * tn; tn5 = tn4 * tn; 

	ap = a * (1.0-tn + (5.0 * (tn2-tn3)/4.0 + 81.0*(tn4-tn5)/64.0));
	bp = 3.0*a*(tn-tn2+7.0*(tn3-tn4)/8.0+55.0*tn5/64.0)/2.0;
	cp = 15.0 * a * (tn2-tn3+3.0*(tn4-tn5)/4.0)/16.0;
	dp = 35.0 * a * (tn3-tn4+11.0*tn5/16.0)/48.0;
	ep = 315.0*a*(tn4-tn5)/512.0;

	//Start
	nfn = 0.0;
    
	// Reverses the southern convention of gp2utm: -9,999,000 becomes 9,999,000, and tmd becomes
	// about -1,000/0.9996.
	if (y < 0.0) {
	    nfn = 10000000;
	    y = -y;
	}
    
	tmd = (y-nfn)/ok;
    
	// Starting guess uses the meridian radius at the equator.
	sr = fnsphsr(a, es, 0.0);
	ftphi = tmd/sr;

	//Iterate for the footpoint latitude
	for (i = 1; i<=5; i++) {
	    t10 = fnsphtmd(ap, bp, cp, dp, ep, ftphi);
	    sr = fnsphsr(a, es, ftphi);
	    ftphi = ftphi + (tmd-t10)/sr;
	}

	sr = fnsphsr(a, es, ftphi);
	sn = fnsphsn(a, es, ftphi);
	s = Math.sin(ftphi);
	c = Math.cos(ftphi);
	t = s/c; eta = ebs*c*c;
	de = x-fe;
    
	OK[1] = ok; T[1] = t; ETA[1] = eta; DE[1] = de; SN[1] = sn;

	for (i = 2; i<=8;i++) {
	    OK[i] = OK[i-1]*ok;
	    T[i] = T[i-1]*t;
	    ETA[i] = ETA[i-1] *eta;
	    DE[i] = DE[i-1] * de;
	    SN[i] = SN[i-1]*sn;
	}

	t10 = t/(2.0*sr*sn*OK[2]);
	t11=t*(5.0+3.0*T[2]+eta-4.0*ETA[2]-9.0*T[2]*eta)/(24.0*sr*SN[3]*OK[4]);
	t12 = t*(61.0+90.0*T[2]+46.0*eta+45.0*T[4]-252.0*T[2]*eta-3.0*ETA[2]+100.0*ETA[3]-66.0*T[2]*ETA[2]-90.0*T[4]*eta+88.0*ETA[4]+225.0*T[4]*ETA[2]+84.0*T[2]*ETA[3]-192.0*T[2]*ETA[4])/(720.0*sr*SN[5]*OK[6]);
    
	t13 = t*(1385.0+3633.0*T[2]+4095.0*T[4]+1575.0*T[6])/(40320.0*sr*SN[7]*OK[8]);
	// Latitude correction uses even powers of the easting offset de, and longitude below uses odd
	// powers.
	sphi = ftphi-DE[2]*t10+DE[4]*t11-DE[6]*t12+DE[8]*t13;
    
	t14=1.0/(sn*c*ok); t15=(1.0+2.0*T[2]+eta)/(6.0*SN[3]*c*OK[3]);
	t16=(5.0+6.0*eta+28.0*T[2]-3.0*ETA[2]+8.0*T[2]*eta+24.0*T[4]-4.0*ETA[3]+4.0*T[2]*ETA[2]+24.0*T[2]*ETA[3])/(120.0*SN[5]*c*OK[5]);
	t17 = (61.0+662.0*T[2]+1320.0*T[4]+720.0*T[6])/(5040.0*SN[7]*c*OK[7]);
	dlam=de*t14-DE[3]*t15+DE[5]*t16-DE[7]*t17;
    
	olam=(izone*6-183)*degrad;
	slam=olam+dlam;

	return(new Radians(sphi, slam, datum));
    }

    //SKIP API Documentation
    //Returns an array containing the set of latitude and longitudes which bound the zones
    //d[0] =  spsou, d[1] = spnor, d[2]=sleast (eastern longitude), d[3] slwest (western longitude)
    static public double[] utmlim(double sphi, int izone)
    {
	double degrad;
	int n;

	//First calculate n
	degrad = conversionFactor;

	//Integer division allows this approach
	n = (int) ((sphi+80.0*degrad)/(8.0*degrad))+3;

	if (n > 8) n++; //At this point number is n

	if (n > 14) n++;

	if (n>=25) n=24;

	if (n==13 && sphi == 0.0) n= 14; //Northern boundary of equator fix

	return (utmlim(n, izone));
    }

    //Calculate the bounding geographic limits of a zone, including the
    //irregular zones in the far north
    //SKIP API Documentation
    static public double[] utmlim(int n, int izone)
    {
	double spsou, spnor, sleast, slwest;
	int isphi, icm;
	double slcm;

	//Now calculate mapping square bounds

	double degrad = conversionFactor;

	// Southern edge in degrees. Example: n = 21 gives 144 - 80 - 16 = 48.
	isphi=(n-3)*8-80;

	if (n>8) isphi-=8;
	
	if (n>14) isphi-=8;

	spsou = isphi*degrad; spnor = spsou+8.0*degrad;
	// Band 24 spans 72 to 84, 12 degrees instead of 8.
	if (n==24) spnor = spsou + 12.0*degrad;
	icm = izone * 6 - 183;
	slcm = icm*degrad;
	sleast = slcm + 3.0*degrad; 
	slwest = slcm-3.0*degrad;
	
	// Zones 31 to 37 have shifted edges only in bands 22 and 24.
	if (izone < 31 || izone > 37) { //Do nothing
	}else {
	    if (n < 22) {
	    }else {
		//Unique rotations
		if (n==22 && izone ==31) sleast = 3.0 *degrad;

		if (n == 22 && izone==32) slwest = 3.0*degrad;

		if (n >= 24) {
		    switch (izone) {
		    case 31:
			sleast = 9.0*degrad; break;
		    case 33:
			slwest = 9.0*degrad; sleast = 21.0*degrad; break;
		    case 35:
			slwest = 21.0*degrad; sleast = 33.0*degrad; break;
		    case 37:
			slwest = 33.0*degrad; break;
		    }
		}
	    }
	}
	
	double[] bounds = new double[4];
	
	bounds[0] = spsou;
	bounds[1] = spnor;
	bounds[2] = sleast;
	bounds[3] = slwest; 

	return(bounds);
    }

    //Latitude and longitude shifts for the WGS72 datum
    public Radians wgs72(double alat, double alon, double h, double a, double da, double df)
    {
	double tlat, tlon, sectorad;
	double dr;

	sectorad = Math.PI/ (180.0 * 3600.0);
	dr = 1.4;
	tlat = 4.5 * Math.cos(alat)/a + df * Math.sin(2.0*alat);
	tlon = 0.554 * sectorad;

	return(new Radians(tlat, tlon, datum));
    }

    //Calculate PHI and LAMBDA from UTM coordinates.
    //SKIP API Documentation
    public Radians yx2gp(double a, double recf, int isph)
    {
	//Setup
	double degrad;
	double x, y, slam, sphi;
	double rsl;

	int izone;
	
	//Setup
	degrad = conversionFactor;

 	x = easting;
	y = northing;
	izone = zone;

	if (Math.abs(y+1E7) < 0.1) y = y + 0.001;

	//Calculate
	Radians rad;
	GeographicPoint geo;

	rad = utm2gp(a, recf, izone, y, x);

	geo = rad.getGeographicPoint();

	if (!isValid(geo) ) return(null);

	sphi = rad.latitude; //In radians
	slam = rad.longitude; //In radians

	//Modify for rotations
	rsl = .032*degrad/3600.0;
 	
	// Zones 32, 34 and 36 do not exist at or above 72 degrees, so such points have no conversion.
	if (sphi >= 72.0*degrad) {
	    if (izone == 32 ) return(null);
	    if (izone == 34 ) return(null);
	    if (izone == 36 ) return(null);
	}

	if (inBounds(izone, rad)) {
	    return(rad);
	}

	double[] bounds = utmlim(sphi, izone);
	// At a band edge the neighbouring band's limits are tried; the band, not the zone, moves.
	int n = (int) ((sphi+80.0*degrad)/(8.0*degrad))+3;
	if (n > 8) n++;
	if (n > 14) n++;
	if (n >= 25) n = 24;
	
	if (Math.abs(sphi-bounds[1] )   <= rsl) {
	    n++;
	    if (n == 9 || n == 15) n++;
	    if (n > 24) return(null);
	}
	else if (Math.abs(sphi-bounds[0]) <= rsl) {
	    n--;
	    if (n == 9 || n == 15) n--;
	    if (n < 3) return(null);
	}

	bounds = utmlim(n, izone);
	if (slam + rsl/Math.cos(sphi) >= bounds[3] && slam - rsl/Math.cos(sphi) <= bounds[2]) {
	    return(rad);
	}
	return(null);

    }
  
	

}
