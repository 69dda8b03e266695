package anl.map.rpf;

import anl.util.DataLogger;
import anl.util.system.LibraryLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Catalogue of map products found under one or more TOC directories. products maps product type to
 * a table of scale to RpfTOCEntry, so each type/scale pair has exactly one entry however many
 * discs contribute to it.
 */
public class RpfTOC {

    //main hashtable holds all map products
    Hashtable products = new Hashtable();

    //map product-type and scale to product-name.
    //e.g. CADRG 1:50K maps to TLM/MIM
    Hashtable productNameMap = new Hashtable();

    //map scale to resolution
    //e.g. 1:50K maps to 50000
    Hashtable resolution = new Hashtable();

    private String classification = null;

    static{
        // The native methods below need the RPFTOC library loaded before any instance is used.
        LibraryLoader.loadLibrary("RPFTOC");
    }

    public RpfTOC() {
        buildProductNameMap();
    }

    public RpfTOC(String path) {
        buildProductNameMap();
        parseTOC(path);
    }

    /**
     * Both tables are keyed by the scale string as reported: CADRG uses labels such as "1:50K",
     * ADRG the plain denominator such as "50000". resolution holds both forms so either kind of
     * product resolves to the same number.
     */
    private void buildProductNameMap() {

        Hashtable cadrg = new Hashtable();
        productNameMap.put("CADRG", cadrg);

        cadrg.put("1:15K", "CITY");
        cadrg.put("1:25K", "MIM");
        cadrg.put("1:50K", "TLM/MIM");
        cadrg.put("1:100K", "MIM");
        cadrg.put("1:250K", "JOGA/MIM");
        cadrg.put("1:500K", "TPC");
        cadrg.put("1:1M", "ONC");
        cadrg.put("1:2M", "JNC");
        cadrg.put("1:5M", "GNC");

        //build the resolution lookup
        resolution.put("1:15K", new Integer(15000));
        resolution.put("1:25K", new Integer(25000));
        resolution.put("1:50K", new Integer(50000));
        resolution.put("1:100K", new Integer(100000));
        resolution.put("1:250K", new Integer(250000));
        resolution.put("1:500K", new Integer(500000));
        resolution.put("1:1M", new Integer(1000000));
        resolution.put("1:2M", new Integer(2000000));
        resolution.put("1:5M", new Integer(5000000));

        Hashtable adrg = new Hashtable();
        productNameMap.put("ADRG", adrg);
        adrg.put("15000", "CITY");
        adrg.put("50000", "TLM");
        adrg.put("250000", "JOGA");
        adrg.put("500000", "TPC");
        adrg.put("1000000", "ONC");
        adrg.put("2000000", "JNC");
        adrg.put("5000000", "GNC");

        //build the resolution lookup
        resolution.put("15000", new Integer(15000));
        resolution.put("50000", new Integer(50000));
        resolution.put("250000", new Integer(250000));
        resolution.put("500000", new Integer(500000));
        resolution.put("1000000", new Integer(1000000));
        resolution.put("2000000", new Integer(2000000));
        resolution.put("5000000", new Integer(5000000));


    }

    public Enumeration elements() {
        //build an unordered collection of rpfTOCEntrys;
        //for this we use a Vector
        Vector entrys = new Vector();
        Enumeration e = products.keys();
        while (e.hasMoreElements()) {
            String productKey = (String) e.nextElement();
            Hashtable scales = (Hashtable) products.get(productKey);
            entrys.addAll(scales.values());
        }
        // Create a comparator to control how the elements get sorted.
        class MyComparator implements Comparator {
            public int compare(Object o1, Object o2) {
                RpfTOCEntry e1 = (RpfTOCEntry) o1;
                RpfTOCEntry e2 = (RpfTOCEntry) o2;
                // Sort by numeric scale, then by product type. "Level 3", "Level 2" and "Level 1"
                // come first, then 1:15K (15000) before 1:50K (50000).
                Double d1 = rpfScaleAsDouble(e1.rpfScale);
                Double d2 = rpfScaleAsDouble(e2.rpfScale);
                int c1 = d1.compareTo(d2);
                if (c1 == 0)
                    return e1.productType.compareTo(e2.productType);
                else
                    return c1;
            }

            @Override
            public boolean equals(Object o) {
                return false;
            }

        }

        Collections.sort(entrys, new MyComparator());

        return entrys.elements();
    }

    public String getClassification() {
        return classification;
    }

    /**
     * Matching here is case-insensitive on both type and scale, unlike getProductName. Returns
     * null when either is absent.
     */
    public RpfTOCEntry getProductEntry(String productType, String scale) {
        //first, find the hashtable that matches the product
        ArrayList entrys = new ArrayList();
        Enumeration e = products.keys();
        while (e.hasMoreElements()) {
            String productKey = (String) e.nextElement();
            if (productType.toLowerCase().equals(productKey.toLowerCase())) {
                Hashtable scales = (Hashtable) products.get(productKey);
                Enumeration e1 = scales.keys();
                while (e1.hasMoreElements()) {
                    String scaleKey = (String) e1.nextElement();
                    if (scale.toLowerCase().equals(scaleKey.toLowerCase())) {
                        return (RpfTOCEntry) scales.get(scaleKey);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Exact-key lookup. An unknown type or scale gives an empty name, never null.
     */
    public String getProductName(String productType, String scale) {
        String defaultName = "";
        if (!productNameMap.containsKey(productType)) return defaultName;
        Hashtable scales = (Hashtable) productNameMap.get(productType);
        if (!scales.containsKey(scale)) return defaultName;
        return (String) scales.get(scale);
    }

    /**
     * Null for scales not in the table. RpfTOCEntry.getResolution unboxes this value, so it must
     * not be called on such an entry.
     */
    public Integer getProductResolution(String scale) {
        if (!resolution.containsKey(scale)) return null;
        return (Integer) resolution.get(scale);
    }

    //returns null if no TOC file found
    //else, returns Object[] with the following:
    //  int  -- 0=error(or unknown) 1=rpf 2=adrg 3=dted
    //String[] -- one entry for each product.  This is the product name (CADRG, ADRG, DTED)
    //String[] -- one entry for each product.  This is the scale (1:50K, 1:3M, DTED0, DTED1, DTED2)
    //double[] -- one entry for each product.  This is the north latitude.
    //double[] -- one entry for each product.  This is the south latitude.
    //double[] -- one entry for each product.  This is the west longitude.
    //double[] -- one entry for each product.  This is the east longitude.
    //int[]    -- one entry for each product.  This is the zone number.
    //String   -- optional, the classification.
    private synchronized native Object[] getTOCEntries(String path);

    public static void main(String[] args) {
        RpfTOC toc = new RpfTOC("S:/j4/mapcds");
        toc.printTOC();
    }

    /**
     * The path itself is tried first, RPF then text/onc.dir then ADRG, and the first marker found
     * ends the search. Only when none match are the immediate subdirectories scanned. There every
     * marker found is parsed, so one subdirectory can be read more than once.
     */
    public void parseTOC(String path) {
        //determine what format of data we are importing (RPF, DTED, ADRG).
        //this is done by searching for the load format TOC files.

        //search for an rpf directory
        File file = new File(path, "rpf" + File.separator + "a.toc");
        if (file.exists() && file.isFile()) {
            parseTOCpath(path);
            return;
        }

        //search for a dted directory
        file = new File(path, "text" + File.separator + "onc.dir");
        if (file.exists() && file.isFile()) {
            parseTOCpath(path);
            return;
        }

        //search for an adrg directory
        file = new File(path, "transh01.thf");
        if (file.exists() && file.isFile()) {
            parseTOCpath(path);
            return;
        }

        File dir = new File(path);
        if (!dir.exists()) return;
        if (!dir.isDirectory()) return;

        String files[] = dir.list();
        for (int i = 0; i < files.length; i++) {
            file = new File(path, files[i] + File.separator + "rpf" + File.separator + "a.toc");
            if (file.exists() && file.isFile()) {
                // Two levels up from a.toc is the subdirectory that holds rpf, the same form of
                // path the top-level check passes.
                String rpfPath = file.getParentFile().getParent();
                parseTOCpath(rpfPath);
            }

            file = new File(path, files[i] + File.separator + "text" + File.separator + "onc.dir");
            if (file.exists() && file.isFile()) {
                String rpfPath = file.getParentFile().getParent();
                parseTOCpath(rpfPath);
            }

            file = new File(path, files[i] + File.separator + "transh01.thf");
            if (file.exists() && file.isFile()) {
                String adrgPath = file.getParent();
                parseTOCpath(adrgPath);
            }

        }

    }

    /**
     * Adds the native TOC results to products. Repeated calls merge, so several discs can feed the
     * same entry.
     */
    public void parseTOCpath(String path) {

        //get the toc entries
        Object[] entries = getTOCEntries(path);
        if (entries == null) return;

        //get the classification
        if (entries.length > 8) {
            // Classification is only present past index 8. An empty value is stored as null, and
            // each parse that carries one replaces the previous value.
            classification = (String) entries[8];
            if (classification == null || classification.length() == 0) classification = null;
        }

        //if error, return
        int productFormat = ((Integer) entries[0]).intValue();
        // 2 is the ADRG code in the native result. RpfTOCEntry has no constant for it.
        if (productFormat != RpfTOCEntry.RPF
                && productFormat != RpfTOCEntry.DTED
                && productFormat != 2) {
            DataLogger.logln("WARNING: unsupported format (" + productFormat + ") at " + path);
            return;
        }


        //extract the data from the TOC entries
        String[] productTypes = (String[]) entries[1];
        String[] productScales = (String[]) entries[2];
        double[] tops = (double[]) entries[3];
        double[] bottoms = (double[]) entries[4];
        double[] lefts = (double[]) entries[5];
        double[] rights = (double[]) entries[6];
        int[] zones = (int[]) entries[7];


        // The seven arrays are parallel and indexed by tops.length, so the native side must return
        // them all with the same length.
        for (int i = 0; i < tops.length; i++) {
            if (!products.containsKey(productTypes[i])) products.put(productTypes[i], new Hashtable());
            Hashtable scales = (Hashtable) products.get(productTypes[i]);

            RpfTOCEntry entry;
            // The first sighting of a type/scale pair creates the entry. Later ones reuse it, so
            // only the disc path, zone and extent are added.
            if (!scales.containsKey(productScales[i])) {
                String pName = getProductName(productTypes[i], productScales[i]);
                entry = new RpfTOCEntry(productFormat, productTypes[i], productScales[i], pName);
                // May be null when the scale is not in the resolution table.
                entry.resolution = getProductResolution(productScales[i]);
                scales.put(productScales[i], entry);
            } else {
                entry = (RpfTOCEntry) scales.get(productScales[i]);
            }

            entry.addCDPath(path, zones[i]);
            entry.addExtent(tops[i], lefts[i], bottoms[i], rights[i]);
        }
    }

    public void printTOC() {
        Enumeration e = products.keys();
        while (e.hasMoreElements()) {

            String productKey = (String) e.nextElement();
            Hashtable scales = (Hashtable) products.get(productKey);
            Enumeration e1 = scales.keys();
            while (e1.hasMoreElements()) {
                String scaleKey = (String) e1.nextElement();
                RpfTOCEntry entry = (RpfTOCEntry) scales.get(scaleKey);

                DataLogger.logln(entry.toString());
            }
        }
    }

    /**
     * Converts a scale label to a number for sorting. "Level 1" to "Level 3" map to -1 to -3 so
     * they sort ahead of all map scales. Null and unparseable text give 0.0.
     */
    public Double rpfScaleAsDouble(String str) {
        double value = 0.0;
        if (str == null) return new Double(value);

        if (str.equals("Level 1")) return new Double(-1.0);
        if (str.equals("Level 2")) return new Double(-2.0);
        if (str.equals("Level 3")) return new Double(-3.0);

        if (str.length() > 1 && str.startsWith("1:")) {
            int end = str.length();
            double scaleFactor = 1.0;
            // "1:50K" gives 50 * 1E3 = 50000 and "1:1M" gives 1E6.
            if (str.endsWith("M")) {
                scaleFactor = 1E6;
                end = str.length() - 1;
            } else if (str.endsWith("K")) {
                scaleFactor = 1E3;
                end = str.length() - 1;
            }

            try {
                value = scaleFactor * (new Double(str.substring(2, end))).doubleValue();
            } catch (NumberFormatException e) {
                value = 0.0;
            }

        } else {
            // Plain numbers pass through, e.g. "250000" gives 250000. A trailing M is dropped
            // without scaling, so "5M" gives 5.
            int end = str.length();
            if (str.endsWith("M")) {
                end = str.length() - 1;
            }
            try {
                value = (new Double(str.substring(0, end))).doubleValue();
            } catch (NumberFormatException e) {
                value = 0.0;
            }
        }

        return new Double(value);

    }

    public void setClassification(String newClassification) {
        classification = newClassification;
    }

}
