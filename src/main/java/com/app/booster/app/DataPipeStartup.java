/*
 * Start-up task whose create reloads the stored config and then reapplies the stored whitelist
 * through ConfigManager, returning no value.
 */
package com.app.booster.app;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AppStartup;
import kywf.ConfigManager;

/**
 * 远程配置管道：重新应用已保存的风控配置和名单配置（启动时与收到配置更新广播时）
 */
public class DataPipeStartup extends AppStartup<Void> {

    @Nullable
    @Override
    public Void create(@NonNull Context context) {
        ConfigManager.reloadConfig();
        ConfigManager.applyStoredWhitelist();
        return null;
    }
}
