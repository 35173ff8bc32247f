/*
 * Keeps the top bar's title state (main title, current title, subtitle and a use-default flag) for
 * a subclass to draw. Every setter except setSubtitle stores its value and then calls the abstract
 * refresh.
 */
package com.valsaro.minebex.martshow.productdetail.topbar;

public abstract class TitleUpdater {


    protected boolean useDefault = false;
    protected String mainTitle;
    protected CharSequence currentTitle;
    protected CharSequence subtitle;

    public void setMainTitle(String title) {
        this.mainTitle = title;
        refresh();
    }

    public void setCurrentTitle(CharSequence title) {
        this.currentTitle = title;
        refresh();
    }

    public void setSubtitle(CharSequence subtitle) {
        // No refresh here, so a new subtitle appears only on the next refresh call.
        this.subtitle = subtitle;
    }

    public void resetTitle() {
        this.currentTitle = this.mainTitle;
        refresh();
    }
    public void setUseDefault(boolean useDefault) {
        this.useDefault = useDefault;
        refresh();
    }

    public abstract void refresh();
}
