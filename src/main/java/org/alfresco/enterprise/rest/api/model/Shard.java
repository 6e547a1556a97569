package org.alfresco.enterprise.rest.api.model;

import java.util.List;

/**
 * This class encapsulates the displayed data for a Shard
 */
public class Shard
{
    private List<ShardInstance> instances;

    public List<ShardInstance> getInstances()
    {
        return instances;
    }

    public void setInstances(List<ShardInstance> instances)
    {
        this.instances = instances;
    }
}
