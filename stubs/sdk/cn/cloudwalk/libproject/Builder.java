// Stand-in for the cloudwalk face SDK configuration: keeps the session settings for LiveActivity.
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.cloudwalk.libproject.callback.FrontLiveCallback;
import cn.cloudwalk.libproject.callback.ResultCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Builder {
    public static int mLiveType;
    static String sLicence;
    static ResultCallBack sResultCallBack;
    static final List<Integer> sLives = new ArrayList<>();

    public static void release() {
        mLiveType = 0;
        sLicence = null;
        sResultCallBack = null;
        sLives.clear();
    }

    /** The actions of the session: count of them, shuffled when random. */
    public static void resetLives(List<Integer> lives, int count, boolean random, boolean closeBlink, int blinkLearnTimes) {
        List<Integer> list = new ArrayList<>(lives);
        if (random) {
            Collections.shuffle(list);
        }
        sLives.clear();
        sLives.addAll(list.subList(0, Math.min(count, list.size())));
    }

    public Builder setLicence(String licence) {
        sLicence = licence;
        return this;
    }

    public Builder setFrontLiveFace(FrontLiveCallback callback) {
        return this;
    }

    public Builder setResultCallBack(ResultCallBack callback) {
        sResultCallBack = callback;
        return this;
    }

    public Builder isServerLive(boolean serverLive) {
        return this;
    }

    public Builder isFrontHack(boolean frontHack) {
        return this;
    }

    public Builder isResultPage(boolean resultPage) {
        return this;
    }

    public Builder setLives(List<Integer> lives, int count, boolean random, boolean closeBlink, int blinkLearnTimes) {
        resetLives(lives, count, random, closeBlink, blinkLearnTimes);
        return this;
    }

    public Builder setLiveTime(int seconds) {
        return this;
    }

    public Builder setLiveType(int liveType) {
        mLiveType = liveType;
        return this;
    }

    public void startActivity(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
