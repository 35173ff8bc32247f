/*
 * Checks the post length rules in two ways: ForumViewHelper's checks are called directly with
 * values at each limit, and the composer is driven to show that only a valid title and text lead
 * it to start the topic chooser.
 */
package com.valsaro.minebex.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.sendpost.activity.ChoseTopicActivity;
import com.valsaro.minebex.forum.sendpost.activity.ForumEditPostActivity;
import com.valsaro.minebex.forum.utils.ForumViewHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The composer's rules for a post: the title and text lengths it lets through to choosing a topic. */
@RunWith(RobolectricTestRunner.class)
public class PostRulesTest {

    /**
     * new char[count] holds count '\0' characters, and replace turns each of them into c; for
     * example repeat('题', 3) gives 题题题.
     */
    private static String repeat(char c, int count) {
        return new String(new char[count]).replace('\0', c);
    }

    @Test
    public void titlesOfFourToTwentyFourAndTextsOfTenToFiveThousandCharactersPass() {
        assertFalse(ForumViewHelper.isValidTitleLength(repeat('题', 3)));
        assertTrue(ForumViewHelper.isValidTitleLength(repeat('题', 4)));
        assertTrue(ForumViewHelper.isValidTitleLength(repeat('题', 24)));
        assertFalse(ForumViewHelper.isValidTitleLength(repeat('题', 25)));
        assertFalse(ForumViewHelper.isValidTitleLength(null));
        assertFalse(ForumViewHelper.isValidContentLength(repeat('字', 9)));
        assertTrue(ForumViewHelper.isValidContentLength(repeat('字', 10)));
        assertTrue(ForumViewHelper.isValidContentLength(repeat('字', 5000)));
        assertFalse(ForumViewHelper.isValidContentLength(repeat('字', 5001)));
    }

    @Test
    public void theComposerGoesOnToChoosingATopicOnlyWithAValidTitleAndText() {
        // setup takes the activity through create, start and resume, so its views exist before
        // they are looked up.
        Activity composer = Robolectric.buildActivity(ForumEditPostActivity.class).setup().get();
        EditText title = composer.findViewById(R.id.edt_title);
        EditText body = composer.findViewById(R.id.edt_body);
        // the limits count the trimmed text: padding does not make a short title long enough
        title.setText("  短标题  ");
        body.setText("今天带宝宝去公园散步，天气很好。");
        // Menu item id 1 is the composer's next step; with the three-character trimmed title, no
        // activity may be started for a result.
        composer.onOptionsItemSelected(new RoboMenuItem(1));
        assertNull(shadowOf(composer).getNextStartedActivityForResult());

        // The new title has 5 characters, inside 4 to 24, and the body has 16 characters, inside
        // 10 to 5000, so the same action now opens ChoseTopicActivity.
        title.setText("周末去公园");
        composer.onOptionsItemSelected(new RoboMenuItem(1));
        assertEquals(ChoseTopicActivity.class.getName(),
                shadowOf(composer).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
