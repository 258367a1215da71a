// Stand-in for Umeng's game analytics UMGameAgent (com.umeng.analytics.game), not in the served
// Umeng common SDK: init hands on to the real MobclickAgent, marking the app's sessions as game
// sessions.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public final class UMGameAgent {

    private UMGameAgent() {
    }

    public static void init(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_GAME);
    }
}
