/*
 * Extends the shared post-detail presenter for recipe posts. When the detail arrives, the author
 * is mapped to a UserModel, while the recipe and the recommended recipes go to the
 * RecipePostDetailView unchanged. Each part is shown only when present, and the recommendations
 * only when ViewUtils reports the list as non-empty.
 */
package com.valsaro.minebex.forum.presentation.presenter;

import com.valsaro.minebex.forum.guide.ViewUtils;
import com.valsaro.minebex.forum.data.model.ForumPostDetailData;
import com.valsaro.minebex.forum.data.model.Recipe;
import com.valsaro.minebex.forum.presentation.mapper.ModelMapper;
import com.valsaro.minebex.forum.presentation.model.UserModel;

import java.util.List;

public class RecipePostDetailPresenter extends PostDetailPresenter {


    public interface RecipePostDetailView extends ViewListener {

        void showRecipe(Recipe recipe);

        void showUser(UserModel user);

        void showRecommendedRecipes(List<ForumPostDetailData.RecommentRecipe> recipes);
    }

    /**
     * Held with the recipe-specific type so its extra methods can be called; the superclass
     * receives the same object.
     */
    private RecipePostDetailView view;

    public RecipePostDetailPresenter(RecipePostDetailView view) {
        super(view);
        this.view = view;
    }

    @Override
    protected void onPostDetailLoaded(ForumPostDetailData oData) {

        if (oData.mUser != null) {
            view.showUser((UserModel) new ModelMapper(UserModel.class).convert(oData.mUser));
        }

        if (oData.mRecipe != null) {
            view.showRecipe(oData.mRecipe);
        }

        if (ViewUtils.isNotEmpty(oData.mRecommentRecipes)) {
            view.showRecommendedRecipes(oData.mRecommentRecipes);
        }
    }
}
