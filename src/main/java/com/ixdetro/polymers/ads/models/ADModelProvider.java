/*
 * Builds the per-platform ad objects: native models, splash models and metadata wrappers, chosen
 * either from an ADPlatform string or from the runtime class of an SDK ad object. Native models
 * are cached in ADModelStore under "model_" plus the config's subKey, so a later request with the
 * same subKey returns the cached model whatever platform it names. Splash models are built fresh
 * on every call and initialised with the config. Every platform branch except the self-ad one also
 * needs its SupportUtils check to pass, and an unknown or unsupported platform yields null.
 */
package com.ixdetro.polymers.ads.models;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixdetro.polymers.ads.configs.ADOnlineConfig;
import com.ixdetro.polymers.ads.data.ADMetaData;
import com.ixdetro.polymers.ads.platform.SupportUtils;
import com.ixdetro.polymers.ads.platform.gdt.ADMetaDataOfGdt;
import com.ixdetro.polymers.ads.platform.gdt.ADNativeModelOfGdt;
import com.ixdetro.polymers.ads.platform.gdt.ADSplashModelOfGdt;
import com.ixdetro.polymers.ads.platform.iflytek.ADMetaDataOfIflytek;
import com.ixdetro.polymers.ads.platform.iflytek.ADNativeModelOfIflytek;
import com.ixdetro.polymers.ads.platform.iflytek.ADSplashModelOfIflytek;
import com.ixdetro.polymers.ads.platform.selfad.ADMetaDataOfSelf;
import com.ixdetro.polymers.ads.platform.selfad.ADNativeModelOfSelf;
import com.ixdetro.polymers.ads.platform.selfad.ADSplashModelOfSelf;
import com.ixdetro.polymers.ads.platform.selfad.SelfDataRef;
import com.ixdetro.polymers.ads.platform.zhaocai.ADMetaDataOfZhaoCai;
import com.ixdetro.polymers.ads.platform.zhaocai.ADNativeModelOfZhaoCai;
import com.ixdetro.polymers.ads.platform.zhaocai.ADSplashModelOfZhaoCai;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.zhaocai.ad.sdk.ZhaoCaiNative;

import static com.ixdetro.polymers.ads.configs.ADPlatform.GDT;
import static com.ixdetro.polymers.ads.configs.ADPlatform.IFLY;
import static com.ixdetro.polymers.ads.configs.ADPlatform.SELF;
import static com.ixdetro.polymers.ads.configs.ADPlatform.WSKJ;

public class ADModelProvider {
    private final ADModelStore mModelStore;
    private final ADNativeModelFactory mNativeFactory;
    private final ADSplashModelFactory mSplashFactory;
    private final ADMetaDataFactory mMetaDataFactory;

    /**
     * The lazy holder creates the shared instance on first call under the JVM's
     * class-initialisation lock; the public constructor can still make more providers, but they
     * get the same store and factories from getInstance.
     */
    public static ADModelProvider get() {
        return Holder.instance;
    }

    public ADModelProvider() {
        mModelStore = ADModelStore.getInstance();
        mNativeFactory = NativeModelFactory.getInstance();
        mSplashFactory = SplashModelFactory.getInstance();
        mMetaDataFactory = MetaDataFactory.getInstance();
    }

    private static class Holder {
        private static final ADModelProvider instance = new ADModelProvider();
    }

    @Nullable
    public <T extends ADNativeModel> T getNativeModel(
            @NonNull Context context,
            @NonNull String platform,
            @NonNull ADOnlineConfig adOnlineConfig) {
        // The key ignores the platform: subKey "list" maps to "model_list" for every platform.
        ADNativeModel model = mModelStore.get("model_" + adOnlineConfig.subKey);
        if (model == null) {
            model = mNativeFactory.create(context, platform, adOnlineConfig);
            // A null model is not stored, so the next call tries the factory again.
            if (model != null) mModelStore.put("model_" + adOnlineConfig.subKey, model);
        }
        // Unchecked cast: T is chosen by the caller, and a mismatched type only fails with
        // ClassCastException where the result is assigned.
        return (T) model;
    }

    @Nullable
    public <T extends ADSplashModel> T getSplashModel(
            @NonNull String platform,
            @NonNull ADOnlineConfig adOnlineConfig) {
        // Not cached; initModel runs only when a platform produced a model.
        ADSplashModel model = mSplashFactory.create(platform);
        if (model != null) model.initModel(adOnlineConfig);
        return (T) model;
    }

    @Nullable
    public <T extends ADMetaData> T getMetaData(@Nullable Object src) {
        // A null or unrecognised source yields null, because every instanceof test fails.
        return mMetaDataFactory.create(src);
    }

    public void clear() {
        // Drops every cached native model, so the next getNativeModel call for any subKey builds a
        // new one.
        mModelStore.clear();
    }

    /**
     * Each factory interface returns null when no supported platform matches, and callers must
     * handle that.
     */
    public interface ADNativeModelFactory {
        @Nullable
        <T extends ADNativeModel> T create(@NonNull Context context, @NonNull String platform, @NonNull ADOnlineConfig adOnlineConfig);
    }

    public interface ADSplashModelFactory {
        @Nullable
        <T extends ADSplashModel> T create(@NonNull String platform);
    }

    public interface ADMetaDataFactory {
        @Nullable
        <T extends ADMetaData> T create(Object src);
    }

    private static class NativeModelFactory implements ADNativeModelFactory {
        private static NativeModelFactory sInstance;

        /**
         * Lazy and unsynchronised, so two threads on first use could each create one; the factory
         * holds no other state, so either instance behaves the same.
         */
        static NativeModelFactory getInstance() {
            if (sInstance == null) {
                sInstance = new NativeModelFactory();
            }
            return sInstance;
        }

        @Override
        @Nullable
        @SuppressWarnings("unchecked")
        public <T extends ADNativeModel> T create(@NonNull Context context, @NonNull String platform, @NonNull ADOnlineConfig config) {
            ADNativeModel model = null;
            // The first matching branch wins; "self" has no support check, while any other string
            // or a failed support check leaves model null.
            if (TextUtils.equals(GDT, platform) && SupportUtils.isGdtSupport())
                model = ADNativeModelOfGdt.getInstance(context, config);
            else if (TextUtils.equals(WSKJ, platform) && SupportUtils.isWskjSupport())
                model = ADNativeModelOfZhaoCai.getInstance(context, config);
            else if (TextUtils.equals(IFLY, platform) && SupportUtils.isIflySupport())
                model = ADNativeModelOfIflytek.getInstance(context, config);
            else if (TextUtils.equals(SELF, platform))
                model = ADNativeModelOfSelf.getInstance(context, config);
            return (T) model;
        }
    }

    private static class SplashModelFactory implements ADSplashModelFactory {
        private static SplashModelFactory sInstance;

        static SplashModelFactory getInstance() {
            if (sInstance == null) {
                sInstance = new SplashModelFactory();
            }
            return sInstance;
        }

        @Override
        @Nullable
        @SuppressWarnings("unchecked")
        public <T extends ADSplashModel> T create(@NonNull String platform) {
            ADSplashModel model = null;
            // Same platform order and support checks as the native factory, but each call
            // constructs a new model.
            if (TextUtils.equals(GDT, platform) && SupportUtils.isGdtSupport())
                model = new ADSplashModelOfGdt();
            else if (TextUtils.equals(WSKJ, platform) && SupportUtils.isWskjSupport())
                model = new ADSplashModelOfZhaoCai();
            else if (TextUtils.equals(IFLY, platform) && SupportUtils.isIflySupport())
                model = new ADSplashModelOfIflytek();
            else if (TextUtils.equals(SELF, platform))
                model = new ADSplashModelOfSelf();
            return (T) model;
        }
    }

    private static class MetaDataFactory implements ADMetaDataFactory {
        private static MetaDataFactory sInstance;

        static MetaDataFactory getInstance() {
            if (sInstance == null) {
                sInstance = new MetaDataFactory();
            }
            return sInstance;
        }

        @Override
        @Nullable
        @SuppressWarnings("unchecked")
        public <T extends ADMetaData> T create(@NonNull Object src) {
            ADMetaData metaData = null;
            try {
                // The GDT and iFlytek SDKs each define a class named NativeADDataRef, so the
                // iFlytek branch uses the fully qualified name to tell them apart; each SDK branch
                // also checks that the SDK is supported.
                if (SupportUtils.isGdtSupport() && src instanceof NativeADDataRef)
                    metaData = new ADMetaDataOfGdt((NativeADDataRef) src);
                else if (SupportUtils.isIflySupport() && src instanceof com.iflytek.voiceads.NativeADDataRef)
                    metaData = new ADMetaDataOfIflytek((com.iflytek.voiceads.NativeADDataRef) src);
                else if (SupportUtils.isWskjSupport() && src instanceof ZhaoCaiNative)
                    metaData = new ADMetaDataOfZhaoCai((ZhaoCaiNative) src);
                else if (src instanceof SelfDataRef) metaData = new ADMetaDataOfSelf((SelfDataRef) src, 0);
            } catch (Exception e) {
                // Any exception from a support check or a wrapper constructor is printed and null
                // is returned.
                e.printStackTrace();
            }
            return (T) metaData;
        }
    }
}
