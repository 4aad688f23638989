/*
 * Download lifecycle: not started, started, in progress, then failed or succeeded.
 */
package unnamed;

/**
 * Download progress of a material or collage item, carried by DownloadEvent.
 */
public enum DownloadState {
    Download_Not,
    Download_Start,
    Download_Progress,
    Download_Failed,
    Download_Success
}
