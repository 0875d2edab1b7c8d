/*
 * Stand-in for Cloud Firestore's DocumentReference (see FirebaseFirestore): writing a document
 * stores a copy of its fields in the collection.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class DocumentReference {

    private final CollectionReference parent;
    private final String id;

    DocumentReference(CollectionReference parent, String id) {
        this.parent = parent;
        this.id = id;
    }

    /**
     * A document of the same id is replaced whole, and the returned task has already completed.
     */
    public Task<Void> set(Map<String, Object> data) {
        synchronized (parent) {
            parent.documents.put(id, new HashMap<>(data));
        }
        return Tasks.forResult(null);
    }
}
