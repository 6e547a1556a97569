package org.alfresco.rest.framework.resource.parameters;

/**
 * Stand-in for the host's REST request parameters.
 */
public interface Parameters
{
    Paging getPaging();
}
