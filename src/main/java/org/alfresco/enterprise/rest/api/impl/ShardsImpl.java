/*
 * Builds the REST view of search-index shard groups. It reads the shard registry and the
 * repository's highest transaction and change-set IDs from the tracking component, and passes them
 * to FlocType.tabularData to get JMX open-type tables. It then reads those tables back field by
 * field into ShardGroup, Shard and ShardInstance models. Each row of the outer table becomes one
 * ShardGroup, each row of its nested "shards" table one Shard, and each row of that shard's
 * "replicas" table one ShardInstance. The tracking component must be injected before getInfo is
 * called.
 */
package org.alfresco.enterprise.rest.api.impl;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularDataSupport;

import org.alfresco.enterprise.repo.management.FlocType;
import org.alfresco.enterprise.rest.api.Shards;
import org.alfresco.enterprise.rest.api.model.ShardGroup;
import org.alfresco.enterprise.rest.api.model.ShardInstance;
import org.alfresco.repo.index.shard.Floc;
import org.alfresco.repo.index.shard.Shard;
import org.alfresco.repo.index.shard.ShardRegistry;
import org.alfresco.repo.index.shard.ShardState;
import org.alfresco.repo.search.SearchTrackingComponent;
import org.alfresco.rest.framework.resource.parameters.CollectionWithPagingInfo;
import org.alfresco.rest.framework.resource.parameters.Parameters;

public class ShardsImpl implements Shards
{
    /**
     * Shared by every timestamp: day, abbreviated month name, four-digit year, then 24-hour time.
     * The month name follows the JVM's default locale because no locale is given.
     */
    private DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm:ss");

    /**
     * Source of the shard registry and of the repository's maximum IDs; getInfo reaches it through
     * the getter.
     */
    private SearchTrackingComponent solrTrackingComponent;

    public SearchTrackingComponent getSolrTrackingComponent()
    {
        return solrTrackingComponent;
    }

    public void setSolrTrackingComponent(SearchTrackingComponent solrTrackingComponent)
    {
        this.solrTrackingComponent = solrTrackingComponent;
    }
    
    /**
     * Rebuilds every group from the registry on each call; params is read only for the paging
     * values at the end.
     */
    @Override
    public CollectionWithPagingInfo<ShardGroup> getInfo(Parameters params)
    {
        // details of shard groups
        List<ShardGroup> shardGroups = new ArrayList<>();

        // retrieve shard registry
        ShardRegistry shardRegistry = getSolrTrackingComponent().getShardRegistry();

        // get flocs
        Map<Floc, Map<Shard, Set<ShardState>>> flocs = shardRegistry.getFlocs();

        // get txn and changeset IDs from repo
        Long maxTxnId = getSolrTrackingComponent().getMaxTxnId();
        Long maxChangeSetId = getSolrTrackingComponent().getMaxChangeSetId();

        // get JMX tabular data
        TabularData tabularData = FlocType.tabularData(flocs, maxTxnId, maxChangeSetId);

        // get all composite data values
        Collection<CompositeData> values = (Collection<CompositeData>) tabularData.values();

        // Each value is read by column name. A key missing from the row's CompositeType throws
        // InvalidKeyException, and a value of another type fails the cast with ClassCastException.
        for (CompositeData compositeData : values)
        {
            String template = (String) compositeData.get("template");
            // The JMX columns say "replica" where the REST model says "instance":
            // lowReplicaShards, maxReplicas and minReplicas fill the low-instance, max-live and
            // min-active fields.
            String lowInstanceShards = (String) compositeData.get("lowReplicaShards");
            String missingShards = (String) compositeData.get("missingShards");
            Long maxRepositoryTransactionId = (Long) compositeData.get("maxRepoTxId");
            Integer maxLiveInstances = (Integer) compositeData.get("maxReplicas");
            Long remainingTransactions = (Long) compositeData.get("maxTransactionsRemaining");
            Integer numberOfShards = (Integer) compositeData.get("numberOfShards");
            Integer minActiveInstances = (Integer) compositeData.get("minReplicas");
            Long maxChangesetId = (Long) compositeData.get("maxRepoChangeSetId");
            String mode = (String) compositeData.get("activeTrackingMode");
            String stores = (String) compositeData.get("stores");
            Boolean hasContent = (Boolean) compositeData.get("hasContent");
            String shardMethod = (String) compositeData.get("shardMethod");

            // Fully qualified because the imported Shard is the registry type used in the flocs
            // map.
            List<org.alfresco.enterprise.rest.api.model.Shard> shardList = new ArrayList<>();

            // get shards from table of shards
            TabularDataSupport shards = (TabularDataSupport) compositeData.get("shards");
            // Only the entry values are used; the keys are just the table's row index.
            Set<Entry<Object, Object>> entrySet = shards.entrySet();

            for (Entry<Object, Object> entry : entrySet)
            {
                // create new shard entry
                org.alfresco.enterprise.rest.api.model.Shard newShard = new org.alfresco.enterprise.rest.api.model.Shard();
                List<ShardInstance> instanceList = new ArrayList<>();

                // Each row of the shards table is itself composite data, with its instances nested
                // under "replicas".
                CompositeDataSupport shard = (CompositeDataSupport) entry.getValue();

                // get the replicas from table of replicas
                TabularDataSupport replicas = (TabularDataSupport) shard.get("replicas");
                Collection<Object> instances = replicas.values();

                for (Object instance : instances)
                {
                    CompositeDataSupport instanceObject = (CompositeDataSupport) instance;

                    // get all instance data
                    String baseUrl = (String) instanceObject.get("baseUrl");
                    String host = (String) instanceObject.get("host");
                    // Each timestamp column holds epoch milliseconds, which getFormattedDate turns
                    // into text.
                    String lastIndexedChangesetDate = getFormattedDate(instanceObject, "lastIndexedChangeSetCommitTimestamp");
                    Long lastIndexedChangesetId = (Long) instanceObject.get("lastIndexedChangeSetId");
                    String lastIndexedTransactionDate = getFormattedDate(instanceObject, "lastIndexedTxCommitTimestamp");
                    Long lastIndexedTransactionId = (Long) instanceObject.get("lastIndexedTxId");
                    String lastUpdateDate = getFormattedDate(instanceObject, "lastUpdatedTimestamp");
                    Integer port = (Integer) instanceObject.get("port");
                    String state = (String) instanceObject.get("state");
                    String trackingMode = (String) instanceObject.get("trackingMode");
                    Long transactionsRemaining = (Long) instanceObject.get("transactionsRemaining");
                    String shardParams = (String) instanceObject.get("shardParams");

                    ShardInstance newInstance = new ShardInstance();

                    // set model data with data from instance
                    newInstance.setBaseUrl(baseUrl);
                    newInstance.setHost(host);
                    newInstance.setLastIndexedChangesetDate(lastIndexedChangesetDate);
                    newInstance.setLastIndexedChangesetId(lastIndexedChangesetId);
                    newInstance.setLastIndexedTransactionDate(lastIndexedTransactionDate);
                    newInstance.setLastIndexedTransactionId(lastIndexedTransactionId);
                    newInstance.setLastUpdateDate(lastUpdateDate);
                    newInstance.setPort(port);
                    newInstance.setState(state);
                    // The instance's own trackingMode column fills the model's mode, while the
                    // group's mode comes from activeTrackingMode.
                    newInstance.setMode(trackingMode);
                    newInstance.setTransactionsRemaining(transactionsRemaining);
                    newInstance.setShardParams(shardParams);

                    instanceList.add(newInstance);
                }

                // add instance list to shard
                newShard.setInstances(instanceList);

                // add shard to shard list
                shardList.add(newShard);
            }

            // create shard group
            ShardGroup newShardGroup = new ShardGroup();

            // set all shard group data
            newShardGroup.setTemplate(template);
            newShardGroup.setLowInstanceShards(lowInstanceShards);
            newShardGroup.setMissingShards(missingShards);
            newShardGroup.setMaxRepositoryTransactionId(maxRepositoryTransactionId);
            newShardGroup.setMaxLiveInstances(maxLiveInstances);
            newShardGroup.setRemainingTransactions(remainingTransactions);
            newShardGroup.setNumberOfShards(numberOfShards);
            newShardGroup.setMinActiveInstances(minActiveInstances);
            newShardGroup.setMaxChangesetId(maxChangesetId);
            newShardGroup.setMode(mode);
            newShardGroup.setStores(stores);
            newShardGroup.setHasContent(hasContent);
            newShardGroup.setShardMethod(shardMethod);

            // set shard list
            newShardGroup.setShards(shardList);

            // add new shard group to the list of shard groups
            shardGroups.add(newShardGroup);
        }

        // determine paging values
        int maxItems = params.getPaging().getMaxItems();
        // Paging is applied only to the flags and total returned below; the full shardGroups list
        // is handed to asPaged.
        int skip = params.getPaging().getSkipCount();
        // The total comes from the registry's floc count rather than from the size of shardGroups.
        int flocSize = flocs.size();

        // More items exist when the end of the requested page falls short of the total. With 5
        // flocs, skip 1 and maxItems 3, 5 > 4 gives true; with skip 2, 5 > 5 gives false.
        boolean hasMoreItems = flocSize > (skip + maxItems);

        // return paged collection
        return CollectionWithPagingInfo.asPaged(params.getPaging(), shardGroups, hasMoreItems, flocSize);
    }
    
    /**
     * Reads the epoch-millisecond Long stored under key and renders it with formatter. The value
     * must be a non-null Long, because Instant.ofEpochMilli takes a primitive and unboxing null
     * fails.
     */
    private String getFormattedDate(CompositeDataSupport instance, String key)
    {
        // convert epoch time to formatted time
        Long epochMilli = (Long) instance.get(key);
        Instant instant = Instant.ofEpochMilli(epochMilli);

        // Converted in the JVM's default time zone, so the same stored instant prints differently
        // on servers set to different zones.
        LocalDateTime dateTime = LocalDateTime.ofInstant(instant, ZoneId.systemDefault());

        return dateTime.format(formatter);
    }
}
