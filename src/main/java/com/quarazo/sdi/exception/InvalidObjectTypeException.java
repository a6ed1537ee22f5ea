/*
 * Checked exception built from a message; callers must catch or declare it.
 */
package com.quarazo.sdi.exception;

public class InvalidObjectTypeException  extends  Exception
{
	public InvalidObjectTypeException(String errorMessage, Throwable err)
	{
		super(errorMessage);
	}
}
