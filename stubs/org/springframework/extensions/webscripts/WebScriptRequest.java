package org.springframework.extensions.webscripts;

/**
 * Stand-in for the host's web-script request.
 */
public interface WebScriptRequest
{
}
