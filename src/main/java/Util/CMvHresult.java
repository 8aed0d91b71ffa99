package Util;

/**
 * the Hresult class analog to HRESULT on Windows platform
 */
public class CMvHresult
{
    // private member
    private int     	    m_iErrorCode;        // the error code
    private String      	m_strErrorMessage;   // the detailed error message
    
    /**
     * Default constructor
     * set error code to 0 and the error message to "No error"
     */
    public CMvHresult()
    {
        // A default-constructed result counts as success.
        m_iErrorCode = 0;
        m_strErrorMessage = "No error";
    }
    
    /**
     * Constructor with the error code and detail error message
     * @param in_iError error code
     * @param in_strErrorMsg error message
     */
    public CMvHresult(int in_iError, String in_strErrorMsg)
    {
        m_iErrorCode = in_iError;
        m_strErrorMessage = in_strErrorMsg;
    }
    
    /**
     * Get method to obtain the error message
     * @return the error message
     */
    @Override
    public String toString()
    {
        // Only the message is returned, not the code.
        return m_strErrorMessage;
    }
    
    /**
     * Set the error code.
     * @param in_iError error code
     * @param in_strErrorMsg error message
     */
    public void SetErrorCode(int in_iError, String in_strErrorMsg)
    {
        m_iErrorCode = in_iError;
        m_strErrorMessage = in_strErrorMsg;
    }
    
    /**
     * Does succeed method 
     * @return true if the error code is 0
     */
    public boolean DidSucceed()
    {
        // Only zero is success. A positive code makes both DidSucceed and DidFailed return false.
        return (m_iErrorCode == 0);
    }
    
    /**
     * Does failed method
     * @return true if the error code is negative
     */
    public boolean DidFailed()
    {
        return (m_iErrorCode < 0);
    }
}
