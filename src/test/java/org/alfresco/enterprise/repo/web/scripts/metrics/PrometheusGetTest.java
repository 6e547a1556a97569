/*
 * Checks PrometheusGet against a real Prometheus registry that holds one counter incremented to 3.
 * With metrics enabled, it expects status 200, UTF-8 encoding, a length header and the counter's
 * text in the body; with metrics disabled, it expects a 404 WebScriptException. A null request is
 * passed, so execute must not read the request.
 */
package org.alfresco.enterprise.repo.web.scripts.metrics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import host.HostExample.Response;
import io.micrometer.prometheusmetrics.PrometheusConfig;
import io.micrometer.prometheusmetrics.PrometheusMeterRegistry;
import org.alfresco.enterprise.metrics.MetricsController;
import org.junit.jupiter.api.Test;
import org.springframework.extensions.webscripts.WebScriptException;

class PrometheusGetTest
{
    private final MetricsController metricsController = new MetricsController();
    private final PrometheusGet prometheusGet = new PrometheusGet();

    PrometheusGetTest()
    {
        PrometheusMeterRegistry registry = new PrometheusMeterRegistry(PrometheusConfig.DEFAULT);
        // The é in the label value takes two bytes in UTF-8, which makes the body's byte count
        // exceed its character count; the length checks below rely on this.
        registry.counter("scrapes", "city", "Orléans").increment(3);
        metricsController.setRegistry(registry);
        prometheusGet.setMetricsController(metricsController);
    }

    @Test
    void answersTheScrapeWithTheByteLength() throws Exception
    {
        metricsController.setEnabled(true);
        Response response = new Response();
        prometheusGet.execute(null, response);

        String body = response.body.toString(StandardCharsets.UTF_8);
        assertEquals(200, response.status);
        assertEquals("UTF-8", response.contentEncoding);
        // The header must carry the byte count; because of the é, a character count would be
        // smaller.
        assertEquals(String.valueOf(response.body.size()), response.headers.get("length"));
        assertTrue(body.length() < response.body.size());
        // Prometheus naming adds the _total suffix to the counter and prints the value as 3.0.
        assertTrue(body.contains("scrapes_total{city=\"Orléans\"} 3.0"), body);
    }

    @Test
    void answersNotFoundWhenDisabled()
    {
        metricsController.setEnabled(false);
        WebScriptException e = assertThrows(WebScriptException.class, () -> prometheusGet.execute(null, new Response()));
        assertEquals(404, e.getStatus());
    }
}
