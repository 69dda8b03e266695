/*
 * Builds Sybase SQL text for the shared interface. Table names and date strings are escaped into
 * quoted literals, while column and value arguments are inserted unchanged.
 */
package anl.data.database;

public class SQLFunctionsSybase implements SQLFunctionsInterface {

     public String getCountFormat() {
          // The function name is double-quoted here, unlike in the Oracle version.
          String retstring = "\"count\"(*)";
          return retstring;
     }

     public String getMaxFormat(String column) {
          String retstring = "\"max\"("+column+")";
          return retstring;
     }
	
     public String getTableDescriptionString(String tableName) {
          String retstring = "select cname as COLUMN_NAME, coltype as DATA_TYPE from syscolumns where tname='" + escapeLiteral(tableName) + "'";
          return retstring;
     }

     public String ifNullExpression(String value, String altvalue) {
          // value is passed as both the first and the third argument of ifnull.
          String retstring = "ifnull("+value+","+altvalue+","+value+")";
          return retstring;
     }

     public String selectDate(String fname) {
          // Formats only month, day and year, so any time of day is dropped from the text
          // returned.
          String retstring = "dateformat("+fname+",'Mmm dd yyyy')";
          return retstring;
     }

     public String setDate(String date_string) {
          // Unlike the Oracle version, no conversion function is used; the server must parse the
          // quoted text as a date itself.
          String retstring = "'"+escapeLiteral(date_string)+"'";
          return retstring;
     }  

     public String getDBtype() {
          return "SYBASE";
     } 

     // doubles single quotes so the value stays inside an SQL string literal
     private static String escapeLiteral(String s) {
          return s == null ? null : s.replace("'", "''");
     }
}
