/*
 * Holds the unit vocabularies offered for model fields and converts float values between units of
 * length, area, volume, weight, POL, time and rates. Each convertX method multiplies the input
 * into a base unit (ft for length, area and volume; gal for POL; min for time; lb for weight),
 * then divides out to the target, picking a branch from one character of each unit name. Rate
 * conversions split "top/bottom" strings with tokenizeUnits and chain a quantity conversion with
 * convertByTime, and the defaultX wrappers aim at the Default* constants. The static initializer
 * builds the compound rate tables that the parallel arrays unitTypes, unitTypeFieldTypes and
 * UnitTypeFieldUnits then pair, by index, with each type name. An unrecognised unit is logged
 * through DataLogger and that step leaves the value as it was.
 */
package anl.util;

import anl.graphics.draw.DrawLineStyle;

import java.util.StringTokenizer;

/**
 * Every shown member is static, so the class is used without instances and its shared state is the
 * static arrays and Default* strings.
 */
public class Units {
// static fields specify the different units
    public static final boolean WRITE_OUT = false;
    public static final String CoordUnits[] = {"decidegrees", "degrees"};
    public static final String ContainerUnits[] = {"container"};
    public static final String Tracks[] = {"Single", "Double"};
    public static final String IntersectionTypes[] = {"None", "At Grade", "Interchange"};
    public static final String HotCargo[] = {"Hot", "Both", "Cold"};
    public static final String YN[] = {"Yes", "No"};
    public static final String NoUnits[] = {""};
    public static final String LengthUnits[] = {"in", "ft", "mi", "cm", "m", "km"};
    public static final String AreaUnits[] = {"sq in", "sq ft", "sq mi", "sq cm", "sq m", "sq km"};
    public static final String CubeUnits[] = {"cu in", "cu ft", "cu mi", "cu cm", "cu m", "cu km"};
    public static final String POLUnits[] = {"gal", "bbl", "cbbl", "lb"};
    public static final String TimeUnits[] = {"min", "hr", "day"};
    public static final String WeightUnits[] = {"st", "lb", "kg", "mton", "kip"};	// kip is 1000 lb
    public static final String LiftsPerContainer[] = {"1", "2"};
    public static final String ContainerStackHeight[] = {"1", "2", "3", "4", "5"};
    public static final String LineWidth[] = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * These rate tables are not final because the static block fills them, combining the fixed
     * tables above with TimeUnits.
     */
    public static String SpeedUnits[];
    public static String WeightRateUnits[];
    public static String PAXRateUnits[];
    public static String POLRateUnits[];
    public static String ContainerRateUnits[];
    public static String VehicleRateUnits[];
    public static String RailcarRateUnits[];
    // default units for communication between methods
    public static final String DefaultDistanceUnits = "mi";
    public static final String DefaultLengthUnits = "ft";
    public static final String DefaultHeightUnits = "in";
    public static final String DefaultWidthUnits = "in";
    public static final String DefaultAreaUnits = "sq ft";
    public static final String DefaultCubeUnits = "cu ft";
    public static final String DefaultPOLUnits = "cbbl";
    public static final String DefaultTimeUnits = "hr";
    public static final String DefaultWeightUnits = "st";
    public static final String DefaultPAXUnits = "PAX";
    public static final String DefaultContainerUnits = "cont";
    public static final String DefaultVehicleUnits = "vehicle";
    public static final String DefaultRailcarUnits = "railcar";
    public static final String DefaultBreakbulkUnits = "mton";
    public static final String DefaultShipUnits = "ship";
    public static final String DefaultPalletUnits = "pallet";
    /**
     * Unlike the constants above, the rate defaults are mutable, so reassigning one changes what
     * the matching defaultX method returns for every caller.
     */
    public static String DefaultSpeedUnits = "mi/hr";
    public static String DefaultWeightRateUnits = "st/day";
    public static String DefaultPAXRateUnits = "PAX/day";
    public static String DefaultPOLRateUnits = "cbbl/day";
    public static String DefaultContainerRateUnits = "cont/day";
    public static String DefaultVehicleRateUnits = "vehicle/day";
    public static String DefaultRailcarRateUnits = "railcar/day";
    public static String DefaultBreakbulkRateUnits = "mton/day";

// initialize the static fields (must run before the unit tables below use them)
    static {
	// k is a running write index, reused for every table and reset to 0 before each one is filled.
	int k = 0;

	SpeedUnits = new String[LengthUnits.length * TimeUnits.length];
	for (int i = 0; i < LengthUnits.length; i++) {
	    for (int j = 0; j < TimeUnits.length; j++) {
		// With three time units the slot is k = i * 3 + j, so "mi" (i = 2) over "hr" (j = 1) lands
		// at index 7, giving 18 entries from in/min to km/day.
		SpeedUnits[k] = LengthUnits[i] + "/" + TimeUnits[j];
		k++;
	    }
	}
	WeightRateUnits = new String[WeightUnits.length * TimeUnits.length];
	k = 0;
	for (int i = 0; i < WeightUnits.length; i++) {
	    for (int j = 0; j < TimeUnits.length; j++) {
		// 5 weight units times 3 time units gives 15 entries, and DefaultWeightRateUnits "st/day"
		// sits at index 2.
		WeightRateUnits[k] = WeightUnits[i] + "/" + TimeUnits[j];
		k++;
	    }
	}
	PAXRateUnits = new String[TimeUnits.length];
	k = 0;
	for (int j = 0; j < TimeUnits.length; j++) {
	    // PAX has no unit table of its own, so only the time part varies, giving exactly three
	    // entries.
	    PAXRateUnits[k] = "PAX" + "/" + TimeUnits[j];
	    k++;
	}
	// 4 POL units times 3 time units gives 12 entries, and "cbbl/day" sits at index 2 * 3 + 2 = 8.
	POLRateUnits = new String[POLUnits.length * TimeUnits.length];
	k = 0;
	for (int i = 0; i < POLUnits.length; i++) {
	    for (int j = 0; j < TimeUnits.length; j++) {
		POLRateUnits[k] = POLUnits[i] + "/" + TimeUnits[j];
		k++;
	    }
	}
	// Container, vehicle and railcar rates have a fixed numerator like PAX, so each table has one
	// entry per time unit.
	ContainerRateUnits = new String[TimeUnits.length];
	k = 0;
	for (int j = 0; j < TimeUnits.length; j++) {
	    ContainerRateUnits[k] = "cont" + "/" + TimeUnits[j];
	    k++;
	}
	VehicleRateUnits = new String[TimeUnits.length];
	k = 0;
	for (int j = 0; j < TimeUnits.length; j++) {
	    VehicleRateUnits[k] = "vehicle" + "/" + TimeUnits[j];
	    k++;
	}
	RailcarRateUnits = new String[TimeUnits.length];
	k = 0;
	for (int j = 0; j < TimeUnits.length; j++) {
	    RailcarRateUnits[k] = "railcar" + "/" + TimeUnits[j];
	    k++;
	}
    }
// arrays that describe the units

    public final static String unitTypes[] = {
	"",
	"string",
	"node",
	"link",
	"coord",
	"container",
	"int",
	"real",
	"weight",
	"pol",
	"time",
	"length",
	"speed",
	"area",
	"cube",
	"cargoRate",
	"paxRate",
	"fuelRate",
	"containerRate",
	"vehicleRate",
	"railcarRate",
	"yn",
	"lineStyle",
	"intersectionType",
	"liftsPerContainer",
	"containerStackHeight",
	"lineWidth",
	"tracks",
	"HotCargo"
    };

    /**
     * Entry i gives the input field kind for unitTypes[i]; all three descriptor arrays hold 29
     * entries and must keep the same order, or a type would be paired with another type's field
     * kind or unit list.
     */
    public final static String unitTypeFieldTypes[] = {
	"Text",
	"Text",
	"Text",
	"Text",
	"Text",
	"Choice",
	"Integer",
	"Float",
	"Float",
	"Float",
	"Integer",
	"Float",
	"Float",
	"Integer",
	"Integer",
	"Integer",
	"Float",
	"Float",
	"Float",
	"Float",
	"Float",
	"Choice",
	"Choice",
	"Choice",
	"Choice",
	"Choice",
	"Choice",
	"Choice",
	"Choice"
    };

    /**
     * Rows hold references to the arrays themselves, so the rate rows see the tables the static
     * block built, and the lineStyle row shares DrawLineStyle.names.
     */
    public final static String UnitTypeFieldUnits[][] = {
	NoUnits,	// ""
	NoUnits,	// string
	NoUnits,	// node
	NoUnits,	// link
	CoordUnits,		// coord
	ContainerUnits,	// container
	NoUnits,	// int
	NoUnits,	// real
	WeightUnits,	// weight
	POLUnits,	// pol
	TimeUnits,	// time
	LengthUnits,	// length
	SpeedUnits,	// speed
	AreaUnits,	// area
	CubeUnits,	// cube
	WeightRateUnits,	// cargoRate
	PAXRateUnits,	// paxRate
	POLRateUnits,	// fuelRate
	ContainerRateUnits,	// containerRate
	VehicleRateUnits,	// vehicleRate
	RailcarRateUnits,	// railcarRate
	YN,	// yn
	DrawLineStyle.names,	// lineStyle
	IntersectionTypes,	// intersection type
	LiftsPerContainer,     // lifts per container
	ContainerStackHeight,  // container stack height
	LineWidth,        // line width
	Tracks,        // tracks
	HotCargo	// Hot cargo
    };
// Kip (kilopound) specifies a thousand pounds

// multiplier to convert from ft to other units of length
    public static final float ftPin = (float) 1. / (float) 12.;
    public static final float ftPmi = (float) 5280. + (float) 0.0195;
    public static final float ftPcm = (float) 0.0328084;
    public static final float ftPm = (float) 3.28084;
    public static final float ftPkm = (float) 3280.8398;
// multiplier to convert from gal to other units of liquid capacity
    public static final float galPbbl = (float) 42;
    /**
     * 42 * 100 = 4200 gallons per cbbl.
     */
    public static final float galPcbbl = (float) 42 * 100;
    public static final float galPlb = (float) .1493;
// multiplier to convert from minutes to other units of time
    public static final float minPhr = (float) 60;
    /**
     * 60 * 24 = 1440 minutes per day.
     */
    public static final float minPday = (float) 60 * 24;
// multiplier to convert from pounds to other units of weight
    public static final float lbPst = (float) 20 * 100;
    public static final float lbPkg = (float) 2.2046225;
    /**
     * 2.2046225 * 1000 = 2204.6225 pounds per mton.
     */
    public static final float lbPmton = (float) 2.2046225 * 1000;
    public static final float lbPkip = (float) 1000;

    /**
     * Goes through ft: the first switch multiplies into feet, the second divides by the target's
     * factor. Example, 24 "in" to "m": 24 * (1/12) = 2 ft, then 2 / 3.28084 ≈ 0.61 m.
     */
    public static float convertLength(float val, String inUnits, String outUnits) {	// between length units, via ft
	float tempVal;

	// A single space stands for "no units" and returns the value untouched; an empty string
	// instead reaches charAt(0) and throws StringIndexOutOfBoundsException, so callers must pass a
	// non-empty unit.
	if (inUnits.equals(outUnits) || inUnits.equals(" "))// no conversion reqd
	    return val;
	switch (inUnits.charAt(0)) {
	case 'f':
	    tempVal = val;
	    break;
	case 'i':
	    tempVal = val * ftPin;
	    break;
	// "mi" and "m" share a first letter, so the full name must be compared here before a factor is
	// chosen.
	case 'm':
	    if (inUnits.equals("mi")) {
		tempVal = val * ftPmi;
	    } else if (inUnits.equals("m")) {
		tempVal = val * ftPm;
	    } else { // error
		tempVal = val;
		DataLogger.logln("Don't know how to convert Length: " + inUnits);
	    }
	    break;
	case 'c':
	    tempVal = val * ftPcm;
	    break;
	case 'k':
	    tempVal = val * ftPkm;
	    break;
	default:
	    tempVal = val;
	    DataLogger.logln("Don't know how to convert Length: " + inUnits);
	}
	// Output mirrors input: the same factor divides here that multiplied in the first switch, so
	// an in-to-in round trip cancels out.
	switch (outUnits.charAt(0)) {
	case 'f':
	    return tempVal;
	case 'i':
	    return tempVal / ftPin;
	case 'm':
	    if (outUnits.equals("mi")) {
		return tempVal / ftPmi;
	    } else if (outUnits.equals("m")) {
		return tempVal / ftPm;
	    }
	    // other units starting with 'm' are treated as cm
	case 'c':
	    return tempVal / ftPcm;
	case 'k':
	    return tempVal / ftPkm;
	}
	// Reached only when the target's first letter is none of f, i, m, c or k; the value is then
	// returned in feet.
	DataLogger.logln("Don't know how to convert Length: " + outUnits);
	return tempVal;
    }

    /**
     * Same scheme as convertLength with squared factors; charAt(3) skips the "sq " prefix, so
     * units shorter than four characters throw. Example: 1 "sq m" is 3.28084 * 3.28084 ≈ 10.76 sq
     * ft.
     */
    public static float convertArea(float val, String inUnits, String outUnits) {	// between area units, via sq ft
	float tempVal;

	if (inUnits.equals(outUnits))// no conversion reqd
	    return val;
	switch (inUnits.charAt(3)) {
	case 'f':
	    tempVal = val;
	    break;
	case 'i':
	    tempVal = val * ftPin * ftPin;
	    break;
	case 'm':
	    if (inUnits.equals("sq mi")) {
		tempVal = val * ftPmi * ftPmi;
	    } else if (inUnits.equals("sq m")) {
		tempVal = val * ftPm * ftPm;
	    } else { // error
		tempVal = val;
		DataLogger.logln("Don't know how to convert Area: " + inUnits);
	    }
	    break;
	case 'c':
	    tempVal = val * ftPcm * ftPcm;
	    break;
	case 'k':
	    tempVal = val * ftPkm * ftPkm;
	    break;
	default:
	    tempVal = val;
	    DataLogger.logln("Don't know how to convert Area: " + inUnits);
	}
	// Division by the same factor twice undoes the squared multiplier, e.g. 144 sq ft to "sq in"
	// is 144 / (1/12) / (1/12) = 20736.
	switch (outUnits.charAt(3)) {
	case 'f':
	    return tempVal;
	case 'i':
	    return tempVal / ftPin / ftPin;
	case 'm':
	    if (outUnits.equals("sq mi")) {
		return tempVal / ftPmi / ftPmi;
	    } else if (outUnits.equals("sq m")) {
		return tempVal / ftPm / ftPm;
	    }
	    // other units starting with 'm' are treated as sq cm
	case 'c':
	    return tempVal / ftPcm / ftPcm;
	case 'k':
	    return tempVal / ftPkm / ftPkm;
	}
	DataLogger.logln("Don't know how to convert Area: " + outUnits);
	return tempVal;
    }

    /**
     * Same as convertArea with cubed factors after the "cu " prefix; for example 1728 "cu in"
     * becomes 1728 * (1/12)^3 = 1 cu ft.
     */
    public static float convertCube(float val, String inUnits, String outUnits) {	// between volume units, via cu ft
	float tempVal;

	if (inUnits.equals(outUnits))// no conversion reqd
	    return val;
	switch (inUnits.charAt(3)) {
	case 'f':
	    tempVal = val;
	    break;
	case 'i':
	    tempVal = val * ftPin * ftPin * ftPin;
	    break;
	case 'm':
	    if (inUnits.equals("cu mi")) {
		tempVal = val * ftPmi * ftPmi * ftPmi;
	    } else if (inUnits.equals("cu m")) {
		tempVal = val * ftPm * ftPm * ftPm;
	    } else { // error
		tempVal = val;
		DataLogger.logln("Don't know how to convert Cube: " + inUnits);
	    }
	    break;
	case 'c':
	    tempVal = val * ftPcm * ftPcm * ftPcm;
	    break;
	case 'k':
	    tempVal = val * ftPkm * ftPkm * ftPkm;
	    break;
	default:
	    tempVal = val;
	    DataLogger.logln("Don't know how to convert Cube: " + inUnits);
	}
	switch (outUnits.charAt(3)) {
	case 'f':
	    return tempVal;
	case 'i':
	    return tempVal / ftPin / ftPin / ftPin;
	case 'm':
	    if (outUnits.equals("cu mi")) {
		return tempVal / ftPmi / ftPmi / ftPmi;
	    } else if (outUnits.equals("cu m")) {
		return tempVal / ftPm / ftPm / ftPm;
	    }
	    // other units starting with 'm' are treated as cu cm
	case 'c':
	    return tempVal / ftPcm / ftPcm / ftPcm;
	case 'k':
	    return tempVal / ftPkm / ftPkm / ftPkm;
	}
	DataLogger.logln("Don't know how to convert Cube: " + outUnits);
	return tempVal;
    }

    /**
     * Goes through lb. Example: 1 "st" becomes 2000 lb, then 2000 / 2.2046225 ≈ 907.2 kg.
     */
    public static float convertWeight(float val, String inUnits, String outUnits) {// between weight units, via lb
	float tempVal;

	if (inUnits.equals(outUnits))// no conversion reqd
	    return val;
	switch (inUnits.charAt(0)) {
	case 'l':
	    tempVal = val;
	    break;
	// Any unit starting with 's' is read as st, and any starting with 'm' below is read as mton,
	// without a full name check.
	case 's':
	    tempVal = val * lbPst;
	    break;
	// "kg" and "kip" share a first letter, so the full name decides between them.
	case 'k':
	    if (inUnits.equals("kg")) {
		tempVal = val * lbPkg;
	    } else if (inUnits.equals("kip")) {
		tempVal = val * lbPkip;
	    } else { // error
		tempVal = val;
		DataLogger.logln("Don't know how to convert Weight: " + inUnits);
	    }
	    break;
	case 'm':
	    tempVal = val * lbPmton;
	    break;
	default:
	    tempVal = val;
	    DataLogger.logln("Don't know how to convert Weight: " + inUnits);
	}
	switch (outUnits.charAt(0)) {
	case 'l':
	    return tempVal;
	case 's':
	    return tempVal / lbPst;
	case 'k':
	    if (outUnits.equals("kg")) {
		return tempVal / lbPkg;
	    } else if (outUnits.equals("kip")) {
		return tempVal / lbPkip;
	    }
	    // An unrecognised 'k' target breaks out to the log line below and returns the value in lb.
	    break;
	case 'm':
	    return tempVal / lbPmton;
	}
	DataLogger.logln("Don't know how to convert Weight: " + outUnits);
	return tempVal;
    }

    /**
     * Goes through gal, with 'l' (lb), 'g', 'b' (bbl) and 'c' (cbbl) chosen by first letter.
     * Example: 2 "bbl" is 84 gal, and 84 / 4200 = 0.02 cbbl.
     */
    public static float convertPOL(float val, String inUnits, String outUnits) {	// between POL units, via gal
	float tempVal;

	if (inUnits.equals(outUnits))// no conversion reqd
	    return val;
	switch (inUnits.charAt(0)) {
	case 'l':
	    tempVal = val * galPlb;
	    break;
	case 'g':
	    tempVal = val;
	    break;
	case 'b':
	    tempVal = val * galPbbl;
	    break;
	case 'c':
	    tempVal = val * galPcbbl;
	    break;
	default:
	    tempVal = val;
	    DataLogger.logln("Don't know how to convert POL: " + inUnits);
	}
	switch (outUnits.charAt(0)) {
	case 'l':
	    return tempVal / galPlb;
	case 'g':
	    return tempVal;
	case 'b':
	    return tempVal / galPbbl;
	case 'c':
	    return tempVal / galPcbbl;
	}
	DataLogger.logln("Don't know how to convert POL: " + outUnits);
	return tempVal;
    }

    /**
     * Goes through minutes: 2 "hr" becomes 120 min, and as "day" that is 120 / 1440 ≈ 0.083.
     */
    public static float convertTime(float val, String inUnits, String outUnits) {	// between time units, via minutes
	float tempVal;

	if (inUnits.equals(outUnits))// no conversion reqd
	    return val;
	switch (inUnits.charAt(0)) {
	case 'm':
	    tempVal = val;
	    break;
	case 'h':
	    tempVal = val * minPhr;
	    break;
	case 'd':
	    tempVal = val * minPday;
	    break;
	default:
	    tempVal = val;
	    DataLogger.logln("Don't know how to convert Time: " + inUnits);
	}
	switch (outUnits.charAt(0)) {
	case 'm':
	    return tempVal;
	case 'h':
	    return tempVal / minPhr;
	case 'd':
	    return tempVal / minPday;
	}
	DataLogger.logln("Don't know how to convert Time: " + outUnits);
	return tempVal;
    }

    /**
     * Used for the denominator of a rate, so the factors are inverted compared with convertTime:
     * 60 per hr becomes 60 / 60 = 1 per min, then 1 * 1440 = 1440 per day.
     */
    public static float convertByTime(float val, String inUnits, String outUnits) {	// converts a "per time" quantity, via per minute
	float tempVal;

	if (inUnits.equals(outUnits))// no conversion reqd
	    return val;
	switch (inUnits.charAt(0)) {
	case 'm':
	    tempVal = val;
	    break;
	case 'h':
	    tempVal = val / minPhr;
	    break;
	case 'd':
	    tempVal = val / minPday;
	    break;
	default:
	    tempVal = val;
	    DataLogger.logln("Don't know how to convert Time: " + inUnits);
	}
	switch (outUnits.charAt(0)) {
	case 'm':
	    return tempVal;
	case 'h':
	    return tempVal * minPhr;
	case 'd':
	    return tempVal * minPday;
	}
	DataLogger.logln("Don't know how to convert Time: " + outUnits);
	return tempVal;
    }

    /**
     * Converts the numerator as a length and the denominator as a time. Example, 60 "mi/hr" to
     * "ft/min": about 316800 ft, then divided by 60 gives about 5280 ft/min.
     */
    public static float convertSpeed(float val, String inUnits, String outUnits) {// between speed units
	float val1;
	float val2;

	if (inUnits.equals(outUnits))// no conversion reqd
	    return val;
	// Layout is {in top, in bottom, out top, out bottom}, so indexes 0 and 2 feed the quantity
	// conversion and 1 and 3 feed convertByTime.
	String[] tunits = tokenizeUnits(inUnits, outUnits);
	val1 = convertLength(val, tunits[0], tunits[2]);
	val2 = convertByTime(val1, tunits[1], tunits[3]);
	return val2;
    }

    public static float convertWeightRate(float val, String inUnits, String outUnits) {// between weight rate units
	float val1;
	float val2;

	if (inUnits.equals(outUnits))// no conversion reqd
	    return val;
	String[] tunits = tokenizeUnits(inUnits, outUnits);
	val1 = convertWeight(val, tunits[0], tunits[2]);
	val2 = convertByTime(val1, tunits[1], tunits[3]);
	return val2;
    }

    /**
     * Only the time part is converted and the numerators at indexes 0 and 2 are never read, so the
     * word before the slash does not affect the result.
     */
    public static float convertPAXRate(float val, String inUnits, String outUnits) {// between pax rate units
	float val2;

	if (inUnits.equals(outUnits))// no conversion reqd
	    return val;
	String[] tunits = tokenizeUnits(inUnits, outUnits);
	val2 = convertByTime(val, tunits[1], tunits[3]);
	return val2;
    }

    public static float convertPOLRate(float val, String inUnits, String outUnits) {// between POL rate units
	float val1;
	float val2;

	if (inUnits.equals(outUnits))// no conversion reqd
	    return val;
	String[] tunits = tokenizeUnits(inUnits, outUnits);
	val1 = convertPOL(val, tunits[0], tunits[2]);
	val2 = convertByTime(val1, tunits[1], tunits[3]);
	return val2;
    }

    /**
     * Like the PAX rate, only the denominators at indexes 1 and 3 matter; 10 "cont/hr" becomes 240
     * "cont/day".
     */
    public static float convertContainerRate(float val, String inUnits, String outUnits) {// between cont rate units
	float val2;

	if (inUnits.equals(outUnits))// no conversion reqd
	    return val;
	String[] tunits = tokenizeUnits(inUnits, outUnits);
	val2 = convertByTime(val, tunits[1], tunits[3]);
	return val2;
    }

    /**
     * Converts the time part only; a numerator other than "vehicle" passes through without any
     * check.
     */
    public static float convertVehicleRate(float val, String inUnits, String outUnits) {// between vehicle rate units
	float val2;

	if (inUnits.equals(outUnits))// no conversion reqd
	    return val;
	String[] tunits = tokenizeUnits(inUnits, outUnits);
	val2 = convertByTime(val, tunits[1], tunits[3]);
	return val2;
    }

    /**
     * Converts the time part only, as the other fixed-numerator rates do.
     */
    public static float convertRailcarRate(float val, String inUnits, String outUnits) {// between railcar rate units
	float val2;

	if (inUnits.equals(outUnits))// no conversion reqd
	    return val;
	String[] tunits = tokenizeUnits(inUnits, outUnits);
	val2 = convertByTime(val, tunits[1], tunits[3]);
	return val2;
    }

    /**
     * Distance targets "mi" while defaultLength targets "ft", though both go through
     * convertLength.
     */
    public static float defaultDistance(float val, String inUnits) {// to DefaultDistanceUnits
	return convertLength(val, inUnits, DefaultDistanceUnits);
    }

    public static float defaultLength(float val, String inUnits) {// to DefaultLengthUnits
	return convertLength(val, inUnits, DefaultLengthUnits);
    }

    /**
     * Height and width both target "in", so 1 "ft" gives 12.
     */
    public static float defaultHeight(float val, String inUnits) {// to DefaultHeightUnits
	return convertLength(val, inUnits, DefaultHeightUnits);
    }

    public static float defaultWidth(float val, String inUnits) {// to DefaultWidthUnits
	return convertLength(val, inUnits, DefaultWidthUnits);
    }

    public static float defaultArea(float val, String inUnits) {// to DefaultAreaUnits
	return convertArea(val, inUnits, DefaultAreaUnits);
    }

    public static float defaultCube(float val, String inUnits) {// to DefaultCubeUnits
	return convertCube(val, inUnits, DefaultCubeUnits);
    }

    public static float defaultPOL(float val, String inUnits) {// to DefaultPOLUnits
	return convertPOL(val, inUnits, DefaultPOLUnits);
    }

    public static float defaultTime(float val, String inUnits) {// to DefaultTimeUnits
	return convertTime(val, inUnits, DefaultTimeUnits);
    }

    public static float defaultWeight(float val, String inUnits) {// to DefaultWeightUnits
	return convertWeight(val, inUnits, DefaultWeightUnits);
    }

    /**
     * Reads the mutable DefaultSpeedUnits at each call, so its current value decides the target.
     */
    public static float defaultSpeed(float val, String inUnits) {// to DefaultSpeedUnits
	return convertSpeed(val, inUnits, DefaultSpeedUnits);
    }

    public static float defaultWeightRate(float val, String inUnits) {// to DefaultWeightRateUnits
	return convertWeightRate(val, inUnits, DefaultWeightRateUnits);
    }

    public static float defaultPAXRate(float val, String inUnits) {// to DefaultPAXRateUnits
	return convertPAXRate(val, inUnits, DefaultPAXRateUnits);
    }

    public static float defaultPOLRate(float val, String inUnits) {// to DefaultPOLRateUnits
	return convertPOLRate(val, inUnits, DefaultPOLRateUnits);
    }

    public static float defaultContainerRate(float val, String inUnits) {// to DefaultContainerRateUnits
	return convertContainerRate(val, inUnits, DefaultContainerRateUnits);
    }

    /**
     * Converts with the vehicle rate settings; since only the time part changes, 2 "ship/hr"
     * returns 48 as a per-day value.
     */
    public static float defaultShipRate(float val, String inUnits) {// to DefaultVehicleRateUnits
	return convertVehicleRate(val, inUnits, DefaultVehicleRateUnits);
    }

    public static float defaultVehicleRate(float val, String inUnits) {// to DefaultVehicleRateUnits
	return convertVehicleRate(val, inUnits, DefaultVehicleRateUnits);
    }

    public static float defaultRailcarRate(float val, String inUnits) {// to DefaultRailcarRateUnits
	return convertRailcarRate(val, inUnits, DefaultRailcarRateUnits);
    }

    /**
     * Goes through convertWeightRate toward "mton/day", so 1 "st/hr" becomes 2000 lb, about 0.907
     * mton, times 24 ≈ 21.8 per day.
     */
    public static float defaultBBRate(float val, String inUnits) {// to DefaultBreakbulkRateUnits
	return convertWeightRate(val, inUnits, DefaultBreakbulkRateUnits);
    }

    /**
     * Exact, case-sensitive match against AreaUnits, so "sq ft" passes but "Sq Ft" or "sqft" does
     * not.
     */
    public static boolean isArea(String units) {
	for (int i = 0; i < AreaUnits.length; i++) {
	    if (units.equals(AreaUnits[i])) {
		return true;
	    }
	}
	return false;
    }
    // returns the top and bot halfs in that order

    static String[] tokenizeUnits(String inUnits, String outUnits) {
	// should check for no / 
	String intop;
	String inbot;
	String outtop;
	String outbot;

	// StringTokenizer drops empty tokens, so "/hr" yields top "hr" and bottom "", and a third
	// token as in "a/b/c" is ignored.
	StringTokenizer intok = new StringTokenizer(inUnits, "/");
	if (intok.hasMoreTokens()) {
	    intop = intok.nextToken();
	} else {
	    intop = "";
	}
	// A unit without a slash leaves the bottom "", and convertByTime then throws on charAt(0), so
	// rate units passed to the rate converters must contain a slash.
	if (intok.hasMoreTokens()) {
	    inbot = intok.nextToken();
	} else {
	    inbot = "";
	}
	StringTokenizer outtok = new StringTokenizer(outUnits, "/");
	if (outtok.hasMoreTokens()) {
	    outtop = outtok.nextToken();
	} else {
	    outtop = "";
	}
	if (outtok.hasMoreTokens()) {
	    outbot = outtok.nextToken();
	} else {
	    outbot = "";
	}
	// Order matches what the rate converters index: inputs before outputs, each top before bottom.
	String rets[] = {intop, inbot, outtop, outbot};
	return rets;
    }

    public static int convertColor(String val) {

	// should convert
	return 3;
    }

    public static int convertLineStyle(String val) {

	// should convert
	return 1;
    }
}
