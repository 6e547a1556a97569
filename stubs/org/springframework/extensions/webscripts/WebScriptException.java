package org.springframework.extensions.webscripts;

/**
 * Stand-in for the host's web-script exception: the host answers with its status.
 */
public class WebScriptException extends RuntimeException
{
    private final int status;

    public WebScriptException(int status, String message)
    {
        super(message);
        this.status = status;
    }

    public int getStatus()
    {
        return status;
    }
}
