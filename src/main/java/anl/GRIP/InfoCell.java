package anl.GRIP;

import java.text.NumberFormat;

/**
 * One entry of an InfoColumn: a text or number shown in a table row, or an (x, y) point of a
 * graph.
 */
public class InfoCell {

    /** Format for numbers in every report; null writes them with toString. */
    private static NumberFormat defaultNumberFormat = null;

    private final Object value;
    private final boolean point;
    private final double x;
    private final double y;

    public InfoCell(String text) {
        this((Object) text);
    }

    /** A graph point; in a table it shows as its y value. */
    public InfoCell(double x, double y) {
        this.value = new Double(y);
        this.point = true;
        this.x = x;
        this.y = y;
    }

    /** A cell for one element of InfoColumn.addArray. */
    InfoCell(Object value) {
        this.value = value;
        this.point = false;
        this.x = Double.NaN;
        this.y = (value instanceof Number) ? ((Number) value).doubleValue() : Double.NaN;
    }

    public static void setDefaultNumberFormat(NumberFormat format) {
        defaultNumberFormat = format;
    }

    /** The text shown in a table; numbers go through the default number format. */
    public String getText() {
        if (value == null) {
            return "";
        }
        if (value instanceof Number && defaultNumberFormat != null) {
            return defaultNumberFormat.format(value);
        }
        return value.toString();
    }

    public boolean isPoint() {
        return point;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
