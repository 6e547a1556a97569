package org.alfresco.enterprise.rest.api;

import org.alfresco.enterprise.rest.api.model.ShardGroup;
import org.alfresco.rest.framework.resource.parameters.CollectionWithPagingInfo;
import org.alfresco.rest.framework.resource.parameters.Parameters;

/**
 * The REST view of the search index's shard groups.
 */
public interface Shards
{
    CollectionWithPagingInfo<ShardGroup> getInfo(Parameters params);
}
