/*
 * Supplies SQL fragments that differ by database, so callers can build counts, maxima, null
 * fallbacks, date conversions and column listings.
 */
package anl.data.database;

public interface SQLFunctionsInterface {

	public String getCountFormat();

	public String getMaxFormat(String column);

	public String getTableDescriptionString(String tableName);

	public String ifNullExpression(String value, String altvalue);

	public String selectDate(String fname);

	public String setDate(String date_string);
	
	public String getDBtype();
}
