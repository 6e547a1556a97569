package org.springframework.extensions.webscripts;

import java.io.IOException;

/**
 * Stand-in for the host's web-script base class: the host calls execute for each request.
 */
public abstract class AbstractWebScript
{
    public abstract void execute(WebScriptRequest req, WebScriptResponse res) throws IOException;
}
