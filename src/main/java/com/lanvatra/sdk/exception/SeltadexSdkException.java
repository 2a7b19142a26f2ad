/*
 * Checked SDK exception that carries an integer error code and a separate inner-exception
 * reference alongside the usual message and cause.
 */
package com.lanvatra.sdk.exception;

public class SeltadexSdkException extends Exception
{
    private static final long serialVersionUID = 1197246990404953840L;

    /**
     * -99 is kept by every constructor that takes no errcode argument.
     */
    private int errcode = -99;
    private Exception innerException;

    public SeltadexSdkException() 
    {
    }

    public SeltadexSdkException(int errcode, String meesage) 
    {
        super(meesage);

        this.errcode = errcode;
        // With no cause given, innerException points at this exception itself, so the message-only
        // constructors never leave it null. The no-argument constructor does leave it null.
        innerException = this;
    }

    public SeltadexSdkException(int errcode, String meesage, Exception innerException) 
    {
        super(meesage);

        this.errcode = errcode;
        this.innerException = innerException;
    }

    public SeltadexSdkException(Exception exception)
    {
        super(exception);

        // Here the exception is both the standard cause and the inner exception; errcode stays
        // -99.
        innerException = exception;
    }

    public SeltadexSdkException(String message) 
    {
        super(message);

        innerException = this;
    }

    public SeltadexSdkException(String meesage, Exception innerException) 
    {
        super(meesage);

        this.innerException = innerException;
    }

    /**
     * 错误代码，参见：com.lanvatra.sdk.exception.SeltadexErrorCode.java
     */
    public int getErrcode()
    {
        return errcode;
    }

    public Exception getInnerException() 
    {
        return innerException;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
