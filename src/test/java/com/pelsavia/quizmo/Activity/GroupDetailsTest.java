/*
 * Robolectric tests of the group-members screen, opened with group_id and group_name extras for a
 * group made through the API. The first test feeds the mail field bad, duplicate and unknown
 * addresses and checks that the member count on the server does not change. The second seeds a
 * member whose profile picture points at a file in a temporary storage folder. It then checks that
 * rows do not keep another member's picture after a removal, and that a removal which fails puts
 * the row back.
 */
package com.pelsavia.quizmo.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.AdduserToGroup;
import com.pelsavia.quizmo.Request.CreateGroup;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import static com.pelsavia.quizmo.Activity.MyGroupTest.confirm;
import static com.pelsavia.quizmo.Activity.MyGroupTest.shown;
import static com.pelsavia.quizmo.MakerData.known;
import static org.junit.Assert.assertEquals;

/** J9: the addresses GroupDetails takes as new members, and the members it lists and removes. */
public class GroupDetailsTest extends BackendCase {

    /**
     * Makes a fresh folder for each test and deletes it afterwards. It is used as the root of the
     * quizmo.storage property.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void onlyAValidAddressOfAKnownUserNotYetInTheGroupIsAdded() throws Exception {
        signInMaker("maker@example.com", "Mia Maker");
        known("tom@example.com", "Tom Taker");
        // The group is made, and Tom added, before the screen opens, so it starts with one member
        // row.
        String group = api().createGroup(token(), new CreateGroup("Class 7")).execute().body().getGroup_id();
        api().addUserToGroup(token(), new AdduserToGroup(group, Collections.singletonList("tom@example.com"))).execute();
        GroupDetails details = Robolectric.buildActivity(GroupDetails.class,
                new Intent().putExtra("group_id", group).putExtra("group_name", "Class 7")).setup().get();
        shown(details.findViewById(R.id.recycler_users), 1);

        // Each pair is an input and the toast it must give. The cases are an empty address, an
        // address without @, an address already in the group, and an address the backend does not
        // know.
        String[][] tries = {{"", "Please give a valid mail id"}, {"tom at example.com", "Please give a valid mail id"},
                {"tom@example.com", "User already added."}, {"nobody@example.com", "Member does not exist"}};
        for (String[] attempt : tries) {
            // The toast is cleared before each try, so the wait below only passes on this try's
            // toast and not on the one before.
            ShadowToast.reset();
            ((TextView) details.findViewById(R.id.user_mail)).setText(attempt[0]);
            details.findViewById(R.id.add_user).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // The input is used as the assertion message, so a failure names the address that gave
            // the wrong toast.
            assertEquals(attempt[0], attempt[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected tries may have reached the server: the group still holds its one
        // member.
        assertEquals(1, api().getGroupUserDetails(token(), group).execute().body().getPayload().size());
    }

    /** The bitmap a member row's picture shows. */
    private static Bitmap picture(RecyclerView members, int row) {
        // Returns null for any drawable that is not a bitmap, for example while the image is still
        // loading.
        Drawable image = ((ImageView) members.getChildAt(row).findViewById(R.id.user_image)).getDrawable();
        return image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap() : null;
    }

    @Test
    public void aRowShowsOnlyItsOwnMembersPictureAndAFailedRemovalPutsTheMemberBack() throws Exception {
        // The property is set before anything writes a picture, so the file below lands in the
        // test's own folder.
        System.setProperty("quizmo.storage", folder.newFolder("storage").getPath());
        signInMaker("maker@example.com", "Mia Maker");
        File png = new File(System.getProperty("quizmo.storage"), "ann/picture.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40 x 30 image is used because its width and height differ, which tells it apart
            // from the square default picture.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        signIn("ann@example.com", "Ann Taker");
        MediaType text = MediaType.parse("text/plain");
        // The uploaded picture path is relative to the storage root, matching the file written
        // above.
        api().uploadQuizTakerDetails(token(), null, RequestBody.create(text, "Ann Taker"), RequestBody.create(text, "ann@example.com"),
                null, null, null, RequestBody.create(text, "/ann/picture.png"), null, null).execute();
        signIn("maker@example.com", "Mia Maker");
        known("tom@example.com", "Tom Taker");
        String group = api().createGroup(token(), new CreateGroup("Class 7")).execute().body().getGroup_id();
        api().addUserToGroup(token(), new AdduserToGroup(group, Arrays.asList("ann@example.com", "tom@example.com"))).execute();
        GroupDetails details = Robolectric.buildActivity(GroupDetails.class,
                new Intent().putExtra("group_id", group).putExtra("group_name", "Class 7")).setup().get();
        RecyclerView members = shown(details.findViewById(R.id.recycler_users), 2);
        // Ann's 40 x 30 picture; the default picture is square
        waitFor(() -> picture(members, 0) != null && picture(members, 0).getWidth() != picture(members, 0).getHeight());

        // Ann removed, Tom (no picture) takes her row
        members.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm();
        waitFor(() -> "User is removed.".equals(ShadowToast.getTextOfLatestToast()));
        shown(members, 1);
        assertEquals("tom@example.com", ParticipantDetailsTest.text(members.getChildAt(0), R.id.user_gmail));
        // Tom's row takes over the view that showed Ann. A square picture shows that her bitmap
        // was not carried over to his row.
        assertEquals(picture(members, 0).getWidth(), picture(members, 0).getHeight());

        // no network: Tom comes back, as the server still has him
        backend.stop();
        // The backend is stopped, so this removal cannot reach the server. The list must show Tom
        // again, as the server still has him.
        members.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm();
        waitFor(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
        shown(members, 1);
        assertEquals("tom@example.com", ParticipantDetailsTest.text(members.getChildAt(0), R.id.user_gmail));
    }
}
