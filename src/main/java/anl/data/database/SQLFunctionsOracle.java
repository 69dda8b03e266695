/*
 * Builds Oracle SQL text for the shared interface. Column and value arguments are inserted as
 * given, while table names and date strings are placed inside quoted literals after doubling any
 * single quote.
 */
package anl.data.database;

public class SQLFunctionsOracle implements SQLFunctionsInterface {

     /**
      * Used by both selectDate and setDate, so text read from a date column is in the form setDate
      * expects back.
      */
     static String dateFormat = "Mon DD YYYY hh24:mi:ss";

     public String getCountFormat() {
          String retstring = "count(*)";
          return retstring;
     }

     public String getMaxFormat(String column) {
          String retstring = "max(" + column + ")";
          return retstring;
     }
	
     public String getTableDescriptionString(String tableName) {
          String retstring = "select COLUMN_NAME, DATA_TYPE from user_tab_columns where table_name='" + escapeLiteral(tableName) + "'";
          return retstring;
     }

     /**
      * Both arguments go in unquoted, so each must already be a valid SQL expression or quoted
      * literal.
      */
     public String ifNullExpression(String value, String altvalue) {
          String retstring = "nvl("+value+","+altvalue+")";
          return retstring;
     }

     public String selectDate(String fname) {
          String retstring = "to_char("+fname+",'"+dateFormat+"')";
          return retstring;
     }

     public String setDate(String date_string) {
          String retstring = "to_date('"+escapeLiteral(date_string)+"','"+dateFormat+"')";
          return retstring;
     }  


     public String getDBtype() {
          return "ORACLE";
     } 

     // doubles single quotes so the value stays inside an SQL string literal
     private static String escapeLiteral(String s) {
          // For example O'Neil becomes O''Neil, which the literal then reads back as O'Neil.
          return s == null ? null : s.replace("'", "''");
     }

}
