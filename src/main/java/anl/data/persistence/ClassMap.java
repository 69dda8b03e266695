package anl.data.persistence;

import anl.data.database.SQLClass;
import anl.util.DataLogger;
import anl.util.DateFunctions;
import anl.util.io.FileHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/** This abstract class is the map from one object (a row in the database) and
 * another object (the database loaded into memory).  The Map is used to
 * generate the insert, select and other SQL table commands that pass
 * an object to the database and construct the object from the database
 * return. All PersistentObject-based have a ClassMap.
 **/
public abstract class ClassMap {
	
	private boolean oldmethod = true;
	
	protected int fileFormatVersion = 1;
	
	public int getFileFormatVersion(){
		return fileFormatVersion;
	}
	
	/** name given to the object **/
	private String name;
	
	/** name of the table for this **/
	protected String dbTableName;
	
	/** array of the field names for this table **/
	protected String[] fieldNames;
	/** array of the primary field names **/
	protected String[] primaryFields;
	/** array of all field names **/
	private String[] columns;
	/** If data has scenario num, we pull out the first columns, this is the list without scenario num **/
	private String[] columnsNoScenarioNum;
	
	/** array of the methods to call to retrieve a value **/
	protected Method[] fieldMethods;
	/** array of the methods to call to retrieve a primary value **/
	protected Method[] keyMethods;

	
	/** if we are reading a file that is an old file format, need to know this so we can set values properly
	 */
	protected int readFileFormatVersion = 1;
	
	public void setReadFileFormatVersion(int i){
		this.readFileFormatVersion = i;
	}
	
	// if we use prepared statements to construct the SQL string
    // we keep the statement in here so we don't have to create it on every loop
    protected boolean usePreparedStatements = false;
    protected String insertStatementSQL = null;
    protected PreparedStatement insertStmt = null;
    protected String deleteStatementSQL = null;
    protected PreparedStatement deleteStmt = null;

    
    // optional sort control, applied to the query after getting the data
    protected int numSortFields = 0;
    protected int[] sortFields;
    protected char[] sortFieldTypes;
    protected boolean sortAscending = true;
	
	/** creates a classmap, where the name of the map is the record store name **/
	public ClassMap(String n) {
	
		// set the record store name
		this.name = n;
		
    }
	
    

	/** appends the desired field value from the given object, used to
	 * construct insert and update sql statements
	 **/
	protected void appendActualValue(
		StringBuffer sqlstring,
		PersistentObject p,
		Method method)
		throws IllegalAccessException,
			InvocationTargetException,
			IllegalArgumentException {
		
		// format the value according to the return type of the getter
		Class retcls = method.getReturnType();
		if (retcls == String.class) {
			String str = (String) method.invoke(p, null);
			if(str==null){
				sqlstring.append(str);
			}else if(str.indexOf('\'')>=0){
				sqlstring.append(FileHelper.formDatabaseString(str));
			}else{
				sqlstring.append("'");
				sqlstring.append(str);
				sqlstring.append("'");
			}
		} else if (retcls == Number.class) {
			Number num = (Number) method.invoke(p, null);
			if(num==null){
				sqlstring.append(num);
			}else if (num instanceof Integer) {
				try {
					sqlstring.append(num.intValue());
				} catch (Exception e) {
					DataLogger.loglnError("Error converting Integer in ClassMap with append() - value=" + num);
				}
			} else {
				try {
					sqlstring.append(num.floatValue());
				} catch (Exception e) {
					DataLogger.loglnError("Error converting Integer in ClassMap with append() - value=" + num);
				}
			}
		} else if (retcls == Date.class) {
			Date dat = (Date) method.invoke(p, null);
			if(dat==null){
				sqlstring.append(dat);
			}else{
			    sqlstring.append(SQLClass.SQLObject.setDate(DateFunctions.formatDateTime(dat)));
			}
		} else {
			try {
				sqlstring.append(method.invoke(p, null));
			} catch (Exception e) {
				DataLogger.loglnError("stop here: " + e.getMessage());
				DataLogger.loglnError("xx2");    
				e.printStackTrace();
			}
		}
	}
	
	
	/** appends the order by clause to the string buffer
	 */
	public void appendOrderByClause(StringBuffer sqlstring){
	    String orderByClause = this.orderByAll();
	    if(!orderByClause.equals("")){
	        sqlstring.append(" ");
	        sqlstring.append(orderByClause);
	    }
	}


	
	/** takes the values of the given PersistentObject as the list of values,
	 * and concatentates them, comma separated
	 **/
	private void appendValues(StringBuffer sqlstring,PersistentObject p,Method[] methodArray)
		throws Exception {
		for (int i = 0; i < methodArray.length; i++) {
			if (i > 0)
				sqlstring.append(",");
			appendActualValue(sqlstring, p, methodArray[i]);
		}
	}	
	
	
	/** takes what is essentially the field names and values of the given PersistentObject
	 * as the list of values, and concatentates them for an update SQL statement
	 **/
	private void appendValues(StringBuffer sqlstring,PersistentObject p,String[] fields,Method[] methodArray)
		throws Exception {
		for (int i = 0; i < methodArray.length; i++) {
			if (i > 0)
				sqlstring.append(",");
			sqlstring.append(fields[i]);
			sqlstring.append("=");
			appendActualValue(sqlstring, p, methodArray[i]);
		}
	}

	/** append the where clause, which is the primary key from the table. This will be used in the WHERE AND statement **/
	protected void appendWhereClause(StringBuffer sqlstring, PersistentObject p)
			throws Exception {
		
		sqlstring.append(" where ");
		for (int i = 0; i < this.getNumPrimaryFields(); i++) {
			if (i > 0)
				sqlstring.append(" and ");
			sqlstring.append(primaryFields[i]);
			// if the value of the field is null or empty, put IS NULL instead of a comparison
			if (this.checkNullValue(p,keyMethods[i])){
				sqlstring.append(" is null");
			}else{
				sqlstring.append("=");
				appendActualValue(sqlstring, p, keyMethods[i]);
			}

		}
	}
	
	/** append the where clause, which is the primary key from the table. This will be used in the WHERE AND statement 
	 * we are using this to get a prepared statement
	 **/
	protected void appendWhereClauseStatement(StringBuffer sqlstring, PersistentObject p)
			throws Exception {
		
		sqlstring.append(" where ");
		for (int i = 0; i < this.getNumPrimaryFields(); i++) {
			if (i > 0)
				sqlstring.append(" and ");
			sqlstring.append(primaryFields[i]);
			sqlstring.append("= ? ");
		}
	}
	
	public void setInsertStatementFields(PreparedStatement s, PersistentObject p) {
		this.setStatementValues(1, s, p, keyMethods);
		this.setStatementValues(1+keyMethods.length, s, p, fieldMethods);
		
	}
	
	public void setStatementValues(int firstField, PreparedStatement ps, PersistentObject p,Method[] methodArray){
		for (int i = 0; i < methodArray.length; i++) {
			try {
				Method method = methodArray[i];
				// set the parameter according to the return type of the getter
				Class retcls = method.getReturnType();
				if (retcls == String.class) {
					String str = (String) method.invoke(p, null);
					ps.setString(firstField + i, str);
				} else if (retcls == int.class) {
					Number num = (Number) method.invoke(p, null);
					ps.setInt(firstField + i, num.intValue());
				} else if (retcls == float.class) {
					Number num = (Number) method.invoke(p, null);
					ps.setFloat(firstField + i, num.floatValue());
				} else if (retcls == Number.class) {
					Number num = (Number) method.invoke(p, null);
					if(num==null){
						ps.setNull(firstField + i, Types.NUMERIC);
					}else if (num instanceof Integer) {
						try {
							ps.setInt(firstField + i, num.intValue());
						} catch (Exception e) {
							DataLogger.loglnError("Error converting Integer in ClassMap with setInt() - value=" + num);
						}
					} else {
						ps.setFloat(firstField + i, num.floatValue());
					}
				} else if (retcls == Date.class) {
					Date dat = (Date) method.invoke(p, null);
					if(dat==null){
						ps.setNull(firstField + i, Types.TIMESTAMP);
					}else{
                        ps.setTimestamp(firstField + i, new Timestamp(dat.getTime()));
					}
				} else {
					ps.setString(firstField + i, "" + method.invoke(p, null));
				}
			} catch (Exception e) {
				DataLogger.loglnError("stop here: " + e.getMessage());
				DataLogger.loglnError("xx2");    
				e.printStackTrace();
			}
		}
	}	
	
	
	/** checks if the value is a null value **/
	protected boolean checkNullValue(PersistentObject p,Method method)
		throws IllegalAccessException,
			InvocationTargetException,
			IllegalArgumentException {
		
		Class retcls = method.getReturnType();
		if (retcls == String.class) {
			String str = (String) method.invoke(p, null);
			if (str == null || str.length() == 0) {
				return true;
			}
			return false;
		} else if (retcls == Number.class) {
			Number num = (Number) method.invoke(p, null);
			if (num == null) {
				return true;
			}
			return false;
		} else if (retcls == Date.class) {
			Date dat = (Date) method.invoke(p, null);
			if (dat == null) {
				return true;
			}
			return false;
		}
		return false;
	}

	
	
	
	/** concatenates all of the filed names like "name,first_name***/
	protected String concatNames() {
		
		return this.concatNames(fieldNames);
	
	}
	
	
	/** concatenates all of the filed names like "name,first_name***/
	protected String concatNames(String[] names) {
		
		// validate the arrays
		if(names==null || names.length==0){
			return "";
		}
		
		// concatentate them with a comma
		StringBuffer sqlString = new StringBuffer();
		for (int i = 0; i < names.length-1; i++) {
			sqlString.append(names[i]);
			sqlString.append(",");
		}
		// do the last one fetch, which does not have a comma on the end
		sqlString.append(names[names.length-1]);
		
		return sqlString.toString();
	
	}
	

	protected String concatNames2(String[] names) {
		
		// validate the arrays
		if(names==null || names.length==0){
			return "";
		}
		
		// concatentate them with a comma
		StringBuffer sqlString = new StringBuffer();
		for (int i = 0; i < names.length-1; i++) {
			sqlString.append("'");
			sqlString.append(names[i]);
			sqlString.append("',");
		}
		// do the last one fetch, which does not have a comma on the end
		sqlString.append("'");
		sqlString.append(names[names.length-1]);
		sqlString.append("'");
		
		return sqlString.toString();
	
	}
	

	/** constructs the select statement up to actually attacking the where
	 * clause **/
	protected StringBuffer constructSelectSQL(){
		StringBuffer sqlstring;
		sqlstring = new StringBuffer("select ");
		sqlstring.append(concatNames(primaryFields));
		if (fieldNames.length != 0)
			sqlstring.append(",");
		sqlstring.append(concatNames(fieldNames));
		sqlstring.append(" from ");
		sqlstring.append(getDBTableName());		
		return sqlstring;
	}

	public abstract void createClassMapping() throws Exception;


	public abstract int createInstances(PersistentObject p,ArrayList[] fieldReturns)throws Exception;

	public int createInstances(PersistentObject p,ResultSet rs) throws Exception{
		return 0;
	}
	/**
	 * @return array all the columns of the database table
	 */
	public String[] getColumns() {
		if(columns==null){
			columns = new String[this.getNumColumns()];
			int rec = 0;
			for(int i= 0; i<this.getNumPrimaryFields(); i++){
				columns[rec] = this.primaryFields[i];
				rec++;
			}

			for (int i = 0; i < this.getNumFieldNames(); i++) {
				columns[rec] = fieldNames[i];
				rec++;
			}			
		}
		return columns;

	}
	
	
	/** in some cases we need to get a copy of the columns but remove the scenario_num from the name
	 * so that when we check, for instance, the importspreadsheetwizard, we see all 
	 * the db field names that we can match to a column, but we do not show scenario_num as a field name
	 */
	public String[] getColumnsNoScenarioNum(){
		if(columnsNoScenarioNum == null){
			boolean hasScenarioNum = false;
			if(this.primaryFields.length>=1){
				if(this.primaryFields[0].equalsIgnoreCase("SCENARIO_NUM")){
					hasScenarioNum = true;
				}
			}
			
			if(hasScenarioNum){
				columnsNoScenarioNum = new String[this.getNumColumns()-1];
			}else{
				columnsNoScenarioNum = new String[this.getNumColumns()];
			}
			int rec = 0;
			for(int i= 0; i<this.getNumPrimaryFields(); i++){
				if(hasScenarioNum && i==0){
					
				}else{
					columnsNoScenarioNum[rec] = this.primaryFields[i];
					rec++;					
				}
			}

			for (int i = 0; i < this.getNumFieldNames(); i++) {
				columnsNoScenarioNum[rec] = fieldNames[i];
				rec++;
			}
		}
		
		return columnsNoScenarioNum;
	}
	
	
	
	/** given an accessor method, which is really then the field name, like "getName", we need to find
	 * the Database Field name that corresponds to it, like "name" **/
	public String getDBFieldName(Method accessorMethod) {
		
		// first check the primary keys
		for (int i = 0; i < this.getNumPrimaryFields(); i++) {
			if(accessorMethod.equals(this.keyMethods[i])){
				return primaryFields[i];
			}
		}		
		
		// now check the int and string fields
		for (int i = 0; i < this.getNumFieldNames(); i++) {
			if(accessorMethod.equals(this.fieldMethods[i])){
				return fieldNames[i];
			}
		}			


		
		return null;
	}
	
	
	
	/** returns the array of field names**/
	public String[] getDBFieldNames(){
		
		// without primary fields only the field names, otherwise keys and fields
		if (this.primaryFields == null) {
			return fieldNames;
		} else {
			return getColumns();
		}
		
	}
	/** returns the array of the primary field names **/
	public String[] getDBPrimaryFields() {
		return primaryFields;
	}
		
	/** gets the name of the db table that this represents **/
	public String getDBTableName() {
		return dbTableName;
	}

	
	/**
	 * returns the delete SQL for the object; when prepared statements are used,
	 * the delete is executed here and an empty string is returned
	 */
	public String getDeleteSQLFor(PersistentObject p) throws Exception {
		
	    if(this.usePreparedStatements()){
	        PreparedStatement dStmt = getDeleteStatement(p);
	        
	        setStatementValues(1,dStmt,p,keyMethods);
	        if(SQLClass.getPrintSQL()){
                DataLogger.loglnSQL("PreparedStatment:" + deleteStatementSQL);                
            }
            dStmt.executeUpdate();
            
            
            return "";
	    }else{
	    
	        // if we are not doing the statements, construct the full string
    		StringBuffer sqlstring;
    		
    		sqlstring = new StringBuffer("delete from ");
    		sqlstring.append(getDBTableName());
    		
    		appendWhereClause(sqlstring, p);

    		return sqlstring.toString();
    		
    	}
		
		
	}
	
	/** the statement for delete is different since we are using a prepared statement rather than a full SQL statement  */
	public String getDeleteSQLForStatement(PersistentObject p) throws Exception {
		
		StringBuffer sqlstring;
		
		sqlstring = new StringBuffer("delete from ");
		sqlstring.append(getDBTableName());
		
		appendWhereClauseStatement(sqlstring, p);
		
		return sqlstring.toString();		
		
	}
	
	
	public Method getGetMethod(Class cls, String attr, Class[] parms) throws NoSuchMethodException, SecurityException {
		Method m = null;
		m = cls.getMethod(attr, parms);
		return m;
	}
	
	
	public String getInsertSQLFor(PersistentObject p) throws Exception {
		StringBuffer sqlstring;

		sqlstring = new StringBuffer("insert into ");
		sqlstring.append(getDBTableName());
		sqlstring.append(" (");
		sqlstring.append(concatNames(primaryFields));
		if (fieldNames.length != 0)
			sqlstring.append(",");
		sqlstring.append(concatNames(fieldNames));

		sqlstring.append(") values (");

		appendValues(sqlstring, p, keyMethods);
		if (fieldMethods.length != 0)
			sqlstring.append(",");
		appendValues(sqlstring, p, fieldMethods);

		sqlstring.append(")");
		return sqlstring.toString();
	}
	
	public String getInsertSQLForStatement(PersistentObject p) throws Exception {
		StringBuffer sqlstring;

		sqlstring = new StringBuffer("insert into ");
		sqlstring.append(getDBTableName());
		sqlstring.append(" (");
		sqlstring.append(concatNames(primaryFields));
		if (fieldNames.length != 0)
			sqlstring.append(",");
		sqlstring.append(concatNames(fieldNames));

		sqlstring.append(") values (");

		for(int i=0;i<keyMethods.length;i++){
			if(i>0){
				sqlstring.append(",?");
			}else{
				sqlstring.append("?");				
			}
		}
		if (fieldMethods.length != 0){
			sqlstring.append(",");
		}
		
		for(int i=0;i<fieldMethods.length;i++){
			if(i>0){
				sqlstring.append(",?");
			}else{
				sqlstring.append("?");
			}
		}

		sqlstring.append(")");
		return sqlstring.toString();
	}
	
	

	/** gets the name given to this class map (the name has to match the store name)**/
	public String getName() {
		return name;
	}
	

    protected int getNumColumns(){
        return getNumPrimaryFields() + getNumFieldNames();
    }
	
	/** returns the number of field names **/
	private int getNumFieldNames() {
		return (fieldNames==null)?0:fieldNames.length;
	}
	
	/** returns the number of primary fields in this **/
	private int getNumPrimaryFields() {
		return (primaryFields==null)?0:primaryFields.length;
	}
	

	/** makes an object from the value string given **/
	protected Object getObject(String value_type,String value_key) throws InstantiationException,
		IllegalAccessException,
		NoSuchMethodException,
		SecurityException,
		InvocationTargetException ,ClassNotFoundException{
		
		
		Class cls = Class.forName(value_type);
		// first see if we can have the property side arrange to find the object
		Object retObj = null;
		Class[] paramTypes = {value_key.getClass()};
		Object[] initargs = {value_key};
		
		// all java.lang objects depend on a constructor (String,int, etc)
		if(value_type.startsWith("java.lang")){
			retObj = cls.getConstructor(paramTypes).newInstance(initargs);
		}else{
			Method m = this.getGetMethod(cls,"getObject",paramTypes);
			if(m!=null){
				// if we have this static method, we can call it and get on our way
				retObj = m.invoke(cls,initargs);
			}
		}		
		
		return retObj;
	}
	
	/** returns the index into the field where the primary key is located **/
	protected int getPrimaryKeyIndex(){
	    return 0;
	}
	

	/** constructs the select statement up through the where clause 
	 * @throws Exception **/
	public String getSelectSQLFor(PersistentObject p) throws Exception {
		StringBuffer sqlstring;

		sqlstring = this.constructSelectSQL();
		
		appendWhereClause(sqlstring, p);

		return sqlstring.toString();
		
	}
	/** constructs the select statement up through the order by clause 
	 * @throws Exception **/
	public String getSelectSQLForAll() throws Exception {
		StringBuffer sqlstring;

		sqlstring = this.selectSQLwithWhere();
		this.appendOrderByClause(sqlstring);
		return sqlstring.toString();
		
	}
	
	/** returns the sql that will update with only the key value **/
	public String getUpdateKeySQLFor(PersistentObject p,Object val) throws Exception {
	    
	    Object[] vals=null;
	    if(val instanceof Object[]){
            try {
                vals = (Object[]) val;
            } catch (Exception e) {
                DataLogger.loglnError("Error converting " + "Object" + " - value=" + val);                
            }
        }else{
            try {
                vals = new Object[1];
                vals[0] = val;
            } catch (Exception e) {
                DataLogger.loglnError("Error converting " + "Object" + " - value=" + val);       
            }
        }
	    
	    
	    
		StringBuffer sqlstring;

		sqlstring = new StringBuffer("update ");
		sqlstring.append(getDBTableName());
		sqlstring.append(" set ");

		// replace the primary fields that we are updating
		this.appendValues(sqlstring,p,primaryFields,keyMethods);
		if (fieldMethods.length != 0)
			sqlstring.append(",");
		this.appendValues(sqlstring,p,fieldNames,fieldMethods);
		sqlstring.append(" where ");

		// Create a where clause using the value passed in.
		for(int i=0; i<vals.length; i++){
		    // if the primary keys have a null value, we should use IS NULL instead of =anything
		    // because it may or may not have pulled down the value as a null value
		    // when we updated this set last, better make sure we handle it right
		    sqlstring.append(this.primaryFields[i]);
		    if(vals[i]==null){
		        sqlstring.append(" is null");
		    }else{
    			// handle null vs empty string
    		    if(vals[i] instanceof String){
    			    try {
                        if(((String) vals[i]).length()==0){
                            sqlstring.append(" is null");
                        }else{
    			            sqlstring.append("='");
    		                sqlstring.append(((String) vals[i]).replace("'", "''"));
                            sqlstring.append("'");
                        }
                    } catch (Exception e) {
                        DataLogger.loglnError("Error converting " + "String" + " - value=" + vals[i]);  
                    }
        		} else if (vals[i] instanceof Number) {
        			sqlstring.append("=");
        		    Number num = (Number) vals[i];
        			if (num instanceof Integer) {
        				try {
        					sqlstring.append(num.intValue());
        				} catch (Exception e) {
        					DataLogger.loglnError("Error converting " + "Integer in ClassMap with append()" + " - value=" + vals[i]);
        				}
        			} else {
        				try {
        					sqlstring.append(num.floatValue());
        				} catch (Exception e) {
        					DataLogger.loglnError("Error converting " + "Float in ClassMap with append()" + " - value=" + vals[i]);
        				}
        			}
        		} else {
        			try {
        			    sqlstring.append("=");
                        sqlstring.append(vals[i]);
                    } catch (Exception e) {
                        DataLogger.loglnError("Error converting " + "String in ClassMap with append()" + " - value=" + vals[i]);
                    }
        		}
	        }
		    
		    if(i<vals.length-1){
		        sqlstring.append(" and ");
		    }
		}
		

		
		return sqlstring.toString();
	}
	
	/** returns the sql that will update an object already in the db **/
	public String getUpdateSQLFor(PersistentObject p) throws Exception {
		StringBuffer sqlstring;

		sqlstring = new StringBuffer("update ");
		sqlstring.append(getDBTableName());
		sqlstring.append(" set ");

		// replace the primary fields that we are updating
		this.appendValues(sqlstring,p,primaryFields,keyMethods);
		if (fieldNames.length != 0)
			sqlstring.append(",");
		this.appendValues(sqlstring,p,fieldNames,fieldMethods);
		appendWhereClause(sqlstring, p);

		return sqlstring.toString();
	}

	public boolean isOldMethod() {
		return oldmethod;
	}
	
	
	/** maps all of the methods to the fields that will be retrieved **/
	protected abstract void mapValues(PersistentObject p, ArrayList[] fieldReturns, int index);
	
	
	public String orderByAll(){
	    return "";
	}
	
	/** constructs the select statement up through the where clause **/
	StringBuffer selectSQLwithWhere(){
		StringBuffer sqlstring = this.constructSelectSQL();
		
		String whereClause = this.whereForAll();
		if(whereClause.equals("")){
			return sqlstring;
		}else{
			// strip a leading blank and add "where" if the clause does not start with it
			sqlstring.append(" ");
			if(whereClause.toLowerCase().startsWith(" ")){
				whereClause = whereClause.substring(1);
			}
			if(!whereClause.toLowerCase().startsWith("where")){
				sqlstring.append("where ");
			}
			sqlstring.append(whereClause);
		}
		
		return sqlstring;
	}
	
	
	
	public void setOldMethod(boolean b) {
		oldmethod = b;
	}
	
	public String whereForAll(){
		return "";
	}

    public boolean usePreparedStatements(){
        return this.usePreparedStatements;
    }
    public String getInsertStatementSQL(){
        return this.insertStatementSQL;
    }



    public PreparedStatement getInsertStatement(PersistentObject p) {
        if(insertStmt!=null){
            return insertStmt;
        }

        // if not, create it
        try {
        	
            insertStatementSQL = this.getInsertSQLForStatement(p);
            if(SQLClass.getPrintSQL()){
                DataLogger.loglnSQL("PreparingStatment:" + insertStatementSQL);                
            }
            insertStmt = SQLClass.getConn().prepareStatement(insertStatementSQL);
            return insertStmt;
        } catch (Exception ex) {
            DataLogger.loglnError("Exception in ClassMap.getInsertStatement: "+ex.getMessage());
            return null;
        }

    }
    
    public PreparedStatement getDeleteStatement(PersistentObject p) {
        if(deleteStmt!=null){
            return deleteStmt;
        }

        // if not, create it
        try {
            deleteStatementSQL = this.getDeleteSQLForStatement(p);
            if(SQLClass.getPrintSQL()){
                DataLogger.loglnSQL("PreparingStatment:" + deleteStatementSQL);                
            }
            
            deleteStmt = SQLClass.getConn().prepareStatement(deleteStatementSQL);
            return deleteStmt;
        } catch (Exception ex) {
            DataLogger.loglnError("Exception in ClassMap.getInsertStatement: "+ex.getMessage());
            return null;
        }

    }

    /**
     * @param obj - object to get data from
     * @return array of data, key values first, then field values
     */
    public String[] getObjectData(PersistentObject obj) {
        // a leading scenario_num key is left out of the data
        int start=0;
        int k = 0;
        int len = fieldMethods.length + keyMethods.length;
        if(keyMethods.length>0 && this.primaryFields[0].equalsIgnoreCase("scenario_num")){
            start = 1;
            len = fieldMethods.length + keyMethods.length-1;
        }
        
        String [] data = new String[len];
        for(int i=start; i<keyMethods.length; i++){
            try {
                Object o = keyMethods[i].invoke(obj,null);
                if (o != null) {
                    if (o instanceof Date) {
                        data[k] = DateFunctions.formatDateTime((Date) o);
                    }else {
                        data[k] = o.toString();
                    }
                }
            } catch (IllegalAccessException ex) {
                DataLogger.loglnError("Exception in ClassMap.getObjectData: "+ex);
                return null;
            } catch (InvocationTargetException ex) {
                DataLogger.loglnError("Exception in ClassMap.getObjectData: "+ex.getMessage());
                return null;
            }
            k++;
        }
        for(int j=0; j<fieldMethods.length; j++){
            try {
                Object o = fieldMethods[j].invoke(obj,null);
                if (o != null) {
                    if (o instanceof Date) {
                        data[k] = DateFunctions.formatDate((Date) o);
                    } else {
                        data[k] = o.toString();
                    }
                }       
            } catch (IllegalAccessException ex) {
                DataLogger.loglnError("Exception in ClassMap.getObjectData: "+ex.getMessage());
                return null;
            } catch (InvocationTargetException ex) {
                DataLogger.loglnError("Exception in ClassMap.getObjectData: "+ex.getMessage());
                return null;
            }
            k++;
        }
        return data;
    }
    

    // compares two rows (String arrays) on the configured sort fields
    public class SortableComparer implements Comparator {
        
        final int BEFORE = -1;
        final int EQUAL = 0;
        final int AFTER = 1;
        
        
        int nFields = 0;
        int[] fields;
        char[] types;
        boolean asc;
        
        public SortableComparer(int pnFields, int[] pfields, char[] ptypes, boolean pasc){
            nFields = pnFields;
            fields = pfields;
            types = ptypes;
            asc = pasc;
        }
        
        public int compare(Object o1, Object o2){
            try{
        		// each comparision is really a list of comparisons
            	for(int i=0; i<nFields; i++){
            		int f = fields[i];
                    if(types[i]=='c'){
                        String val1 = ((String[]) o1)[f];
                        String val2 = ((String[]) o2)[f];
                        int c = (val1 == null || val2 == null) ? Boolean.compare(val1 != null, val2 != null) : val1.compareTo(val2);
                        if(!asc){
                            c = c*-1;
                            if(c!=0) return c;
                        }else{
                            if(c==0){
                            	
                            }else{
                                return c;
                            }
                        }
                    }else
                        if(types[i]=='i'){
                            double val1 = numValue(o1, f);
                            double val2 = numValue(o2, f);
                            if(val1==val2){
                            }else{
                                if(val1<val2){
                                    if(asc){
                                        return BEFORE;
                                    }else{
                                        return AFTER;
                                    }
                                }else{
                                    if(asc){
                                        return AFTER;
                                    }else{
                                        return BEFORE;
                                    }
                                }
                            }
                        }else 
                            if(types[i]=='f'){
                                double val1 = numValue(o1, f);
                                double val2 = numValue(o2, f);
                                if(val1==val2){
                                }else{
                                    if(val1<val2){
                                        if(asc){
                                            return BEFORE;
                                        }else{
                                            return AFTER;
                                        }
                                    }else{
                                        if(asc){
                                            return AFTER;
                                        }else{
                                            return BEFORE;
                                        }
                                    }
                                }
                            }else{
                                DataLogger.loglnError("don't know how to sort this, types[" + i + "] is not c,i, or f");
                            }
                }
                // If everything is equal, we cant say one is before or after the other
                return EQUAL;
            }catch(Exception e){
                DataLogger.loglnError("Exception in ClassMap.SortableComparer.compare: " + e);
                return EQUAL;
            }
            
        }
        
        // a null value counts as the lowest; decimal values such as 1975.0 are accepted
        private double numValue(Object row, int f){
            String s = ((String[]) row)[f];
            return (s == null) ? Double.NEGATIVE_INFINITY : Double.parseDouble(s.trim());
        }
        
    }

    public ArrayList[] sort(ArrayList[] fieldReturns){
        if(numSortFields==0){
            return fieldReturns;
        }else{
            if(numSortFields!=sortFields.length||numSortFields!=sortFieldTypes.length){
        		DataLogger.loglnError("Inconsistent sort data for " + this);
        		return fieldReturns;
            }

            for(int i=1; i<numSortFields; i++){
                if(sortFields[i]==0){
                    DataLogger.logln("just checking: sortFields[" + i + "] is 0");
                    DataLogger.loglnError("break line");
                }
            }    
            
            // this is the most flexible, but slowest, was to do this. 
            // so how we do the sorting is going through at least once and making a sortable structure that we can do a sort on using the java comparer
            int rows = fieldReturns[0].size();
            int columns = fieldReturns.length;
            Object[] sortables = new Object[rows];
            
            // proceed along each row, make the sort columns
            for(int i=0; i<rows; i++){
                String[] cols = new String[columns];

                // after we build up the records of data, dump it into an array that we can use to sort
                for(int j=0; j<columns; j++){
                    cols[j] = (String) fieldReturns[j].get(i);
                }
                sortables[i] = cols;
            }

            Arrays.sort(sortables, new SortableComparer(this.numSortFields,this.sortFields,this.sortFieldTypes,this.sortAscending));

            // now that we are sorted, pull the data back out
            for(int i=0; i<rows; i++){
                String[] cols = (String[]) sortables[i];
                for(int j=0; j<columns; j++){
                    fieldReturns[j].set(i, cols[j]);
                }
            }

            String sortString = "";
            for(int i=0; i<numSortFields; i++){
            	if(i!=0){
            		sortString += ",";
            	}
            	if(sortFields[i]<primaryFields.length){
            		sortString += primaryFields[sortFields[i]];
            	}else{
            		sortString += fieldNames[sortFields[i] - primaryFields.length];
            	}
            }
            
            return fieldReturns;
        }
    }



	public boolean hasScenarioNum() {
		for(int i=0; i<primaryFields.length; i++){
			if(primaryFields[i].equalsIgnoreCase("scenario_num")){
				return true;
			}
		}
		for(int i=0; i<fieldNames.length; i++){
			if(fieldNames[i].equalsIgnoreCase("scenario_num")){
				return true;
			}			
		}
		return false;
	}
	
	// if we see birth_yr of 1975.0, we need to convert to 1975 before we store it in an int
	public static Integer getIntFromString(Object o){
		Integer i = null;
		try{
			BigDecimal bd = new BigDecimal(o.toString());
			i = new Integer(bd.intValueExact());
			return i;
		}catch(Exception e){
			return null;
		}
	}
	
	public static Float getFloatFromString(Object o){
		Float f = null;
		try{
			BigDecimal bd = new BigDecimal(o.toString());
			f = new Float(bd.floatValue());
			return f;
		}catch(Exception e){
			return null;
		}
	}

	public static Short getShortFromString(Object o){
		Short s = null;
		try{
			BigDecimal bd = new BigDecimal(o.toString());
			s = new Short(bd.shortValue());
			return s;
		}catch(Exception e){
			return null;
		}
	}
	
	public static boolean getBoolFromString(Object o){
		
		boolean r = false;
		
		try {
			String s = o.toString().toUpperCase();
			r = Boolean.parseBoolean(s);
		} catch (Exception e) {
			DataLogger.loglnError("Error converting boolean from string");
		}
		
		return r;
		
	}

}
