/*
 * Registers a fixed table of twelve route paths under bb/forum with HBRouter, each bound to an
 * activity class. map() handles the routes one at a time. For each it builds a new HBExtraTypes
 * with its transfer set to null, then calls HBRouter.map with the path, the class, that object,
 * the version string "4.2.0", two flags and two empty strings. After the last route it calls
 * HBRouter.sort(). mapAction() adds nothing, and the class is marked with a @Mapping annotation
 * named "default".
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.android.audio.activity.AlbumHomeActivity;
import com.valsaro.android.audio.activity.AudioPlayerActivity;
import com.valsaro.android.audio.activity.PlaylistListActivity;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.parental.knowledge.ForumExpDetailActivity;
import com.valsaro.minebex.forum.knowledge.ForumExpEditActivity;
import com.valsaro.minebex.forum.parental.knowledge.ForumKnowledgeDetailActivity;
import com.valsaro.minebex.forum.raisetool.home.RemindManagerActivity;
import com.valsaro.minebex.forum.raisetool.home.ToolHomeActivity;
import com.valsaro.minebex.forum.raisetool.physical.PhysicalDetailActivity;
import com.valsaro.minebex.forum.raisetool.physical.PhysicalListActivity;
import com.valsaro.minebex.forum.raisetool.vaccine.VaccineDetailActivity;
import com.valsaro.minebex.forum.raisetool.vaccine.VaccineListActivity;

/**
 * router mapping table
 */
@Mapping(name = "default")
public final class HBRouterMappingYuerTool {
    public HBRouterMappingYuerTool() {
        // never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * map init
     */
    public static final void map() {
        // Each route gets its own HBExtraTypes instance instead of a shared one, so no two
        // registrations hold the same extras object.
        HBExtraTypes types0 = new HBExtraTypes();
        types0.setTransfer(null);
        // The argument order is path, activity class, extras, a boolean, version "4.2.0", a
        // boolean, then two empty strings. Apart from their extras object, entries differ only in
        // path, class and the two booleans.
        HBRouter.map("bb/forum/audio_home", AlbumHomeActivity.class, types0, false, "4.2.0", true, "", "");

        HBExtraTypes types1 = new HBExtraTypes();
        types1.setTransfer(null);
        // Only this route passes false as the sixth argument; the other eleven pass true.
        HBRouter.map("bb/forum/audio_player", AudioPlayerActivity.class, types1, false, "4.2.0", false, "", "");

        HBExtraTypes types2 = new HBExtraTypes();
        types2.setTransfer(null);
        HBRouter.map("bb/forum/music_album_detail", PlaylistListActivity.class, types2, false, "4.2.0", true, "", "");

        HBExtraTypes types3 = new HBExtraTypes();
        types3.setTransfer(null);
        HBRouter.map("bb/forum/experience_detail", ForumExpDetailActivity.class, types3, false, "4.2.0", true, "", "");

        HBExtraTypes types4 = new HBExtraTypes();
        types4.setTransfer(null);
        // Only this route passes true as the fourth argument; the other eleven pass false.
        HBRouter.map("bb/forum/share_experience", ForumExpEditActivity.class, types4, true, "4.2.0", true, "", "");

        HBExtraTypes types5 = new HBExtraTypes();
        types5.setTransfer(null);
        HBRouter.map("bb/forum/wiki_detail", ForumKnowledgeDetailActivity.class, types5, false, "4.2.0", true, "", "");

        HBExtraTypes types6 = new HBExtraTypes();
        types6.setTransfer(null);
        HBRouter.map("bb/forum/child_care_reminders_manage", RemindManagerActivity.class, types6, false, "4.2.0", true, "", "");

        HBExtraTypes types7 = new HBExtraTypes();
        types7.setTransfer(null);
        HBRouter.map("bb/forum/child_care_home", ToolHomeActivity.class, types7, false, "4.2.0", true, "", "");

        HBExtraTypes types8 = new HBExtraTypes();
        types8.setTransfer(null);
        HBRouter.map("bb/forum/physical_detail", PhysicalDetailActivity.class, types8, false, "4.2.0", true, "", "");

        HBExtraTypes types9 = new HBExtraTypes();
        types9.setTransfer(null);
        HBRouter.map("bb/forum/physical_list", PhysicalListActivity.class, types9, false, "4.2.0", true, "", "");

        HBExtraTypes types10 = new HBExtraTypes();
        types10.setTransfer(null);
        HBRouter.map("bb/forum/vaccine_detail", VaccineDetailActivity.class, types10, false, "4.2.0", true, "", "");

        HBExtraTypes types11 = new HBExtraTypes();
        types11.setTransfer(null);
        HBRouter.map("bb/forum/vaccine_list", VaccineListActivity.class, types11, false, "4.2.0", true, "", "");

        // HBRouter.sort() is called only after all twelve map calls, so it runs over every route
        // this method registers.
        HBRouter.sort();
    }

    /**
     * The body is empty, so calling this registers nothing.
     */
    public static final void mapAction() {
        
    }
}
