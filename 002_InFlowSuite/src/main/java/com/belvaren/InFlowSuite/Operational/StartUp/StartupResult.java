package com.belvaren.InFlowSuite.Operational.StartUp;

/**
 * Wrapper class for the result obtained from initialization.
 */
public class StartupResult 
{
    /**
     * Any state other than SUCCESS counts as failure. The no-argument constructor leaves the state
     * at 0, which is FAILURE, and the message null.
     */
    public static final int FAILURE = 0;
    public static final int SUCCESS = 1;
	
    private int _state;
    private String _message;
	
    public StartupResult ()
    {
    }
	
    /**
     * @param state One of SUCCESS or FAILURE
     * @param message Message containing details of the result.
     */
    public StartupResult(int state, String message)
    {
        _state = state;
        _message = message;
    }
	
    public boolean isSuccessful()
    {
        return _state == StartupResult.SUCCESS;
    }
	
    public void setMessage(String message)
    {
        _message = message;
    }
	
    public String getMessage()
    {
        return _message;
    }
}
