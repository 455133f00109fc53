package com.ox.image.http;

/** Told a download's progress and outcome, on the main thread. */
public interface ICVUProgressBack {
    /**
     * This may be -1 when the length is unknown.
     */
    void setProgressMax(double progressMax);

    void onProgressing(double progress);

    void onComplete();

    void onError(String msg);
}
