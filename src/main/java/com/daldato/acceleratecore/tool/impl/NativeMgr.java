/*
 * Passes command lines to native code through the JNI method nativeInvoke and reports progress to
 * registered NativeCallback listeners. init submits a one-time task that sends onLoaded to each
 * listener, and it returns true only on its first call. executeAsync submits a task whose execute
 * sends onExecuted to each listener and whose onFinished joins the commands and hands them to
 * native code. Both executors are obtained from the AppContextHolder service lookup. Listener
 * lists are iterated while holding the lock on the inherited listeners field.
 */
package com.daldato.acceleratecore.tool.impl;

import android.content.Context;

import java.util.List;

import app.util.AppContextHolder;
import app.util.ListenerRegistry;
import app.util.NativeCallback;
import app.util.NativeCommandRunner;
import app.util.NativeTask;
import app.util.TaskExecutor;

/**
 * 封装对C代码的调用，异步执行,初始化
 */
public class NativeMgr extends ListenerRegistry<NativeCallback> implements NativeCommandRunner {
    private Context context = null;

    private boolean initialized = false;

    private TaskExecutor initExecutor = null;

    private TaskExecutor taskExecutor = null;

    public NativeMgr() {
        this.context = AppContextHolder.getContext();

        bindExecutors();
    }

    private void bindExecutors() {
        this.initExecutor = AppContextHolder.getInstance().getService(TaskExecutor.class);
        this.taskExecutor = AppContextHolder.getInstance().getService(TaskExecutor.class);
    }

    private void runNativeCommand(List<String> commands) {
        // A null or empty list returns without calling native code.
        if (commands == null || commands.size() == 0) {
            return;
        }

        StringBuffer cmdSb = new StringBuffer();

        // Joins with single spaces and no quoting, so ["ls", "-l"] becomes "ls -l", and an
        // argument containing a space looks the same as two arguments.
        for (int i = 0; i < commands.size(); i++) {
            cmdSb.append(commands.get(i));
            if (i < commands.size() - 1) {
                cmdSb.append(" ");
            }
        }

        nativeInvoke(cmdSb.toString());
    }

    @Override
    public void executeAsync(final List<String> commands) {
        taskExecutor.submit(new NativeTask() {
            @Override
            public void execute() {
                synchronized (listeners) {
                    List<NativeCallback> list = getListeners();
                    for (NativeCallback l : list) {
                        l.onExecuted();
                    }
                }
            }

            @Override
            public void onFinished() {
                executeSync(commands);
            }
        });
    }

    @Override
    public void executeSync(List<String> cmds) {
        runNativeCommand(cmds);
    }

    @Override
    public boolean init() {
        // The flag is set before the task is submitted, so a second call returns false even if
        // onLoaded has not been delivered yet.
        if (initialized) {
            return false;
        }

        initialized = true;
        initExecutor.submit(new NativeTask() {
            @Override
            public void execute() {
                synchronized (listeners) {
                    List<NativeCallback> listeners = NativeMgr.this.getListeners();
                    for (NativeCallback l : listeners) {
                        l.onLoaded();
                    }
                }
            }

            @Override
            public void onFinished() {
            }
        });
        return true;
    }

    /**
     * Calling this before its native library is loaded throws UnsatisfiedLinkError.
     */
    public native void nativeInvoke(String param);
}
