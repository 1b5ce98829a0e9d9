/*
 * Implements metadata lookup and atomic move over java.nio.file, turning its paths and errors into
 * the base file system's types. getMetadata reads basic attributes without following links,
 * returns null when the file system reports a failure, and maps zero timestamps to null.
 * atomicMove turns a missing source into FileNotFoundException and an unsupported move into
 * IOException. Both overrides let checked exceptions escape through sneakyThrow.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.nio.file.FileSystemException;
import java.nio.file.LinkOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;

public final class NioFileSystem extends BaseFileSystem {
    /**
     * Treats exactly zero millis since the epoch as absent. A FileTime at the epoch yields null,
     * while any other instant, negative ones included, yields its millis.
     */
    public static Long toMillisOrNull(FileTime time) {
        long millis = time.toMillis();

        if (millis != 0L) {
            return millis;
        } else {
            return null;
        }
    }

    @Override
    public final FileInfo getMetadata(FileRef path) {
        try {
            java.nio.file.Path filepath = null;
            filepath = java.nio.file.Paths.get(path.handle.asString());

            BasicFileAttributes attrs = null;
            try {
                // NOFOLLOW_LINKS makes a symlink describe itself, so isSymbolicLink can be true
                // and size is the link's own. Any FileSystemException, NoSuchFileException
                // included, means no metadata.
                attrs = java.nio.file.Files.readAttributes(filepath, BasicFileAttributes.class, new LinkOption[]{LinkOption.NOFOLLOW_LINKS});
            } catch (FileSystemException e) {
                return null;
            }

            java.nio.file.Path symPath = null;
            if (attrs.isSymbolicLink()) {
                // The stored link target is read as written, possibly relative, and parsed by
                // PathParser below.
                symPath = java.nio.file.Files.readSymbolicLink(filepath);
            }

            boolean isRegularFile = attrs.isRegularFile();
            boolean isDirectory = attrs.isDirectory();
            FileRef symlink = symPath != null ? PathParser.parse(symPath.toString()) : null;
            Long size = attrs.size();
            Long createdAtMillis = attrs.creationTime() != null ? toMillisOrNull(attrs.creationTime()) : null;
            Long lastModifiedAtMillis = attrs.lastModifiedTime() != null ? toMillisOrNull(attrs.lastModifiedTime()) : null;
            Long lastAccessedAtMillis = attrs.lastAccessTime() != null ? toMillisOrNull(attrs.lastAccessTime()) : null;

            return new FileInfo(
                    isRegularFile, isDirectory, symlink, size, createdAtMillis, lastModifiedAtMillis, lastAccessedAtMillis
            );
        } catch (Throwable thrown) {
            // Other failures, such as an IOException from readSymbolicLink, propagate unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void atomicMove(FileRef source, FileRef target) {
        try {
            try {
                // Both paths are rebuilt from their handle strings.
                java.nio.file.Files.move(
                        java.nio.file.Paths.get(source.handle.asString()),
                        java.nio.file.Paths.get(target.handle.asString()),
                        java.nio.file.StandardCopyOption.ATOMIC_MOVE,
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING
                );
            } catch (java.nio.file.NoSuchFileException e) {
                // The NIO message is kept on the FileNotFoundException.
                throw new FileNotFoundException(e.getMessage());
            }
            catch (UnsupportedOperationException e) {
                // If this is thrown, nothing is moved, and the caller is told so.
                Log.warn("atomic move not supported");
                throw new java.io.IOException("atomic move not supported");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String toString() {
        return "NioSystemFileSystem";
    }

    // Rethrows checked exceptions without declaring them on the overridden methods.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
