/*
 * The log tag for the file system module.
 */
package filesystem;

public class FileSystemTags {
    public static final String TAG = "FileSystemModule";
}
