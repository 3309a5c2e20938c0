/*
 * Checks that a maker's group appears in DashBoard's privilege panel for a group quiz and that the
 * no-groups label then stays hidden. The group and the quiz are made on the server before the
 * screen is built, so the screen's first load already has them.
 */
package com.pelsavia.quizmo.Activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.CreateGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static com.pelsavia.quizmo.Activity.MyGroupTest.shown;
import static com.pelsavia.quizmo.Activity.ParticipantDetailsTest.text;
import static com.pelsavia.quizmo.MakerData.quiz;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J9: the maker's groups as DashBoard's privilege panel lists them for a group quiz. */
public class DashBoardGroupsTest extends BackendCase {

    @Test
    public void privilegePanelListsTheGroupsWithoutTheNoGroupsLabel() throws Exception {
        signInMaker("maker@example.com", "Mia Maker");
        api().createGroup(token(), new CreateGroup("Class 7")).execute();
        quiz("Group quiz", 1, 2);
        DashBoard screen = Robolectric.buildActivity(DashBoard.class, new Intent()).setup().get();
        RecyclerView quizzes = screen.findViewById(R.id.quiz_list_recycler_view);
        // Each poll also runs main-looper tasks for 20 ms, so the list's adapter gets filled from
        // replies posted there.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return quizzes.getChildCount() > 0;
        });
        // Tapping priviledge_set_layout on the first quiz card opens the panel whose group list is
        // checked next.
        quizzes.getChildAt(0).findViewById(R.id.priviledge_set_layout).performClick();
        RecyclerView groups = shown(screen.findViewById(R.id.recycler_group_dashboard), 1);
        assertEquals("Class 7 (0)", text(groups.getChildAt(0), R.id.group_name));
        // With a group present, the no_group label stays GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.no_group).getVisibility());
    }
}
