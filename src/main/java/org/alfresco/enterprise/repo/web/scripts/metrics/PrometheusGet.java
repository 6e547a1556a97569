/*
 * Serves metrics scrape text through a web script: if the injected metrics controller reports
 * enabled, the text from getScrapeData is sent with status 200, UTF-8 encoding and a byte-length
 * header; otherwise the request fails with 404. The controller arrives through
 * setMetricsController and must be set before execute runs.
 */
package org.alfresco.enterprise.repo.web.scripts.metrics;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import org.alfresco.enterprise.metrics.MetricsController;
import org.springframework.extensions.webscripts.AbstractWebScript;
import org.springframework.extensions.webscripts.WebScriptException;
import org.springframework.extensions.webscripts.WebScriptRequest;
import org.springframework.extensions.webscripts.WebScriptResponse;

public class PrometheusGet extends AbstractWebScript
{
    private MetricsController metricsController;

    @Override
    public void execute(WebScriptRequest webScriptRequest, WebScriptResponse webScriptResponse) throws IOException
    {
        // When metrics are turned off, the endpoint reports the resource as not found rather than
        // returning an empty body.
        if (!metricsController.isEnabled())
        {
            throw new WebScriptException(HttpURLConnection.HTTP_NOT_FOUND, "Resource not found.");
        }

        String response = metricsController.getScrapeData();

        webScriptResponse.setStatus(HttpURLConnection.HTTP_OK);
        webScriptResponse.setContentEncoding("UTF-8");
        // The length counts encoded UTF-8 bytes, not characters, so it matches what is written on
        // the next line even when the text holds multibyte characters.
        webScriptResponse.setHeader("length", String.valueOf(response.getBytes(StandardCharsets.UTF_8).length));
        webScriptResponse.getOutputStream().write(response.getBytes(StandardCharsets.UTF_8));
    }

    public void setMetricsController(MetricsController metricsController)
    {
        this.metricsController = metricsController;
    }
}
