// Stand-in for Firebase Authentication's FirebaseAuth (no registry serves it): a plain local
// sign-in service. It keeps the signed-in user in memory (static, one per process), talks to no
// server, and answers with real play-services-tasks Tasks.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    /**
     * Unlike Firebase, which keeps the session on disk, a process restart here leaves no user
     * signed in.
     */
    private static volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    /**
     * Needs no FirebaseApp initialization, unlike Firebase.
     */
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        FirebaseUser user = currentUser;
        return user == null ? null : user.uid;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Succeeds with the user the credential names; a bad credential gives a failed Task. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        final FirebaseUser user;
        try {
            user = credential.userFor();
        } catch (FirebaseAuthInvalidCredentialsException e) {
            return Tasks.forException(e);
        }
        currentUser = user;
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }
}
