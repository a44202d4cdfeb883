// Stand-in server: the class loader of one plug-in. It loads the classes found in the plug-in's jar or
// class folder itself (even when the parent also has them, as a test's class path does), then looks in
// the other plug-ins, then asks the parent (the stand-in API and the libraries).
package standin;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class PluginClassLoader extends URLClassLoader {
    private final StandInServer server;

    public PluginClassLoader(File jarOrClassesDir, StandInServer server) throws MalformedURLException {
        super(new URL[] {jarOrClassesDir.toURI().toURL()}, StandInServer.class.getClassLoader());
        this.server = server;
    }

    /** Whether the class is in this plug-in's own jar or folder. */
    public boolean hasOwnClass(String name) {
        return findResource(name.replace('.', '/') + ".class") != null;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                if (hasOwnClass(name)) {
                    c = findClass(name);
                } else {
                    PluginClassLoader other = server.pluginLoaderFor(name, this);
                    c = other != null ? other.loadClass(name) : getParent().loadClass(name);
                }
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    @Override
    public URL getResource(String name) {
        URL own = findResource(name);
        return own != null ? own : super.getResource(name);
    }
}
