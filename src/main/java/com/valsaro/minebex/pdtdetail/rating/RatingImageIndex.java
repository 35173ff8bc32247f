/*
 * Builds an ordered list of rating image URLs and a map from each URL back to its rating, so an
 * image position or URL can be traced to its rating. indexRatings can be called again with longer
 * lists. Ratings already indexed are skipped through contains on ratedRatings, and only "rate"
 * entries with at least one image are added.
 */
package com.valsaro.minebex.pdtdetail.rating;

import androidx.annotation.Nullable;

import com.valsaro.minebex.pdtdetail.model.RatingInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RatingImageIndex {

    private HashMap<String, RatingInfo> imageToRating = new HashMap<>();

    List<String> images = new ArrayList<>();

    private List<RatingInfo> ratedRatings = new ArrayList<>();

    public final void indexRatings(List<RatingInfo> ratings) {
        if (ratings == null) {
            return;
        }

        for (RatingInfo ratingInfo : ratings) {
            if (ratedRatings.contains(ratingInfo)) {
                continue;
            }
            if (!"rate".equals(ratingInfo.mDataType)) {
                continue;
            }
            if (ratingInfo.mImages == null || ratingInfo.mImages.isEmpty()) {
                continue;
            }

            images.addAll(ratingInfo.mImages);
            for (String image : ratingInfo.mImages) {
                // If two ratings share a URL, the later one wins in the map, while the URL appears
                // twice in images.
                imageToRating.put(image, ratingInfo);
            }
            ratedRatings.add(ratingInfo);
        }
    }

    @Nullable
    public final RatingInfo findByImage(String imageUrl) {
        return imageToRating.get(imageUrl);
    }

    @Nullable
    public final RatingInfo findByIndex(int index) {
        // For example, with 3 images index 2 resolves and index 3 returns null.
        if (index <= images.size() - 1) {
            return findByImage(images.get(index));
        }
        return null;
    }

    public final int getImageCount() {
        return images.size();
    }
}
