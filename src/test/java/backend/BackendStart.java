// Starts the backend stand-in (stubs/backend) once per test JVM, outside the Robolectric sandbox.
package backend;

import org.junit.runner.notification.RunListener;

/** Surefire's JUnit listener (pom.xml): made before any test runs, so the keystore exists before TLS is first used. */
public class BackendStart extends RunListener {
    public BackendStart() {
        Backend.start();
    }
}
