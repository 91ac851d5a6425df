/*
 * Callbacks that report a download's start, its failure, or the finished file's local path.
 */
package download;

public interface DownloadListener {

    void onPrepare();

    void onFailed(Throwable e);

    void onSuccess(String path);
}
