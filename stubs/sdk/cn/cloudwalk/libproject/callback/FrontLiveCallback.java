// Stand-in for the cloudwalk face SDK front-end liveness callback.
package cn.cloudwalk.libproject.callback;

public interface FrontLiveCallback {
    void onFrontLivessFinished(byte[] bestface, String bestInfo, byte[] nextface, String nextInfo, byte[] clipedBestface, boolean isLive);
}
