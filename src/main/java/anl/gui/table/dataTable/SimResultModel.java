package anl.gui.table.dataTable;

/**
 * Allows the display of the simResults in a given table.
 * <p>
 * Implement this interface to allow simResult values to pass
 * their columns into a table.
 *
 */
public interface SimResultModel {
    
    /**
     * Get the Float value of the result at the given row/col index.
     * 
     * @param row Row index
     * @param col Column index
     * @return Float Result
     */
    public Float getSimResultValue(int row, int col);
    
    /**
     * Should return true or false depending on if the simResults model check has completed or not.
     * 
     * @param simGuiWindow SimResults table reference
     * @param col Column Index
     */
    public boolean resultsAreAvailable(DataTable simGuiWindow, int col);

}
