package org.alfresco.repo.index.shard;

import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the host's shard registry: each floc with its shards and their replicas.
 */
public interface ShardRegistry
{
    Map<Floc, Map<Shard, Set<ShardState>>> getFlocs();
}
