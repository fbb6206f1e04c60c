// Engine stand-in: a handle on an internal file, read from the packed assets.
package com.badlogic.gdx.files;

import java.io.IOException;
import java.io.InputStream;

public final class FileHandle {
    private final String path;

    public FileHandle(String path) {
        this.path = path.startsWith("/") ? path.substring(1) : path;
    }

    public String path() {
        return path;
    }

    /** Opens the file; a missing file throws. */
    public InputStream read() {
        // Read from the classpath here, where libGDX on Android reads internal files from the
        // APK's assets.
        InputStream in = FileHandle.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new RuntimeException("File not found: " + path + " (Internal)");
        }
        return in;
    }

    /** Whether the file exists. */
    public boolean exists() {
        return FileHandle.class.getClassLoader().getResource(path) != null;
    }

    /** The whole file as bytes. */
    public byte[] readBytes() {
        try (InputStream in = read()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new RuntimeException("Error reading file: " + path, e);
        }
    }

    /** The file next to this one (same folder) with the given name. */
    public FileHandle sibling(String name) {
        int slash = path.lastIndexOf('/');
        return new FileHandle(slash < 0 ? name : path.substring(0, slash + 1) + name);
    }
}
