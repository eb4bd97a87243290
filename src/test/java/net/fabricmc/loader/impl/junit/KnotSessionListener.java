// Stand-in for Fabric Loader: runs a JUnit session inside the Knot loader, so tests see the mod as the game loads it.
package net.fabricmc.loader.impl.junit;

import net.fabricmc.loader.impl.launch.knot.Knot;
import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public final class KnotSessionListener implements LauncherSessionListener {
    private ClassLoader previous;

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        // Kept so that closing the session restores the context class loader in place before boot.
        previous = Thread.currentThread().getContextClassLoader();
        Knot.boot();
    }

    @Override
    public void launcherSessionClosed(LauncherSession session) {
        Thread.currentThread().setContextClassLoader(previous);
    }
}
