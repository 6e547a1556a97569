/*
 * Mutable bean carrying one shard instance's display data for the REST shards response, with a
 * plain getter and setter per field and no validation. Dates are kept as preformatted text, while
 * IDs, port and counts use boxed types, so unset values stay null.
 */
package org.alfresco.enterprise.rest.api.model;

/**
 * This class encapsulates the displayed data for a ShardInstance
 */
public class ShardInstance
{
    private String baseUrl;
    private String host;
    private String shardMethod;
    private String shardParams;
    /**
     * Holds text already formatted by the caller, not an epoch value; ShardsImpl fills it in its
     * dd-MMM-yyyy HH:mm:ss pattern in the server's local time zone.
     */
    private String lastIndexedChangesetDate;
    /**
     * Pairs with the change-set date above; ShardsImpl copies it unchanged from the instance's
     * lastIndexedChangeSetId column.
     */
    private Long lastIndexedChangesetId;
    private String lastIndexedTransactionDate;
    private Long lastIndexedTransactionId;
    /**
     * Like the other date fields, this is display text; ShardsImpl builds it from the instance's
     * lastUpdatedTimestamp.
     */
    private String lastUpdateDate;
    private Integer port;
    private String state;
    /**
     * ShardsImpl fills this from the instance's trackingMode column, not from the group's active
     * tracking mode.
     */
    private String mode;
    /**
     * Copied from the instance's transactionsRemaining column and kept separate from the
     * group-level remaining-transactions figure on ShardGroup.
     */
    private Long transactionsRemaining;

    public String getBaseUrl()
    {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl)
    {
        this.baseUrl = baseUrl;
    }

    public String getHost()
    {
        return host;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public String getLastIndexedChangesetDate()
    {
        return lastIndexedChangesetDate;
    }

    public void setLastIndexedChangesetDate(String lastIndexedChangesetDate)
    {
        this.lastIndexedChangesetDate = lastIndexedChangesetDate;
    }

    public Long getLastIndexedChangesetId()
    {
        return lastIndexedChangesetId;
    }

    public void setLastIndexedChangesetId(Long lastIndexedChangesetId)
    {
        this.lastIndexedChangesetId = lastIndexedChangesetId;
    }

    public String getLastIndexedTransactionDate()
    {
        return lastIndexedTransactionDate;
    }

    public void setLastIndexedTransactionDate(String lastIndexedTransactionDate)
    {
        this.lastIndexedTransactionDate = lastIndexedTransactionDate;
    }

    public Long getLastIndexedTransactionId()
    {
        return lastIndexedTransactionId;
    }

    public void setLastIndexedTransactionId(Long lastIndexedTransactionId)
    {
        this.lastIndexedTransactionId = lastIndexedTransactionId;
    }

    public String getLastUpdateDate()
    {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate)
    {
        this.lastUpdateDate = lastUpdateDate;
    }

    public Integer getPort()
    {
        return port;
    }

    public void setPort(Integer port)
    {
        this.port = port;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public String getMode()
    {
        return mode;
    }

    public void setMode(String mode)
    {
        this.mode = mode;
    }

    public Long getTransactionsRemaining()
    {
        return transactionsRemaining;
    }

    public void setTransactionsRemaining(Long transactionsRemaining)
    {
        this.transactionsRemaining = transactionsRemaining;
    }

    public String getShardParams()
    {
        return shardParams;
    }

    public void setShardParams(String shardParams)
    {
        this.shardParams = shardParams;
    }

    public String getShardMethod()
    {
        return shardMethod;
    }

    public void setShardMethod(String shardMethod)
    {
        this.shardMethod = shardMethod;
    }
}
