package org.alfresco.rest.framework.resource.parameters;

import java.util.Collection;

/**
 * Stand-in for the host's REST page: a collection as the resource gives it, with its paging info.
 */
public record CollectionWithPagingInfo<T>(Paging paging, Collection<T> collection, boolean hasMoreItems, Integer totalItems)
{
    public static <T> CollectionWithPagingInfo<T> asPaged(Paging paging, Collection<T> collection, boolean hasMoreItems, Integer totalItems)
    {
        return new CollectionWithPagingInfo<>(paging, collection, hasMoreItems, totalItems);
    }
}
