package cn.seldenor.apublic.shilibiaojumaster.update.listener;

/**
 * Progress of a download. Called on the download thread, not the UI thread.
 */
public interface ProgressListener {

    /**
     * @param bytesRead     bytes received so far
     * @param contentLength total size from Content-Length
     * @param done          true with the last bytes
     */
    void update(long bytesRead, long contentLength, boolean done);
}
