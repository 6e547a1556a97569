package org.alfresco.repo.index.shard;

/**
 * Stand-in for the host's index shard, known by its number within its floc.
 */
public record Shard(int number)
{
}
