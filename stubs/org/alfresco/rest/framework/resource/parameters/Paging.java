package org.alfresco.rest.framework.resource.parameters;

/**
 * Stand-in for the host's paging request: how many items to skip, and how many to give at most.
 */
public class Paging
{
    private final int skipCount;
    private final int maxItems;

    public Paging(int skipCount, int maxItems)
    {
        this.skipCount = skipCount;
        this.maxItems = maxItems;
    }

    public int getSkipCount()
    {
        return skipCount;
    }

    public int getMaxItems()
    {
        return maxItems;
    }
}
