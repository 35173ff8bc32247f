package com.valsaro.minebex.c2c.event;

/**
 * Posted by the moment comment list with the moment's comment count, so the detail page can show
 * it.
 */
public final class CommentCountEvent
{
    public int count;

    public CommentCountEvent(int count)
    {
        this.count = count;
    }
}
