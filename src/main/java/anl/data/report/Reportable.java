package anl.data.report;

import anl.GRIP.InfoContainer;

/**
 * Implemented by objects that can write their own information into a report container.
 */
public interface Reportable
{

    /** 
     * Adds the object's information to the report 
     */
    public InfoContainer addReport(InfoContainer mainContainer);

    /** 
     * A simple version of addReport 
     */
    public void report(boolean displayIt);
    
    /**
     * Get the title of the report
     */
    public String getReportTitle();
}
