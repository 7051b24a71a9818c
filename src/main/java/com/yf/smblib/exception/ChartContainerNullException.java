/*
 * Unchecked exception type whose four constructors only pass an optional message and cause up to
 * RuntimeException, so callers need not declare it.
 */
package com.yf.smblib.exception;

public class ChartContainerNullException extends RuntimeException
{
	public ChartContainerNullException()
	{
		super();
	}
	
	public ChartContainerNullException(String detailMessage)
	{
		super(detailMessage);
	}
	
	public ChartContainerNullException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}
	
	public ChartContainerNullException(Throwable throwable)
	{
		super(throwable);
	}
}
