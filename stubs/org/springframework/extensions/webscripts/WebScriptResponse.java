/*
 * Declares only four methods, whereas Spring Surf's WebScriptResponse also has others, such as
 * getWriter and setContentType.
 */
package org.springframework.extensions.webscripts;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the host's web-script response.
 */
public interface WebScriptResponse
{
    void setStatus(int status);

    void setContentEncoding(String contentEncoding);

    void setHeader(String name, String value);

    OutputStream getOutputStream() throws IOException;
}
