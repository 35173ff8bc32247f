package com.valsaro.minebex.c2c.event;

/**
 * Posted by the moment detail page after the server confirmed a like (liked true) or an unlike,
 * so the owner panel can add or remove the current user in its list of likers.
 */
public final class LikeEvent
{
    public boolean liked;

    public LikeEvent(boolean liked)
    {
        this.liked = liked;
    }
}
