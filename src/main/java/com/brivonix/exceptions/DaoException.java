package com.brivonix.exceptions;

/**
 * Exception class extending the one provided by the Java API.
 * 
 */


public class DaoException extends Exception
{
	/**
	 * Held separately so toString returns only the message, without the class name prefix that
	 * Throwable.toString adds.
	 */
	String message = null;
	/**
	 * Default constructor
	 */
	public DaoException ()
	{
	}
	/**
	 * Wraps the given exception and keeps its message.
	 * 
	 * @param __ex the wrapped exception
	 */
	 public DaoException(Exception __ex)
	{
		 super (__ex);
		 message = __ex.getMessage();
	}
	 /**
	 * Creates the exception with the given error message.
	 * 
	 * @param __msg the exception message
	 */
	public DaoException (String __msg)
	{
		super (__msg);
		message=__msg;
	}
	 /**
	 *  Returns the information of the error encapsulated in this exception object,
	 *  or an empty string if there is none.
	 */
	 @Override
	 public String toString()
	{
		// A wrapped exception with no message leaves this null, so the result is "" rather than
		// "null".
		if(message != null){
		return message;
	}
	else{
		return "";
	}	
	} 

}
