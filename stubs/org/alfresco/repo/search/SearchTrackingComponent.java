/*
 * A plain class that returns the registry and ids fixed at construction, whereas the host's
 * SearchTrackingComponent is an interface.
 */
package org.alfresco.repo.search;

import org.alfresco.repo.index.shard.ShardRegistry;

/**
 * Stand-in for the host's search tracking: the shard registry and the repository's highest ids.
 */
public class SearchTrackingComponent
{
    private final ShardRegistry shardRegistry;
    private final Long maxTxnId;
    private final Long maxChangeSetId;

    public SearchTrackingComponent(ShardRegistry shardRegistry, Long maxTxnId, Long maxChangeSetId)
    {
        this.shardRegistry = shardRegistry;
        this.maxTxnId = maxTxnId;
        this.maxChangeSetId = maxChangeSetId;
    }

    public ShardRegistry getShardRegistry()
    {
        return shardRegistry;
    }

    public Long getMaxTxnId()
    {
        return maxTxnId;
    }

    public Long getMaxChangeSetId()
    {
        return maxChangeSetId;
    }
}
