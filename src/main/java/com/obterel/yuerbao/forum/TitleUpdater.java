package com.obterel.yuerbao.forum;

/**
 * Implemented by an activity whose title a hosted fragment sets once its data has loaded.
 */
public interface TitleUpdater {
    void updateTitle(String title);
}
