package app.util;

import android.view.View;

/** 视图检测 */
public interface ViewChecker {

    /**
     * 是否可以显示某个视图。
     */
    boolean canShow(View anyView);

    /**
     * 是否可以隐藏某个视图。
     */
    boolean canHide(View anyView);

}
