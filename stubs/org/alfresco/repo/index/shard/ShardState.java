package org.alfresco.repo.index.shard;

/**
 * Stand-in for the host's report of one shard replica: where it runs and how far it has indexed.
 * The timestamps are epoch milliseconds.
 */
public record ShardState(String baseUrl, String host, int port, String state, String trackingMode, String shardParams,
        long lastIndexedTxId, long lastIndexedChangeSetId, long lastIndexedTxCommitTimestamp,
        long lastIndexedChangeSetCommitTimestamp, long lastUpdatedTimestamp)
{
}
