package org.alfresco.enterprise.metrics;

import io.micrometer.prometheusmetrics.PrometheusMeterRegistry;

/**
 * Says whether metrics are enabled, and gives the Prometheus text of the registry's meters.
 */
public class MetricsController
{
    private boolean enabled;
    private PrometheusMeterRegistry registry;

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setRegistry(PrometheusMeterRegistry registry)
    {
        this.registry = registry;
    }

    public String getScrapeData()
    {
        return registry.scrape();
    }
}
