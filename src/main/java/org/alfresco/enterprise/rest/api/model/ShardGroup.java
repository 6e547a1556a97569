/*
 * A mutable bean that carries one shard group's summary for the REST response: the group's
 * template, stores, content flag and shard method, its derived counts, comma-separated
 * shard-number lists, and the nested Shard list. Every field is a reference type with no default,
 * so any value that is not set stays null. The setters store what they are given as is, including
 * the list reference.
 */
package org.alfresco.enterprise.rest.api.model;

import java.util.List;

/**
 * This class encapsulates the displayed data for a ShardGroup
 */
public class ShardGroup
{
    private String template;
    /**
     * Comma-separated shard numbers of the shards that have fewer instances than the fullest one;
     * ShardsImplTest expects "3" in one case and an empty string, not null, when there are none.
     */
    private String lowInstanceShards;
    /**
     * Comma-separated numbers of the absent shards, such as "0,2" for a four-shard group that has
     * only shards 1 and 3.
     */
    private String missingShards;
    private Long maxRepositoryTransactionId;
    private Integer maxLiveInstances;
    /**
     * The largest lag of any instance, the highest repository transaction id minus that instance's
     * last indexed id; ShardsImplTest expects 100 - 70 = 30.
     */
    private Long remainingTransactions;
    private Integer numberOfShards;
    private Integer minActiveInstances;
    private Long maxChangesetId;
    /**
     * The distinct tracking modes of the group's instances, comma-separated, which ShardsImplTest
     * expects as "PULL,PUSH".
     */
    private String mode;
    /**
     * The store references, joined with commas in their original order.
     */
    private String stores;
    private Boolean hasContent;
    private String shardMethod;
    private List<Shard> shards;

    public String getTemplate()
    {
        return template;
    }

    public void setTemplate(String template)
    {
        this.template = template;
    }

    public String getLowInstanceShards()
    {
        return lowInstanceShards;
    }

    public void setLowInstanceShards(String lowInstanceShards)
    {
        this.lowInstanceShards = lowInstanceShards;
    }

    public String getMissingShards()
    {
        return missingShards;
    }

    public void setMissingShards(String missingShards)
    {
        this.missingShards = missingShards;
    }

    public Long getMaxRepositoryTransactionId()
    {
        return maxRepositoryTransactionId;
    }

    public void setMaxRepositoryTransactionId(Long maxRepositoryTransactionId)
    {
        this.maxRepositoryTransactionId = maxRepositoryTransactionId;
    }

    public Integer getMaxLiveInstances()
    {
        return maxLiveInstances;
    }

    public void setMaxLiveInstances(Integer maxLiveInstances)
    {
        this.maxLiveInstances = maxLiveInstances;
    }

    public Long getRemainingTransactions()
    {
        return remainingTransactions;
    }

    public void setRemainingTransactions(Long remainingTransactions)
    {
        this.remainingTransactions = remainingTransactions;
    }

    public Integer getNumberOfShards()
    {
        return numberOfShards;
    }

    public void setNumberOfShards(Integer numberOfShards)
    {
        this.numberOfShards = numberOfShards;
    }

    public Integer getMinActiveInstances()
    {
        return minActiveInstances;
    }

    public void setMinActiveInstances(Integer minActiveInstances)
    {
        this.minActiveInstances = minActiveInstances;
    }

    public Long getMaxChangesetId()
    {
        return maxChangesetId;
    }

    public void setMaxChangesetId(Long maxChangesetId)
    {
        this.maxChangesetId = maxChangesetId;
    }

    public String getMode()
    {
        return mode;
    }

    public void setMode(String mode)
    {
        this.mode = mode;
    }

    public String getStores()
    {
        return stores;
    }

    public void setStores(String stores)
    {
        this.stores = stores;
    }

    public Boolean getHasContent()
    {
        return hasContent;
    }

    public void setHasContent(Boolean hasContent)
    {
        this.hasContent = hasContent;
    }

    public String getShardMethod()
    {
        return shardMethod;
    }

    public void setShardMethod(String shardMethod)
    {
        this.shardMethod = shardMethod;
    }

    public List<Shard> getShards()
    {
        return shards;
    }

    public void setShards(List<Shard> shards)
    {
        this.shards = shards;
    }
}
