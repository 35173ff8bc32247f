/*
 * Maps each forum ad route key to the handler class that opens the matching forum screen, by
 * registering the pairs with AdsDispatcher. registerRoutes must run before any of these keys is
 * dispatched, or the dispatcher has no handler for them.
 */
package com.valsaro.minebex.forum.ads;

import com.valsaro.minebex.forum.ads.handlers.GroupPostsAdHandler;
import com.valsaro.minebex.forum.ads.handlers.HomeAdHandler;
import com.valsaro.minebex.forum.ads.handlers.CreatePostAdHandler;
import com.valsaro.minebex.forum.ads.handlers.PostDetailAdHandler;
import com.valsaro.minebex.forum.ads.handlers.CategoryAdHandler;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

public class AdsRouteRegistry {

    /**
     * Handlers are registered as classes, not instances.
     */
    public static void registerRoutes(){
        AdsDispatcher.registerHandler("bb/forum/home", HomeAdHandler.class);
        AdsDispatcher.registerHandler("bb/forum/groups", CategoryAdHandler.class);
        AdsDispatcher.registerHandler("bb/forum/create_post", CreatePostAdHandler.class);
        AdsDispatcher.registerHandler("bb/forum/posts", GroupPostsAdHandler.class);
        AdsDispatcher.registerHandler("bb/forum/post_detail", PostDetailAdHandler.class);
    }
}
