/*
 * Starts an embedded Equinox framework on a fresh temporary storage directory so that a real
 * BundleContext exists. It then checks that Activator.start publishes its instance through
 * getDefault and that stop clears it back to null.
 */
package net.zaltedex.imgdb;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.nio.file.Files;
import java.util.Map;

import org.eclipse.osgi.launch.EquinoxFactory;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;

public class ActivatorTest {
    @Test
    public void startSetsAndStopClearsTheSharedInstance() throws Exception {
        Framework framework = new EquinoxFactory().newFramework(Map.of("org.osgi.framework.storage",
                Files.createTempDirectory("equinox").toString()));
        framework.start();
        try {
            BundleContext context = framework.getBundleContext();
            Activator activator = new Activator();
            activator.start(context);
            assertSame(activator, Activator.getDefault());
            activator.stop(context);
            assertNull(Activator.getDefault());
        } finally {
            // Stopping in finally, then waiting up to ten seconds, shuts the framework down even
            // when an assertion fails.
            framework.stop();
            framework.waitForStop(10000);
        }
    }
}
