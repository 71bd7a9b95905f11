/*
 * Keeps one NiceVideoPlayer at a time in a lazily created, synchronized singleton; setting a
 * different player first releases the current one by calling v() and clearing the field.
 */
package app.util;

import iwangzha.com.novel.video.NiceVideoPlayer;

/**
 * 管理播放器单例
 *
 */

public class PlayerManager {

    public NiceVideoPlayer player;//播放器对象
    public static  PlayerManager instance;

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public void setPlayer(NiceVideoPlayer player) {
        // Passing the player that is already held does nothing, so that player is not released.
        if (this.player != player) {
            releasePlayer();
            this.player = player;
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.v();
            player = null;
        }
    }
}
