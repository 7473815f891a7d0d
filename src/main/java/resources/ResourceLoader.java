package resources;

import java.io.InputStream;

public final class ResourceLoader {

    // Falls back to the system class loader when this class's loader is missing or has no such resource.
    public final InputStream getResource(String path) {
        ClassLoader classLoader = ResourceLoader.class.getClassLoader();
        InputStream resourceAsStream = null;
        if (classLoader == null || (resourceAsStream = classLoader.getResourceAsStream(path)) == null) {
            resourceAsStream = ClassLoader.getSystemResourceAsStream(path);
        }
        return resourceAsStream;
    }
}
