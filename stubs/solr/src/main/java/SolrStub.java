/*
 * Solr for the framework's POI search, which talks to a Solr server that cannot be had
 * here: a real Solr 9 (JettySolrRunner) on http://127.0.0.1:80/solr with the core "pois" of
 * stubs/solr/home, loaded with the POIs of stubs/solr/pois.json. Prints "ready" once it serves.
 *
 * Run: java -cp target/classes:$(cat target/classpath.txt) SolrStub   (from stubs/solr)
 */
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.apache.solr.embedded.JettyConfig;
import org.apache.solr.embedded.JettySolrRunner;

public class SolrStub {

    public static void main(String[] args) throws Exception {
        Path here = Path.of(args.length > 0 ? args[0] : ".");
        // Each run gets a fresh copy of the home. Anything indexed in one run is not kept for the
        // next, unlike a Solr server run on a fixed home.
        Path home = Files.createTempDirectory("solr-home");
        try (Stream<Path> files = Files.walk(here.resolve("home"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = home.resolve(here.resolve("home").relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        JettySolrRunner solr = new JettySolrRunner(home.toString(), JettyConfig.builder().setPort(80).setContext("/solr").build());
        solr.start();
        HttpResponse<String> loaded = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(solr.getBaseUrl() + "/pois/update?commit=true"))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofFile(here.resolve("pois.json"))).build(), HttpResponse.BodyHandlers.ofString());
        if (loaded.statusCode() != 200) {
            throw new IllegalStateException("loading the POIs failed: " + loaded.body());
        }
        System.out.println("ready " + solr.getBaseUrl());
    }
}
