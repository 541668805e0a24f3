package expo.modules.filesystem;

// Stand-in for expo-file-system's DownloadOptions, which is published only as Kotlin source inside
// an npm package. Only the member the program calls.
public class DownloadOptions {
    public boolean md5;

    public DownloadOptions(boolean md5) {
        this.md5 = md5;
    }

    public boolean getMd5() {
        return md5;
    }
}
