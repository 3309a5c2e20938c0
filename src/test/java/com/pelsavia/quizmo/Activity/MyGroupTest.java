/*
 * Robolectric tests of the group list screen and the group details it opens. They make, fill,
 * empty and delete a group through the UI, and check each step against the backend through the
 * API. The shown and confirm helpers are static, and GroupDetailsTest uses them too. Resuming the
 * controller stands for returning to the list, which has to reflect changes made elsewhere.
 * Stopping the backend stands for a failed delete, which has to put the row back.
 */
package com.pelsavia.quizmo.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.CreateGroup;
import com.pelsavia.quizmo.Request.DeleteGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.pelsavia.quizmo.Activity.ParticipantDetailsTest.text;
import static com.pelsavia.quizmo.MakerData.known;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J9: groups listed and made, members added and removed, a group deleted. */
public class MyGroupTest extends BackendCase {

    /**
     * Each poll moves the main looper on by 20 ms, so posted UI work and layout run. The condition
     * needs both the adapter count and the laid-out children to equal rows, so getChildAt(i) is
     * valid afterwards.
     */
    static RecyclerView shown(RecyclerView list, int rows) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows;
        });
        return list;
    }

    /**
     * Takes the latest dialog to be an androidx AlertDialog and presses its positive button.
     * Calling it when another dialog type is the latest would fail the cast.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void groupIsMadeGetsAndLosesAMemberAndIsDeleted() throws Exception {
        signInMaker("maker@example.com", "Mia Maker");
        known("tom@example.com", "Tom Taker");
        ActivityController<MyGroup> groups = Robolectric.buildActivity(MyGroup.class, new Intent()).setup();
        MyGroup myGroup = groups.get();
        waitFor(() -> myGroup.findViewById(R.id.no_group).getVisibility() == View.VISIBLE);
        myGroup.findViewById(R.id.add_group_floating_button).performClick();
        ((TextView) myGroup.findViewById(R.id.group_name)).setText("Class 7");
        myGroup.findViewById(R.id.create_group).performClick();
        // Creating a group starts the details screen. Its intent is taken from the shadow and used
        // below to build that screen.
        waitFor(() -> shadowOf(myGroup).peekNextStartedActivity() != null);

        GroupDetails details = Robolectric.buildActivity(GroupDetails.class, shadowOf(myGroup).getNextStartedActivity()).setup().get();
        waitFor(() -> details.findViewById(R.id.no_group).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.add_group_user_floating_button).performClick();
        ((TextView) details.findViewById(R.id.user_mail)).setText("tom@example.com");
        details.findViewById(R.id.add_user).performClick();
        RecyclerView members = shown(details.findViewById(R.id.recycler_users), 1);
        assertEquals("Tom Taker", text(members.getChildAt(0), R.id.user_name));
        members.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm();
        waitFor(() -> details.findViewById(R.id.no_group).getVisibility() == View.VISIBLE);
        // The group's id is read back from the maker's group list, because the UI never exposes
        // it. The group must then have no members.
        assertEquals(0, api().getGroupUserDetails(token(), api().getGroupDetails(token()).execute().body().getPayload()
                .get(0).getGroup_id()).execute().body().getPayload().size());

        // Pausing and resuming makes the list reload, now showing the new group with its member
        // count in brackets.
        groups.pause().resume();
        RecyclerView list = shown(myGroup.findViewById(R.id.recycler_group), 1);
        assertEquals("Class 7 (0)", text(list.getChildAt(0), R.id.group_name));
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm();
        waitFor(() -> myGroup.findViewById(R.id.no_group).getVisibility() == View.VISIBLE);
        assertEquals(0, api().getGroupDetails(token()).execute().body().getPayload().size());
    }

    @Test
    public void aGroupDeletedElsewhereLeavesTheListOnReturn() throws Exception {
        signInMaker("maker@example.com", "Mia Maker");
        String group = api().createGroup(token(), new CreateGroup("Class 7")).execute().body().getGroup_id();
        ActivityController<MyGroup> groups = Robolectric.buildActivity(MyGroup.class, new Intent()).setup();
        RecyclerView list = shown(groups.get().findViewById(R.id.recycler_group), 1);
        // The group is deleted behind the screen's back. Only the resume that follows may show the
        // list as empty.
        api().deleteGroupForever(token(), new DeleteGroup(group)).execute();
        groups.pause().resume();
        waitFor(() -> groups.get().findViewById(R.id.no_group).getVisibility() == View.VISIBLE);
        shown(list, 0);
    }

    @Test
    public void aGroupWhoseDeleteFailsComesBack() throws Exception {
        signInMaker("maker@example.com", "Mia Maker");
        api().createGroup(token(), new CreateGroup("Class 7")).execute();
        MyGroup myGroup = Robolectric.buildActivity(MyGroup.class, new Intent()).setup().get();
        RecyclerView list = shown(myGroup.findViewById(R.id.recycler_group), 1);
        // With the backend stopped, the delete fails. The test waits for the connection toast and
        // then expects the group's row to be restored.
        backend.stop();
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm();
        waitFor(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Class 7 (0)", text(shown(list, 1).getChildAt(0), R.id.group_name));
    }
}
