// Stand-in for the cloudwalk face SDK result callback.
package cn.cloudwalk.libproject.callback;

import java.util.HashMap;

public interface ResultCallBack {
    void result(boolean isLivePass, boolean isVerfyPass, String faceSessionId, double face_score, int resultType,
                byte[] bestFaceImgData, byte[] clipedBestFaceImgData, HashMap<Integer, byte[]> liveImgDatas);
}
