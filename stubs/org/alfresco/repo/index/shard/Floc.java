package org.alfresco.repo.index.shard;

import java.util.List;

/**
 * Stand-in for the host's floc: a family of index shards built from one template.
 */
public record Floc(String template, int numberOfShards, List<String> storeRefs, boolean hasContent, String shardMethod)
{
}
