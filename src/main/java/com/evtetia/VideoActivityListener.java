package com.evtetia;

class VideoActivityListener implements VideoActivity.VideoCallback {
    final VideoActivity activity;

    VideoActivityListener(VideoActivity activity) {
        this.activity = activity;
    }
}
