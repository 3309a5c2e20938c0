package com.pelsavia.quizmo.Activity;

import android.content.Intent;
import android.widget.TextView;

import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.AdduserToGroup;
import com.pelsavia.quizmo.Request.CreateGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.pelsavia.quizmo.Activity.MyGroupTest.shown;
import static com.pelsavia.quizmo.MakerData.known;
import static org.junit.Assert.assertEquals;

/** J9: the addresses GroupDetails takes as new members. */
public class GroupDetailsTest extends BackendCase {

    @Test
    public void onlyAValidAddressOfAKnownUserNotYetInTheGroupIsAdded() throws Exception {
        signInMaker("maker@example.com", "Mia Maker");
        known("tom@example.com", "Tom Taker");
        String group = api().createGroup(token(), new CreateGroup("Class 7")).execute().body().getGroup_id();
        api().addUserToGroup(token(), new AdduserToGroup(group, Collections.singletonList("tom@example.com"))).execute();
        GroupDetails details = Robolectric.buildActivity(GroupDetails.class,
                new Intent().putExtra("group_id", group).putExtra("group_name", "Class 7")).setup().get();
        shown(details.findViewById(R.id.recycler_users), 1);

        String[][] tries = {{"", "Please give a valid mail id"}, {"tom at example.com", "Please give a valid mail id"},
                {"tom@example.com", "User already added."}, {"nobody@example.com", "Member does not exist"}};
        for (String[] attempt : tries) {
            ShadowToast.reset();
            ((TextView) details.findViewById(R.id.user_mail)).setText(attempt[0]);
            details.findViewById(R.id.add_user).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(attempt[0], attempt[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(1, api().getGroupUserDetails(token(), group).execute().body().getPayload().size());
    }
}
