// Stand-in for Firebase Cloud Storage's FirebaseStorage (no registry serves it): a small working
// store that keeps each object as a file under one local folder, the system property
// "quizmo.storage" or else <java.io.tmpdir>/quizmo-storage.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(new File(System.getProperty("quizmo.storage",
                System.getProperty("java.io.tmpdir") + "/quizmo-storage")), "");
    }
}
