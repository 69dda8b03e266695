/*
 * Converts between geographic points and 15-character grid references: two zone digits, a
 * latitude-band letter, column and row letters for the 100 km square, then five easting and five
 * northing digits. Building from a point goes through UTM and milref, leaving reference null when
 * the point is outside UTM bounds. getGeographicPoint reverses this by parsing the string in
 * mgr2utm and asking the resulting UTM for its point. Both directions pick the letter set from the
 * zone and the row offset from the datum's ellipsoid index the same way, so they must be changed
 * together.
 */
package anl.map.coordinates;

import anl.util.DataLogger;

public class MGRS implements CoordUnit {
	
	public String reference;
	public short datum;
	static double conversionFactor = Math.PI / 180.0;
	
	public MGRS(GeographicPoint gp) {
		datum = gp.datum;
		
	    UTM utm = new UTM(gp);
		Radians rad = new Radians(gp);
		
		if (utm.inBounds(utm.zone, rad)) {
			reference = milref(utm, gp);
		} else {
			reference = null;
		}
	}
	
	public MGRS(String ref) {
		this(ref, Datum.currentDatum);
	}
	
	public MGRS(String ref, short datumUsed) {
		reference = ref;
		datum = datumUsed;
	}
	
	/**
	 * Sign of x; adding 0.5·sign before Math.floor rounds half away from zero, e.g. 2.5 gives 3
	 * and -2.5 gives -3.
	 */
	static int findsgn(double x) {
		if (x > 0) {
			return 1;
		} else if (x < 0) {
			return -1;
		} else {
			return 0;
		}
	}
	
	public GeographicPoint getGeographicPoint() {
		if (!isValid()) {
			return null;
		}
		UTM utm = mgr2utm();
		
		if (utm == null) {
			return null;
		}
		
		return utm.getGeographicPoint();
	}
	
	public boolean isValid() {
		return reference != null;
	}
	
	/**
	 * reference must hold at least 15 characters, with digits where numbers are expected, or
	 * charAt, substring or the number parsing throws. Letters become 1-based alphabet indices,
	 * with A = 1.
	 */
	public UTM mgr2utm() {
			double degrad = conversionFactor;
			
			int oneht = 100000;
			int twomil = oneht * 20;
			int zero = 0;
			
			int ltr1 = (int)reference.charAt(2) - 65 + 1;
			int ltr2 = (int)reference.charAt(3) - 65 + 1;
			int ltr3 = (int)reference.charAt(4) - 65 + 1;
			int sign = 1;
			// Bands before N (index 14) are southern, so the northing is negated at the end.
			if (ltr1 < 14) {
				sign = -1;
			}
			
			Integer firstChar = new Integer(reference.substring(0, 1));
			Integer secondChar = new Integer(reference.substring(1, 2));
			int izone = 10 * firstChar.intValue() + secondChar.intValue();
			if (izone == 32 || izone == 34 || izone == 36) {
				if (ltr1 == 24) {
					// 32X, 34X and 36X are not supported
					DataLogger.logln("Invalid Mgrs");
					return null;
				}
			}
			
			int isph = Datum.lips[datum];
			int iset;
			
			double fyltr = 0;
			int ltrhi;
			int ltrlow = 0;
			
			// find ups/utm set
			for (iset = 1; iset < 7; iset++) {
				// Picks the iset in 1..6 that matches izone modulo 6 in 1-based form; zone 33
				// gives iset 3 and zone 36 gives 6.
				if (((izone - iset) / 6) * 6 + iset == izone) {
					break;
				}
			}
			
			int igroup = 0;
			if (isph == 15) { //Croatia
				igroup = 1;
			} else if (isph == 4) { // Yugoslavia
				igroup = 2;
			} else if (isph == 5) { // Romania
				igroup = 2;
			} else if (isph == 6) { // Poland
				igroup = 2;
			} else if (isph == 7) { // Soviet Union
				igroup = 1;
			} else if (isph == 3) { // Finland (GRS80)
				igroup = 1;
			} else if (isph == 17) { // Indonesia
				igroup = 1;
			} else if (isph == 20) { // Korean Peninsula
				igroup = 1;
			} else if (isph == 21) { // Kyrgyzstan (Kirghizia)
				igroup = 1;
			} else if (isph == 12) { // Mongolia
				igroup = 1;
			} else if (isph == 8) { // Syria
				igroup = 1;
			} else if (isph == 10) { // Libya
				igroup = 1;
			} else if (isph == 18) { // Portugal
				igroup = 1;
			} else if (isph == 19) { // Canary Islands
				igroup = 1;
			} else if (isph == 22) { // People's Republic of China
				igroup = 2;
			} else if (isph == 23) { // Korea
				igroup = 1;
			} else {
				igroup = 1;
			}
			if (isph == 5) {
				if ((izone >= 47) && (izone <= 55)) {

					igroup = 1;

				}
			}
			
			// Sets 1 and 4 start their column letters at A, sets 2 and 5 at J, and sets 3 and 6 at
			// S.
			if (iset == 1 || iset == 4) {
				ltrlow = 1;
				ltrhi = 8;
			} else if (iset == 2 || iset == 5) {
				ltrlow = 10;
				ltrhi = 18;
			} else if (iset == 3 || iset == 6) {
				ltrlow = 19;
				ltrhi = 26;
			}
			
			// fyltr is the row offset in meters: group 1 uses 0 for odd sets and 1,500,000 for
			// even ones, and group 2 uses 1,000,000 and 500,000.
			if (igroup == 1) {
				fyltr = zero;
				if (iset % 2 == 0) {
					fyltr = 1500000;
				}
			} else if (igroup == 2) {
				fyltr = 1000000;
				if (iset % 2 == 0) {
					fyltr = 500000;
				}
			}
			
			double[] bounds = UTM.utmlim(ltr1, izone);
			double spsou = bounds[0];
			
			// Central meridian of the zone in radians; zone 33 gives 33·6 − 183 = 15°.
			double slcm = (izone * 6 - 183) * degrad; // SLC

			Radians rad = new Radians(spsou, slcm, datum);
			UTM utm = new UTM(rad.getGeographicPoint());
			// ylow is the northing at bounds[0] rounded down to a whole 100 km, and yslow is that
			// value reduced modulo 2,000,000.
			int ytemp = (int)Math.floor((int)Math.floor(Math.abs(utm.northing) / oneht) * oneht + .5 * findsgn(Math.abs(utm.northing)));
			double ylow = ytemp;
			double yslow = ylow;
			while (yslow >= twomil) {
				yslow -= twomil;
			}
			ytemp = (int)Math.floor(yslow + .5 * findsgn(yslow));
			yslow = ytemp;
			double yltr = (ltr3 - 1) * oneht + fyltr;
			double xltr = (ltr2 - ltrlow + 1) * oneht;
	
			if (ltrlow == 10 && ltr2 > 15) {
				xltr -= oneht; 
			}
			
			if (ltr3 > 15) {
				yltr -= oneht; 
			}
			if (ltr3 > 9) {
				yltr -= oneht;
			}
			
			// The row offset is wrapped below 2,000,000, measured from yslow and wrapped to
			// non-negative, then added to ylow so the northing lands in the 2,000 km cycle
			// starting at ylow.
			if ((int) Math.floor((yltr + .5 * findsgn(yltr))) >= 
				(int) Math.floor(twomil + .1)) { 
				yltr -= twomil;
			}
			ytemp = (int)Math.floor((yltr + .5 * findsgn(yltr)));
			yltr = ytemp;
			yltr -= yslow;
			if (yltr < zero) { 
				yltr += twomil; 
			}
			yltr = Math.floor(ylow + yltr + .5 * findsgn(ylow + yltr));
			
			String subx = reference.substring(5, 10);
			String suby = reference.substring(10, 15);
			double xnum = new Double(subx).doubleValue();
			double ynum = new Double(suby).doubleValue();
			
			// The five-digit fields are meters within the 100 km square.
			double y = (yltr + ynum) * sign;
			double x = xltr + xnum;
			
			return new UTM(izone, y, x, datum);
	}
	
	public String milref(UTM utm, GeographicPoint gp) {

        char[] albet = {'A', 'B', 'C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S',
				  'T','U','V','W','X','Y','Z'};
				
		double degrad = conversionFactor;
		Radians rad = new Radians(gp);
        
		int isph = Datum.lips[datum];
		int iset;
		
		double fyltr = 0;
		int ltrhi;
		int ltrlow = 0;
		
		//find ups/utm set
		for (iset = 1; iset < 7; iset ++) {
			if (((utm.zone-iset) / 6) * 6 + iset == utm.zone) {
				break;
			}
		}

		int igroup = 0;
		if (isph == 15) { // Croatia
			igroup = 1;
		} else if (isph == 4) { // Yugoslavia
			igroup = 2;
		} else if (isph == 5) { // Romania
			igroup = 2;
		} else if (isph == 6) { // Poland
			igroup = 2;
		} else if (isph == 7) { // Soviet Union
			igroup = 1;
		} else if (isph == 3) { // Finland (GRS80)
			igroup = 1;
		} else if (isph == 17) { // Indonesia
			igroup = 1;
		} else if (isph == 20) { // Korean Peninsula
			igroup = 1;
		} else if (isph == 21) { // Kyrgyzstan (Kirghizia)
			igroup = 1;
		} else if (isph == 12) { // Mongolia
			igroup = 1;
		} else if (isph == 8) { // Syria
			igroup = 1;
		} else if (isph == 10) { // Libya
			igroup = 1;
		} else if (isph == 18) { // Portugal
			igroup = 1;
		} else if (isph == 19) { // Canary Islands
			igroup = 1;
		} else if (isph == 22) { // People's Republic of China
			igroup = 2;
		} else if (isph == 23) { // Korea
			igroup = 1;
		} else {
			igroup = 1;
		}
		if (isph == 5) {
			if ((utm.zone >= 47) && (utm.zone <= 55)) {
				igroup = 1;
			}
		}
		if (iset == 1 || iset == 4) {
			ltrlow = 1;
			ltrhi = 8;
		} else if (iset == 2 || iset == 5) {
			ltrlow = 10;
			ltrhi = 18;
		} else if (iset == 3 || iset == 6) {
			ltrlow = 19;
			ltrhi = 26;
		}
		if (igroup == 1) {
			fyltr = 0;
			if (iset % 2 == 0) {
				fyltr = 1500000;
			}
		} else if (igroup == 2) {
			fyltr = 1000000; 
			if (iset % 2 == 0) {
				fyltr = 500000;
			}
		}

		double lt = (rad.latitude + (8*10*degrad)) / (8*degrad);
		double lt2 = (gp.getLatitude() + (8*10)) / 8;
		int ltr1 = (int)lt + 3;
		if (ltr1 > 8) ltr1++;
		if (ltr1 > 14) ltr1++;
		if (ltr1 >= 25) ltr1 = 24;
        
		// exactly on the equator use band N rather than M
		if ((ltr1 == 13) && (rad.latitude == 0.)) ltr1 = 14;
		
		double rnd1 = .1;
		int bign = 10000000;
		int oneht = 100000;
		int twomil = 20 * oneht;
		int zero = 0;
		
		double y = Math.abs(utm.northing);
		double x = utm.easting;
		int izone = utm.zone;

		// setup Y
		double yltr = (int) Math.floor(y + .5 * findsgn(y));
		// A northing of exactly 10,000,000 is lowered by one meter. The value is then wrapped
		// modulo 2,000,000, fyltr is removed and the result is wrapped to non-negative, which
		// gives the row within its cycle.
		if ((int) Math.floor(yltr + 0.5) == (int) Math.floor(1e7 + rnd1))
			yltr = (int) Math.floor(yltr -1);
		while (yltr >= twomil) {
			yltr = yltr - twomil;
		}
		yltr -= fyltr;
		
		while (yltr < zero) {
			yltr += twomil;
		}
		int ltr3 = (int) Math.floor((yltr + rnd1)/oneht) + 1;
		// skip the letters I and O
		if (ltr3 > 8) ltr3++;
		if (ltr3 > 14) ltr3++;
		
        double xltr = (int) Math.floor(x + 0.5 * findsgn(x));
		if ((ltr1 == 2) && (izone == 31) &&
			((int) Math.floor(xltr + 0.5) == (int) Math.floor(500000.0 + rnd1)))
				xltr = (int) Math.floor(xltr - 1.0);
		// The column index counts whole 100 km of easting from the set's first letter; easting
		// 512,345 in set 1 gives 1 + 5 − 1 = 5, which is E.
		int ltr2= ltrlow + (int) Math.floor ((xltr + rnd1) / (double) oneht) - 1;
		if ((ltrlow == 10) && (ltr2 > 14)) ltr2++;
		
		int xnum = (int) Math.floor(x + 0.5 * findsgn(x));
		if (ltr1 == 2 && izone == 31 && (int) Math.floor(xnum + 0.5) == (int) Math.floor(500000.0 + rnd1))
			xnum = (int) Math.floor(xnum - 1);
		int ynum = (int) Math.floor(y + 0.5 * findsgn(y));
		if ((int) Math.floor(ynum + 0.5) == (int) Math.floor(1e7 + rnd1))
			ynum = (int) Math.floor(ynum - 1);
		
		String mgrs = new String();
				
		mgrs += Integer.toString (izone / 10);
	    mgrs += Integer.toString (izone % 10);   
	
		mgrs += albet[ltr1 - 1];
		mgrs += albet[ltr2 - 1];	
		mgrs += albet[ltr3 - 1];		

		// five digits of the x number
		xnum += bign;		
		mgrs += Integer.toString(xnum % 100000 / 10000);
		mgrs += Integer.toString(xnum % 10000 / 1000);
		mgrs += Integer.toString(xnum % 1000 / 100);
		mgrs += Integer.toString(xnum % 100 / 10);
		mgrs += Integer.toString(xnum % 10 / 1);

		// five digits of the y number
		ynum += bign;
		mgrs += Integer.toString(ynum % 100000 / 10000);
		mgrs += Integer.toString(ynum % 10000 / 1000);
		mgrs += Integer.toString(ynum % 1000 / 100);
		mgrs += Integer.toString(ynum % 100 / 10);
		mgrs += Integer.toString(ynum % 10 / 1);
		
		return mgrs;
		
    }
	
	public String toString() {
		if (!isValid()) {
			return "MGRS: INVALID";
		}
		return "MGRS: " + reference;
	}
	
}
