package com.ixdetro.polymers.ads;

import android.app.Application;

import com.ixdetro.polymers.ads.utils.ContextUtils;
import com.ixdetro.polymers.ads.utils.LogUtils;
import com.ixdetro.polymers.ads.wrapper.ConfigWrapper;

/**
 * The app's entry to its ads: set up once with the online config, then reached through
 * {@link #getManager()}.
 */
public class ADTool {
    /**
     * Created eagerly, but its fields stay unset until init runs, so getConfigWrapper returns null
     * before then.
     */
    private static final ADTool INSTANCE = new ADTool();

    private final ADManager mManager = new ADManager();
    private ConfigWrapper mConfigWrapper;
    private boolean mDebugMode;

    public static ADTool getADTool() {
        return INSTANCE;
    }

    /** Called in Application.onCreate: replays the cached ad config, then fetches it again. */
    public void init(Application application, ConfigWrapper configWrapper, boolean debugMode) {
        // Set first, because loadCache reads SharedPreferences through ContextUtils.
        ContextUtils.init(application);
        mDebugMode = debugMode;
        mConfigWrapper = configWrapper;
        // Replayed before the request, so ads can use the last values while the fetch is still
        // pending.
        configWrapper.loadCache();
        configWrapper.request(new ConfigWrapper.OnAdConfListener() {
            @Override
            public void onADConf() {
                LogUtils.i("广告配置已更新");
            }
        });
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }

    public ConfigWrapper getConfigWrapper() {
        return mConfigWrapper;
    }

    public ADManager getManager() {
        return mManager;
    }
}
