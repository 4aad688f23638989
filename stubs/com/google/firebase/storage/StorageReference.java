// Stand-in for com.google.firebase.storage.StorageReference (Firebase Storage, not served): a plain reference to
// a path in cloud storage, the model that FirebaseImageLoader (firebase-ui-storage) registers with Glide.
package com.google.firebase.storage;

public class StorageReference {

    private final String path;

    /**
     * Public here; the Firebase class has no public constructor and is obtained from
     * FirebaseStorage.
     */
    public StorageReference(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
