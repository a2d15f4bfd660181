/*
 * Starts the Solr stub as a separate java process the first time any test asks for it, and reuses
 * that one process for the rest of the test run. start() keeps the process in the JVM-wide system
 * properties, under a lock on System.class, so that every Robolectric sandbox sees it. run()
 * builds the classpath from the stub module's compiled classes and its classpath.txt. It then
 * blocks until the process prints a line starting with "ready", and afterwards drains its output
 * on a daemon thread. A shutdown hook destroys the process when the JVM exits.
 */
package nl.solleria.jimbo.poi;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Starts Solr (stubs/solr, built by the test command) in a process of its own for the tests that
 * need it, once per test run, and stops it when they are done.
 */
public class SolrRunner {

	public static void start() throws Exception {
		// System properties are one map for the whole JVM, so this lock and the property below
		// outlive each sandbox's own copy of this class.
		synchronized (System.class) {
			// one Solr for the run, whichever Robolectric sandbox asks first
			if (System.getProperties().get("solr.process") == null) {
				// Properties accepts any object, so the live Process itself is stored, and later
				// calls find it non-null and start nothing.
				System.getProperties().put("solr.process", run());
			}
		}
	}

	private static Process run() throws Exception {
		Path module = Path.of("stubs/solr");
		String classpath = module.resolve("target/classes") + File.pathSeparator
				+ Files.readString(module.resolve("target/classpath.txt")).trim();
		// Error output is merged into standard output, so the single pipe read below carries
		// everything the stub prints.
		Process solr = new ProcessBuilder("java", "-cp", classpath, "SolrStub", module.toString())
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.PIPE).start();
		Runtime.getRuntime().addShutdownHook(new Thread(solr::destroy));
		BufferedReader out = new BufferedReader(new InputStreamReader(solr.getInputStream()));
		String line;
		// Lines before the "ready" line are read and dropped; the loop ends either on that line or
		// at end of stream.
		while ((line = out.readLine()) != null && !line.startsWith("ready")) {
			// Solr's own log
		}
		// A null line means the stream closed before "ready" appeared, which happens when the
		// process exited during startup.
		if (line == null) {
			throw new IllegalStateException("Solr did not start");
		}
		// keep reading, so that Solr never blocks on a full pipe
		Thread drain = new Thread(() -> out.lines().forEach(l -> { }));
		drain.setDaemon(true);
		drain.start();
		return solr;
	}
}
