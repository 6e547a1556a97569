/*
 * Builds the JMX open-type tables that describe the search index's flocs: each floc row nests a
 * table of its shards, and each shard row nests a table of its replicas. The static block defines
 * the six composite and tabular types once, when the class loads. tabularData fills them from a
 * floc-to-shard-to-replica map and the repository's highest transaction and change-set ids. It
 * also adds per-floc summaries derived from replica counts and indexing progress, and renders
 * shard-number lists through join.
 */
package org.alfresco.enterprise.repo.management;

import static javax.management.openmbean.SimpleType.BOOLEAN;
import static javax.management.openmbean.SimpleType.INTEGER;
import static javax.management.openmbean.SimpleType.LONG;
import static javax.management.openmbean.SimpleType.STRING;

import java.util.Collection;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularDataSupport;
import javax.management.openmbean.TabularType;

import org.alfresco.repo.index.shard.Floc;
import org.alfresco.repo.index.shard.Shard;
import org.alfresco.repo.index.shard.ShardState;

/**
 * The JMX open types of a floc, its shards and their replicas, and the tabular data of the flocs.
 */
public class FlocType
{
    /**
     * Each name array serves as both the item names and the item descriptions of its composite
     * type. The names are paired by position with the OpenType arrays in the static block and with
     * the value arrays built in tabularData, so reordering one array means reordering the matching
     * ones.
     */
    private static final String[] REPLICA_ITEMS = {"baseUrl", "host", "port", "state", "trackingMode", "shardParams",
            "lastIndexedTxId", "lastIndexedChangeSetId", "lastIndexedTxCommitTimestamp",
            "lastIndexedChangeSetCommitTimestamp", "lastUpdatedTimestamp", "transactionsRemaining"};
    private static final String[] SHARD_ITEMS = {"number", "replicas"};
    private static final String[] FLOC_ITEMS = {"template", "numberOfShards", "stores", "hasContent", "shardMethod",
            "maxRepoTxId", "maxRepoChangeSetId", "maxReplicas", "minReplicas", "lowReplicaShards", "missingShards",
            "maxTransactionsRemaining", "activeTrackingMode", "shards"};

    private static final CompositeType REPLICA;
    private static final TabularType REPLICAS;
    private static final CompositeType SHARD;
    private static final TabularType SHARDS;
    private static final CompositeType FLOC;
    private static final TabularType FLOCS;

    static
    {
        try
        {
            REPLICA = new CompositeType("replica", "A replica of a shard", REPLICA_ITEMS, REPLICA_ITEMS,
                    new OpenType<?>[] {STRING, STRING, INTEGER, STRING, STRING, STRING, LONG, LONG, LONG, LONG, LONG, LONG});
            // A replica row is keyed by host, port and baseUrl, so two replica states sharing all
            // three in one shard collide, and TabularDataSupport.put then throws
            // KeyAlreadyExistsException.
            REPLICAS = new TabularType("replicas", "The replicas of a shard", REPLICA, new String[] {"host", "port", "baseUrl"});
            SHARD = new CompositeType("shard", "A shard of a floc", SHARD_ITEMS, SHARD_ITEMS, new OpenType<?>[] {INTEGER, REPLICAS});
            // A shard row is keyed by its number alone, so shard numbers must be unique within a
            // floc.
            SHARDS = new TabularType("shards", "The shards of a floc", SHARD, new String[] {"number"});
            FLOC = new CompositeType("floc", "A family of shards built from one template", FLOC_ITEMS, FLOC_ITEMS,
                    new OpenType<?>[] {STRING, INTEGER, STRING, BOOLEAN, STRING, LONG, LONG, INTEGER, INTEGER, STRING, STRING,
                            LONG, STRING, SHARDS});
            // The key covers every floc item taken from Floc itself, so two flocs equal in
            // template, shard count, joined stores, content flag and method would collide in the
            // table.
            FLOCS = new TabularType("flocs", "The flocs of the shard registry", FLOC,
                    new String[] {"template", "numberOfShards", "stores", "hasContent", "shardMethod"});
        }
        catch (OpenDataException e)
        {
            // An inconsistent type definition surfaces here and stops the class from loading,
            // rather than failing on the first call.
            throw new IllegalStateException(e);
        }
    }

    /**
     * maxTxnId is unboxed in every subtraction, so it must not be null; maxChangeSetId is only
     * copied into each floc row. An empty map yields an empty table.
     */
    public static TabularData tabularData(Map<Floc, Map<Shard, Set<ShardState>>> flocs, Long maxTxnId, Long maxChangeSetId)
    {
        TabularDataSupport flocTable = new TabularDataSupport(FLOCS);
        try
        {
            for (Entry<Floc, Map<Shard, Set<ShardState>>> entry : flocs.entrySet())
            {
                Floc floc = entry.getKey();
                Map<Shard, Set<ShardState>> shards = entry.getValue();
                TabularDataSupport shardTable = new TabularDataSupport(SHARDS);
                for (Entry<Shard, Set<ShardState>> shard : shards.entrySet())
                {
                    TabularDataSupport replicaTable = new TabularDataSupport(REPLICAS);
                    for (ShardState state : shard.getValue())
                    {
                        // transactionsRemaining is maxTxnId minus the replica's last indexed id,
                        // with no clamp. For example, 100 - 95 = 5, and a replica with a last id
                        // above maxTxnId gives a negative count.
                        replicaTable.put(new CompositeDataSupport(REPLICA, REPLICA_ITEMS, new Object[] {state.baseUrl(),
                                state.host(), state.port(), state.state(), state.trackingMode(), state.shardParams(),
                                state.lastIndexedTxId(), state.lastIndexedChangeSetId(), state.lastIndexedTxCommitTimestamp(),
                                state.lastIndexedChangeSetCommitTimestamp(), state.lastUpdatedTimestamp(),
                                maxTxnId - state.lastIndexedTxId()}));
                    }
                    shardTable.put(new CompositeDataSupport(SHARD, SHARD_ITEMS, new Object[] {shard.getKey().number(), replicaTable}));
                }

                // Replica counts per present shard, falling back to 0 when the floc has no shards.
                // Shard 1 with two replicas and shard 3 with one give max 2 and min 1.
                int maxReplicas = shards.values().stream().mapToInt(Set::size).max().orElse(0);
                int minReplicas = shards.values().stream().mapToInt(Set::size).min().orElse(0);
                Set<Integer> present = shards.keySet().stream().map(Shard::number).collect(Collectors.toSet());
                // Lists the shards with fewer replicas than the fullest shard; in the example
                // above this gives "3", and it gives an empty string when every shard has the same
                // count.
                String lowReplicaShards = join(shards.entrySet().stream()
                        .filter(shard -> shard.getValue().size() < maxReplicas).map(shard -> shard.getKey().number()));
                // Lists the numbers from 0 to numberOfShards - 1 that have no shard entry. Four
                // shards with only 1 and 3 present give "0,2"; a shard number outside that range
                // is never reported.
                String missingShards = join(IntStream.range(0, floc.numberOfShards()).boxed().filter(n -> !present.contains(n)));
                Collection<ShardState> replicas = shards.values().stream().flatMap(Set::stream).collect(Collectors.toList());
                // The worst lag among all replicas of the floc, for example 100 - 70 = 30, or 0
                // when the floc has no replicas.
                long maxTransactionsRemaining = replicas.stream().mapToLong(state -> maxTxnId - state.lastIndexedTxId()).max().orElse(0);
                // The TreeSet drops duplicates and sorts alphabetically, so PUSH, PULL, PULL gives
                // "PULL,PUSH".
                String activeTrackingMode = String.join(",",
                        replicas.stream().map(ShardState::trackingMode).collect(Collectors.toCollection(TreeSet::new)));

                flocTable.put(new CompositeDataSupport(FLOC, FLOC_ITEMS, new Object[] {floc.template(), floc.numberOfShards(),
                        String.join(",", floc.storeRefs()), floc.hasContent(), floc.shardMethod(), maxTxnId, maxChangeSetId,
                        maxReplicas, minReplicas, lowReplicaShards, missingShards, maxTransactionsRemaining, activeTrackingMode,
                        shardTable}));
            }
        }
        catch (OpenDataException e)
        {
            // the types are fixed, so the rows always fit them
            throw new IllegalStateException(e);
        }
        return flocTable;
    }

    // the numbers ascending, comma-separated
    private static String join(Stream<Integer> numbers)
    {
        // The sort is numeric because the elements are Integers, so 10 and 2 give "2,10"; an empty
        // stream gives "".
        return numbers.sorted().map(String::valueOf).collect(Collectors.joining(","));
    }
}
