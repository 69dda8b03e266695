package anl.data.changeLog;

import java.sql.SQLException;

/**
 * An object that can provide details for
 * INSERT, UPDATE and DELETE statements
 */
public interface DataObject
{
	/**
	 * deleteFromDatabase - An abstract method
	 * <P>
	 * @return boolean
	 */
	public boolean deleteFromDatabase() throws SQLException;

	/**
	 * insertIntoDatabase - An abstract method
	 * <P>
	 * @return boolean
	 */
	public boolean insertIntoDatabase() throws SQLException;

	/**
	 * selectFromDatabase - An abstract method
	 * <P>
	 * @return boolean
	 */
	public boolean selectFromDatabase() throws SQLException;

	/**
	 * updateInDatabase - An abstract method
	 * <P>
	 * @param originalObject Object
	 * @return boolean
	 */
	public boolean updateInDatabase(Object originalObject) throws SQLException;
}
