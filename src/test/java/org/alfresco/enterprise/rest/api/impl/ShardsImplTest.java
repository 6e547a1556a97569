/*
 * Tests ShardsImpl through a stubbed tracking component whose registry returns the mutable flocs
 * map and whose highest transaction and change-set ids are 100 and 40. getInfo builds a fresh
 * ShardsImpl on each call, so entries added to flocs between calls appear in the next result.
 * HashMap order is not fixed, so the paging checks compare only counts and flags.
 */
package org.alfresco.enterprise.rest.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alfresco.enterprise.rest.api.Shards;
import org.alfresco.enterprise.rest.api.model.ShardGroup;
import org.alfresco.enterprise.rest.api.model.ShardInstance;
import org.alfresco.repo.index.shard.Floc;
import org.alfresco.repo.index.shard.Shard;
import org.alfresco.repo.index.shard.ShardState;
import org.alfresco.repo.search.SearchTrackingComponent;
import org.alfresco.rest.framework.resource.parameters.CollectionWithPagingInfo;
import org.alfresco.rest.framework.resource.parameters.Paging;
import org.junit.jupiter.api.Test;

class ShardsImplTest
{
    /**
     * The time is taken as local time in the default zone, so the expected text "05-Mar-2024
     * 14:07:09" matches only a formatter that also works in that zone.
     */
    private static final long MARCH_5 = LocalDateTime.of(2024, 3, 5, 14, 7, 9).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

    private final Map<Floc, Map<Shard, Set<ShardState>>> flocs = new HashMap<>();

    private CollectionWithPagingInfo<ShardGroup> getInfo(int skipCount, int maxItems)
    {
        ShardsImpl shardsImpl = new ShardsImpl();
        shardsImpl.setSolrTrackingComponent(new SearchTrackingComponent(() -> flocs, 100L, 40L));
        Shards shards = shardsImpl;
        // Parameters has a single method here, so a lambda can supply the paging.
        return shards.getInfo(() -> new Paging(skipCount, maxItems));
    }

    private static ShardState state(String host, long lastIndexedTxId, String trackingMode)
    {
        // Every state shares port 8983, change-set id 30 and the same three timestamps; only the
        // host, the last transaction id and the mode vary.
        return new ShardState("/solr/index", host, 8983, "READY", trackingMode, "shard.count=4", lastIndexedTxId, 30,
                MARCH_5, MARCH_5, MARCH_5);
    }

    private static Floc floc(String template, int numberOfShards)
    {
        return new Floc(template, numberOfShards, List.of("workspace://SpacesStore", "archive://SpacesStore"), true, "DB_ID");
    }

    @Test
    void reportsOneGroupPerFlocWithItsShardsAndInstances()
    {
        // Four shards, of which only 1 and 3 exist: shard 1 has two instances and shard 3 has one.
        // This gives missing "0,2", low "3", max 2, min 1, remaining 100 - 70 = 30, and modes
        // "PULL,PUSH".
        flocs.put(floc("rerank", 4), Map.of(new Shard(1), Set.of(state("search1", 90, "PUSH"), state("search2", 70, "PULL")),
                new Shard(3), Set.of(state("search1", 95, "PULL"))));

        CollectionWithPagingInfo<ShardGroup> info = getInfo(0, 100);

        ShardGroup group = info.collection().iterator().next();
        assertEquals("rerank", group.getTemplate());
        assertEquals("workspace://SpacesStore,archive://SpacesStore", group.getStores());
        assertEquals("3", group.getLowInstanceShards());
        assertEquals("0,2", group.getMissingShards());
        assertEquals(2, group.getMaxLiveInstances());
        assertEquals(1, group.getMinActiveInstances());
        assertEquals(30L, group.getRemainingTransactions());
        assertEquals("PULL,PUSH", group.getMode());
        assertEquals(100L, group.getMaxRepositoryTransactionId());
        assertEquals(40L, group.getMaxChangesetId());
        assertEquals(2, group.getShards().size());

        // Shard 3 is the only shard with one instance; its replica sits at 95, so 100 - 95 = 5
        // transactions remain.
        ShardInstance instance = group.getShards().stream().filter(shard -> shard.getInstances().size() == 1)
                .findFirst().get().getInstances().get(0);
        assertEquals("search1", instance.getHost());
        assertEquals(8983, instance.getPort());
        assertEquals(95L, instance.getLastIndexedTransactionId());
        assertEquals(5L, instance.getTransactionsRemaining());
        assertEquals("PULL", instance.getMode());
        assertEquals("05-Mar-2024 14:07:09", instance.getLastIndexedTransactionDate());
        assertFalse(info.hasMoreItems());
        assertEquals(1, info.totalItems());
    }

    @Test
    void derivesTheFieldsAndPagingAtTheirEdges()
    {
        // an empty registry
        CollectionWithPagingInfo<ShardGroup> info = getInfo(0, 100);
        assertTrue(info.collection().isEmpty());
        assertEquals(0, info.totalItems());
        assertFalse(info.hasMoreItems());

        // a floc with every shard and the same number of instances in each
        flocs.put(floc("full", 2), Map.of(new Shard(0), Set.of(state("search1", 100, "PULL")),
                new Shard(1), Set.of(state("search2", 100, "PULL"))));
        ShardGroup group = getInfo(0, 100).collection().iterator().next();
        // Both shards exist, each with one instance at 100, so nothing is missing or low and
        // nothing remains.
        assertEquals("", group.getMissingShards());
        assertEquals("", group.getLowInstanceShards());
        assertEquals(0L, group.getRemainingTransactions());

        // more flocs than skip count and max items
        flocs.put(floc("second", 1), Map.of());
        flocs.put(floc("third", 1), Map.of());
        // With three groups, skipping 1 and taking 1 leaves the third group, so more items remain.
        info = getInfo(1, 1);
        assertTrue(info.hasMoreItems());
        assertEquals(3, info.totalItems());
        // Skipping 1 and taking 2 reaches the last group, so no more items remain.
        info = getInfo(1, 2);
        assertFalse(info.hasMoreItems());
    }
}
