// Stand-in for Tencent LiteAV (com.tencent.rtmp.TXLivePlayer): a live stream player. There is no
// stream decoding here: it records the URL it was asked to play and the view it plays
// into, and whether it is playing.
package com.tencent.rtmp;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    private TXCloudVideoView playerView;
    private String playUrl;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    /**
     * @return 0 when playing, -1 for an empty URL
     */
    public int startPlay(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        this.playUrl = url;
        this.playing = true;
        return 0;
    }

    /**
     * @param isNeedClearLastImg whether the view drops its last frame
     */
    public int stopPlay(boolean isNeedClearLastImg) {
        playing = false;
        if (isNeedClearLastImg && playerView != null) {
            playerView.removeAllViews();
        }
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (playUrl != null) {
            playing = true;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The last URL asked to play */
    public String getPlayUrl() {
        return playUrl;
    }
}
