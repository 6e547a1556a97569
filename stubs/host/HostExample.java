/*
 * Runs both paths of the module outside the host. It feeds PrometheusGet a registry holding one
 * counter and one gauge, then prints the captured status, encoding, headers and body. It then
 * builds two flocs, the first missing shard 2, behind ids 100 and 40, and prints ShardsImpl's page
 * as indented JSON.
 */
package host;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import io.micrometer.prometheusmetrics.PrometheusConfig;
import io.micrometer.prometheusmetrics.PrometheusMeterRegistry;

import org.alfresco.enterprise.metrics.MetricsController;
import org.alfresco.enterprise.repo.web.scripts.metrics.PrometheusGet;
import org.alfresco.enterprise.rest.api.Shards;
import org.alfresco.enterprise.rest.api.impl.ShardsImpl;
import org.alfresco.repo.index.shard.Floc;
import org.alfresco.repo.index.shard.Shard;
import org.alfresco.repo.index.shard.ShardState;
import org.alfresco.repo.search.SearchTrackingComponent;
import org.alfresco.rest.framework.resource.parameters.Paging;
import org.springframework.extensions.webscripts.WebScriptResponse;

/**
 * Example that plays the host: it wires the module's classes as the host's container would, calls
 * them, and prints what they answer.
 */
public class HostExample
{
    /**
     * A response that keeps what the web script sets and writes.
     */
    public static class Response implements WebScriptResponse
    {
        public int status;
        public String contentEncoding;
        public final Map<String, String> headers = new TreeMap<>();
        public final ByteArrayOutputStream body = new ByteArrayOutputStream();

        public void setStatus(int status)
        {
            this.status = status;
        }

        public void setContentEncoding(String contentEncoding)
        {
            this.contentEncoding = contentEncoding;
        }

        public void setHeader(String name, String value)
        {
            headers.put(name, value);
        }

        public ByteArrayOutputStream getOutputStream()
        {
            return body;
        }
    }

    public static void main(String[] args) throws Exception
    {
        // the Prometheus scrape
        PrometheusMeterRegistry registry = new PrometheusMeterRegistry(PrometheusConfig.DEFAULT);
        registry.counter("repository.requests", "script", "prometheus").increment(3);
        registry.gauge("repository.sessions", 7);
        MetricsController metricsController = new MetricsController();
        metricsController.setEnabled(true);
        metricsController.setRegistry(registry);
        PrometheusGet prometheusGet = new PrometheusGet();
        prometheusGet.setMetricsController(metricsController);

        Response response = new Response();
        prometheusGet.execute(null, response);
        System.out.println("status " + response.status + ", encoding " + response.contentEncoding + ", headers " + response.headers);
        System.out.println(response.body.toString(StandardCharsets.UTF_8));

        // the shard groups: in the first floc, shard 0 has two instances, shard 1 one, and shard 2 is missing
        Floc first = new Floc("rerank", 3, List.of("workspace://SpacesStore"), true, "DB_ID");
        Floc second = new Floc("noRerank", 1, List.of("archive://SpacesStore"), false, "ACL_ID");
        Map<Floc, Map<Shard, Set<ShardState>>> flocs = Map.of(
                first, Map.of(new Shard(0), Set.of(state("search1", 0, 90), state("search2", 0, 95)),
                        new Shard(1), Set.of(state("search1", 1, 100))),
                second, Map.of(new Shard(0), Set.of(state("search3", 0, 80))));
        ShardsImpl shardsImpl = new ShardsImpl();
        shardsImpl.setSolrTrackingComponent(new SearchTrackingComponent(() -> flocs, 100L, 40L));
        Shards shards = shardsImpl;

        Object info = shards.getInfo(() -> new Paging(0, 100));
        System.out.println(new ObjectMapper().enable(SerializationFeature.INDENT_OUTPUT).writeValueAsString(info));
    }

    private static ShardState state(String host, int shard, long lastIndexedTxId)
    {
        long now = System.currentTimeMillis();
        return new ShardState("/solr/shard" + shard, host, 8983, "READY", "PULL", "shard.count=3", lastIndexedTxId,
                lastIndexedTxId / 3, now - 60000, now - 30000, now);
    }
}
